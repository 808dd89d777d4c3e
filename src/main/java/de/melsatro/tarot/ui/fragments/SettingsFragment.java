/*
 * Builds the settings screen: a score line, a switch for the daily card notification, a button
 * that shows and changes the notification time, and a privacy-policy link. The switch and the time
 * picker store their values through Notification and then reschedule DailyCardAlarmReceiver, so
 * the stored flag and time drive both the alarm and what the screen shows. Views are bound in
 * onCreateView and wired in onViewCreated. setTimePickerVisibility reads the stored flag, so it
 * has to run after the flag is saved.
 */
package de.melsatro.tarot.ui.fragments;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.melsatro.tarot.App;
import de.melsatro.tarot.Notification;
import de.melsatro.tarot.Preferences;
import de.melsatro.tarot.R;
import de.melsatro.tarot.receiver.DailyCardAlarmReceiver;

import java.util.Calendar;

public class SettingsFragment extends Fragment {

    /**
     * Holds the last instance whose view was created. It is overwritten on every onCreateView and
     * cleared when that view is destroyed.
     */
    private static SettingsFragment fragment;

    private Switch switchNotification;
    private Button btnTimePicker;
    private TextView txtTimePickerDescription, txtNotificationDescription, txtPrivacyPolicy, txtScoreOutput;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        btnTimePicker = view.findViewById(R.id.btnSettingsFragment_timePickerTime);
        switchNotification = view.findViewById(R.id.switchSettingsFragment_notification);

        txtScoreOutput = view.findViewById(R.id.txtScoreOutput);
        // Shown as right/max; for example, 7 right out of 10 gives 7/10.
        txtScoreOutput.setText(Preferences.getRightScore() + "/" + Preferences.getMaxScore());

        txtNotificationDescription = view.findViewById(R.id.txtSettingsFragment_notificationDescription);
        txtTimePickerDescription = view.findViewById(R.id.txtSettingsFragment_timePickerTextDescription);
        txtPrivacyPolicy = view.findViewById(R.id.txtSettingsFragment_privacyPolicy);

        // Opens the fixed policy address with ACTION_VIEW in whichever app handles it.
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.tarot-site.example/datenschutz.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        fragment = this;

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The checked state is set before the listener is attached, so restoring the stored value
        // does not save it again or reschedule the alarm.
        switchNotification.setChecked(Notification.isNotificationEnabled(getActivity()));
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Order matters here. The flag is stored first because setTimePickerVisibility
                // reads it back from Notification instead of using isChecked, and then the alarm
                // is set with the new value.
                Notification.setNotificationEnabled(getActivity(), isChecked);
                setTimePickerVisibility();
                DailyCardAlarmReceiver.setAlarmManager(getActivity(), isChecked);
            }
        });

        // Shows the stored time as HH:mm, each part padded by fixTime; for example, hour 8 and
        // minute 5 become 08:05.
        btnTimePicker.setText
                (fixTime(String.valueOf(Notification.loadNotificationHour(view.getContext()))) + ":" + fixTime(String.valueOf(Notification.loadNotificationMinute(view.getContext()))));

        setTimePickerVisibility();

        btnTimePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the device's current time in 24-hour mode (the last argument
                // is true), not at the stored time.
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteIn) {
                        // The new time is stored before rescheduling, and the alarm gets the
                        // stored enabled flag rather than true, so picking a time does not change
                        // whether notifications are on.
                        Notification.saveNotificationTime(timePicker.getContext(), hourOfDay, minuteIn);
                        DailyCardAlarmReceiver.setAlarmManager(getContext(), Notification.isNotificationEnabled(getContext()));
                        // The button text is padded the same way as at startup, so 9:30 shows as
                        // 09:30.
                        btnTimePicker.setText(fixTime(String.valueOf(hourOfDay)) + ":" + fixTime(String.valueOf(minuteIn)));
                    }
                }, hour, minute, true);

                timePickerDialog.setTitle(getString(R.string.settings_selectTime));
                timePickerDialog.show();
            }
        });
    }

    /**
     * Updates status of time-picker to enabled or disabled depending on switch-pos.
     */
    private void setTimePickerVisibility() {
        boolean status = Notification.isNotificationEnabled(getContext());
        int visibility;

        if (status) {
            visibility = View.VISIBLE;
        } else {
            // INVISIBLE keeps the hidden views' space, so the layout does not shift when the
            // switch toggles.
            visibility = View.INVISIBLE;
        }
        txtTimePickerDescription.setVisibility(visibility);
        btnTimePicker.setVisibility(visibility);
        // Writes back the hour and minute just loaded, so the stored values stay the same.
        Notification.saveNotificationTime(getContext(), Notification.loadNotificationHour(getContext()), Notification.loadNotificationMinute(getContext()));
    }

    /**
     * Add a zero in front of digits from 0 to 9 (1 -> 01). If length of time-string >= 2, original
     * string will be returned
     * @param time - Number from 0 to 9 (add zero) or number with up to 2 digits
     * @return Fixed time
     */
    private String fixTime(String time){
        // Only the length is checked, so a single digit gains a leading zero (7 becomes 07) and
        // two-digit values such as 15 pass through unchanged.
        if (time.length() < 2){
            time = "0" + time;
        }
        return time;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on each start, so the setting holds again whenever this screen comes back to the
        // foreground.
        App.getInstance().setBackpressEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only if it still refers to this instance, so a newer fragment that has already
        // replaced it keeps its reference.
        if (fragment == this) {
            fragment = null;
        }
    }
}
