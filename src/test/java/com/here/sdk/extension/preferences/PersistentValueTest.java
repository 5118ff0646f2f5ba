/*
 * Checks persistent values against one SharedPreferences file. A string value falls back to its
 * default, notifies a registered listener on save, and is read back by a second value built over a
 * new store on the same file. An enum value is saved through its constant's name and read back as
 * the constant.
 */
package com.here.sdk.extension.preferences;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** A saved preference is read back by a new value over the same store; listeners hear the save. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PersistentValueTest {
    @Test
    public void savedValuesReloadAndNotify() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
        SimpleValueStore store = new SimpleValueStore(prefs);
        StringPersistentValue name = new StringPersistentValue("name", "group", "none", store);
        assertEquals("none", name.getValue());
        final String[] heard = new String[1];
        PersistentValueChangeListener<String> listener = value -> heard[0] = value;
        // Listeners are held through weak references; the local variable keeps the lambda
        // reachable while the asserts run.
        name.listeners.add(new java.lang.ref.WeakReference<>(listener));
        // The field is set directly, and only save() writes it to the store and calls the
        // listeners.
        name.value = "car";
        name.save();
        assertEquals("car", heard[0]);
        assertEquals("car", new StringPersistentValue("name", "group", "none", new SimpleValueStore(prefs)).getValue());

        EnumPersistentValue<TimeUnit> unit = new EnumPersistentValue<>("unit", "group", TimeUnit.SECONDS, store);
        assertEquals(TimeUnit.SECONDS, unit.getValue());
        // The enum value is held as the constant's name string.
        unit.value = TimeUnit.MINUTES.name();
        unit.save();
        assertEquals(TimeUnit.MINUTES, new EnumPersistentValue<>("unit", "group", TimeUnit.SECONDS, store).getValue());
    }
}
