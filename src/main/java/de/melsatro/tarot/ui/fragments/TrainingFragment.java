/*
 * A tarot quiz screen: it shows one random card and three answer slots, one holding that card's
 * training meaning and two holding other meanings. The first tap on a slot counts the answer,
 * saves the running totals through Preferences, colours the slots and shows a button that starts
 * the next round. nextQuestion builds a round and fills the slots. Each slot's listener then calls
 * toastAnswer, increaseCount, increaseScore (correct slot only), refreshScore and setNext, in that
 * order. The shared next flag makes only one tap per round count, until nextQuestion clears it
 * again.
 */
package de.melsatro.tarot.ui.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.melsatro.tarot.Ads;
import de.melsatro.tarot.App;
import de.melsatro.tarot.Card;
import de.melsatro.tarot.CardBox;
import de.melsatro.tarot.Preferences;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.CustomToast;

import java.util.ArrayList;
import java.util.Random;

/**
 * Keeps the session score in fields and the lifetime totals in Preferences, so a new instance
 * starts at 0/0 while the stored totals keep growing.
 */
public class TrainingFragment extends Fragment {

    private ImageView ivCard;

    private Ads ads;

    private TextView txtAnswer1;
    private TextView txtAnswer2;
    private TextView txtAnswer3;
    private TextView txtScore;
    private CheckBox chkMajorArcana;

    private Button btnNext;

    private CardBox cardBox;

    /**
     * Correct answers this session; it never exceeds count, because every call to increaseScore
     * comes together with a call to increaseCount.
     */
    private int score = 0;
    /**
     * Answered questions this session, shown as the denominator in refreshScore.
     */
    private int count = 0;

    /**
     * Index 0..2 of the slot that holds the right meaning, in the order txtAnswer1, txtAnswer2,
     * txtAnswer3, which setNext uses to pick the green slot.
     */
    private int correctButton;

    /**
     * True from the first tap of a round until nextQuestion runs, so that later taps in the same
     * round are ignored.
     */
    private boolean next;

    private LinearLayout adView;

    private boolean random = false;

    public static TrainingFragment newInstance() {
        return new TrainingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_training, container, false);
        ivCard = view.findViewById(R.id.ivCard);
        txtAnswer1 = view.findViewById(R.id.txtAnswer1);
        txtAnswer2 = view.findViewById(R.id.txtAnswer2);
        txtAnswer3 = view.findViewById(R.id.txtAnswer3);
        txtScore = view.findViewById(R.id.txtScore);
        btnNext = view.findViewById(R.id.btnNext);
        chkMajorArcana = view.findViewById(R.id.chkMajorArcana);

        // Tints the checkbox background with the accent colour.
        chkMajorArcana.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

        adView = view.findViewById(R.id.adViewContainer);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must exist before nextQuestion is called below, which draws from it.
        cardBox = new CardBox(getContext());

        // Restores the stored choice before the listener is attached, so this setChecked does not
        // write back to Preferences.
        chkMajorArcana.setChecked(Preferences.getTrainingOnlyMajor());

