/*
 * Builds the display data for one card from a string id: the constructor looks the id up in a
 * fixed switch, reads the card's localized name, meaning and training texts from string resources,
 * and loads its front image from the app assets. The image path combines a numeric index, fixed
 * per id, with a style folder name that the static setCardStyle and getCardstyle methods save to
 * and read from private shared preferences. Because the style is read during construction,
 * changing it affects only cards built afterwards. An unrecognised id yields a card whose texts
 * and image are null. The static isRevealed turns a random number into a yes-or-no by its parity.
 */
package de.melsatro.tarot;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * No method changes a card's fields once the constructor returns, so a card keeps the texts and
 * the image style that were current when it was built; a new instance is needed to pick up a
 * changed style or locale.
 */
public class Card {
    
    /**
     * Preference key for the saved style name; setCardStyle writes it and getCardstyle reads it,
     * so renaming it would hide every previously saved choice and make getCardstyle fall back to
     * its default.
     */
    private static final String CARDSTYLE = "CARDSTYLE";
    
    /**
     * Needed only by loadImageFromAssets to reach the asset manager; each card keeps a reference
     * to the context it was built with for as long as the card lives.
     */
    private Context context;
    /**
     * Holds the id exactly as passed, even when no case matched it, so getId still works for a
     * card whose other fields stayed null.
     */
    private String id;
    private String name;
    /**
     * Null when the id is unknown, or when the asset for the current style and index could not be
     * opened or closed.
     */
    private Drawable front;
    private String meaning;
    /**
     * Filled from the card_training_ resource for the id, separate from meaning; exposed through
     * getMeaningForTraining.
     */
    private String training;
    
