/*
 * Static helpers store and read daily-notification settings in the App.SHARED_PREFERENCES file: an
 * enabled flag, an hour and minute, and a day, month and year. Every save writes its keys through
 * one editor and commits synchronously. Every load returns a default when the key is missing or
 * reading it throws, and logs the exception. Defaults are true for enabled, 9 for the hour, and 0
 * for the minute and each date part.
 */
package de.melsatro.tarot;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Notification {
    public static final String TAG = "Notification";

    public static final String NOTIFICATION_HOUR = "hour";
    public static final String NOTIFICATION_MINUTE = "minute";
    public static final String NOTIFICATION_ENABLED = "notificationEnabled";
    public static final String NOTIFICATION_DAY = "notificationDay";
    public static final String NOTIFICATION_MONTH = "notificationMonth";
    public static final String NOTIFICATION_YEAR = "notificationYear";

    /**
     * Writes under the same keys that loadNotificationDay, loadNotificationMonth and
     * loadNotificationYear read; values are stored as given, with no range check.
     */
    public static void saveRateDayTime(Context context, int day, int month, int year) {
        SharedPreferences.Editor editor = context.getSharedPreferences(App.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt(NOTIFICATION_DAY, day);
        editor.putInt(NOTIFICATION_MONTH, month);
        editor.putInt(NOTIFICATION_YEAR, year);
        // commit writes before returning and reports success as a boolean, which is ignored here;
        // the three keys are applied together.
        editor.commit();
    }

    /**
     * No range check, so hour and minute are stored as given and returned unchanged by the
     * loaders.
     */
    public static void saveNotificationTime(Context context, int hour, int minute) {
        SharedPreferences.Editor editor = context.getSharedPreferences(App.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt(NOTIFICATION_HOUR, hour);
        editor.putInt(NOTIFICATION_MINUTE, minute);

        editor.commit();
    }

    public static boolean isNotificationEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(App.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // With the default of true, notifications count as on until setNotificationEnabled stores
        // false; App reads this at startup to set the daily-card alarm.
        boolean notificationEnabled = true;
        try {
            // getBoolean throws ClassCastException if the key holds another type; the catch then
            // keeps the default.
            notificationEnabled = sharedPref.getBoolean(NOTIFICATION_ENABLED, true);
        } catch (Exception e) {
            Log.e(TAG, "Couldn't load NOTIFICATION_ENABLED from SharedPreferences: \n" + e);
        }
        return notificationEnabled;
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences(App.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(NOTIFICATION_ENABLED, enabled);
        editor.commit();
    }

    public static int loadNotificationYear(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(App.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // 0 is returned when no year was stored; month and day use the same default.
        int year = 0;
        try {
            year = sharedPref.getInt(NOTIFICATION_YEAR, 0);
        } catch (Exception e) {
            Log.e(TAG, "Couldn't load NOTIFICATION_YEAR from SharedPreferences: \n" + e);
        }
        return year;
    }

    public static int loadNotificationMonth(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(App.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        int month = 0;
        try {
            month = sharedPref.getInt(NOTIFICATION_MONTH, 0);
        } catch (Exception e) {
            Log.e(TAG, "Couldn't load NOTIFICATION_MONTH from SharedPreferences: \n" + e);
        }
        return month;
    }

    public static int loadNotificationDay(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(App.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        int day = 0;
        try {
            day = sharedPref.getInt(NOTIFICATION_DAY, 0);
        } catch (Exception e) {
            Log.e(TAG, "Couldn't load NOTIFICATION_DAY from SharedPreferences: \n" + e);
        }
        return day;
    }

    public static int loadNotificationHour(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(App.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Hour 9 with minute 0 gives a default time of 9:00.
        int hour = 9;
        try {
            hour = sharedPref.getInt(NOTIFICATION_HOUR, 9);
        } catch (Exception e) {
            Log.e(TAG, "Couldn't load NOTIFICATION_HOUR from SharedPreferences: \n" + e);
        }
        return hour;
    }

    public static int loadNotificationMinute(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(App.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        int minute = 0;
        try {
            minute = sharedPref.getInt(NOTIFICATION_MINUTE, 0);
        } catch (Exception e) {
            Log.e(TAG, "Couldn't load NOTIFICATION_HOUR from SharedPreferences: \n" + e);
        }
        return minute;
    }
}
