package app.picker;

public abstract class ThemeAttrs
{
  /**
   * final fixes only the reference: the array entries can still be reassigned by any caller.
   */
  public static final int[] themeAttrs = { 2130969818, 2130969819 };
}
