/*
 * Tests the card list screen reached from the main menu. It checks the grid of 78 fronts in rows
 * of three and the banner, and the line that opens the current style's deck page as a view intent.
 * A tapped thumbnail opens CardOverviewFragment, which must survive rotation. A spinner choice on
 * the menu must be stored, used by the list and shown again on a new start. Thumbnails are found
 * by row and position inside llAddCardsHere, so an index maps to the sorted card order.
 */
package de.melsatro.tarot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.melsatro.tarot.Card;
import de.melsatro.tarot.Launch;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardlistFragmentTest {

    @Test
    public void listShowsAll78FrontsThreeARowWithBannerAndTheStylesAmazonLine() {
        MainActivity activity = Launch.open(R.id.ivCardlist);
        LinearLayout rows = activity.findViewById(R.id.llAddCardsHere);
        // 78 cards at 3 per row give 26 rows, and each of the 3 ImageViews in a row must hold a
        // front drawable.
        assertEquals(26, rows.getChildCount());
        for (int row = 0; row < 26; row++) {
            ViewGroup cards = (ViewGroup) rows.getChildAt(row);
            assertEquals(3, cards.getChildCount());
            for (int i = 0; i < 3; i++) {
                assertNotNull(((ImageView) cards.getChildAt(i)).getDrawable());
            }
        }
        assertTrue(Launch.showsBanner(activity));

        TextView amazon = activity.findViewById(R.id.txtSeeOnAmazon);
        // The line's text names the current style, here the default Universal Waite.
        assertEquals("See the Universal Waite deck on Amazon", amazon.getText().toString());
        // The tap must start an ACTION_VIEW intent whose data equals the style's link string
        // resource, read back with getNextStartedActivity.
        Launch.tap(amazon);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.cardstyle_universal_waite_amazon), opened.getDataString());
    }

    @Test
    public void tappedThumbnailOpensItsOverviewAndBackReturnsToTheList() {
        MainActivity activity = Launch.open(R.id.ivCardlist);
        LinearLayout rows = activity.findViewById(R.id.llAddCardsHere);
        // Row 0, position 1 is the second card in sorted order, so the overview must show The
        // Magician with its meaning string and front.
        Launch.tap(((ViewGroup) rows.getChildAt(0)).getChildAt(1));

        assertTrue(Launch.screen(activity) instanceof CardOverviewFragment);
        assertEquals("The Magician", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        assertEquals(activity.getString(R.string.card_meaning_THE_MAGICIAN),
                ((TextView) activity.findViewById(R.id.txtMeaning)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.ivFront)).getDrawable());
        assertTrue(Launch.showsBanner(activity));

        // After recreation the overview keeps the same card, and back then pops to the list rather
        // than to the menu.
        activity = Launch.rotate();
        assertEquals("The Magician", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        Launch.back(activity);
        assertTrue(Launch.screen(activity) instanceof CardlistFragment);
    }

    @Test
    public void styleChosenInTheSpinnerIsStoredUsedAndShownAgain() {
        MainActivity activity = Launch.start();
        Spinner spinner = activity.findViewById(R.id.spStyle);
        // Spinner index 17 maps to STYLE_DALI, and idling lets the selection listener store it
        // before it is read back.
        spinner.setSelection(17);
        Launch.idle();
        assertEquals(Card.STYLE_DALI, Card.getCardstyle(activity));

        Launch.tap(activity, R.id.ivCardlist);
        assertEquals("See the Dali deck on Amazon",
                ((TextView) activity.findViewById(R.id.txtSeeOnAmazon)).getText().toString());

        // A fresh start must read the stored style back into the spinner's selection.
        activity = Launch.start();
        assertEquals("Dali", ((Spinner) activity.findViewById(R.id.spStyle)).getSelectedItem());
    }
}
