/*
 * Tests the spreads reached from the daily card menu: daily card, three cards, small cross and
 * nine cards. Each spread holds one ViewPager per card, and its pages are child fragments of the
 * screen. A card is dealt face down with the default card back and no front, and a tap on the
 * shown page reveals the front and the name line. revealAll walks the given pagers, and the size
 * of the returned name set proves the dealt cards differ.
 */
package de.melsatro.tarot.ui.fragments.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.melsatro.tarot.Card;
import de.melsatro.tarot.CardBox;
import de.melsatro.tarot.Launch;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.activities.MainActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DrawFragmentTest {
    /**
     * The nine pager ids of the nine-card spread.
     */
    private static final int[] NINE = {R.id.cardView1, R.id.cardView2, R.id.cardView3, R.id.cardView4,
            R.id.cardView5, R.id.cardView6, R.id.cardView7, R.id.cardView8, R.id.cardView9};

    /** The card image on the page the pager shows now: the one page fragment it resumed. */
    static ImageView shownCard(MainActivity activity, ViewPager pager) {
        // A pager keeps neighbouring pages alive, so the shown page is the resumed page fragment
        // whose view sits directly in this pager; if none matches, the test fails.
        for (Fragment page : Launch.screen(activity).getChildFragmentManager().getFragments()) {
            if (page.isResumed() && page.getView().getParent() == pager) {
                return page.getView().findViewById(R.id.ivCard);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Checks every pager is dealt face down, reveals each by a tap and returns the names shown. */
    static Set<String> revealAll(MainActivity activity, int[] pagers) {
        Set<String> names = new HashSet<>();
        for (int id : pagers) {
            ViewPager pager = activity.findViewById(id);
            ImageView card = shownCard(activity, pager);
            // Face down means no front drawable and a background inflated from card_back_default.
            assertNull(card.getDrawable());
            assertEquals(R.drawable.card_back_default, shadowOf(card.getBackground()).getCreatedFromResId());

            Launch.tap(card);
            assertNotNull(shownCard(activity, pager).getDrawable());
            TextView name = activity.findViewById(R.id.txtCardName);
            assertTrue(name.isShown());
            // The name line shows the card just revealed, so one name is collected per pager, and
            // a repeated card would shrink the set.
            names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void dailyCardRevealsNameMeaningAndFrontThenFlipsAndDealsAgain() {
        MainActivity activity = Launch.open(R.id.ivDailyCard, R.id.ivDrawDaily);
        ImageView deck = activity.findViewById(R.id.ivDrawCard);
        assertEquals(R.drawable.deck_default, shadowOf(deck.getBackground()).getCreatedFromResId());
        assertTrue(Launch.showsBanner(activity));
        TextView meaning = activity.findViewById(R.id.txtCardMeaning);
        assertEquals(activity.getString(R.string.reveal_card), meaning.getText().toString());

        // The daily spread has one pager; its name is matched against the sorted box to get the
        // meaning the text must now show.
        String name = revealAll(activity, new int[]{R.id.cardViewPager}).iterator().next();
        Card card = null;
        for (Card each : new CardBox(activity).getSortedContent()) {
            if (each.getName().equals(name)) card = each;
        }
        assertEquals(card.getMeaning(), meaning.getText().toString());

        // After recreation the revealed front is still shown. Page 2 shows a face-down card with
        // the name hidden, and tapping it returns the pager to page 1 instead of revealing it.
        activity = Launch.rotate();
        ViewPager pager = activity.findViewById(R.id.cardViewPager);
        assertNotNull(shownCard(activity, pager).getDrawable());
        pager.setCurrentItem(2);
        Launch.idle();
        assertNull(shownCard(activity, pager).getDrawable());
        assertFalse(activity.findViewById(R.id.txtCardName).isShown());
        Launch.tap(shownCard(activity, pager));
        assertEquals(1, pager.getCurrentItem());

        // Tapping the deck deals again: back to page 0, with the meaning text reset to the reveal
        // prompt.
        Launch.tap(activity, R.id.ivDrawCard);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.reveal_card),
                ((TextView) activity.findViewById(R.id.txtCardMeaning)).getText().toString());
    }

    @Test
    public void threeCardsAreDifferentAndTheFirstRevealShowsOneInterstitial() {
        MainActivity activity = Launch.open(R.id.ivDailyCard, R.id.ivDrawThree);
        // The log is cleared after opening, so only interstitials from the three reveals count,
        // and exactly one must be shown.
        ShadowLog.clear();
        assertEquals(3, revealAll(activity, new int[]{R.id.cardView1, R.id.cardView2, R.id.cardView3}).size());
        assertEquals(1, Launch.interstitialsShown());
    }

    @Test
    public void smallCrossDealsFourDifferentCards() {
        MainActivity activity = Launch.open(R.id.ivDailyCard, R.id.ivDrawSmallCross);
        assertEquals(4, revealAll(activity, new int[]{R.id.cardView1, R.id.cardView2, R.id.cardView3, R.id.cardView4}).size());
    }

    @Test
    public void nineCardsAreDifferentAndTheDeckDealsNineAgainFaceDown() {
        MainActivity activity = Launch.open(R.id.ivDailyCard, R.id.ivDrawNine);
        assertEquals(9, revealAll(activity, NINE).size());
        // Dealing again must put all nine face down, which revealAll checks before each tap, and
        // the new nine must again differ.
        Launch.tap(activity, R.id.ivDrawCard);
        assertEquals(9, revealAll(activity, NINE).size());
    }
}