    /**
     * Each recognised id sets all four data fields: three strings from resources and one image. A
     * null id is not allowed, because a Java switch on a null String throws NullPointerException
     * before any case is tried.
     */
    public Card(Context c, String id) {
        super();
        
        // This assignment must stay before the switch: loadImageFromAssets reads this.context, and
        // with it still null the call would throw NullPointerException, which that method does not
        // catch, so the constructor itself would fail.
        this.context = c;
        this.id = id;
        
        // Case labels are matched with String equality, so only an exact match, case included,
        // selects a card; for example "the_fool" reaches the default branch.
        switch (id) {
        // Major arcana use image indices 0 to 21 in case order; with nothing saved, THE_FOOL loads
        // decks/<STYLE_UNIVERSAL_WAITE value>/full_size/0.jpg.
        case THE_FOOL:
            name = c.getResources().getString(R.string.card_name_THE_FOOL);
            // getCardstyle is called once per constructed card, so the style in effect is whatever
            // preferences hold at this moment, not at app start.
            front = loadImageFromAssets(0, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_FOOL);
            training = c.getResources().getString(R.string.card_training_THE_FOOL);
            break;
        case THE_MAGICIAN:
            name = c.getResources().getString(R.string.card_name_THE_MAGICIAN);
            front = loadImageFromAssets(1, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_MAGICIAN);
            training = c.getResources().getString(R.string.card_training_THE_MAGICIAN);
            break;
        case THE_HIGH_PRIESTESS:
            name = c.getResources().getString(R.string.card_name_THE_HIGH_PRIESTESS);
            front = loadImageFromAssets(2, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_HIGH_PRIESTESS);
            training = c.getResources().getString(R.string.card_training_THE_HIGH_PRIESTESS);
            break;
        case THE_EMPRESS:
            name = c.getResources().getString(R.string.card_name_THE_EMPRESS);
            front = loadImageFromAssets(3, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_EMPRESS);
            training = c.getResources().getString(R.string.card_training_THE_EMPRESS);
            break;
        case THE_EMPEROR:
            name = c.getResources().getString(R.string.card_name_THE_EMPEROR);
            front = loadImageFromAssets(4, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_EMPEROR);
            training = c.getResources().getString(R.string.card_training_THE_EMPEROR);
            break;
        case THE_HIEROPHANT:
            name = c.getResources().getString(R.string.card_name_THE_HIEROPHANT);
            front = loadImageFromAssets(5, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_HIEROPHANT);
            training = c.getResources().getString(R.string.card_training_THE_HIEROPHANT);
            break;
        case THE_LOVERS:
            name = c.getResources().getString(R.string.card_name_THE_LOVERS);
            front = loadImageFromAssets(6, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_LOVERS);
            training = c.getResources().getString(R.string.card_training_THE_LOVERS);
            break;
        case THE_CHARIOT:
            name = c.getResources().getString(R.string.card_name_THE_CHARIOT);
            front = loadImageFromAssets(7, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_CHARIOT);
            training = c.getResources().getString(R.string.card_training_THE_CHARIOT);
            break;
        case STRENGTH:
            name = c.getResources().getString(R.string.card_name_STRENGTH);
            front = loadImageFromAssets(8, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_STRENGTH);
            training = c.getResources().getString(R.string.card_training_STRENGTH);
            break;
        case THE_HERMIT:
            name = c.getResources().getString(R.string.card_name_THE_HERMIT);
            front = loadImageFromAssets(9, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_HERMIT);
            training = c.getResources().getString(R.string.card_training_THE_HERMIT);
            break;
        case WHEEL_OF_FORTUNE:
            name = c.getResources().getString(R.string.card_name_WHEEL_OF_FORTUNE);
            front = loadImageFromAssets(10, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WHEEL_OF_FORTUNE);
            training = c.getResources().getString(R.string.card_training_WHEEL_OF_FORTUNE);
            break;
        case JUSTICE:
            name = c.getResources().getString(R.string.card_name_JUSTICE);
            front = loadImageFromAssets(11, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_JUSTICE);
            training = c.getResources().getString(R.string.card_training_JUSTICE);
            break;
        case THE_HANGED_MAN:
            name = c.getResources().getString(R.string.card_name_THE_HANGED_MAN);
            front = loadImageFromAssets(12, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_HANGED_MAN);
            training = c.getResources().getString(R.string.card_training_THE_HANGED_MAN);
            break;
        case DEATH:
            name = c.getResources().getString(R.string.card_name_DEATH);
            front = loadImageFromAssets(13, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_DEATH);
            training = c.getResources().getString(R.string.card_training_DEATH);
            break;
        case TEMPERANCE:
            name = c.getResources().getString(R.string.card_name_TEMPERANCE);
            front = loadImageFromAssets(14, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_TEMPERANCE);
            training = c.getResources().getString(R.string.card_training_TEMPERANCE);
            break;
        case THE_DEVIL:
            name = c.getResources().getString(R.string.card_name_THE_DEVIL);
            front = loadImageFromAssets(15, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_DEVIL);
            training = c.getResources().getString(R.string.card_training_THE_DEVIL);
            break;
        case THE_TOWER:
            name = c.getResources().getString(R.string.card_name_THE_TOWER);
            front = loadImageFromAssets(16, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_TOWER);
            training = c.getResources().getString(R.string.card_training_THE_TOWER);
            break;
        case THE_STAR:
            name = c.getResources().getString(R.string.card_name_THE_STAR);
            front = loadImageFromAssets(17, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_STAR);
            training = c.getResources().getString(R.string.card_training_THE_STAR);
            break;
        case THE_MOON:
            name = c.getResources().getString(R.string.card_name_THE_MOON);
            front = loadImageFromAssets(18, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_MOON);
            training = c.getResources().getString(R.string.card_training_THE_MOON);
            break;
        case THE_SUN:
            name = c.getResources().getString(R.string.card_name_THE_SUN);
            front = loadImageFromAssets(19, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_SUN);
            training = c.getResources().getString(R.string.card_training_THE_SUN);
            break;
        case JUDGEMENT:
            name = c.getResources().getString(R.string.card_name_JUDGEMENT);
            front = loadImageFromAssets(20, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_JUDGEMENT);
            training = c.getResources().getString(R.string.card_training_JUDGEMENT);
            break;
        case THE_WORLD:
            name = c.getResources().getString(R.string.card_name_THE_WORLD);
            front = loadImageFromAssets(21, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_THE_WORLD);
            training = c.getResources().getString(R.string.card_training_THE_WORLD);
            break;
        // Suits follow the major arcana in blocks of 14. The index is 22 + 14 × suit position
        // (wands 0, cups 1, swords 2, pentacles 3) + rank position (ace 0, ranks 2 to 10 as 1 to
        // 9, page 10, knight 11, queen 12, king 13). Example: WANDS_PAGE gives 22 + 0 + 10 = 32.
        case WANDS_ACE:
            name = c.getResources().getString(R.string.card_name_WANDS_ACE);
            front = loadImageFromAssets(22, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_ACE);
            training = c.getResources().getString(R.string.card_training_WANDS_ACE);
            break;
        case WANDS_2:
            name = c.getResources().getString(R.string.card_name_WANDS_2);
            front = loadImageFromAssets(23, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_2);
            training = c.getResources().getString(R.string.card_training_WANDS_2);
            break;
        case WANDS_3:
            name = c.getResources().getString(R.string.card_name_WANDS_3);
            front = loadImageFromAssets(24, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_3);
            training = c.getResources().getString(R.string.card_training_WANDS_3);
            break;
        case WANDS_4:
            name = c.getResources().getString(R.string.card_name_WANDS_4);
            front = loadImageFromAssets(25, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_4);
            training = c.getResources().getString(R.string.card_training_WANDS_4);
            break;
        case WANDS_5:
            name = c.getResources().getString(R.string.card_name_WANDS_5);
            front = loadImageFromAssets(26, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_5);
            training = c.getResources().getString(R.string.card_training_WANDS_5);
            break;
        case WANDS_6:
            name = c.getResources().getString(R.string.card_name_WANDS_6);
            front = loadImageFromAssets(27, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_6);
            training = c.getResources().getString(R.string.card_training_WANDS_6);
            break;
        case WANDS_7:
            name = c.getResources().getString(R.string.card_name_WANDS_7);
            front = loadImageFromAssets(28, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_7);
            training = c.getResources().getString(R.string.card_training_WANDS_7);
            break;
        case WANDS_8:
            name = c.getResources().getString(R.string.card_name_WANDS_8);
            front = loadImageFromAssets(29, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_8);
            training = c.getResources().getString(R.string.card_training_WANDS_8);
            break;
        case WANDS_9:
            name = c.getResources().getString(R.string.card_name_WANDS_9);
            front = loadImageFromAssets(30, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_9);
            training = c.getResources().getString(R.string.card_training_WANDS_9);
            break;
        case WANDS_10:
            name = c.getResources().getString(R.string.card_name_WANDS_10);
            front = loadImageFromAssets(31, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_10);
            training = c.getResources().getString(R.string.card_training_WANDS_10);
            break;
        case WANDS_PAGE:
            name = c.getResources().getString(R.string.card_name_WANDS_PAGE);
            front = loadImageFromAssets(32, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_PAGE);
            training = c.getResources().getString(R.string.card_training_WANDS_PAGE);
            break;
        case WANDS_KNIGHT:
            name = c.getResources().getString(R.string.card_name_WANDS_KNIGHT);
            front = loadImageFromAssets(33, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_KNIGHT);
            training = c.getResources().getString(R.string.card_training_WANDS_KNIGHT);
            break;
        case WANDS_QUEEN:
            name = c.getResources().getString(R.string.card_name_WANDS_QUEEN);
            front = loadImageFromAssets(34, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_QUEEN);
            training = c.getResources().getString(R.string.card_training_WANDS_QUEEN);
            break;
        case WANDS_KING:
            name = c.getResources().getString(R.string.card_name_WANDS_KING);
            front = loadImageFromAssets(35, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_WANDS_KING);
            training = c.getResources().getString(R.string.card_training_WANDS_KING);
            break;
        // Cups start at 36, which is 22 + 14; for example CUPS_5 is 36 + 4 = 40. The indices are
        // written out by hand, so inserting or reordering a case does not renumber anything.
        case CUPS_ACE:
            name = c.getResources().getString(R.string.card_name_CUPS_ACE);
            front = loadImageFromAssets(36, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_ACE);
            training = c.getResources().getString(R.string.card_training_CUPS_ACE);;
            break;
        case CUPS_2:
            name = c.getResources().getString(R.string.card_name_CUPS_2);
            front = loadImageFromAssets(37, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_2);
            training = c.getResources().getString(R.string.card_training_CUPS_2);
            break;
        case CUPS_3:
            name = c.getResources().getString(R.string.card_name_CUPS_3);
            front = loadImageFromAssets(38, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_3);
            training = c.getResources().getString(R.string.card_training_CUPS_3);
            break;
        case CUPS_4:
            name = c.getResources().getString(R.string.card_name_CUPS_4);
            front = loadImageFromAssets(39, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_4);
            training = c.getResources().getString(R.string.card_training_CUPS_4);
            break;
        case CUPS_5:
            name = c.getResources().getString(R.string.card_name_CUPS_5);
            front = loadImageFromAssets(40, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_5);
            training = c.getResources().getString(R.string.card_training_CUPS_5);
            break;
        case CUPS_6:
            name = c.getResources().getString(R.string.card_name_CUPS_6);
            front = loadImageFromAssets(41, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_6);
            training = c.getResources().getString(R.string.card_training_CUPS_6);
            break;
        case CUPS_7:
            name = c.getResources().getString(R.string.card_name_CUPS_7);
            front = loadImageFromAssets(42, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_7);
            training = c.getResources().getString(R.string.card_training_CUPS_7);
            break;
        case CUPS_8:
            name = c.getResources().getString(R.string.card_name_CUPS_8);
            front = loadImageFromAssets(43, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_8);
            training = c.getResources().getString(R.string.card_training_CUPS_8);
            break;
        case CUPS_9:
            name = c.getResources().getString(R.string.card_name_CUPS_9);
            front = loadImageFromAssets(44, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_9);
            training = c.getResources().getString(R.string.card_training_CUPS_9);
            break;
        case CUPS_10:
            name = c.getResources().getString(R.string.card_name_CUPS_10);
            front = loadImageFromAssets(45, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_10);
            training = c.getResources().getString(R.string.card_training_CUPS_10);
            break;
        case CUPS_PAGE:
            name = c.getResources().getString(R.string.card_name_CUPS_PAGE);
            front = loadImageFromAssets(46, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_PAGE);
            training = c.getResources().getString(R.string.card_training_CUPS_PAGE);
            break;
        case CUPS_KNIGHT:
            name = c.getResources().getString(R.string.card_name_CUPS_KNIGHT);
            front = loadImageFromAssets(47, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_KNIGHT);
            training = c.getResources().getString(R.string.card_training_CUPS_KNIGHT);
            break;
        case CUPS_QUEEN:
            name = c.getResources().getString(R.string.card_name_CUPS_QUEEN);
            front = loadImageFromAssets(48, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_QUEEN);
            training = c.getResources().getString(R.string.card_training_CUPS_QUEEN);
            break;
        case CUPS_KING:
            name = c.getResources().getString(R.string.card_name_CUPS_KING);
            front = loadImageFromAssets(49, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_CUPS_KING);
            training = c.getResources().getString(R.string.card_training_CUPS_KING);
            break;
        // Swords start at 50, which is 22 + 2 × 14; for example SWORDS_QUEEN is 50 + 12 = 62.
        case SWORDS_ACE:
            name = c.getResources().getString(R.string.card_name_SWORDS_ACE);
            front = loadImageFromAssets(50, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_ACE);
            training = c.getResources().getString(R.string.card_training_SWORDS_ACE);
            break;
        case SWORDS_2:
            name = c.getResources().getString(R.string.card_name_SWORDS_2);
            front = loadImageFromAssets(51, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_2);
            training = c.getResources().getString(R.string.card_training_SWORDS_2);
            break;
        case SWORDS_3:
            name = c.getResources().getString(R.string.card_name_SWORDS_3);
            front = loadImageFromAssets(52, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_3);
            training = c.getResources().getString(R.string.card_training_SWORDS_3);
            break;
        case SWORDS_4:
            name = c.getResources().getString(R.string.card_name_SWORDS_4);
            front = loadImageFromAssets(53, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_4);
            training = c.getResources().getString(R.string.card_training_SWORDS_4);
            break;
        case SWORDS_5:
            name = c.getResources().getString(R.string.card_name_SWORDS_5);
            front = loadImageFromAssets(54, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_5);
            training = c.getResources().getString(R.string.card_training_SWORDS_5);
            break;
        case SWORDS_6:
            name = c.getResources().getString(R.string.card_name_SWORDS_6);
            front = loadImageFromAssets(55, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_6);
            training = c.getResources().getString(R.string.card_training_SWORDS_6);
            break;
        case SWORDS_7:
            name = c.getResources().getString(R.string.card_name_SWORDS_7);
            front = loadImageFromAssets(56, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_7);
            training = c.getResources().getString(R.string.card_training_SWORDS_7);
            break;
        case SWORDS_8:
            name = c.getResources().getString(R.string.card_name_SWORDS_8);
            front = loadImageFromAssets(57, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_8);
            training = c.getResources().getString(R.string.card_training_SWORDS_8);
            break;
        case SWORDS_9:
            name = c.getResources().getString(R.string.card_name_SWORDS_9);
            front = loadImageFromAssets(58, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_9);
            training = c.getResources().getString(R.string.card_training_SWORDS_9);
            break;
        case SWORDS_10:
            name = c.getResources().getString(R.string.card_name_SWORDS_10);
            front = loadImageFromAssets(59, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_10);
            training = c.getResources().getString(R.string.card_training_SWORDS_10);
            break;
        case SWORDS_PAGE:
            name = c.getResources().getString(R.string.card_name_SWORDS_PAGE);
            front = loadImageFromAssets(60, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_PAGE);
            training = c.getResources().getString(R.string.card_training_SWORDS_PAGE);
            break;
        case SWORDS_KNIGHT:
            name = c.getResources().getString(R.string.card_name_SWORDS_KNIGHT);
            front = loadImageFromAssets(61, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_KNIGHT);
            training = c.getResources().getString(R.string.card_training_SWORDS_KNIGHT);
            break;
        case SWORDS_QUEEN:
            name = c.getResources().getString(R.string.card_name_SWORDS_QUEEN);
            front = loadImageFromAssets(62, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_QUEEN);
            training = c.getResources().getString(R.string.card_training_SWORDS_QUEEN);
            break;
        case SWORDS_KING:
            name = c.getResources().getString(R.string.card_name_SWORDS_KING);
            front = loadImageFromAssets(63, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_SWORDS_KING);
            training = c.getResources().getString(R.string.card_training_SWORDS_KING);
            break;
        // Pentacles start at 64. PENTACLES_KING at 77 is the highest index, so a style folder
        // needs files 0.jpg through 77.jpg for every recognised id to get a front image.
        case PENTACLES_ACE:
            name = c.getResources().getString(R.string.card_name_PENTACLES_ACE);
            front = loadImageFromAssets(64, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_ACE);
            training = c.getResources().getString(R.string.card_training_PENTACLES_ACE);
            break;
        case PENTACLES_2:
            name = c.getResources().getString(R.string.card_name_PENTACLES_2);
            front = loadImageFromAssets(65, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_2);
            training = c.getResources().getString(R.string.card_training_PENTACLES_2);
            break;
        case PENTACLES_3:
            name = c.getResources().getString(R.string.card_name_PENTACLES_3);
            front = loadImageFromAssets(66, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_3);
            training = c.getResources().getString(R.string.card_training_PENTACLES_3);
            break;
        case PENTACLES_4:
            name = c.getResources().getString(R.string.card_name_PENTACLES_4);
            front = loadImageFromAssets(67, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_4);
            training = c.getResources().getString(R.string.card_training_PENTACLES_4);
            break;
        case PENTACLES_5:
            name = c.getResources().getString(R.string.card_name_PENTACLES_5);
            front = loadImageFromAssets(68, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_5);
            training = c.getResources().getString(R.string.card_training_PENTACLES_5);
            break;
        case PENTACLES_6:
            name = c.getResources().getString(R.string.card_name_PENTACLES_6);
            front = loadImageFromAssets( 69, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_6);
            training = c.getResources().getString(R.string.card_training_PENTACLES_6);
            break;
        case PENTACLES_7:
            name = c.getResources().getString(R.string.card_name_PENTACLES_7);
            front = loadImageFromAssets(70, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_7);
            training = c.getResources().getString(R.string.card_training_PENTACLES_7);
            break;
        case PENTACLES_8:
            name = c.getResources().getString(R.string.card_name_PENTACLES_8);
            front = loadImageFromAssets(71, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_8);
            training = c.getResources().getString(R.string.card_training_PENTACLES_8);
            break;
        case PENTACLES_9:
            name = c.getResources().getString(R.string.card_name_PENTACLES_9);
            front = loadImageFromAssets(72, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_9);
            training = c.getResources().getString(R.string.card_training_PENTACLES_9);
            break;
        case PENTACLES_10:
            name = c.getResources().getString(R.string.card_name_PENTACLES_10);
            front = loadImageFromAssets(73, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_10);
            training = c.getResources().getString(R.string.card_training_PENTACLES_10);
            break;
        case PENTACLES_PAGE:
            name = c.getResources().getString(R.string.card_name_PENTACLES_PAGE);
            front = loadImageFromAssets(74, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_PAGE);
            training = c.getResources().getString(R.string.card_training_PENTACLES_PAGE);
            break;
        case PENTACLES_KNIGHT:
            name = c.getResources().getString(R.string.card_name_PENTACLES_KNIGHT);
            front = loadImageFromAssets(75, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_KNIGHT);
            training = c.getResources().getString(R.string.card_training_PENTACLES_KNIGHT);
            break;
        case PENTACLES_QUEEN:
            name = c.getResources().getString(R.string.card_name_PENTACLES_QUEEN);
            front = loadImageFromAssets(76, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_QUEEN);
            training = c.getResources().getString(R.string.card_training_PENTACLES_QUEEN);
            break;
        case PENTACLES_KING:
            name = c.getResources().getString(R.string.card_name_PENTACLES_KING);
            front = loadImageFromAssets(77, getCardstyle(c));
            meaning = c.getResources().getString(R.string.card_meaning_PENTACLES_KING);
            training = c.getResources().getString(R.string.card_training_PENTACLES_KING);
            break;
        // An unknown id raises no error: name, front, meaning and training keep their default
        // null, and every getter except getId then returns null. Callers must either pass one of
        // the id constants below or handle those nulls.
        default:
            break;
        
        }
    }

