package com.squareup.picasso;

/**
 * Picasso keeps its memory cache package-private; this clears it.
 */
public final class PicassoMemory {
    public static void clear(Picasso picasso) {
        picasso.cache.clear();
    }
}
