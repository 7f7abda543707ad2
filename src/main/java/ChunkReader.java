/*
 * Reads one forward-only byte stream stitched together from numbered 32768-byte resources, and
 * keeps only one chunk in memory at a time. reset must run first to rewind and load chunk 0. Every
 * read then advances the shared readPos, and it loads the next resource whenever a request reaches
 * the end of the loaded one. Multi-byte values pass through a shared 8-byte scratch array and are
 * decoded by ByteUtils.
 */
import java.io.IOException;
import java.io.InputStream;

public final class ChunkReader {
	// Data is read from numbered resources "/i0", "/i1", ... of 32768 bytes each
	private static int readPos;
	private static int chunkIndex;
	/**
	 * Absolute stream position just past the loaded chunk, so for chunk n this is (n + 1) * 32768.
	 */
	private static int chunkLimit;
	private static byte[] chunkBuffer;
	/**
	 * Shared result array, so a non-skip read must be at most 8 bytes, and each call overwrites
	 * what the previous call returned.
	 */
	private static byte[] scratchBuffer;

	static {
		readPos = 0;
		chunkIndex = 0;
		chunkLimit = 0;
		chunkBuffer = new byte[32768];
		scratchBuffer = new byte[8];
	}

	public static void reset() {
		chunkIndex = 0;
		readPos = 0;
		try {
			loadChunk();
		} catch (Exception e) {
			// a missing first chunk is ignored
		}
	}

	private static void loadChunk() throws IOException {
		InputStream is = PlayCanvas.text.getClass().getResourceAsStream("/i" + chunkIndex);
		ByteUtils.readFully(is, chunkBuffer, 32768);
		is.close();
		chunkLimit = chunkIndex * 32768 + 32768;
		chunkIndex++;


		System.gc();
	}

	private static byte[] readBytes(int length, boolean skipOnly) throws IOException {
		int copied = 0;
		boolean done = false;
		while (!done) {
			int endPos = readPos + length;
			// The test is >=, so a read that ends exactly on the chunk boundary also loads the
			// next chunk. Example: with readPos 32766 and length 4, two bytes come from the end of
			// chunk 0, chunk 1 loads, and the last two bytes land at scratch index 2.
			if (endPos >= chunkLimit) {
				// take what is left of the current chunk, then continue in the next one
				endPos = length - (endPos - chunkLimit);
				int offset = readPos % 32768;
				if (!skipOnly) {
					System.arraycopy(chunkBuffer, offset, scratchBuffer, copied, endPos);
				}
				readPos += endPos;
				length -= endPos;
				loadChunk();
				copied += endPos;
				continue;
			}
			done = true;
		}
		int offset = readPos % 32768;
		if (!skipOnly) {
			System.arraycopy(chunkBuffer, offset, scratchBuffer, copied, length);
		}
		readPos += length;
		return scratchBuffer;
	}

	public static void readFully(byte[] dest, int offset, int length) throws IOException {
		boolean done = false;
		while (!done) {
			int endPos = readPos + length;
			// Splits reads across chunks the same way as readBytes, but copies straight into dest,
			// so any length works as long as dest has room.
			if (endPos >= chunkLimit) {
				// take what is left of the current chunk, then continue in the next one
				endPos = length - (endPos - chunkLimit);
				int srcOffset = readPos % 32768;
				System.arraycopy(chunkBuffer, srcOffset, dest, offset, endPos);
				readPos += endPos;
				length -= endPos;
				loadChunk();
				offset += endPos;
				continue;
			}
			done = true;
		}
		int srcOffset = readPos % 32768;
		System.arraycopy(chunkBuffer, srcOffset, dest, offset, length);
		readPos += length;
	}

	public static int readInt() throws IOException {
		byte b[] = readBytes(4, false);
		return ByteUtils.readBigEndianInt(b, 0, 4);
	}

	public static int skipBytes(int count) throws IOException {
		// A skip copies nothing, so count may exceed the 8-byte scratch size.
		readBytes(count, true);
		return count;
	}

	public static long readLong() throws IOException {
		return ByteUtils.readBigEndianLong(readBytes(8, false), 0);
	}

	public static int readByte() throws IOException {
		byte b[] = readBytes(1, false);
		return ByteUtils.readBigEndianInt(b, 0, 1);
	}

	public static int readShort() throws IOException {
		byte b[] = readBytes(2, false);
		return ByteUtils.readBigEndianInt(b, 0, 2);
	}

}