    /**
     * Returns the constructor argument unchanged, whether or not it matched a card.
     */
    public String getId() {
        
        return this.id;
    }

    /**
     * The text was resolved against the context's resources during construction and then stored,
     * so a later locale change does not alter it.
     */
    public String getName() {

        return this.name;
    }

    /**
     * Returns the same Drawable instance on every call. It is loaded once in the constructor and
     * never reloaded, even if the style changes later.
     */
    public Drawable getFront() {

        return this.front;
    }

    /**
     * General meaning text from the card_meaning_ resource; null for an unknown id.
     */
    public String getMeaning() {

        return this.meaning;
    }
    
    /**
     * Returns the card_training_ text rather than the meaning; the two come from different
     * resources and can differ.
     */
    public String getMeaningForTraining() {

        return this.training;
    }

    /**
     * Decides by parity: odd gives true, even gives false. Java's remainder keeps the sign of the
     * dividend, so only positive odd numbers yield true. Example: 7 % 2 = 1 gives true, 4 % 2 = 0
     * gives false, and -3 % 2 = -1 matches neither test and falls through to false.
     */
    public static boolean isRevealed(int randomNumber) {

        if (randomNumber%2 == 0)
            return false;
        if (randomNumber%2 == 1)
            return true;
        // Reached only for negative odd inputs, whose remainder is -1.
        return false;
    }

