/*
 * A three-card spread built on DrawFragment. It binds three pagers, sizes them, deals one random
 * card to each, and deals again from a new CardBox when the deck image is tapped.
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

public class DrawThreeFragment extends DrawFragment {

    private ViewPager cardView1;
    private ViewPager cardView2;
    private ViewPager cardView3;
    /**
     * Holds the three pagers in the order in which cards are dealt.
     */
    private ArrayList<ViewPager> cardViews;

    private CardBox cardBox;

    private ImageView ivDrawCard;

    public static DrawThreeFragment newInstance() {
        return new DrawThreeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_draw_three, container, false);

        // Built here so the first draw in onViewCreated has a box to draw from.
        cardBox = new CardBox(getContext());

        cardView1 = view.findViewById(R.id.cardView1);
        cardView2 = view.findViewById(R.id.cardView2);
        cardView3 = view.findViewById(R.id.cardView3);

        ivDrawCard = view.findViewById(R.id.ivDrawCard);
        // Shows the card back that ShopFragment reports for the current deck.
        ivDrawCard.setBackground(getActivity().getResources().getDrawable(ShopFragment.getCurrentDeckBackground(getContext())));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This must come first, because the base class binds the views that resizeCardViews and
        // drawCards use.
        super.onViewCreated(view, savedInstanceState);

        cardViews = new ArrayList<ViewPager>();
        cardViews.add(cardView1);
        cardViews.add(cardView2);
        cardViews.add(cardView3);

        // Each card gets a sixth of the screen in each direction, for example 180x320 on
        // 1080x1920, and the table is sized for three columns by three rows of that size plus the
        // gaps.
        resizeCardViews(cardViews, null, 3, 3,6);

        drawCards(cardViews, cardBox);

        ivDrawCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap deals all three cards again from a newly built CardBox.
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
