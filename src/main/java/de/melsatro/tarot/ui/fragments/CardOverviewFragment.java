/*
 * Shows one card's name, meaning and front image, adds a banner ad below when the app has an Ads
 * object, and allows back navigation while started.
 */
package de.melsatro.tarot.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.melsatro.tarot.Ads;
import de.melsatro.tarot.App;
import de.melsatro.tarot.Card;
import de.melsatro.tarot.R;

public class CardOverviewFragment extends Fragment {

    private static final String ARG_CARD = "CARD";

    private TextView txtName;
    private TextView txtMeaning;
    private ImageView ivFront;
    private Card card;

    private LinearLayout adViewContainer;
    private Ads ads;

    /**
     * The card is kept in a field, and its id in the arguments, from which a recreated fragment
     * builds it again.
     */
    public static CardOverviewFragment newInstance(Card card) {
        CardOverviewFragment fragment = new CardOverviewFragment();
        fragment.card = card;
        Bundle args = new Bundle();
        // A null card fails here, since getId is called on it.
        args.putString(ARG_CARD, card.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cardoverview, container, false);

        txtName = rootView.findViewById(R.id.txtName);
        txtMeaning = rootView.findViewById(R.id.txtMeaning);
        ivFront = rootView.findViewById(R.id.ivFront);
        adViewContainer = rootView.findViewById(R.id.adViewContainer);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A card passed to newInstance is used as is; the id is read only when the field is empty.
        if (card == null) {
            card = new Card(getContext(), getArguments().getString(ARG_CARD));
        }
        txtName.setText(card.getName());
        txtMeaning.setText(card.getMeaning());
        ivFront.setImageDrawable(card.getFront());

        //Ads
        if (App.getInstance().getAds() != null) {
            // With no Ads object the container is left as inflated and no banner is requested.
            ads = App.getInstance().getAds();
            ads.initBanner(adViewContainer);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Turns back presses on each time the screen starts; MainActivity's onBackPressed checks
        // this flag.
        App.getInstance().setBackpressEnabled(true);
    }
}