    /**
     * Opens decks/<style>/full_size/<i>.jpg from the APK assets and decodes it with
     * Drawable.createFromStream. AssetManager.open reports a missing folder or file as an
     * IOException, which ends in a null result. The style string is used verbatim, so any value
     * without a matching folder produces null.
     */
    private Drawable loadImageFromAssets(int i, String style) {

        InputStream ims = null;
        
        try {
            // The context field is read here, which is why the constructor assigns it before doing
            // any lookup.
            AssetManager assets = context.getAssets();
            // The number is written bare, with no padding, so the files are named "5.jpg", not
            // "05.jpg".
            ims = assets.open("decks/" + style + "/full_size/" + i + ".jpg");
            Drawable d = Drawable.createFromStream(ims, null);
            // The stream is closed only on this success path. If close itself throws IOException,
            // control jumps to the catch, and the already decoded drawable is dropped in favour of
            // null.
            ims.close();

            return d;
        } catch (IOException e) {
            // The exception is neither logged nor rethrown, so a caller sees the same null front
            // for a missing asset as for an unknown id and cannot tell the two apart.
            return null;
        }
    }
    
    /**
     * Stores s without checking it. It should be one of the STYLE_ constants, because the value is
     * later used verbatim as an asset folder name, and an unknown name makes every front null.
     * commit() writes synchronously, so a Card constructed after this returns already sees the new
     * style.
     */
    public static void setCardStyle(Context c, String s) {
        
        // The file name and mode must match those in getCardstyle; otherwise the saved style would
        // never be read back.
        SharedPreferences settings = c.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // putString with a null value removes the key, after which getCardstyle returns its
        // default again.
        editor.putString(CARDSTYLE, s);
        editor.commit();
    }
    
