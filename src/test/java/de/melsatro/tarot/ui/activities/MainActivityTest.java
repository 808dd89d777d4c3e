/*
 * Starts MainActivity through Launch as a launcher would. Checks the main menu fragment and its
 * five entries, and that the style spinner shows a style stored before launch. Also checks
 * back-key handling before and after the activity is recreated, and that the friend-request event
 * reaches the AppEventsLogger log tag. Each check reads state only after Launch has idled the main
 * looper.
 */
package de.melsatro.tarot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import de.melsatro.tarot.Card;
import de.melsatro.tarot.Launch;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.fragments.menu.DrawMenuFragment;
import de.melsatro.tarot.ui.fragments.menu.MainMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsMainMenuWithFiveEntriesAndStoredStyle() {
        // The style is stored before start, so the spinner's selection must come from preferences
        // when the menu is built.
        Card.setCardStyle(Launch.context(), Card.STYLE_CELESTIAL);
        MainActivity activity = Launch.start();

        assertTrue(Launch.screen(activity) instanceof MainMenuFragment);
        for (int id : new int[]{R.id.ivDailyCard, R.id.ivCardlist, R.id.ivTraining, R.id.ivShop, R.id.ivSettings}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        Spinner spinner = activity.findViewById(R.id.spStyle);
        // The spinner offers 25 styles, and its selected item is the stored style's display name.
        assertEquals(25, spinner.getCount());
        assertEquals("Celestial", spinner.getSelectedItem());
    }

    @Test
    public void backKeyIsIgnoredOnMainMenuAndWorksElsewhereAlsoAfterRotation() {
        MainActivity activity = Launch.start();
        // On the main menu, back is swallowed and the menu stays the screen.
        Launch.back(activity);
        assertTrue(Launch.screen(activity) instanceof MainMenuFragment);

        Launch.tap(activity, R.id.ivDailyCard);
        assertTrue(Launch.screen(activity) instanceof DrawMenuFragment);
        Launch.back(activity);
        assertTrue(Launch.screen(activity) instanceof MainMenuFragment);

        Launch.tap(activity, R.id.ivDailyCard);
        // Recreation must restore the draw menu from saved state, and back must still lead to the
        // main menu.
        activity = Launch.rotate();
        assertTrue(Launch.screen(activity) instanceof DrawMenuFragment);
        Launch.back(activity);
        assertTrue(Launch.screen(activity) instanceof MainMenuFragment);
        // No back-stack entry is left, so going back popped the draw menu rather than adding a new
        // entry for the menu.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void logSentFriendRequestEventLogsThroughAppEventsLogger() {
        MainActivity activity = Launch.start();
        activity.logSentFriendRequestEvent();
        // Index 0 is read, so this relies on the event being the first message logged under that
        // tag in the test.
        assertEquals("logEvent sentFriendRequest", ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);
    }
}
