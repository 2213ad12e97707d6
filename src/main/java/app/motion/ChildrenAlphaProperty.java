/*
 * Animatable property for a ViewGroup's children's alpha. Setting it stores the value as a view
 * tag and copies it to each current child. Reading returns that tag, or 1.0 when none was set.
 * Children added later keep their own alpha until the next set.
 */
package app.motion;

import app.resources.Ids;

import android.util.Property;
import android.view.ViewGroup;

public final class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

  public ChildrenAlphaProperty(Class<Float> propertyType, String name) {
    super(propertyType, name);
  }

  @Override
  public final Float get(ViewGroup viewGroup) {
    Object childrenAlpha = viewGroup.getTag(Ids.mtrl_internal_children_alpha_tag);
    if (childrenAlpha != null) {
      return (Float) childrenAlpha;
    } else {
      return Float.valueOf(1.0F);
    }
  }

  @Override
  public final void set(ViewGroup viewGroup, Float alpha) {
    // The tag is what get reads back, so the value survives even when the group has no children
    // yet.
    viewGroup.setTag(Ids.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
    int childCount = viewGroup.getChildCount();
    for (int i = 0; i < childCount; i++) {
      viewGroup.getChildAt(i).setAlpha(alpha);
    }
  }
}
