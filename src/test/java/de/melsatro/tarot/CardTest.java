/*
 * Checks the card model: drawing from a CardBox removes cards, so draws never repeat. The
 * major-arcana picks reach and then use up the first 22 sorted cards. Card.isRevealed is tested on
 * three ints, and the stored card style falls back to the default when it is missing or not text.
 * Every box, card and preference call uses the application context that Launch supplies.
 */
package de.melsatro.tarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * The application context used by every CardBox, Card and preference call in these tests.
     */
    private final Context context = Launch.context();

    @Test
    public void drawsFromOneBoxNeverRepeat() {
        CardBox box = new CardBox(context);
        Set<String> drawn = new HashSet<>();
        // 78 draws empty a full box, and Set.add returns false on a repeated id, so each draw must
        // be a card not drawn before.
        for (int i = 0; i < 78; i++) {
            assertTrue(drawn.add(box.drawRandomCard().getId()));
        }
    }

    @Test
    public void majorArcanaPicksReachAll22MajorsAndStayAmongTheUndrawnOnes() {
        CardBox box = new CardBox(context);
        // The reference majors come from a second, untouched box, so the list cannot be changed by
        // draws from the box under test.
        List<Card> majors = new CardBox(context).getSortedContent().subList(0, 22);
        Set<String> majorIds = new HashSet<>();
        for (Card card : majors) majorIds.add(card.getId());
        Set<String> picked = new HashSet<>();
        // getRandomMajorCard leaves the card in the box. The chance that 400 picks among 22 miss
        // one major is about 22 × (21/22)^400, roughly 2 in ten million, so the picked set must
        // equal majorIds.
        for (int i = 0; i < 400; i++) {
            picked.add(box.getRandomMajorCard().getId());
        }
        assertEquals(majorIds, picked);
        Set<String> drawn = new HashSet<>();
        // Each of the 21 draws must be a major not drawn yet, which leaves exactly one major in
        // the box.
        for (int i = 0; i < 21; i++) {
            String id = box.drawRandomMajorCard().getId();
            assertTrue(majorIds.contains(id) && drawn.add(id));
        }
        // With one major left, the non-removing pick can only return that remaining card.
        String last = box.getRandomMajorCard().getId();
        assertTrue(majorIds.contains(last) && !drawn.contains(last));
        // The 22nd draw takes the last major, so the drawn set now equals all majors.
        drawn.add(box.drawRandomMajorCard().getId());
        assertEquals(majorIds, drawn);
    }

    @Test
    public void isRevealedOnlyForPositiveOddNumbers() {
        // 7 is positive and odd, 8 is even, and -7 is odd but negative, so only the first counts
        // as revealed.
        assertTrue(Card.isRevealed(7));
        assertFalse(Card.isRevealed(8));
        assertFalse(Card.isRevealed(-7));
    }

    @Test
    public void cardsLoadTheDefaultStyleWhenNoneOrNoTextIsStored() {
        assertEquals(Card.STYLE_UNIVERSAL_WAITE, Card.getCardstyle(context));
        assertNotNull(new Card(context, Card.THE_SUN).getFront());

        // An int stored under CARDSTYLE, where text is expected, still reads as the default style
        // and the front still loads.
        context.getSharedPreferences("de.melsatro.tarot", 0).edit().putInt("CARDSTYLE", 3).commit();
        assertEquals(Card.STYLE_UNIVERSAL_WAITE, Card.getCardstyle(context));
        assertNotNull(new Card(context, Card.THE_SUN).getFront());

        // A stored style name with no matching deck gives a null front instead of the default one.
        Card.setCardStyle(context, "no-such-deck");
        assertNull(new Card(context, Card.THE_SUN).getFront());
    }
}
