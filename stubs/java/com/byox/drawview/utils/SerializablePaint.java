// A stand-in for the byox DrawView's paint (not served), written from its callers
// (StickerEditorFragment, DrawView).
package com.byox.drawview.utils;

import android.graphics.Paint;

public class SerializablePaint extends Paint {
}
