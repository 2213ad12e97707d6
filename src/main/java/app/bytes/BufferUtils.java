/*
 * Matches the bytes at the head of a segment buffer against a trie of options packed into an int
 * array, and reads one UTF-8 line ending at a given index. selectPrefix walks the segments as a
 * ring starting from head, so reaching head again means the data ran out; readUtf8Line relies on
 * the buffer's own getByte, readString and skip.
 */
package app.bytes;

import buffers.BufferSegment;
import buffers.SegmentBuffer;
import buffers.SelectOptions;

import charsets.TextCharsets;

public abstract class BufferUtils {

	/**
	 * Lowercase hex digits as bytes, indexed by nibble value, e.g. index 11 is 'b'.
	 */
	public static final byte[] HEX_BYTES = "0123456789abcdef"
			.getBytes(TextCharsets.CHARSET);

	/**
	 * Returns a non-negative step found in the trie, or, on a mismatch, the last prefix index
	 * recorded along the path (-1 if none); running out of bytes gives -2 when selectTruncated is
	 * set. Each node opens with a count and a prefix index, and a negative next step is the
	 * negated trie position of the next node.
	 */
	public static final int selectPrefix(SegmentBuffer buffer, SelectOptions options, boolean selectTruncated) {
		int scanOrSelect = -2;

		BufferSegment headSegment = buffer.head;
		if (headSegment == null) {
			return (selectTruncated ? scanOrSelect : -1);
		}

		int pos = headSegment.pos;
		int limit = headSegment.limit;
		byte[] data = headSegment.data;
		BufferSegment segment = headSegment;

		int triePos = 0;
		int prefixIndex = -1;

		navigate:
		while (true) {
			int[] trie = options.trie;
			scanOrSelect = trie[triePos];
			int possiblePrefixIndex = trie[triePos + 1];
			triePos += 2;
			if (possiblePrefixIndex != -1) {
				prefixIndex = possiblePrefixIndex;
			}

			if (segment == null) {
				break;
			}

			int nextStep;
			int nextPos;
			// A count of -3 read at trie position 0 moves triePos to 2 and sets scanEnd to 5, so
			// the bytes must equal trie[2..4] and the next step is trie[5].
			if (scanOrSelect < 0) {
				// Scan: the following bytes must match a run of trie entries.
				int scanEnd = scanOrSelect * -1 + triePos;
				while (true) {
					nextPos = pos + 1;
					int value = data[pos] & 0xff;
					int nextTriePos = triePos + 1;
					if (value != trie[triePos]) {
						return prefixIndex;
					}

					boolean scanComplete = nextTriePos == scanEnd;
					if (nextPos == limit) {
						segment = segment.next;
						nextPos = segment.pos;
						limit = segment.limit;
						data = segment.data;
						// Wrapping back to head means the buffer is exhausted; a complete scan
						// still loops once more so its node's prefix index is recorded before
						// stopping at the null segment.
						if (segment == headSegment) {
							if (!scanComplete) {
								break navigate;
							}
							segment = null;
						}
					}

					if (scanComplete) {
						nextStep = trie[nextTriePos];
						break;
					}

					pos = nextPos;
					triePos = nextTriePos;
				}
			} else {
				// Select: pick the entry that matches the next byte.
				nextPos = pos + 1;
				int value = data[pos] & 0xff;
				// Values sit at trie[triePos..selectEnd-1], each paired with the step scanOrSelect
				// entries later; e.g. a count of 2 at triePos 2 pairs value trie[3] with step
				// trie[5].
				int selectEnd = triePos + scanOrSelect;
				while (true) {
					if (triePos == selectEnd) {
						return prefixIndex;
					}

					if (value == trie[triePos]) {
						nextStep = trie[triePos + scanOrSelect];
						if (nextPos == limit) {
							segment = segment.next;
							nextPos = segment.pos;
							limit = segment.limit;
							data = segment.data;
							if (segment == headSegment) {
								segment = null;
							}
						}
						break;
					}

					triePos++;
				}
			}

			if (nextStep >= 0) {
				return nextStep;
			}

			triePos = -nextStep;
			pos = nextPos;
		}

		if (selectTruncated) {
			return -2;
		}
		return prefixIndex;
	}

	/**
	 * Reads the rejectHandler bytes before the terminator as a string, then skips the terminator
	 * byte, plus the carriage return when one was left out of the string.
	 */
	public static final String readUtf8Line(SegmentBuffer resolveHandler, long rejectHandler) {
		// A preceding '\r' (13) is dropped together with the line break.
		boolean req = (rejectHandler > 0L) && (resolveHandler.getByte(rejectHandler - 1L) == 13);

		String line = req ? resolveHandler.readString(rejectHandler - 1L, TextCharsets.CHARSET)
				: resolveHandler.readString(rejectHandler, TextCharsets.CHARSET);
		resolveHandler.skip(req ? 2L : 1L);
		return line;
	}

}
