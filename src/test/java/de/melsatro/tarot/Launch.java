package de.melsatro.tarot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import de.melsatro.tarot.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the launcher does and taps through it, idling the main looper after each step.
 */
public final class Launch {
    private static ActivityController<MainActivity> controller;

    private Launch() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static MainActivity start() {
        return start(context().getPackageManager().getLaunchIntentForPackage("de.melsatro.tarot"));
    }

    public static MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent);
        MainActivity activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Turns the device: the last started activity is made anew from its saved state. */
    public static MainActivity rotate() {
        MainActivity activity = controller.recreate().get();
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

    /** Whether the screen's banner container holds an ad banner. */
    public static boolean showsBanner(MainActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof AdView;
    }

    /** How many interstitials the ad stand-in has shown since the log was last cleared. */
    public static long interstitialsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(l -> l.msg.startsWith("show")).count();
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
