/*
 * Tests the settings screen and the daily-card reminder it controls. Settings open with
 * notifications on at 09:00 and a training score of 0/0. The switch writes the choice through
 * Notification and cancels or arms a single alarm. The time picker stores hour and minute and
 * re-arms a daily repeating alarm at that time. Firing the armed alarm's PendingIntent must post
 * the daily-card notification, and its content intent opens MainActivity straight on
 * DrawDailyFragment.
 */
package de.melsatro.tarot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import de.melsatro.tarot.Launch;
import de.melsatro.tarot.Notification;
import de.melsatro.tarot.R;
import de.melsatro.tarot.receiver.DailyCardAlarmReceiver;
import de.melsatro.tarot.ui.activities.MainActivity;
import de.melsatro.tarot.ui.fragments.draw.DrawDailyFragment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTimePickerDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Shadows the application's AlarmManager, so every call sees the alarms scheduled anywhere in
     * the app during the test; the shadow records alarms without firing them.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Launch.context().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void defaultsAreOnAtNineAndThePrivacyLineOpensItsAddress() {
        MainActivity activity = Launch.open(R.id.ivSettings);
        assertTrue(((Switch) activity.findViewById(R.id.switchSettingsFragment_notification)).isChecked());
        assertEquals("09:00", ((Button) activity.findViewById(R.id.btnSettingsFragment_timePickerTime)).getText().toString());
        // The score reads as correct/answered, 0/0 before any training answer.
        assertEquals("0/0", ((TextView) activity.findViewById(R.id.txtScoreOutput)).getText().toString());

        Launch.tap(activity, R.id.txtSettingsFragment_privacyPolicy);
        // The privacy line must start an ACTION_VIEW intent carrying its address as data.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.tarot-site.example/datenschutz.html", opened.getDataString());
    }

    @Test
    public void switchStoresTheChoiceAndCancelsOrSetsTheAlarm() {
        MainActivity activity = Launch.open(R.id.ivSettings);
        // With notifications on by default, start and settings together leave exactly one
        // scheduled alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());
        Switch notification = activity.findViewById(R.id.switchSettingsFragment_notification);

        // Switching off stores false, leaves no alarm scheduled and hides the time button.
        Launch.tap(notification);
        assertFalse(Notification.isNotificationEnabled(activity));
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnSettingsFragment_timePickerTime).getVisibility());

        // Switching on again stores true and leaves one alarm, not a second one beside the old.
        Launch.tap(notification);
        assertTrue(Notification.isNotificationEnabled(activity));
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void timeSetInThe24HourPickerIsStoredShownAndScheduled() {
        MainActivity activity = Launch.open(R.id.ivSettings);
        Button time = activity.findViewById(R.id.btnSettingsFragment_timePickerTime);
        Launch.tap(time);
        // The dialog is the latest one the tap showed, and it must be in 24-hour mode.
        TimePickerDialog picker = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
        assertTrue(((ShadowTimePickerDialog) shadowOf(picker)).getIs24HourView());
        // After 14:05 is picked and confirmed, the button shows "14:05" zero-padded and hour 14
        // and minute 5 are stored. The next alarm must trigger at 14:05 local time and repeat
        // every INTERVAL_DAY.
        picker.updateTime(14, 5);
        Launch.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("14:05", time.getText().toString());
        assertEquals(14, Notification.loadNotificationHour(activity));
        assertEquals(5, Notification.loadNotificationMinute(activity));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(14, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().peekNextScheduledAlarm().interval);
    }

    @Test
    public void firedAlarmPostsTheNotificationWhoseTapOpensTheDailyCard() throws Exception {
        Launch.start();
        // Sending the alarm's PendingIntent delivers the broadcast the system would send, and
        // idling lets the receiver post before the notification is read.
        alarms().peekNextScheduledAlarm().operation.send();
        Launch.idle();

        NotificationManager manager = (NotificationManager) Launch.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification must carry the daily title, text, small icon and
        // DailyCardAlarmReceiver's channel id.
        android.app.Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your daily card", shadowOf(posted).getContentTitle().toString());
        assertEquals(Launch.context().getString(R.string.notification_dailycard_text), shadowOf(posted).getContentText().toString());
        assertEquals(R.drawable.notification_dailycard_icon, posted.getSmallIcon().getResId());
        assertEquals(DailyCardAlarmReceiver.NOTIFICATION_CHANNEL_ID, posted.getChannelId());

        // The intent saved in contentIntent starts a new activity, which must open on the daily
        // draw; back there finishes the activity instead of showing the menu.
        MainActivity opened = Launch.start(shadowOf(posted.contentIntent).getSavedIntent());
        assertTrue(Launch.screen(opened) instanceof DrawDailyFragment);
        Launch.back(opened);
        assertTrue(opened.isFinishing());
    }

    @Test
    public void startWithNotificationsOffArmsNoAlarm() {
        // Notifications are stored off before start, so start must arm no alarm.
        Notification.setNotificationEnabled(Launch.context(), false);
        Launch.start();
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
