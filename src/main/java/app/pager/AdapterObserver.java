/*
 * Data-set observer whose switching value decides how it reacts for its owner, which is a title
 * strip, a pager view or a popup holder.
 */
package app.pager;

import android.database.DataSetObserver;

import widget.PopupHolder;

public final class AdapterObserver extends DataSetObserver implements AdapterChangeListener, PagerCallback {
	@Override
	public void onInvalidated() {
		// Invalidation is handled only for pagers and for popups, which are dismissed; mode 0
		// falls back to the platform default.
		switch (this.switching) {
			case 1: {
				PagerView viewPager = (PagerView) this.owner;
				viewPager.dataSetChanged();
			}
			break;

			case 2: {
				PopupHolder helper = (PopupHolder) this.owner;
				helper.dismiss();
			}
			break;

			default:
				super.onInvalidated();
		}
	}

	@Override
	public void onChanged() {
		switch (this.switching) {
			case 0: {
				TitleStripBase baseStrip = (TitleStripBase) this.owner;
				baseStrip.updateTextViews(baseStrip.viewPager.getCurrentItem(), baseStrip.viewPager.getAdapter());
				// The strip's offset starts at -1, and negative or NaN values become 0 before
				// repositioning, which is forced even if nothing moved.
				float offset = baseStrip.positionOffset;
				if (!(offset >= 0)) {
					offset = 0;
				}
				baseStrip.updateTextPositions(offset, baseStrip.viewPager.getCurrentItem(), true);
			}
			break;

			case 1: {
				PagerView viewPager = (PagerView) this.owner;
				viewPager.dataSetChanged();
			}
			break;

			default: {
				PopupHolder helper = (PopupHolder) this.owner;
				// A popup that is showing is shown again after the change; a hidden one stays
				// hidden.
				if (helper.popup.isShowing()) {
					helper.show();
				}
			}
			break;
		}
	}

	public final Object owner;
	// 0: owner is a title strip, 1: a pager view, otherwise: a popup holder
	public final int switching;
	public AdapterObserver(Object owner, int switching)
	{
		super();
		this.switching = switching;
		this.owner = owner;
	}
}
