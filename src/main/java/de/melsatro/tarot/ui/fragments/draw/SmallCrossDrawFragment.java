/*
 * Shows a four-card small-cross spread. It deals cards into four ViewPagers from a CardBox through
 * the inherited drawCards, and deals again from a new CardBox each time the deck image is tapped.
 * onCreateView inflates the layout, looks up the views and sets the deck image's background to the
 * current deck background. onViewCreated, which Android calls afterwards, collects the pagers and
 * the spacer into lists, sizes them with resizeCardViews and makes the first draw.
 */
package de.melsatro.tarot.ui.fragments.draw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.viewpager.widget.ViewPager;

import de.melsatro.tarot.CardBox;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.fragments.ShopFragment;

import java.util.ArrayList;

public class SmallCrossDrawFragment extends DrawFragment {
    /**
     * Replaced on each tap of the deck image, so every redraw deals from a freshly built CardBox
     * rather than the one used before.
     */
    private CardBox cardBox;

    private ViewPager cardView1, cardView2, cardView3, cardView4;
    /**
     * Holds cardView1 to cardView4 in that order, and this is the order in which resizeCardViews
     * and drawCards receive the pagers.
     */
    private ArrayList<ViewPager> cardViews;
    private ImageView ivDrawCard;
    private Space space;
    private ArrayList<Space> spaces;

    public static SmallCrossDrawFragment newInstance() {
        return new SmallCrossDrawFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_draw_small_cross, container, false);

        cardBox = new CardBox(getContext());
        space = view.findViewById(R.id.space);
        cardView1 = view.findViewById(R.id.cardView1);
        cardView2 = view.findViewById(R.id.cardView2);
        cardView3 = view.findViewById(R.id.cardView3);
        cardView4 = view.findViewById(R.id.cardView4);
        ivDrawCard = view.findViewById(R.id.ivDrawCard);
        // The drawable id comes from ShopFragment.getCurrentDeckBackground, so the deck image
        // follows the deck background chosen there.
        ivDrawCard.setBackground(getActivity().getResources().getDrawable(ShopFragment.getCurrentDeckBackground(getContext())));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardViews = new ArrayList<>();
        cardViews.add(cardView1);
        cardViews.add(cardView2);
        cardViews.add(cardView3);
        cardViews.add(cardView4);
        spaces = new ArrayList<>();
        spaces.add(space);
        resizeCardViews(cardViews, spaces, 3, 3, 6);
        drawCards(cardViews, cardBox);

        ivDrawCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardBox = new CardBox(getContext());
                drawCards(cardViews, cardBox);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
