/*
 * Supplies a fixed strip of five pages that all show the same card, each built on demand as a new
 * CardFragment that is given the card id, the draw fragment and the pager.
 */
package de.melsatro.tarot.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.melsatro.tarot.Card;
import de.melsatro.tarot.ui.fragments.CardFragment;
import de.melsatro.tarot.ui.fragments.draw.DrawFragment;

public final class PagerAdapter extends FragmentStatePagerAdapter {
	private Card card;
	private DrawFragment drawFragment;
	private ViewPager cardView;
	
	public PagerAdapter(FragmentManager fm, Card card, DrawFragment drawFragment, ViewPager cardView) {
		// Only the visible page is resumed; the others stay at most started.
		super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.drawFragment = drawFragment;
		this.cardView = cardView;
		this.card = card;
	}
	
	@Override
	public CardFragment getItem(int position) {
		boolean reverse = false;
		// Pages 1 and 3 show the card reversed, pages 0, 2 and 4 upright.
		if (position == 1 || position ==3) {
			reverse = true;
		}
		return CardFragment.newInstance(card.getId(), reverse, drawFragment, cardView);
	}

	@Override
	public int getCount() {
		return 5;
	}
}