    /**
     * Returns the saved style name, or the STYLE_UNIVERSAL_WAITE value when none was saved. The
     * broad catch also maps any failure to that default, for example a ClassCastException when the
     * key holds a non-string value, or a NullPointerException for a null context. On a fresh
     * install nothing is saved, so every card loads from the default folder.
     */
    public static String getCardstyle(Context c) {
        
        String result;
        
        try {
            SharedPreferences settings = c.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
            // The second argument is returned when the key is absent; it is not written to
            // preferences, so the key stays absent until setCardStyle is called.
            result = settings.getString(CARDSTYLE, STYLE_UNIVERSAL_WAITE);
        } catch (Exception e) {
            result = STYLE_UNIVERSAL_WAITE;
        }
        
        return result;
    }

    /**
     * Style values are asset folder names under decks/ and appear character for character in the
     * image path. Changing a value requires renaming its folder to match, and a value already
     * saved in preferences that no longer matches any folder leaves every front null.
     */
    public static final String STYLE_ARCHEON = "archeon";
    public static final String STYLE_AQUARIAN = "aquarian";
    public static final String STYLE_ART_NOUVEAU = "art-nv";
    public static final String STYLE_ART_OF_LIFE = "art-of-life";
    public static final String STYLE_CAGLIOSTRO = "cagliostro";
    public static final String STYLE_CATS_EYE = "cats-eye";
    public static final String STYLE_CAT_PEOPLE = "cat-people";
    public static final String STYLE_CELESTIAL = "celestial";
    public static final String STYLE_CROWS_MAGICK = "crows-magick";
    public static final String STYLE_DALI = "dali";
    public static final String STYLE_HERMETIC = "hermetic";
    public static final String STYLE_IBIS = "ibis";
    public static final String STYLE_LOVERS_PATH = "lovers-path";
    public static final String STYLE_MEDIEVAL_SCAPINI = "medieval-scapini";
    public static final String STYLE_MORGAN_GREER = "morgan-greer";
    public static final String STYLE_OLD_ENGLISH = "old-english";
    public static final String STYLE_OLD_PATH = "old-path";
    public static final String STYLE_RENAISSANCE = "renaissance";
    public static final String STYLE_SMITH_WAITE = "smith-waite";
    public static final String STYLE_STAIRS = "stairs";
    public static final String STYLE_SPIRAL = "spiral";
    public static final String STYLE_VISCONTI_SFORZA = "visconti";
    public static final String STYLE_SUN_AND_MOON = "sun-moon";
    public static final String STYLE_RIDER_WAITE = "rider";
    /**
     * Default for getCardstyle, both when nothing is saved and when reading fails; its folder must
     * exist for a first run to show any images.
     */
    public static final String STYLE_UNIVERSAL_WAITE = "universal-waite";

