/*
 * Layout parameters for pager children: public fields on top of width and height, built either
 * from XML attributes or from explicit sizes, with widthFactor starting at 0.
 */
package app.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PagerLayoutParams extends ViewGroup.LayoutParams {
  public boolean isDecor;
  public int gravity;
  public float widthFactor = 0.0F;
  public boolean needsMeasure;


  public PagerLayoutParams(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public PagerLayoutParams(int width, int height) {
    super(width, height);
  }
}
