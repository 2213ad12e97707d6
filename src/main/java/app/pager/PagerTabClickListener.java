/*
 * Click listener that moves the strip's pager by a fixed page offset from its current item, so an
 * offset of -1 selects the previous page.
 */
package app.pager;

import android.view.View;

import org.dmfs.android.view.DrawablePagerTabStrip;

public final class PagerTabClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		PagerView viewPager = this.strip.viewPager;
		viewPager.setCurrentItem(viewPager.getCurrentItem() + this.offset);
	}
	public PagerTabClickListener(DrawablePagerTabStrip strip, int n) { this.strip = strip; this.offset = n; }
	public final DrawablePagerTabStrip strip;
	public final int offset;
}
