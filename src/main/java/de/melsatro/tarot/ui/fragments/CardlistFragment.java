/*
 * Shows every card of the deck from CardBox as a grid of tappable front images, three per
 * horizontal row, and opens a detail fragment for the tapped card. Views are looked up in
 * onCreateView. onViewCreated then builds the grid, fills the purchase-link text for the current
 * card style and, when App provides an ad helper, places a banner in the ad container. A tap on an
 * image hands a new fragment to App as the content fragment, and a tap on the link text starts a
 * viewing Intent. Back press is switched on through App every time the fragment starts.
 */
package de.melsatro.tarot.ui.fragments;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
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
import de.melsatro.tarot.CardBox;
import de.melsatro.tarot.R;

public class CardlistFragment extends Fragment {

    /**
     * Ad helper taken from App in onViewCreated; it stays null when App has none, and then no
     * banner is set up.
     */
    private Ads ads;

    /**
     * Bound in onCreateView: llAddCardsHere receives the card rows built by init, and
     * adViewContainer hosts the banner.
     */
    private LinearLayout adViewContainer, llAddCardsHere;
    private TextView txtSeeOnAmazon;

    /**
     * Takes no arguments, because the fragment reads the deck and the card style itself when its
     * view is created.
     */
    public static CardlistFragment newInstance() {
        return new CardlistFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_cardlist, container, false);

        llAddCardsHere = view.findViewById(R.id.llAddCardsHere);
        txtSeeOnAmazon = view.findViewById(R.id.txtSeeOnAmazon);
        adViewContainer = view.findViewById(R.id.adViewContainer);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init writes into llAddCardsHere and initAmazon into the link text view, and both are
        // bound in onCreateView, so these calls must come after it.
        init();
        initAmazon();

        //Init banner ads
        if (App.getAds() != null) {
            ads = App.getAds();
            ads.initBanner(adViewContainer);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so the setting is applied again whenever this fragment comes back to
        // the foreground.
        App.getInstance().setBackpressEnabled(true);
    }

    /**
     * Inits card overview
     */
    private void init() {
        CardBox cardBox = new CardBox(getContext());
        // Cell size comes from the full display size in pixels: each image gets a quarter of the
        // width and a quarter of the height. For example, 1080x1920 gives 270x480 px images with 4
        // px margins on both sides, so a row of three takes 3 × 278 = 834 px.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        int margin_side = 4;
        int imageview_width = width / 4;
        int imageview_height = height / 4;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageview_width, imageview_height);
        imageParams.setMargins(margin_side, 0, margin_side, 0);

        // Rows wrap their images, so a row's size follows the image size computed above.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, 0);

