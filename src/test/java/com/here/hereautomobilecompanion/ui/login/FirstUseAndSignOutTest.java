/*
 * Tests two flows on a signed-in setup. Closing the first-time-use pages starts the main screen.
 * Signing in, opening settings and signing out removes the account's token file and schedules a
 * restart that targets the splash screen. The before method starts everything through the SignedIn
 * rule. A security manager that refuses System.exit lets the restart path run inside the test JVM,
 * and the after method removes it.
 */
package com.here.hereautomobilecompanion.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import accountserver.AccountServer;

import com.here.hadroid.HAService;
import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.SplashScreen;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.settings.SettingsActivity;
import com.here.hereautomobilecompanion.ui.showcase.ftu.FtuActivity;
import com.jaguar.routeplanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** Behind the licence check: the first-time-use pages lead to the main screen, and signing out from settings logs out and restarts. */
@RunWith(RobolectricTestRunner.class)
public class FirstUseAndSignOutTest {
    @Rule
    public SignedIn user = new SignedIn();

    /**
     * Set anew by user.start() before each test; both tests use it.
     */
    public StartWalk walk;

    @Before
    public void servers() throws Exception {
        walk = user.start();
    }

    @After
    public void stop() {
        // Clears the NoExit manager so that its exit check does not carry over into later tests in
        // the same JVM.
        System.setSecurityManager(null);
    }

    public static Intent next(Activity activity) throws Exception {
        // Polls up to 20 times, sleeping 200 ms and settling each round, so it waits about 4 s in
        // all. peek leaves the recorded intent in place, while the final get consumes it and
        // returns null if no activity was started.
        for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(200);
            StartWalk.settle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void closingTheFirstTimeUsePagesOpensTheMainScreen() throws Exception {
        Activity ftu = walk.show(new Intent(RuntimeEnvironment.getApplication(), FtuActivity.class));
        ftu.findViewById(R.id.ftu_close_button).performClick();
        Intent main = next(ftu);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(ftu.isFinishing());
    }

    /** The restart ends the process; the test keeps its JVM and sees the restart's alarm instead. */
    public static final class NoExit extends SecurityManager {
        /**
         * Every permission check passes, so installing this manager blocks nothing except exit.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here makes System.exit fail with this exception instead of stopping the
            // JVM.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void signOutFromSettingsLogsOutAndRestarts() throws Exception {
        SignedIn.postCar();
        HereAccountActivity login = (HereAccountActivity) walk.show(new Intent(RuntimeEnvironment.getApplication(), HereAccountActivity.class));
        ((EditText) login.findViewById(R.id.username_edit)).setText(AccountServer.USER_EMAIL);
        ((EditText) login.findViewById(R.id.password_edit)).setText(AccountServer.PASSWORD);
        login.findViewById(R.id.login_in_button).performClick();
        assertNotNull(next(login));
        // The first hosted service is taken as the account service; its token file shows whether a
        // session is stored.
        HAService account = (HAService) walk.services.get(0);
        assertTrue(account.hasTokenFile());

        MainActivity main = (MainActivity) walk.show(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.navigationFlowController.handleNavigationAction(main, R.id.settings);
        Intent settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingsActivity settings = (SettingsActivity) walk.show(settingsIntent);
        settings.signOut();
        assertTrue(settings.isFinishing());

        // The manager is installed just before the settings result is handled, because that path
        // restarts the app.
        System.setSecurityManager(new NoExit());
        // The settings screen's result code and intent are read from its shadow and handed to the
        // main screen by hand.
        main.onActivityResult(7844, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Allows up to 20 settle rounds for the logout to remove the token file before the
        // assertion checks that it is gone.
        for (int i = 0; i < 20 && account.hasTokenFile(); i++) StartWalk.settle();
        assertFalse(account.hasTokenFile());
        StartWalk.settle();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The restart shows up as the next scheduled alarm; the saved intent of its PendingIntent
        // names the activity started on restart.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
    }
}
