/*
 * A nine-card spread built on DrawFragment. It binds nine pagers, hands them over in order (three
 * per row in the list), sizes each card to a sixth of the screen within a 3x3 table, and draws
 * nine cards. Tapping the deck image draws a new set from a new CardBox.
 */
package de.melsatro.tarot.ui.fragments.draw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import de.melsatro.tarot.CardBox;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.fragments.ShopFragment;

import java.util.ArrayList;

public class DrawNineFragment extends DrawFragment {

    private ViewPager cardView1;
    private ViewPager cardView2;
    private ViewPager cardView3;
    private ViewPager cardView4;
    private ViewPager cardView5;
    private ViewPager cardView6;
    private ViewPager cardView7;
    private ViewPager cardView8;
    private ViewPager cardView9;
    /**
     * The order in this list is the order in which drawCards deals the cards.
     */
    private ArrayList<ViewPager> cardViews;

    /**
     * Replaced by a new CardBox on each redraw.
     */
    private CardBox cardBox;

    private ImageView ivDrawCard;

    public static DrawNineFragment newInstance() {
        return new DrawNineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_draw_nine, container, false);

        // Built before onViewCreated, which deals the first cards from it.
        cardBox = new CardBox(getContext());

        cardView1 = view.findViewById(R.id.cardView1);
        cardView2 = view.findViewById(R.id.cardView2);
        cardView3 = view.findViewById(R.id.cardView3);
        cardView4 = view.findViewById(R.id.cardView4);
        cardView5 = view.findViewById(R.id.cardView5);
        cardView6 = view.findViewById(R.id.cardView6);
        cardView7 = view.findViewById(R.id.cardView7);
        cardView8 = view.findViewById(R.id.cardView8);
        cardView9 = view.findViewById(R.id.cardView9);

        ivDrawCard = view.findViewById(R.id.ivDrawCard);
        // Shows the card back that ShopFragment reports for the current deck.
        ivDrawCard.setBackground(getActivity().getResources().getDrawable(ShopFragment.getCurrentDeckBackground(getContext())));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This must run first, so that the card table, the text views and the ads are bound before
        // the resize and the draw below.
        super.onViewCreated(view, savedInstanceState);

        cardViews = new ArrayList<ViewPager>();
        cardViews.add(cardView1);
        cardViews.add(cardView2);
        cardViews.add(cardView3);

        cardViews.add(cardView4);
        cardViews.add(cardView5);
        cardViews.add(cardView6);

        cardViews.add(cardView7);
        cardViews.add(cardView8);
        cardViews.add(cardView9);

        // With divider 6, a 1080x1920 screen gives 180x320 cards, and the table becomes (180 +
        // gap) * 3 wide and (320 + gap) * 3 high.
        resizeCardViews(cardViews, null, 3, 3,6);

        drawCards(cardViews, cardBox);

        ivDrawCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap deals all nine cards again from a newly built CardBox.
                cardBox = new CardBox(getContext());
                drawCards(cardViews, cardBox);
            }
        });
    }

    /**
     * Back-press handling comes from the onStart of DrawFragment.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
