package com.here.hereautomobilecompanion;

import static org.junit.Assert.assertEquals;

import com.here.hadroid.HAService;
import com.here.hereautomobilecompanion.ui.SplashScreen;
import com.here.scbedroid.ScbeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: Robolectric, as Android would, creates the Application from the
 * manifest; StartWalk launches the launcher activity and follows the screens. Nothing here touches
 * the map engine's licence check, so this shows what the app shows when the engine refuses.
 * Run: mvn test -Dtest=StartCommandTest -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.out=DIR]
 * As a test it checks that the refused engine keeps the app on its splash.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommandTest {
    @Test
    public void start() throws Exception {
        File out = new File(System.getProperty("start.out", "target/start-screens"));
        StartWalk walk = new StartWalk(out);
        walk.hostServices(HAService.class, ScbeService.class);
        walk.walk(SplashScreen.class, 8);
        assertEquals(SplashScreen.class, walk.screens.get(0).getClass());
        assertEquals(1, walk.screens.size());
    }
}
