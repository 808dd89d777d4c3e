package com.wajahatkarim3.easyflipviewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Small working replacement for the EasyFlipViewPager library, which no registry here serves.
 * Keeps every page in place and turns it about its axis as the pager scrolls, so a swipe flips
 * the card: the page leaving turns away, the one coming turns in, and each is hidden while its
 * back would face the viewer. VERTICAL turns about the horizontal axis, HORIZONTAL about the
 * vertical one. Scalable pages shrink a little while they turn.
 */
public class CardFlipPageTransformer implements ViewPager.PageTransformer {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private boolean scalable = true;
    private int flipOrientation = VERTICAL;

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setFlipOrientation(int flipOrientation) {
        this.flipOrientation = flipOrientation;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setCameraDistance(page.getWidth() * 20f * page.getResources().getDisplayMetrics().density);
        page.setVisibility(Math.abs(position) <= 0.5f ? View.VISIBLE : View.INVISIBLE);

        float rotation = 180f * position;
        if (flipOrientation == HORIZONTAL) {
            page.setRotationY(rotation);
        } else {
            page.setRotationX(rotation);
        }

        float scale = scalable ? 1f - 0.2f * Math.min(1f, Math.abs(position) * 2f) : 1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
