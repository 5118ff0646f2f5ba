/*
 * Drives the app's start under Robolectric from the splash screen through sign-in and first-time
 * use to the main screen. The rule's StartWalk launches each activity and follows the one it
 * starts. The login and close clicks start their next activity only after background and posted
 * work finish, so the test polls or settles before it reads that activity.
 */
package com.here.hereautomobilecompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import accountserver.AccountServer;

import com.here.hereautomobilecompanion.ui.SplashScreen;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;
import com.here.hereautomobilecompanion.ui.showcase.ftu.FtuActivity;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The start through the same host code as the start command, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public SignedIn user = new SignedIn();

    /** What the car itself puts in the sync store: its group membership and its state. */
    @Test
    public void behindTheCheckSignInLeadsThroughFirstTimeUseToTheMainScreen() throws Exception {
        StartWalk walk = user.start();
        SignedIn.postCar();
        // Stops after two screens, so index 1 is the screen the splash screen started.
        walk.walk(SplashScreen.class, 2);
        Activity login = walk.screens.get(1);
        assertEquals(HereAccountActivity.class, login.getClass());

        ((EditText) login.findViewById(R.id.username_edit)).setText(AccountServer.USER_EMAIL);
        ((EditText) login.findViewById(R.id.password_edit)).setText(AccountServer.PASSWORD);
        login.findViewById(R.id.login_in_button).performClick();
        // Runs up to 20 rounds of a 200 ms sleep plus a settle of about 3 s, so roughly 64 s at
        // most; peek leaves the intent in place for the read below.
        for (int i = 0; i < 20 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            Thread.sleep(200);
            StartWalk.settle();
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null);
        Activity ftu = walk.show(next);
        assertEquals(FtuActivity.class, ftu.getClass());

        ftu.findViewById(R.id.ftu_close_button).performClick();
        StartWalk.settle();
        Activity main = walk.show(shadowOf(ftu).getNextStartedActivity());
        assertEquals(MainActivity.class, main.getClass());
    }
}
