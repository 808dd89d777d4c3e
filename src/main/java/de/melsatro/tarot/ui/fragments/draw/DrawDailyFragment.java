/*
 * A single-card daily draw built on DrawFragment. It inflates its own layout, sizes its one pager
 * to half the screen in each direction, draws a card, and draws again from a new CardBox whenever
 * the deck image is tapped.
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

public class DrawDailyFragment extends DrawFragment {

    private ViewPager cardView;
    private ArrayList<ViewPager> cardViews;

    /**
     * Replaced by a new CardBox on every redraw.
     */
    private CardBox cardBox;

    private ImageView ivDrawCard;

    public static DrawDailyFragment newInstance() {
        return new DrawDailyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_draw_daily, container, false);

        // Built here so it exists before onViewCreated draws the first card.
        cardBox = new CardBox(getContext());

        cardView = view.findViewById(R.id.cardViewPager);

        ivDrawCard = view.findViewById(R.id.ivDrawCard);
        // Shows the card back that ShopFragment reports for the current deck.
        ivDrawCard.setBackground(getActivity().getResources().getDrawable(ShopFragment.getCurrentDeckBackground(getContext())));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base class binds the card table, the text views and the ads here; resizeCardViews
        // and drawCards below depend on them, so this call must come first.
        super.onViewCreated(view, savedInstanceState);

        cardViews = new ArrayList<ViewPager>();
        cardViews.add(cardView);

        // A divider of 2 gives the card half the screen size: on a 1080x1920 screen it becomes
        // 540x960, and the 1x1 table becomes the card size plus one gap in each direction.
        resizeCardViews(cardViews, null, 1, 1,2);

        drawCards(cardViews, cardBox);

        ivDrawCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap draws from a newly built CardBox instead of the one used for the
                // previous draw.
                cardBox = new CardBox(getContext());
                drawCards(cardViews, cardBox);
            }
        });
    }

    /**
     * Back-press handling is enabled by the onStart of DrawFragment.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
