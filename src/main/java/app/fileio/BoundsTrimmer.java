/*
 * Crops a bitmap to the smallest rectangle holding its non-zero pixels. cropToContent resets the
 * shared bounds rectangle to an inverted state, reads pixels in 25-row strips and then any
 * leftover rows, and widens bounds through expandBounds for each hit. bounds must be assigned
 * before the first call; it is reused and keeps the last result. On success the source bitmap is
 * recycled, and null is returned for an all-zero bitmap or OutOfMemoryError.
 */
package app.fileio;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class BoundsTrimmer {
    public Rect bounds;

    /**
     * Grows bounds to include the pixel (x, y), with right and bottom kept as inclusive pixel
     * indices.
     */
    public final void expandBounds(int x, int y) {
        Rect rect = this.bounds;
        if (x < rect.left) {
            rect.left = x;
        }
        if (y < rect.top) {
            rect.top = y;
        }
        if (x > rect.right) {
            rect.right = x;
        }
        if (y > rect.bottom) {
            rect.bottom = y;
        }
    }

    // Scans the bitmap in strips of 25 rows for non-transparent pixels and crops to them.
    public final Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect rect = this.bounds;
        // Starting inverted makes the first hit set all four sides through expandBounds.
        rect.top = height - 1;
        rect.left = width - 1;
        rect.bottom = 0;
        rect.right = 0;
        try {
            // For example, height 60 gives 2 strips covering rows 0 to 49, leaving 10 rows for the
            // tail pass.
            int stripCount = height / 25;
            // One buffer is reused for every strip, since each getPixels call overwrites it fully.
            int[] pixels = new int[width * 25];
            // Stays 0 when height is under 25, so the tail pass then reads the whole bitmap.
            int scannedRows = 0;
            for (int strip = 0; strip < stripCount; strip++) {
                int stripTop = strip * 25;
                scannedRows = stripTop + 25;
                bitmap.getPixels(pixels, 0, width, 0, stripTop, width, 25);
                for (int row = 0; row < 25; row++) {
                    int rowOffset = row * width;
                    int y = row + stripTop;
                    for (int x = 0; x < width; x++) {
                        if (pixels[rowOffset + x] != 0) {
                            expandBounds(x, y);
                        }
                    }
                }
            }
            int remainingRows = height - scannedRows;
            if (remainingRows > 0) {
                int[] remainingPixels = new int[width * remainingRows];
                bitmap.getPixels(remainingPixels, 0, width, 0, scannedRows, width, remainingRows);
                for (int row = 0; row < remainingRows; row++) {
                    int rowOffset = row * width;
                    int y = row + scannedRows;
                    for (int x = 0; x < width; x++) {
                        if (remainingPixels[rowOffset + x] != 0) {
                            expandBounds(x, y);
                        }
                    }
                }
            }
            Rect cropRect = this.bounds;
            // The bounds hold the first and last drawn column and row, so each side counts one
            // more. With no hit they stay inverted (100x100: left 99, right 0), so null is returned.
            int cropWidth = cropRect.right - cropRect.left + 1;
            int cropHeight = cropRect.bottom - cropRect.top + 1;
            if (cropWidth <= 0 || cropHeight <= 0) {
                return null;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropWidth, cropHeight);
            // The caller must not use the input afterwards; it is not recycled when null is
            // returned.
            bitmap.recycle();
            return cropped;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
