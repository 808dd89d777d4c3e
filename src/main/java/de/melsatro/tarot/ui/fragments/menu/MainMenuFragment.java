/*
 * Main menu screen in which five image buttons each open another screen through
 * App.getInstance().setContentFragment, and a spinner lets the user pick the card style.
 * setupSpinner runs from onViewCreated, after onCreateView has found the views. It fills three
 * maps through addStyle and builds the display list from them in position order. It then
 * preselects the row of the style that Card.getCardstyle returns and saves each later choice with
 * Card.setCardStyle. onStart passes false to App.setBackpressEnabled each time the fragment
 * starts.
 */
package de.melsatro.tarot.ui.fragments.menu;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import de.melsatro.tarot.App;
import de.melsatro.tarot.Card;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.fragments.CardlistFragment;
import de.melsatro.tarot.ui.fragments.SettingsFragment;
import de.melsatro.tarot.ui.fragments.ShopFragment;
import de.melsatro.tarot.ui.fragments.TrainingFragment;

import java.util.HashMap;

public class MainMenuFragment extends Fragment {

    private ImageView ivShop;
    private ImageView ivSettings;
    private ImageView ivDraw;
    private ImageView ivTraining;
    private ImageView ivCardlist;

    /**
     * Maps a spinner row to its style key, for example 3 to renaissance, and is read on selection
     * to find which key to save.
     */
    private HashMap<Integer, String> styles;
    /**
     * The reverse of styles, mapping a style key to its row, and used to preselect the stored
     * style; for example, hermetic gives 2.
     */
    private HashMap<String, Integer> stylePositions;
    /**
     * Maps a spinner row to its localized display name, and is read once to build the adapter's
     * item array.
     */
    private HashMap<Integer, String> styleNames;
    private Spinner spinner;

    public static MainMenuFragment newInstance() {
        return new MainMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        spinner = v.findViewById(R.id.spStyle);
        // SRC_ATOP recolors the opaque pixels of the spinner background with colorPrimaryDark and
        // leaves its transparent pixels as they are, so the background keeps its shape.
        spinner.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
        ivShop = v.findViewById(R.id.ivShop);
        ivSettings = v.findViewById(R.id.ivSettings);
        ivDraw = v.findViewById(R.id.ivDailyCard);
        ivTraining = v.findViewById(R.id.ivTraining);
        ivCardlist = v.findViewById(R.id.ivCardlist);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is repeated on every start, so returning here from any other screen sets the flag
        // back to false.
        App.getInstance().setBackpressEnabled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupSpinner();

        ivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = ShopFragment.newInstance();
                App.getInstance().setContentFragment(fragment);
            }
        });
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = SettingsFragment.newInstance();
                App.getInstance().setContentFragment(fragment);
            }
        });
        ivDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = DrawMenuFragment.newInstance();
                App.getInstance().setContentFragment(fragment);
            }
        });
        ivTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = TrainingFragment.newInstance();
                App.getInstance().setContentFragment(fragment);
            }
        });
        ivCardlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = CardlistFragment.newInstance();
                App.getInstance().setContentFragment(fragment);
            }
        });
    }

    private void setupSpinner() {
        styles = new HashMap<>();
        stylePositions = new HashMap<>();
        styleNames = new HashMap<>();

        // Positions must run from 0 to 24 with no gaps or repeats, because the names array below
        // reads exactly those indices and a missing one would put null into the adapter.
        addStyle(0, "universal-waite", getResources().getString(R.string.cardstyle_universal_waite));
        addStyle(1, "rider", getResources().getString(R.string.cardstyle_rider_waite));
        addStyle(2, "hermetic", getResources().getString(R.string.cardstyle_hermetic));
        addStyle(3, "renaissance", getResources().getString(R.string.cardstyle_renaissance));
        addStyle(4, "cats-eye", getResources().getString(R.string.cardstyle_cats_eye));
        addStyle(5, "visconti", getResources().getString(R.string.cardstyle_visconti_sforza));
        addStyle(6, "aquarian", getResources().getString(R.string.cardstyle_aquarian));
        addStyle(7, "archeon", getResources().getString(R.string.cardstyle_archeon));
        addStyle(8, "art-nv", getResources().getString(R.string.cardstyle_art_nouveau));
        addStyle(9, "art-of-life", getResources().getString(R.string.cardstyle_art_of_life));
        addStyle(10, "cagliostro", getResources().getString(R.string.cardstyle_cagliostro));
        addStyle(11, "cat-people", getResources().getString(R.string.cardstyle_cat_people));
        addStyle(12, "celestial", getResources().getString(R.string.cardstyle_celestial));
        addStyle(13, "crows-magick", getResources().getString(R.string.cardstyle_crows_magick));
        addStyle(14, "ibis", getResources().getString(R.string.cardstyle_ibis));
        addStyle(15, "sun-moon", getResources().getString(R.string.cardstyle_sun_and_moon));
        addStyle(16, "spiral", getResources().getString(R.string.cardstyle_spiral));
        addStyle(17, "dali", getResources().getString(R.string.cardstyle_dali));
        addStyle(18, "smith-waite", getResources().getString(R.string.cardstyle_smith_waite));
        addStyle(19, "stairs", getResources().getString(R.string.cardstyle_stairs));
        addStyle(20, "old-english", getResources().getString(R.string.cardstyle_old_english));
        addStyle(21, "morgan-greer", getResources().getString(R.string.cardstyle_morgan_greer));
        addStyle(22, "old-path", getResources().getString(R.string.cardstyle_old_path));
        addStyle(23, "medieval-scapini",getResources().getString(R.string.cardstyle_medieval_scapini));
        addStyle(24, "lovers-path", getResources().getString(R.string.cardstyle_lovers_path));

        // Reading styleNames from index 0 upward makes adapter row i show the name stored at
        // position i, which keeps each row aligned with its key in styles.
        String[] names = {styleNames.get(0), styleNames.get(1), styleNames.get(2), styleNames.get(3), styleNames.get(4),
                styleNames.get(5), styleNames.get(6), styleNames.get(7), styleNames.get(8), styleNames.get(9),
                styleNames.get(10), styleNames.get(11), styleNames.get(12), styleNames.get(13), styleNames.get(14),
                styleNames.get(15), styleNames.get(16), styleNames.get(17), styleNames.get(18), styleNames.get(19),
                styleNames.get(20), styleNames.get(21), styleNames.get(22), styleNames.get(23), styleNames.get(24)};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_cardstyle, names);
        // The collapsed spinner uses the app's spinner_cardstyle layout, while the open list uses
        // the platform's standard dropdown item layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        String cardstyle = Card.getCardstyle(getContext());
        // The stored style must be one of the keys added above, because stylePositions.get returns
        // null for any other value and unboxing that null to int throws a NullPointerException.
        spinner.setSelection(stylePositions.get(cardstyle));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The row maps straight to a key because styles uses the same indices as the
                // adapter; picking row 5 yields visconti, which is then passed to
                // Card.setCardStyle.
                String style = styles.get(position);
                // An empty key leaves the saved style untouched, and only a non-empty key reaches
                // Card.setCardStyle.
                if (style.isEmpty() || style.matches("")) {
                    //do nothing
                } else { //changes the style to one of the options
                    Card.setCardStyle(getContext(), style);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Writes one style into all three maps at once so that its row, key and name stay linked;
     * reusing a key would overwrite that key's earlier row in stylePositions.
     */
    private void addStyle(int position, String config, String name) {
        styles.put(position, config);
        stylePositions.put(config, position);
        styleNames.put(position, name);
    }
}
