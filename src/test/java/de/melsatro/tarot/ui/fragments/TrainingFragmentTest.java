/*
 * Tests the meaning quiz: a card image with three answer lines, marked green for the right one and
 * red for the others after a tap, plus a toast, a score line and a next button. Totals are stored
 * as trainingMeaningComplete and trainingMeaningCorrect and shown in settings. TRAINING_ONLY_MAYOR
 * limits the asked cards to the first 22 sorted cards, and adCount counts answers down to an
 * interstitial. The answer helper taps txtAnswer1 and returns the green text, so a test learns
 * whether that tap was right by comparing texts.
 */
package de.melsatro.tarot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainingFragmentTest {
    /**
     * The three answer line ids, scanned in this order by answer.
     */
    private static final int[] ANSWERS = {R.id.txtAnswer1, R.id.txtAnswer2, R.id.txtAnswer3};

    private static String score(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtScore)).getText().toString();
    }

    /** Taps the first answer and returns the text of the one the app marks right, in green. */
    private static String answer(MainActivity activity) {
        Launch.tap(activity, R.id.txtAnswer1);
        String right = null;
        // Each line must be green or red and exactly one green: a second green fails the null
        // check and none fails assertNotNull.
        for (int id : ANSWERS) {
            TextView answer = activity.findViewById(id);
            int colour = ((ColorDrawable) answer.getBackground()).getColor();
            assertTrue(colour == Color.GREEN || colour == Color.RED);
            if (colour == Color.GREEN) {
                assertEquals(null, right);
                right = answer.getText().toString();
            }
        }
        assertNotNull(right);
        return right;
    }

    @Test
    public void answersAreToastedColouredAndScoredOnceAndSettingsShowsTheTotals() {
        MainActivity activity = Launch.open(R.id.ivTraining);
        assertEquals("Score: 0/0", score(activity));
        assertTrue(Launch.showsBanner(activity));
        int right = 0;
        int answered = 0;
        boolean sawWrong = false;
        // Which answer is right is random, so the loop runs until at least one right and one wrong
        // answer have been seen.
        while (right == 0 || !sawWrong) {
            assertNotNull(((ImageView) activity.findViewById(R.id.ivCard)).getDrawable());
            boolean correct = answer(activity).equals(((TextView) activity.findViewById(R.id.txtAnswer1)).getText().toString());
            answered++;
            right += correct ? 1 : 0;
            sawWrong |= !correct;
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
            assertEquals(correct ? "Correct!" : "Wrong!", toast.getText().toString());
            assertEquals("Score: " + right + "/" + answered, score(activity));

            // A second tap on an answered question must not change the score; next stays visible
            // until tapped, then hides for the new question.
            Launch.tap(activity, R.id.txtAnswer2);
            assertEquals("Score: " + right + "/" + answered, score(activity));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNext).getVisibility());
            Launch.tap(activity, R.id.btnNext);
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnNext).getVisibility());
        }

        Launch.back(activity);
        Launch.tap(activity, R.id.ivSettings);
        // Settings shows the same totals as the quiz, without the "Score: " prefix.
        assertEquals(right + "/" + answered, ((TextView) activity.findViewById(R.id.txtScoreOutput)).getText().toString());
    }

    @Test
    public void storedTrainingCountersGoOnAfterANewStart() {
        SharedPreferences prefs = Launch.context().getSharedPreferences("de.melsatro.tarot", 0);
        // Stored totals of 10 answered and 4 right carry on: one answer makes 11, and 5 if answer
        // 1 was right, else 4.
        prefs.edit().putInt("trainingMeaningComplete", 10).putInt("trainingMeaningCorrect", 4).commit();
        MainActivity activity = Launch.open(R.id.ivTraining);
        boolean correct = answer(activity).equals(((TextView) activity.findViewById(R.id.txtAnswer1)).getText().toString());
        assertEquals(11, prefs.getInt("trainingMeaningComplete", 0));
        assertEquals(correct ? 5 : 4, prefs.getInt("trainingMeaningCorrect", 0));
    }

    @Test
    public void majorArcanaBoxIsStoredAndLimitsTheAskedCards() {
        Set<String> majors = new HashSet<>();
        for (Card card : new CardBox(Launch.context()).getSortedContent().subList(0, 22)) {
            majors.add(card.getMeaningForTraining());
        }
        MainActivity activity = Launch.open(R.id.ivTraining);
        CheckBox box = activity.findViewById(R.id.chkMajorArcana);
        assertFalse(box.isChecked());
        // Ticking stores TRAINING_ONLY_MAYOR. The question on screen was asked before the tick, so
        // it is answered and skipped before the 20 checked ones.
        Launch.tap(box);
        assertTrue(Launch.context().getSharedPreferences("de.melsatro.tarot", 0).getBoolean("TRAINING_ONLY_MAYOR", false));
        Launch.tap(activity, R.id.txtAnswer1);
        Launch.tap(activity, R.id.btnNext);
        for (int i = 0; i < 20; i++) {
            assertTrue(majors.contains(answer(activity)));
            Launch.tap(activity, R.id.btnNext);
        }
        // A new start reads the stored flag back into the box.
        assertTrue(((CheckBox) Launch.open(R.id.ivTraining).findViewById(R.id.chkMajorArcana)).isChecked());
    }

    @Test
    public void everyFifteenthAnswerShowsAnInterstitialAndResetsTheCounter() {
        MainActivity activity = Launch.open(R.id.ivTraining);
        SharedPreferences prefs = activity.getSharedPreferences("de.melsatro.tarot", 0);
        ShadowLog.clear();
        // After answer i (counting from 0) and next, adCount holds 13 - i: 13 after the first
        // answer and 0 after the fourteenth. The fifteenth answer then shows one interstitial and
        // resets the count to 14.
        for (int i = 0; i < 14; i++) {
            answer(activity);
            Launch.tap(activity, R.id.btnNext);
            assertEquals(13 - i, prefs.getInt("adCount", -1));
        }
        assertEquals(0, Launch.interstitialsShown());
        answer(activity);
        assertEquals(1, Launch.interstitialsShown());
        assertEquals(14, prefs.getInt("adCount", -1));
    }
}
