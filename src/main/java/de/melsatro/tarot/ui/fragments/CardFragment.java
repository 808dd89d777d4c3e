package de.melsatro.tarot.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.melsatro.tarot.Card;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.fragments.draw.DrawFragment;

/**
 * Shows one card, either face up or showing its back.
 */
public class CardFragment extends Fragment {

    private static final String ARG_CARD = "CARD";
    private static final String ARG_POSITION = "POSITION";
    private static final String ARG_REVEALED = "REVEALED";
    private Card card;
    private boolean revealed;
    private ViewPager cardView;
    private DrawFragment drawFragment;

    /**
     * drawFragment and cardView are plain fields, not arguments. After recreation they are found
     * again as the parent fragment and the pager that holds the page; the card name and revealed
     * are kept in the arguments.
     */
    public static CardFragment newInstance(String cardName, boolean revealed, DrawFragment drawFragment, ViewPager cardView) {
        CardFragment fragment = new CardFragment();

        fragment.drawFragment = drawFragment;
        fragment.cardView = cardView;

        fragment.revealed = revealed;
        Bundle args = new Bundle();
        args.putString(ARG_CARD, cardName);
        args.putBoolean(ARG_REVEALED, revealed);
        fragment.setArguments(args);

        return fragment;
    }

    public static CardFragment newInstance(String cardName, boolean revealed) {
        return newInstance(cardName, revealed, null, null);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_card, container, false);

        ImageView ivCard = rootView.findViewById(R.id.ivCard);

        if (drawFragment == null && getParentFragment() instanceof DrawFragment) {
            drawFragment = (DrawFragment) getParentFragment();
            cardView = (ViewPager) container;
        }

        // Without a card name nothing is drawn. Face down, the background chosen in ShopFragment
        // is set as the view background.
        if (card != null) {
            if (revealed) {
                ivCard.setImageDrawable(card.getFront());
            } else {
                int currentBackground = ShopFragment.getCurrentBackground(getContext());
                ivCard.setBackground(getActivity().getResources().getDrawable(currentBackground));
            }
        }

        // Taps are forwarded only when both were given or found again, so the two-argument
        // newInstance gives a card that does not react to taps outside a spread.
        if (drawFragment != null && cardView != null) {
            ivCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawFragment.onCardViewClick(card, cardView);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String cardName = getArguments()
                .getString(ARG_CARD, "");

        // matches("") is true only for the empty string, so any non-empty name builds a Card. This
        // runs before onCreateView, so card is ready there.
        if (cardName != null && !cardName.matches("")) {
            card = new Card(getContext(), cardName);
        }
        revealed = getArguments().getBoolean(ARG_REVEALED);
    }
}