    /**
     * Each id's value equals its constant name. These are the only ids the constructor recognises,
     * and they must stay compile-time constant strings because the switch uses them as case
     * labels. Image indices come from the switch, not from the order of these declarations.
     */
    public static final String THE_FOOL = "THE_FOOL";
    public static final String THE_MAGICIAN = "THE_MAGICIAN";
    public static final String THE_HIGH_PRIESTESS = "THE_HIGH_PRIESTESS";
    public static final String THE_EMPRESS = "THE_EMPRESS";
    public static final String THE_EMPEROR = "THE_EMPEROR";
    public static final String THE_HIEROPHANT = "THE_HIEROPHANT";
    public static final String THE_LOVERS = "THE_LOVERS";
    public static final String THE_CHARIOT = "THE_CHARIOT";
    public static final String STRENGTH = "STRENGTH";
    public static final String THE_HERMIT = "THE_HERMIT";
    public static final String WHEEL_OF_FORTUNE = "WHEEL_OF_FORTUNE";
    public static final String JUSTICE = "JUSTICE";
    public static final String THE_HANGED_MAN = "THE_HANGED_MAN";
    public static final String DEATH = "DEATH";
    public static final String TEMPERANCE = "TEMPERANCE";
    public static final String THE_DEVIL = "THE_DEVIL";
    public static final String THE_TOWER = "THE_TOWER";
    public static final String THE_STAR = "THE_STAR";
    public static final String THE_MOON = "THE_MOON";
    public static final String THE_SUN = "THE_SUN";
    public static final String JUDGEMENT = "JUDGEMENT";
    public static final String THE_WORLD = "THE_WORLD";