        // Cards are laid out in rows of three
        int counter = 0;
        // This first layout only gives ll a value before the loop; it is replaced on the first
        // card, when counter is 0.
        LinearLayout ll = new LinearLayout(getContext());
        // getSortedContent sets the order of the grid; cells fill left to right, row by row.
        for (Card card : cardBox.getSortedContent()) {
            ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(card.getFront());
            iv.setLayoutParams(imageParams);
            // The listener captures this iteration's card, so each image opens the detail fragment
            // for its own card.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardOverviewFragment cardOverviewFragment = CardOverviewFragment.newInstance(card);
                    App.getInstance().setContentFragment(cardOverviewFragment);
                }
            });

            // counter holds how many images the current row already has (0, 1 or 2); at 0 a fresh
            // horizontal row is started.
            if (counter == 0) {
                ll = new LinearLayout(getContext());
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.addView(iv);
            } else {
                ll.addView(iv);
            }

            // The third image closes the row: the row goes into the container and counter returns
            // to 0, skipping the increment below. For example, cards 1 to 3 take counter 0, 1 and
            // 2 and form the first row, and card 4 starts the next row at 0.
            if (counter == 2) {
                ll.setLayoutParams(rowParams);
                llAddCardsHere.addView(ll);
                counter = 0;
                continue;
            }
            counter++;
        }
    }

    /**
     * Inits amazon-Tag and visibility of textview for see on amazon
     */
    private void initAmazon() {
        String amazon;
        String style;
        // Maps the stored style key to two string resources, the link and the display name. An
        // unknown key falls through to default and gets the same resources as the first case, so
        // both variables are always assigned.
        switch (Card.getCardstyle(getContext())) {
            case "rider":
            default:
                amazon = getResources().getString(R.string.cardstyle_rider_waite_amazon);
                style = getResources().getString(R.string.cardstyle_rider_waite);
                break;

            case "universal-waite":
                amazon = getResources().getString(R.string.cardstyle_universal_waite_amazon);
                style = getResources().getString(R.string.cardstyle_universal_waite);
                break;

            case "renaissance":
                amazon = getResources().getString(R.string.cardstyle_renaissance_amazon);
                style = getResources().getString(R.string.cardstyle_renaissance);
                break;

            case "hermetic":
                amazon = getResources().getString(R.string.cardstyle_hermetic_amazon);
                style = getResources().getString(R.string.cardstyle_hermetic);
                break;

            case "visconti":
                amazon = getResources().getString(R.string.cardstyle_visconti_sforza_amazon);
                style = getResources().getString(R.string.cardstyle_visconti_sforza);
                break;

            case "cats-eye":
                amazon = getResources().getString(R.string.cardstyle_cats_eye_amazon);
                style = getResources().getString(R.string.cardstyle_cats_eye);
                break;

            case "aquarian":
                amazon = getResources().getString(R.string.cardstyle_aquarian_amazon);
                style = getResources().getString(R.string.cardstyle_aquarian);
                break;

            case "art-nv":
                amazon = getResources().getString(R.string.cardstyle_art_nouveau_amazon);
                style = getResources().getString(R.string.cardstyle_art_nouveau);
                break;

            case "archeon":
                amazon = getResources().getString(R.string.cardstyle_archeon_amazon);
                style = getResources().getString(R.string.cardstyle_archeon);
                break;

            case "crows-magick":
                amazon = getResources().getString(R.string.cardstyle_crows_magick_amazon);
                style = getResources().getString(R.string.cardstyle_crows_magick);
                break;

            case "cagliostro":
                amazon = getResources().getString(R.string.cardstyle_cagliostro_amazon);
                style = getResources().getString(R.string.cardstyle_cagliostro);
                break;

            case "old-english":
                amazon = getResources().getString(R.string.cardstyle_old_english_amazon);
                style = getResources().getString(R.string.cardstyle_old_english);
                break;

            case "celestial":
                amazon = getResources().getString(R.string.cardstyle_celestial_amazon);
                style = getResources().getString(R.string.cardstyle_celestial);
                break;

            case "morgan-greer":
                amazon = getResources().getString(R.string.cardstyle_morgan_greer_amazon);
                style = getResources().getString(R.string.cardstyle_morgan_greer);
                break;

            case "cat-people":
                amazon = getResources().getString(R.string.cardstyle_cat_people_amazon);
                style = getResources().getString(R.string.cardstyle_cat_people);
                break;

            case "old-path":
                amazon = getResources().getString(R.string.cardstyle_old_path_amazon);
                style = getResources().getString(R.string.cardstyle_old_path);
                break;

            case "art-of-life":
                amazon = getResources().getString(R.string.cardstyle_art_of_life_amazon);
                style = getResources().getString(R.string.cardstyle_art_of_life);
                break;

            case "ibis":
                amazon = getResources().getString(R.string.cardstyle_ibis_amazon);
                style = getResources().getString(R.string.cardstyle_ibis);
                break;

            case "medieval-scapini":
                amazon = getResources().getString(R.string.cardstyle_medieval_scapini_amazon);
                style = getResources().getString(R.string.cardstyle_medieval_scapini);
                break;

            case "sun-moon":
                amazon = getResources().getString(R.string.cardstyle_sun_and_moon_amazon);
                style = getResources().getString(R.string.cardstyle_sun_and_moon);
                break;

            case "dali":
                amazon = getResources().getString(R.string.cardstyle_dali_amazon);
                style = getResources().getString(R.string.cardstyle_dali);
                break;

            case "spiral":
                amazon = getResources().getString(R.string.cardstyle_spiral_amazon);
                style = getResources().getString(R.string.cardstyle_spiral);
                break;

            case "smith-waite":
                amazon = getResources().getString(R.string.cardstyle_smith_waite_amazon);
                style = getResources().getString(R.string.cardstyle_smith_waite);
                break;

            case "stairs":
                amazon = getResources().getString(R.string.cardstyle_stairs_amazon);
                style = getResources().getString(R.string.cardstyle_stairs);
                break;

            case "lovers-path":
                amazon = getResources().getString(R.string.cardstyle_lovers_path_amazon);
                style = getResources().getString(R.string.cardstyle_lovers_path);
                break;
        }

        // The text and the click handler are set only when the link resource is non-empty.
        // Otherwise the view is hidden with GONE, so it takes no space in the layout.
        if (!amazon.isEmpty() && !amazon.matches("")) {
            // The label is the two fixed phrases with the style name between them, joined by
            // single spaces.
            txtSeeOnAmazon.setText(getResources().getString(R.string.see_on_amazon1) + " " + style + " " + getResources().getString(R.string.see_on_amazon2));

            // Copied into an effectively final local because the anonymous listener cannot capture
            // the switch-assigned variable.
            String finalAmazon = amazon;
            txtSeeOnAmazon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The resource string is parsed as a URI and passed to ACTION_VIEW, so
                    // whichever installed app handles that URI opens it.
                    Uri uri = Uri.parse(finalAmazon);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            txtSeeOnAmazon.setVisibility(View.VISIBLE);
        } else {
            txtSeeOnAmazon.setVisibility(View.GONE);
        }
    }
}
