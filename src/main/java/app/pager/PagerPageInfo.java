/*
 * Plain mutable record of one pager page, with no behaviour of its own.
 */
package app.pager;

import androidx.fragment.app.Fragment;

public final class PagerPageInfo {
	public Fragment fragment;
	public int position;
	public boolean attached;
	public float widthFactor;
	public float positionOffset;
}
