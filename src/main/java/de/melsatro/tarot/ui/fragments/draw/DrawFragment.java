/*
 * A base for the card draw screens: subclasses pass in their ViewPagers, and drawCards gives each
 * one a flip animation and a PagerAdapter holding one random card. Page changes call showCardText.
 * It shows the name and meaning when Card.isRevealed accepts the page index, and otherwise a hint
 * to reveal the card. It shows at most one interstitial per draw. resizeCardViews sizes the cards
 * and the table from the screen metrics. onViewCreated binds the shared views, so subclasses must
 * call it before resizing or drawing.
 */
package de.melsatro.tarot.ui.fragments.draw;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.wajahatkarim3.easyflipviewpager.CardFlipPageTransformer;

import de.melsatro.tarot.Ads;
import de.melsatro.tarot.App;
import de.melsatro.tarot.Card;
import de.melsatro.tarot.CardBox;
import de.melsatro.tarot.R;
import de.melsatro.tarot.adapter.PagerAdapter;

import java.util.ArrayList;

public class DrawFragment extends Fragment {

    private ConstraintLayout rootView;
    private ConstraintLayout cardTable;

    private TextView txtCardName;
    private TextView txtCardMeaning;

    private PagerAdapter pagerAdapter;

    private Ads ads;

    private LinearLayout adViewContainer;

    /**
     * Limits the interstitial to one per draw; drawCards resets it.
     */
    private boolean adShown;

    private ScrollView scrollView;

    public static DrawFragment newInstance() {
        return new DrawFragment();
    }

    /**
     * Gives the pager a new adapter for this card and resets the text area to the hint.
     */
    private void setCard(final ViewPager cardView, final Card card) {
        cardView.setVisibility(View.VISIBLE);
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), card, this, cardView);

        cardView.setAdapter(pagerAdapter);

        txtCardName.setVisibility(View.GONE);
        txtCardMeaning.setVisibility(View.VISIBLE);

        final String hint = getContext().getResources().getString(R.string.reveal_card);
        txtCardMeaning.setText(hint);

        // A redraw reuses the view, so the listener for its previous card goes first.
        cardView.clearOnPageChangeListeners();
        cardView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages 0 and 3 act as edges: landing on 0 jumps to page 2 and landing on 3 jumps
                // to page 1, so swiping moves back and forth between pages 1 and 2.
                if (i == 0) {
                    cardView.setCurrentItem(2);
                } else if (i == 3) {
                    cardView.setCurrentItem(1);
                }
                showCardText(card, i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Jumps the pager to page 1 and updates the text for that page index.
     */
    public void onCardViewClick(Card card, ViewPager cardView) {
        int cardStance = 1;

        showCardText(card, cardStance);
        cardView.setCurrentItem(cardStance);
    }

    /**
     * state is a pager page index, and Card.isRevealed decides whether it counts as face up.
     */
    private void showCardText(Card card, int state) {
        String name = card.getName();
        String meaning = card.getMeaning();

        // Guards against a layout that has no scrollViewMeaning.
        if(scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }

        if (Card.isRevealed(state)) {
            // ads stays null when App had no Ads in onViewCreated; in that case the interstitial
            // is skipped.
            if (ads != null && !adShown) {
                ads.showInterstitial();
                adShown = true;
            }
            txtCardName.setVisibility(View.VISIBLE);
            txtCardName.setText(name);
            txtCardMeaning.setText(meaning);
        } else {
            txtCardName.setVisibility(View.GONE);
            txtCardName.setText("");
            String hint = getContext().getResources().getString(R.string.reveal_card);
            txtCardMeaning.setText(hint);
        }
    }

    /**
     * Installs a horizontal, non-scaling flip animation, so a page change looks like the card
     * turning over.
     */
    private void doCardMagic(ViewPager cardView) {
        CardFlipPageTransformer mCardFlipPageTransformer = new CardFlipPageTransformer();
        mCardFlipPageTransformer.setScalable(false);
        mCardFlipPageTransformer.setFlipOrientation(CardFlipPageTransformer.HORIZONTAL);
        cardView.setPageTransformer(true, mCardFlipPageTransformer);
    }

    protected void drawCards(ArrayList<ViewPager> cardViews, CardBox cardBox) {
        // Lets the first reveal after this draw show an interstitial again.
        adShown = false;

        for (ViewPager cardView : cardViews) {
            doCardMagic(cardView);
            // Cards are drawn in list order, one per pager.
            setCard(cardView, cardBox.drawRandomCard());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view.findViewById(R.id.rootView);

        cardTable = view.findViewById(R.id.cardTable);

        txtCardName = view.findViewById(R.id.txtCardName);
        txtCardMeaning = view.findViewById(R.id.txtCardMeaning);
        adViewContainer = view.findViewById(R.id.adViewContainer);

        scrollView = view.findViewById(R.id.scrollViewMeaning);

        // Stays hidden until setCard shows the hint.
        txtCardMeaning.setVisibility(View.INVISIBLE);

        // Tapping the background hides the meaning area; showCardText shows it again on the next
        // page change.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.setVisibility(View.GONE);
            }
        });

        // The ad fields are set only when App provides an Ads instance.
        if (App.getInstance().getAds() != null) {
            ads = App.getInstance().getAds();
            ads.initBanner(adViewContainer);
            ads.initInterstitial();
            adShown = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        App.getInstance().setBackpressEnabled(true);
    }

    /**
     * Each card becomes the screen size divided by divider in both directions; divider must not be
     * 0. Spacers take the same size, and the table is sized for columns by rows cards. Example:
     * 1080x1920 with divider 6 gives 180x320 cards.
     */
    protected void resizeCardViews(ArrayList<ViewPager> cardViews, ArrayList<Space> spacers, int columns, int rows, int divider) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int cardHeight = displayMetrics.heightPixels;
        int cardWidth = displayMetrics.widthPixels;

        if (cardViews != null) {
            for (ViewPager cardView : cardViews) {
                ViewGroup.LayoutParams cardLayout = cardView.getLayoutParams();

                // The value is the same on every pass; it is kept after the loop for the spacers
                // and the table.
                cardHeight = displayMetrics.heightPixels / divider;
                cardWidth = displayMetrics.widthPixels / divider;

                cardLayout.height = cardHeight;
                cardLayout.width = cardWidth;

                cardView.setLayoutParams(cardLayout);
            }
        }

        if (spacers != null) {
            for (Space spacer : spacers) {
                ViewGroup.LayoutParams spacerLayout = spacer.getLayoutParams();

                // With no card views, the spacers and the table use the full screen size as the
                // card size.
                spacerLayout.height = cardHeight;
                spacerLayout.width = cardWidth;

                spacer.setLayoutParams(spacerLayout);
            }
        }

        resizeTable(columns, rows, cardHeight, cardWidth);
    }

    /**
     * Adds a 5dp gap per card: at density 3 the gap is 15px, so three 180px columns give (180 +
     * 15) * 3 = 585px.
     */
    private void resizeTable(int columns, int rows, int cardHeight, int cardWidth) {
        ViewGroup.LayoutParams cardTableParams = cardTable.getLayoutParams();

        int gap = Math.round(convertDpToPx(5));

        cardTableParams.height = (cardHeight + gap) * rows;
        cardTableParams.width = (cardWidth + gap) * columns;

        cardTable.setLayoutParams(cardTableParams);
    }

    /**
     * Scales by the display density; for example 5dp at density 2.0 is 10px.
     */
    public float convertDpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }
}
