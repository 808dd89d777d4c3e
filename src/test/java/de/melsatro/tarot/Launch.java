package de.melsatro.tarot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.melsatro.tarot.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does and taps through it, idling the main looper after each step.
 */
public final class Launch {
    private Launch() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static MainActivity start() {
        return start(context().getPackageManager().getLaunchIntentForPackage("de.melsatro.tarot"));
    }

    public static MainActivity start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        MainActivity activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Starts the app and taps the given views in turn, from the main menu on. */
    public static MainActivity open(int... ids) {
        MainActivity activity = start();
        for (int id : ids) {
            tap(activity, id);
        }
        return activity;
    }

    /** Presses and releases the back key. */
    public static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static void tap(MainActivity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }
}
