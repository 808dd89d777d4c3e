/*
 * Builds all 78 tarot cards once, in a fixed order, and serves them by id or at random. The same
 * Card objects sit in two places: the cards list, whose first 22 entries are the major arcana used
 * by the major-card methods, and the content map keyed by id, used by getCard and the any-card
 * methods. The two are drawn from separately. drawRandomMajorCard removes only from the list and
 * drawRandomCard only from the map, so a card drawn one way can still come up the other way.
 * majorInDeck must stay equal to the number of major cards left at the front of the list.
 */
package de.melsatro.tarot;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class CardBox {
    /**
     * Ordered deck; positions 0 to 21 start as the majors, which getRandomMajorCard and
     * drawRandomMajorCard pick by index.
     */
    private ArrayList<Card> cards;
    /**
     * Id-to-card lookup holding the same objects as cards; only drawRandomCard removes from it.
     */
    private HashMap<String, Card> content;
    /**
     * Size of the pick range used by getRandomMajorCard and drawRandomMajorCard: the major cards
     * still at the front of the list. It starts at 22 and drops by one per draw.
     */
    private int majorInDeck = 22;

    private Context context;

    public CardBox(Context context) {
        this.context = context;

        // The order of the adds fixes every index used below and by the major-card methods;
        // inserting a card before index 22 would shift the major range.
        cards = new ArrayList<>();
        // Start with the major arcana
        cards.add(new Card(context, "THE_FOOL"));
        cards.add(new Card(context, "THE_MAGICIAN"));
        cards.add(new Card(context, "THE_HIGH_PRIESTESS"));
        cards.add(new Card(context, "THE_EMPRESS"));
        cards.add(new Card(context, "THE_EMPEROR"));
        cards.add(new Card(context, "THE_HIEROPHANT"));
        cards.add(new Card(context, "THE_LOVERS"));
        cards.add(new Card(context, "THE_CHARIOT"));
        cards.add(new Card(context, "STRENGTH"));
        cards.add(new Card(context, "THE_HERMIT"));
        cards.add(new Card(context, "WHEEL_OF_FORTUNE"));
        cards.add(new Card(context, "JUSTICE"));
        cards.add(new Card(context, "THE_HANGED_MAN"));
        cards.add(new Card(context, "DEATH"));
        cards.add(new Card(context, "TEMPERANCE"));
        cards.add(new Card(context, "THE_DEVIL"));
        cards.add(new Card(context, "THE_TOWER"));
        cards.add(new Card(context, "THE_STAR"));
        cards.add(new Card(context, "THE_MOON"));
        cards.add(new Card(context, "THE_SUN"));
        cards.add(new Card(context, "JUDGEMENT"));
        cards.add(new Card(context, "THE_WORLD"));
        // Minor arcana
        cards.add(new Card(context, "WANDS_ACE"));
        cards.add(new Card(context, "WANDS_2"));
        cards.add(new Card(context, "WANDS_3"));
        cards.add(new Card(context, "WANDS_4"));
        cards.add(new Card(context, "WANDS_5"));
        cards.add(new Card(context, "WANDS_6"));
        cards.add(new Card(context, "WANDS_7"));
        cards.add(new Card(context, "WANDS_8"));
        cards.add(new Card(context, "WANDS_9"));
        cards.add(new Card(context, "WANDS_10"));
        cards.add(new Card(context, "WANDS_PAGE"));
        cards.add(new Card(context, "WANDS_KNIGHT"));
        cards.add(new Card(context, "WANDS_QUEEN"));
        cards.add(new Card(context, "WANDS_KING"));

        // Cups take indices 36 to 49.
        cards.add(new Card(context, "CUPS_ACE"));
        cards.add(new Card(context, "CUPS_2"));
        cards.add(new Card(context, "CUPS_3"));
        cards.add(new Card(context, "CUPS_4"));
        cards.add(new Card(context, "CUPS_5"));
        cards.add(new Card(context, "CUPS_6"));
        cards.add(new Card(context, "CUPS_7"));
        cards.add(new Card(context, "CUPS_8"));
        cards.add(new Card(context, "CUPS_9"));
        cards.add(new Card(context, "CUPS_10"));
        cards.add(new Card(context, "CUPS_PAGE"));
        cards.add(new Card(context, "CUPS_KNIGHT"));
        cards.add(new Card(context, "CUPS_QUEEN"));
        cards.add(new Card(context, "CUPS_KING"));

        // Swords take indices 50 to 63.
        cards.add(new Card(context, "SWORDS_ACE"));
        cards.add(new Card(context, "SWORDS_2"));
        cards.add(new Card(context, "SWORDS_3"));
        cards.add(new Card(context, "SWORDS_4"));
        cards.add(new Card(context, "SWORDS_5"));
        cards.add(new Card(context, "SWORDS_6"));
        cards.add(new Card(context, "SWORDS_7"));
        cards.add(new Card(context, "SWORDS_8"));
        cards.add(new Card(context, "SWORDS_9"));
        cards.add(new Card(context, "SWORDS_10"));
        cards.add(new Card(context, "SWORDS_PAGE"));
        cards.add(new Card(context, "SWORDS_KNIGHT"));
        cards.add(new Card(context, "SWORDS_QUEEN"));
        cards.add(new Card(context, "SWORDS_KING"));

        // Pentacles take indices 64 to 77, ending the 78-card list.
        cards.add(new Card(context, "PENTACLES_ACE"));
        cards.add(new Card(context, "PENTACLES_2"));
        cards.add(new Card(context, "PENTACLES_3"));
        cards.add(new Card(context, "PENTACLES_4"));
        cards.add(new Card(context, "PENTACLES_5"));
        cards.add(new Card(context, "PENTACLES_6"));
        cards.add(new Card(context, "PENTACLES_7"));
        cards.add(new Card(context, "PENTACLES_8"));
        cards.add(new Card(context, "PENTACLES_9"));
        cards.add(new Card(context, "PENTACLES_10"));
        cards.add(new Card(context, "PENTACLES_PAGE"));
        cards.add(new Card(context, "PENTACLES_KNIGHT"));
        cards.add(new Card(context, "PENTACLES_QUEEN"));
        cards.add(new Card(context, "PENTACLES_KING"));

        // Keys equal the ids given to each Card, and values are taken from the list rather than
        // built again, so both views share the same instances.
        content = new HashMap<>();

        // Each index here must match the card's position in the list; adding or reordering cards
        // means updating these numbers.
        content.put("THE_FOOL", cards.get(0));
        content.put("THE_MAGICIAN", cards.get(1));
        content.put("THE_HIGH_PRIESTESS", cards.get(2));
        content.put("THE_EMPRESS", cards.get(3));
        content.put("THE_EMPEROR", cards.get(4));
        content.put("THE_HIEROPHANT", cards.get(5));
        content.put("THE_LOVERS", cards.get(6));
        content.put("THE_CHARIOT", cards.get(7));
        content.put("STRENGTH", cards.get(8));
        content.put("THE_HERMIT", cards.get(9));
        content.put("WHEEL_OF_FORTUNE", cards.get(10));
        content.put("JUSTICE", cards.get(11));
        content.put("THE_HANGED_MAN", cards.get(12));
        content.put("DEATH", cards.get(13));
        content.put("TEMPERANCE", cards.get(14));
        content.put("THE_DEVIL", cards.get(15));
        content.put("THE_TOWER", cards.get(16));
        content.put("THE_STAR", cards.get(17));
        content.put("THE_MOON", cards.get(18));
        content.put("THE_SUN", cards.get(19));
        content.put("JUDGEMENT", cards.get(20));
        content.put("THE_WORLD", cards.get(21));

        // WANDS_ACE sits at 22 because the 22 majors fill 0 to 21.
        content.put("WANDS_ACE", cards.get(22));
        content.put("WANDS_2", cards.get(23));
        content.put("WANDS_3", cards.get(24));
        content.put("WANDS_4", cards.get(25));
        content.put("WANDS_5", cards.get(26));
        content.put("WANDS_6", cards.get(27));
        content.put("WANDS_7", cards.get(28));
        content.put("WANDS_8", cards.get(29));
        content.put("WANDS_9", cards.get(30));
        content.put("WANDS_10", cards.get(31));
        content.put("WANDS_PAGE", cards.get(32));
        content.put("WANDS_KNIGHT", cards.get(33));
        content.put("WANDS_QUEEN", cards.get(34));
        content.put("WANDS_KING", cards.get(35));

        content.put("CUPS_ACE", cards.get(36));
        content.put("CUPS_2", cards.get(37));
        content.put("CUPS_3", cards.get(38));
        content.put("CUPS_4", cards.get(39));
        content.put("CUPS_5", cards.get(40));
        content.put("CUPS_6", cards.get(41));
        content.put("CUPS_7", cards.get(42));
        content.put("CUPS_8", cards.get(43));
        content.put("CUPS_9", cards.get(44));
        content.put("CUPS_10", cards.get(45));
        content.put("CUPS_PAGE", cards.get(46));
        content.put("CUPS_KNIGHT", cards.get(47));
        content.put("CUPS_QUEEN", cards.get(48));
        content.put("CUPS_KING", cards.get(49));

        content.put("SWORDS_ACE", cards.get(50));
        content.put("SWORDS_2", cards.get(51));
        content.put("SWORDS_3", cards.get(52));
        content.put("SWORDS_4", cards.get(53));
        content.put("SWORDS_5", cards.get(54));
        content.put("SWORDS_6", cards.get(55));
        content.put("SWORDS_7", cards.get(56));
        content.put("SWORDS_8", cards.get(57));
        content.put("SWORDS_9", cards.get(58));
        content.put("SWORDS_10", cards.get(59));
        content.put("SWORDS_PAGE", cards.get(60));
        content.put("SWORDS_KNIGHT", cards.get(61));
        content.put("SWORDS_QUEEN", cards.get(62));
        content.put("SWORDS_KING", cards.get(63));

        content.put("PENTACLES_ACE", cards.get(64));
        content.put("PENTACLES_2", cards.get(65));
        content.put("PENTACLES_3", cards.get(66));
        content.put("PENTACLES_4", cards.get(67));
        content.put("PENTACLES_5", cards.get(68));
        content.put("PENTACLES_6", cards.get(69));
        content.put("PENTACLES_7", cards.get(70));
        content.put("PENTACLES_8", cards.get(71));
        content.put("PENTACLES_9", cards.get(72));
        content.put("PENTACLES_10", cards.get(73));
        content.put("PENTACLES_PAGE", cards.get(74));
        content.put("PENTACLES_KNIGHT", cards.get(75));
        content.put("PENTACLES_QUEEN", cards.get(76));
        content.put("PENTACLES_KING", cards.get(77));
    }

    /**
     * Returns the map itself, so removals by drawRandomCard and changes by the caller show
     * through.
     */
    public HashMap<String, Card> getContent() {
        return content;
    }

    /**
     * Returns the live list in deck order, not a copy; after major draws it lacks the drawn cards,
     * and caller changes alter what the major draws pick.
     */
    public ArrayList<Card> getSortedContent() {
        return cards;
    }

    /**
     * Null for an unknown id or for one already taken by drawRandomCard.
     */
    public Card getCard(String id) {
        return content.get(id);
    }

    /**
     * get a random card from the box, to be puted back later
     *
     * @return a random Card
     */
    public Card getRandomMajorCard() {
        Random rand = new Random();
        // Picks an index among the major cards still in the list. The card stays in the list.
        int cardRand = rand.nextInt(majorInDeck);
        // With majorInDeck at 22, indices 0 to 21 are the full major set; after three draws it is
        // 19, and indices 0 to 18 hold the remaining majors.
        return cards.get(cardRand);
    }

    /**
     * gets a random card and removes it from the box, so you
     * can't draw the same card twice
     *
     * @return a random Card
     */
    public Card drawRandomMajorCard() {
        Random rand = new Random();
        // Picks an index from 0 to majorInDeck-1. Once majorInDeck reaches 0, after 22 draws,
        // nextInt throws IllegalArgumentException.
        int cardRand = rand.nextInt(majorInDeck);
        // Read before remove, because remove shifts the next card into this index.
        Card cardPick = cards.get(cardRand);
        // remove(int) shifts later cards left, keeping the majors contiguous at the front; on the
        // first draw WANDS_ACE moves from 22 to 21, and the decrement to 21 keeps it outside the
        // range 0 to 20.
        cards.remove(cardRand);
        majorInDeck--;
        return cardPick;
    }

    /**
     * get a random card from the box, to be puted back later
     *
     * @return a random Card
     */
    public Card getRandomCard() {
        // Snapshots the current keys in HashMap order, so each remaining card is equally likely;
        // once the map is empty, nextInt(0) throws IllegalArgumentException.
        Object[] arr = content.keySet().toArray();
        Random rand = new Random();
        int cardRand = rand.nextInt(arr.length);
        return content.get(arr[cardRand]);
    }

    /**
     * gets a random card and removes it from the box, so you
     * can't draw the same card twice
     *
     * @return a random Card
     */
    public Card drawRandomCard() {
        Object[] arr = content.keySet().toArray();
        Random rand = new Random();
        int cardRand = rand.nextInt(arr.length);
        Card cardPick = content.get(arr[cardRand]);
        // Removes the card from the map only; the list still holds it, so getSortedContent and the
        // major draws can still return it, while getCard now returns null for its id.
        content.remove(arr[cardRand]);
        return cardPick;
    }
}
