/*
 * Schedules and cancels a daily repeating alarm that posts the daily-card notification.
 * setAlarmManager either registers the alarm at the stored notification hour and minute or cancels
 * it. Both paths build the same broadcast PendingIntent, so cancel matches the alarm set earlier.
 * When the alarm fires, onReceive posts a notification that opens MainActivity on the daily draw.
 */
package de.melsatro.tarot.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.melsatro.tarot.Notification;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.activities.MainActivity;

import java.util.Calendar;

public class DailyCardAlarmReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_CHANNEL_NAME = "Daily card";
    public static final String NOTIFICATION_CHANNEL_ID = "10001";

    public static void setAlarmManager(Context context, Boolean notification) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DailyCardAlarmReceiver.class);
        // The request code, target and flags are the same on every call, so setting the alarm
        // again replaces the earlier one instead of adding a second, and cancel finds it.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (notification) {
            int hour = Notification.loadNotificationHour(context);
            int minute = Notification.loadNotificationMinute(context);

            // Starts from now, so the date is today and the milliseconds are those of the current
            // time; only hour, minute and second are overwritten.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            // Example: with 08:30 stored, a call at 07:00 or at 20:00 on the same day both give a
            // first alarm at 08:30 the next day, then one every 24 hours.
            calendar.set(Calendar.SECOND, 0);

            // First alarm one day after the configured time today, then daily.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTime().getTime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, alarmIntent);
        } else {
            alarmMgr.cancel(alarmIntent);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        notify(context);
    }

    private void notify(Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        // The extra tells MainActivity to open the daily draw instead of the main menu; CLEAR_TOP
        // removes activities above an existing MainActivity in the task.
        intent.putExtra(MainActivity.FROM_NOTIFICATION, MainActivity.FRAGMENT_START_DAILYCARD);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Vibration pattern in milliseconds, starting with the delay: wait 500, vibrate 500, then
        // pause 1000.
        long[] vibrate = {500, 500, 1000};

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.notification_dailycard_icon);
        mBuilder.setContentTitle(context.getString(R.string.notification_dailycard_title))
                .setContentText(context.getString(R.string.notification_dailycard_text))
                .setAutoCancel(true)
                .setLights(Color.YELLOW, 1000, 1000)
                .setVibrate(vibrate)
                .setContentIntent(pendingIntent)
                .setSound(soundUri);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O the channel decides lights, vibration and importance, while the builder
        // settings above apply on older versions. The channel is created on every notification,
        // and the system accepts this for an id that already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.YELLOW);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(vibrate);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The id is fixed at 0, so a new daily notification replaces one that is still shown.
        notificationManager.notify(0, mBuilder.build());
    }

}