    /**
     * Wands ids; the switch maps them to images 22 to 35, ace first and king last.
     */
    public static final String WANDS_ACE = "WANDS_ACE";
    public static final String WANDS_2 = "WANDS_2";
    public static final String WANDS_3 = "WANDS_3";
    public static final String WANDS_4 = "WANDS_4";
    public static final String WANDS_5 = "WANDS_5";
    public static final String WANDS_6 = "WANDS_6";
    public static final String WANDS_7 = "WANDS_7";
    public static final String WANDS_8 = "WANDS_8";
    public static final String WANDS_9 = "WANDS_9";
    public static final String WANDS_10 = "WANDS_10";
    public static final String WANDS_PAGE = "WANDS_PAGE";
    public static final String WANDS_KNIGHT = "WANDS_KNIGHT";
    public static final String WANDS_QUEEN = "WANDS_QUEEN";
    public static final String WANDS_KING = "WANDS_KING";

    /**
     * Cups ids, mapped to images 36 to 49 in the same rank order as wands.
     */
    public static final String CUPS_ACE = "CUPS_ACE";
    public static final String CUPS_2 = "CUPS_2";
    public static final String CUPS_3 = "CUPS_3";
    public static final String CUPS_4 = "CUPS_4";
    public static final String CUPS_5 = "CUPS_5";
    public static final String CUPS_6 = "CUPS_6";
    public static final String CUPS_7 = "CUPS_7";
    public static final String CUPS_8 = "CUPS_8";
    public static final String CUPS_9 = "CUPS_9";
    public static final String CUPS_10 = "CUPS_10";
    public static final String CUPS_PAGE = "CUPS_PAGE";
    public static final String CUPS_KNIGHT = "CUPS_KNIGHT";
    public static final String CUPS_QUEEN = "CUPS_QUEEN";
    public static final String CUPS_KING = "CUPS_KING";

