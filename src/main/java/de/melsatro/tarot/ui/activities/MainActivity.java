package de.melsatro.tarot.ui.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.appevents.AppEventsLogger;

import de.melsatro.tarot.App;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.fragments.draw.DrawDailyFragment;
import de.melsatro.tarot.ui.fragments.menu.MainMenuFragment;

/**
 * Hosts every screen as a fragment in content_frame.
 */
public class MainActivity extends AppCompatActivity {

    public static final String FROM_NOTIFICATION = "#FROM_NOTIFICATION";
    /**
     * DailyCardAlarmReceiver puts this value under FROM_NOTIFICATION, and onPostCreate compares
     * against the same constant.
     */
    public static final String FRAGMENT_START_DAILYCARD = "#FRAGMENT_START_CHAT";
    private FrameLayout content;
    private FrameLayout rootView;
    private String start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        rootView = findViewById(R.id.rootView);
        content  = findViewById(R.id.content_frame);
        // App is set up here, before any fragment that calls App.getInstance() is shown: a
        // recreated activity shows its restored fragments before onPostCreate.
        App.newInstance(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A notification launch opens the daily draw directly. An unknown extra value shows no
        // fragment, and no extra shows the main menu. A recreated activity keeps its restored
        // screen.
        start = getIntent().getStringExtra(FROM_NOTIFICATION);
        if (savedInstanceState != null) {
            return;
        }
        if (start != null) {
            switch (start) {
                case FRAGMENT_START_DAILYCARD:

                    setContentFragment(DrawDailyFragment.newInstance());
                    break;
            }
        } else {
            setContentFragment(MainMenuFragment.newInstance());
        }
    }

    public void setContentFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every replace but the first goes on the back stack, so back from the first screen leaves
        // the app. getTag() is still null here because the fragment is not added yet.
        if (fragmentManager.findFragmentById(R.id.content_frame) != null) {
            transaction.addToBackStack(fragment.getTag());
        }
        transaction.replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while App has it disabled. CardOverviewFragment turns it back on when it
        // starts.
        if (App.getInstance().isBackpressEnabled()) {
            super.onBackPressed();
        }
    }

    /**
     * Logs a 'sentFriendRequest' App Event.
     */
    public void logSentFriendRequestEvent() {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("sentFriendRequest");
    }

}
