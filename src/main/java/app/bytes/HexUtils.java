/*
 * Converts single hex characters to values and finds which segment of a segmented byte string
 * holds a given offset.
 */
package app.bytes;

import buffers.SegmentedBytes;

public abstract class HexUtils {

	public static final char[] HEX_DIGITS = new char[]{
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

	/**
	 * Accepts 0-9, a-f and A-F, where ':', 'g' and 'G' are the characters just past each range;
	 * 'a' (97) minus 87 gives 10.
	 */
	public static final int parseHexDigit(char c) {
		int digit;
		if ('0' <= c && c < ':') {
			digit = c - 48;
		} else if ('a' <= c && c < 'g') {
			digit = c - 87;
		} else {
			if ('A' > c || c >= 'G') {
				throw new IllegalArgumentException("Unexpected hex digit: " + c);
			}
			digit = c - 55;
		}
		return digit;
	}

	/**
	 * Binary-searches the ascending directory for the first entry greater than offset; with
	 * entries 4 and 10, offset 3 hits 4 at index 0, while offset 4 misses and yields insertion
	 * point 1.
	 */
	public static final int segmentIndex(SegmentedBytes segmentOffset, int offset) {
		int framedOffset = offset + 1;
		int segmentCount = segmentOffset.segments.length;
		int[] directory = segmentOffset.directory;

		// Binary search over the first segmentCount directory entries.
		int high = segmentCount - 1;
		int low = 0;
		while (true) {
			int index;
			if (low <= high) {
				int mid = low + high >>> 1;
				int midValue = directory[mid];
				if (midValue < framedOffset) {
					low = mid + 1;
					continue;
				}
				if (midValue > framedOffset) {
					high = mid - 1;
					continue;
				}
				index = mid;
			} else {
				index = -low - 1;
			}
			return index < 0 ? ~index : index;
		}
	}

}