    /**
     * Swords ids, mapped to images 50 to 63.
     */
    public static final String SWORDS_ACE = "SWORDS_ACE";
    public static final String SWORDS_2 = "SWORDS_2";
    public static final String SWORDS_3 = "SWORDS_3";
    public static final String SWORDS_4 = "SWORDS_4";
    public static final String SWORDS_5 = "SWORDS_5";
    public static final String SWORDS_6 = "SWORDS_6";
    public static final String SWORDS_7 = "SWORDS_7";
    public static final String SWORDS_8 = "SWORDS_8";
    public static final String SWORDS_9 = "SWORDS_9";
    public static final String SWORDS_10 = "SWORDS_10";
    public static final String SWORDS_PAGE = "SWORDS_PAGE";
    public static final String SWORDS_KNIGHT = "SWORDS_KNIGHT";
    public static final String SWORDS_QUEEN = "SWORDS_QUEEN";
    public static final String SWORDS_KING = "SWORDS_KING";

    /**
     * Pentacles ids, mapped to images 64 to 77; PENTACLES_KING uses the last file a style folder
     * must provide.
     */
    public static final String PENTACLES_ACE = "PENTACLES_ACE";
    public static final String PENTACLES_2 = "PENTACLES_2";
    public static final String PENTACLES_3 = "PENTACLES_3";
    public static final String PENTACLES_4 = "PENTACLES_4";
    public static final String PENTACLES_5 = "PENTACLES_5";
    public static final String PENTACLES_6 = "PENTACLES_6";
    public static final String PENTACLES_7 = "PENTACLES_7";
    public static final String PENTACLES_8 = "PENTACLES_8";
    public static final String PENTACLES_9 = "PENTACLES_9";
    public static final String PENTACLES_10 = "PENTACLES_10";
    public static final String PENTACLES_PAGE = "PENTACLES_PAGE";
    public static final String PENTACLES_KNIGHT = "PENTACLES_KNIGHT";
    public static final String PENTACLES_QUEEN = "PENTACLES_QUEEN";
    public static final String PENTACLES_KING = "PENTACLES_KING";

    
    
}
