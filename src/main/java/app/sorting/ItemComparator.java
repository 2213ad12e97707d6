package app.sorting;

import java.util.Comparator;

import mobi.evvaren.rage.models.Category;

/**
 * Orders categories by the summed use count of their images, most used first (kind 1).
 */
public final class ItemComparator implements Comparator<Object> {
  public final int kind;

  public ItemComparator(int kind) {
    this.kind = kind;
  }

  @Override
  public int compare(Object a, Object b) {
    return ((Category) b).getFrequency() - ((Category) a).getFrequency();
  }
}
