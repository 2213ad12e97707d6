/*
 * Mutable holder for the settings gathered by RequestCreator. into copies them into a Request and
 * treats a priority of 0 as unset.
 */
package imageloader;

import android.graphics.Bitmap;
import android.net.Uri;

public final class RequestOptions {
  public Uri uri;
  public int resourceId;
  public int targetWidth;
  public int targetHeight;
  public boolean centerCrop;
  public int centerCropGravity;
  public boolean centerInside;
  public float rotation;
  public Bitmap.Config config;
  public int priority;
}
