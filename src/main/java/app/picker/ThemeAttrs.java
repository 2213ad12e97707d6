package app.picker;

import mobi.evvaren.rage.R;

public abstract class ThemeAttrs
{
  /**
   * final fixes only the reference: the array entries can still be reassigned by any caller.
   * Debian's aapt numbers attrs as type 1 only, so the ids come from R, not the literals 2130969818, 2130969819.
   */
  public static final int[] themeAttrs = { R.attr.toggleDrawableOff, R.attr.toggleDrawableOn };
}
