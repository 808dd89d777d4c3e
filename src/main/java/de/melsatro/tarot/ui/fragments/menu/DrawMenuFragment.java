/*
 * Menu screen that links to four card-draw screens. onCreateView looks up four image buttons, and
 * onViewCreated, which Android calls afterwards, gives each one a listener. Each listener builds a
 * new instance of its draw fragment and hands it to App.getInstance().setContentFragment for
 * display. onStart passes true to App.setBackpressEnabled each time the fragment starts, whereas
 * the main menu passes false.
 */
package de.melsatro.tarot.ui.fragments.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import de.melsatro.tarot.App;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.fragments.draw.DrawDailyFragment;
import de.melsatro.tarot.ui.fragments.draw.DrawNineFragment;
import de.melsatro.tarot.ui.fragments.draw.DrawThreeFragment;
import de.melsatro.tarot.ui.fragments.draw.SmallCrossDrawFragment;

public class DrawMenuFragment extends Fragment {
    /**
     * These fields are filled in onCreateView and only read in onViewCreated, so the listeners
     * attach to the views of the layout that was just inflated.
     */
    private ImageView ivDrawDaily;
    private ImageView ivDrawSmallCross;
    private ImageView ivDrawThree;
    private ImageView ivDrawNine;

    public static DrawMenuFragment newInstance() {
        return new DrawMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_drawmenu, container, false);

        ivDrawDaily = v.findViewById(R.id.ivDrawDaily);
        ivDrawSmallCross = v.findViewById(R.id.ivDrawSmallCross);
        ivDrawThree = v.findViewById(R.id.ivDrawThree);
        ivDrawNine = v.findViewById(R.id.ivDrawNine);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs in onStart rather than once at creation, so the flag is set to true again
        // whenever this menu restarts, whatever a screen shown before it set.
        App.getInstance().setBackpressEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivDrawDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment is built on every tap, so each visit to a draw screen starts from
                // a fresh instance that carries no state from an earlier one.
                Fragment fragment = DrawDailyFragment.newInstance();
                App.getInstance().setContentFragment(fragment);
            }
        });
        ivDrawSmallCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = SmallCrossDrawFragment.newInstance();
                App.getInstance().setContentFragment(fragment);
            }
        });
        ivDrawThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = DrawThreeFragment.newInstance();
                App.getInstance().setContentFragment(fragment);
            }
        });
        ivDrawNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = DrawNineFragment.newInstance();
                App.getInstance().setContentFragment(fragment);
            }
        });
    }
}
