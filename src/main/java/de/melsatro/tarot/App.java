/*
 * Keeps one App instance, built by newInstance from the MainActivity. newInstance sets up
 * preferences, the daily-card alarm and the Ads object in that order. Other code reaches them
 * through getInstance and getAds.
 */
package de.melsatro.tarot;

import androidx.fragment.app.Fragment;

import de.melsatro.tarot.receiver.DailyCardAlarmReceiver;
import de.melsatro.tarot.ui.activities.MainActivity;

import java.util.Random;

public class App {
    public static final String SHARED_PREFERENCES = "de.melsatro.tarot";

    private static App app;
    private MainActivity mainActivity;
    private static Ads ads;
    private boolean backpressEnabled;

    /**
     * Each call replaces the instance and builds new Ads; before the first call, getInstance and
     * getAds return null.
     */
    public static App newInstance(MainActivity mainActivity) {
        App.app = new App();
        App.app.mainActivity = mainActivity;
        Preferences.setContext(mainActivity);
        Preferences.refreshUserData();
        // The alarm follows the stored enabled flag, which defaults to true.
        DailyCardAlarmReceiver.setAlarmManager(mainActivity, Notification.isNotificationEnabled(mainActivity));
        App.ads = new Ads(mainActivity);
        return App.app;
    }

    public static App getInstance() {
        return App.app;
    }

    /**
     * Returns 0 to max-1; max must be positive, or nextInt throws IllegalArgumentException.
     */
    public static int getRandom(int max) {
        Random rand = new Random();
        return rand.nextInt(max);
    }

    public void setContentFragment(Fragment fragment) {
        mainActivity.setContentFragment(fragment);
    }

    public static Ads getAds() {
        return ads;
    }

    public void hideAds(boolean hide) {
    }

    public boolean isBackpressEnabled() {
        return backpressEnabled;
    }

    public void setBackpressEnabled(boolean backpressEnabled) {
        this.backpressEnabled = backpressEnabled;
    }
}