        chkMajorArcana.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Takes effect from the next question, because nextQuestion reads the preference
                // each time it draws.
                Preferences.setTrainingOnlyMajor(b);
            }
        });

        // Kept in a field for toastAnswer, which may show an interstitial.
        ads = App.getInstance().getAds();
        // Shows "label: 0/0" before any answer is given.
        refreshScore();

        nextQuestion();

        // Fills the banner container and preloads the interstitial that toastAnswer shows.
        App.getInstance().getAds().initBanner(adView);
        App.getInstance().getAds().initInterstitial();
    }

    @Override
    public void onStart() {
        super.onStart();
        App.getInstance().setBackpressEnabled(true);
    }

    private void refreshScore() {
        // After 5 answers with 3 correct this reads "<training_score text>: 3/5".
        txtScore.setText(getString(R.string.training_score) + ": " + score + "/" + count);
    }

    /**
     * Resets the round state, draws a card that has a training meaning (major arcana only if the
     * checkbox is set), and then fills the three slots in a random order.
     */
    public void nextQuestion() {
        boolean set = false;

        // Lets the slot listeners count a tap again, and hides the next button until an answer is
        // given.
        next = false;
        btnNext.setVisibility(View.INVISIBLE);

        Card card;

        // A card with no training meaning would leave the right slot empty, so another is picked.
        do {
            if (Preferences.getTrainingOnlyMajor()) {
                card = cardBox.getRandomMajorCard();
            } else {
                card = cardBox.getRandomCard();
            }
        } while (card.getMeaningForTraining().equals(""));

        ivCard.setImageDrawable(card.getFront());

        ArrayList<TextView> answers = new ArrayList<>();
        answers.add(txtAnswer1);
        answers.add(txtAnswer2);
        answers.add(txtAnswer3);

        // An empty text marks a free slot in the filling loop below, so the slots must be cleared
        // first.
        txtAnswer1.setText("");
        txtAnswer2.setText("");
        txtAnswer3.setText("");

        // Undoes the black text and the green/red backgrounds that setNext applied in the previous
        // round.
        txtAnswer1.setTextColor(getContext().getResources().getColor(R.color.colorPrimaryDark));
        txtAnswer2.setTextColor(getContext().getResources().getColor(R.color.colorPrimaryDark));
        txtAnswer3.setTextColor(getContext().getResources().getColor(R.color.colorPrimaryDark));

        txtAnswer1.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
        txtAnswer2.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
        txtAnswer3.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));

        // Each pass picks a random slot; picks that land on a filled slot are simply retried. The
        // first free slot hit gets the correct meaning, and later hits get wrong ones. Example:
        // picks 1, 1, 0, 2 give txtAnswer2 the right meaning, skip the second 1, then fill
        // txtAnswer1 and txtAnswer3 with wrong answers.
        while (txtAnswer1.getText().equals("") || txtAnswer2.getText().equals("") || txtAnswer3.getText().equals("")) {
            int i = new Random().nextInt(3);
                if (set) {
                    if (answers.get(i).getText().equals("")) {

                        String wrongAnswer;

                        wrongAnswer = cardBox.getRandomCard().getMeaningForTraining();

                        // Redraws until the meaning is non-empty and differs from the correct
                        // text; the two wrong slots are not checked against each other, so they
                        // can show the same text.
                        while (wrongAnswer.equals(card.getMeaningForTraining()) || wrongAnswer.equals("")) {
                            wrongAnswer = cardBox.getRandomCard().getMeaningForTraining();
                        }

                        answers.get(i).setText(wrongAnswer);
                        // setOnClickListener replaces the listener from the previous round, so a
                        // slot's behaviour matches its current text.
                        answers.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the first tap in a round counts; setNext sets the flag that
                                // blocks later taps.
                                if (!isNext()) {
                                    toastAnswer(false);
                                    Preferences.trainingMeaningWrong();
                                    increaseCount();
                                    refreshScore();
                                    setNext();
                                }
                            }
                        });
                    }
                } else {
                    if (answers.get(i).getText().equals("")) {
                        // Records which slot is right before the text is set, for the colouring in
                        // setNext.
                        setCorrectButton(i);
                        answers.get(i).setText(card.getMeaningForTraining());
                        answers.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!isNext()) {
                                    toastAnswer(true);
                                    Preferences.trainingMeaningCorrect();
                                    increaseCount();
                                    increaseScore();
                                    refreshScore();
                                    setNext();
                                }
                            }
                        });

                        // From now on, every free slot hit gets a wrong answer.
                        set = true;
                    }
                }
            }
        }

    /**
     * Marks the round as answered, shows the next button, and reveals the result: the correct slot
     * turns green and the other two turn red, whichever slot was tapped.
     */
    private void setNext() {
        next = true;
        btnNext.setVisibility(View.VISIBLE);

        // Pressing the button starts a fresh round through nextQuestion, which clears next again.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshScore();
                nextQuestion();
            }
        });

        txtAnswer1.setTextColor(Color.BLACK);
        txtAnswer2.setTextColor(Color.BLACK);
        txtAnswer3.setTextColor(Color.BLACK);

        if (correctButton == 0) {
            txtAnswer1.setBackgroundColor(Color.GREEN);
        } else {
            txtAnswer1.setBackgroundColor(Color.RED);
        }

        if (correctButton == 1) {
            txtAnswer2.setBackgroundColor(Color.GREEN);
        } else {
            txtAnswer2.setBackgroundColor(Color.RED);
        }

        if (correctButton == 2) {
            txtAnswer3.setBackgroundColor(Color.GREEN);
        } else {
            txtAnswer3.setBackgroundColor(Color.RED);
        }
    }

    public boolean isNext() {
        return next;
    }

    /**
     * Counts down a stored ad counter on every answer; when it is at or below zero it shows the
     * interstitial and resets it to 14. From a reset, 14 answers take it from 14 down to 0 and the
     * 15th answer shows the next interstitial. It then shows a short toast saying whether the
     * answer was right.
     */
    protected void toastAnswer(boolean isRight) {
        int message;

        if (Preferences.getAdCount(getContext()) <= 0) {
            ads.showInterstitial();
            Preferences.setAdCount(14);
        } else {
            Preferences.setAdCount(Preferences.getAdCount(getContext()) - 1);
        }

        if (isRight) {
            message = R.string.training_correct;
        } else {
            message = R.string.training_wrong;
        }

        CustomToast.makeText(getContext(), getContext().getString(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called for every answer, right or wrong, so the stored maximum and the session count grow
     * together.
     */
    public void increaseCount() {
        Preferences.increaseMaxScore();
        count++;
    }

    /**
     * Called only for correct answers, after increaseCount.
     */
    public void increaseScore() {
        Preferences.increaseRightScore();
        score++;
    }

    /**
     * Set while the slots are filled, and read by setNext.
     */
    public void setCorrectButton(int correctButton) {
        this.correctButton = correctButton;
    }
}
