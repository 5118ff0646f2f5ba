/*
 * Inflates the splash screen layout and checks its root view and its background drawable.
 */
package com.here.hereautomobilecompanion.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.jaguar.routeplanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The aapt-linked resources reach Robolectric: the splash layout inflates with its image view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SplashLayoutTest {
    @Test
    public void splashLayoutInflatesWithItsImage() {
        // Inflated with no parent, so the returned view is the layout's own root.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.splash_screen, null);
        ImageView image = root.findViewById(R.id.splash_screen);
        // findViewById also matches the view it is called on, so identity means the root itself is
        // the ImageView with id splash_screen.
        assertTrue(image == root);
        // A non-null background means its drawable resource was found.
        assertNotNull(image.getBackground());
    }
}
