package com.here.hereautomobilecompanion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start: Robolectric has created the Application from the manifest; this
 * launches the given activity as Android would, lets the main looper run, prints each screen's
 * name and visible texts, saves a PNG of it, and follows each activity that gets started.
 */
public final class StartWalk {
    public final File outDir;
    public final List<Activity> screens = new ArrayList<>();

    public final List<Service> services = new ArrayList<>();

    /** Bound services stay alive as the system keeps them; their binders hold them only weakly. */
    private static final List<Service> RUNNING = new ArrayList<>();

    public StartWalk(File outDir) {
        this.outDir = outDir;
    }

    /** Android creates a service when it is bound; Robolectric hands out its binder once registered. */
    @SafeVarargs
    public final void hostServices(Class<? extends Service>... types) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : types) {
            Service service = Robolectric.setupService(type);
            services.add(service);
            RUNNING.add(service);
            Intent intent = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                    service.onBind(intent));
        }
    }

    /** Starts {@code first} and follows started activities, at most {@code maxScreens}. */
    public List<Activity> walk(Class<? extends Activity> first, int maxScreens) throws Exception {
        Intent next = new Intent(RuntimeEnvironment.getApplication(), first);
        while (next != null && screens.size() < maxScreens) {
            Activity activity = show(next);
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return screens;
    }

    /** Creates, starts and resumes the activity of the intent, runs the looper, reports it. */
    public Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = activityClass(intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        Activity activity = controller.get();
        screens.add(activity);
        report(activity);
        return activity;
    }

    /**
     * Lets the main looper run its due and delayed work for a few seconds, as the start sequence
     * posts some; background threads (network, timers) get the same time on the real clock.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    public void report(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("SCREEN " + screens.size() + ": " + activity.getClass().getName());
        for (String text : texts) System.out.println("  " + text);
        outDir.mkdirs();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(outDir, screens.size() + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png);
    }

    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
            CharSequence hint = ((TextView) view).getHint();
            if ((text == null || text.length() == 0) && hint != null) texts.add("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
