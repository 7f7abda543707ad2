import java.io.InputStream;
import java.util.Random;

public final class ByteUtils
{
    private static Random random = new Random();
    private static int showCount = 0;
    private static int crcTable[];

    /**
     * Reads up to readBytes bytes into the start of the buffer.
     * @param in InputStream
     * @param buffer byte[]
     * @param readBytes int
     * @return int read bytes, or -1 if nothing was read
     */
    public static int readFully(InputStream in, byte[] buffer, int readBytes) {

        int count = 0;
        try {
            // A null stream or buffer, or a request larger than the buffer, reads nothing and
            // yields -1.
            if (in != null && buffer != null && readBytes <= buffer.length) {
                int read;
                while (count < readBytes && (read = in.read(buffer, count, readBytes - count)) > 0) {
                    count += read;
                }
            }
        } catch (Exception ex) {
        }

        // Zero bytes read and a failed read both come back as -1, so callers cannot tell an empty
        // stream from an error.
        return count > 0 ? count : -1;
    }

    /**
     * Returns a value in 0..max-1; masking off the sign bit keeps the remainder non-negative. A
     * max of zero throws ArithmeticException.
     */
    static int randomInt(int max)
    {
        return (random.nextInt() & 0x7fffffff) % max;
    }

    /**
     * Reads a big endian integer.
     *
     * @param r     byte[]
     * @param pos   int
     * @param count int number of bytes
     * @return value
     */
    public static final int readBigEndianInt(byte[] r, int pos, int count)
    {
        int offset = 0;
        // Shift of the first, most significant byte; for count 4 it is 24, so bytes 12 34 56 78
        // give 0x12345678.
        int shift = (count - 1) << 3;
        for(int i = 0; i < count; i++)
            offset |= (r[pos + i] & 0xff) << (shift - (i << 3));
        return offset;
    }

    /**
     * Writes a big endian integer.
     *
     * @param r     byte[]
     * @param value int
     * @param pos   int
     * @param count int number of bytes
     */
    public static void writeBigEndianInt(byte[] r, int value, int pos, int count)
    {
        int shift = (count - 1) << 3;
        for(int i = 0; i < count; i++)
            r[pos + i] = (byte)(value >> shift - (i << 3));
    }

    /**
     * Read long.
     *
     * @param r
     * @param pos
     * @return
     */
    public static final long readBigEndianLong(byte[] r, int pos)
    {
        int count = 8;
        long l = 0L;
        for(int i = 0; i < count; i++){
            // The cast to long comes before the mask, so a negative byte cannot spread sign bits
            // across the result.
            l |= ((long)r[pos + i] & 0xff) << (56 - (i << 3));
        }
        return l;
    }

    /**
     * Write long.
     * 
     * @param r
     * @param l
     * @param pos
     */
    public static void writeBigEndianLong(byte[] r, long l, int pos)
    {
        int count = 8;
        int shift = 56;
        for(int i = 0; i < count; i++)
            r[pos + i] = (byte)(int)(l >> shift - (i << 3) & 0xffL);
    }

    /**
     * Computes the CRC-32 of a byte range.
     *
     * @param r byte[]
     * @param pos int
     * @param len int
     * @return crc32
     */
    public static final int crc32(byte r[], int pos, int len)
    {
        // The 256-entry table is built once, on first use, and kept for every later call.
        if (crcTable == null) {
            crcTable = new int[256];

            for(int n = 0; n <= 255; n += 1) {
                int c = n;
                for (int k = 8; k > 0; k--) {
                    if ((c & 1) == 1) {
                        // Reflected CRC-32 polynomial; the register starts at all ones and is
                        // inverted at the end.
                        c = 0xedb88320 ^ (c >>> 1);
                    } else {
                        c = c >>> 1;
                    }
                }

                crcTable[n] = c;
            }
        }

        int crc = 0xffffffff;
        int len1 = len;
        int i = pos;
        // A len of zero returns 0, since the inverted start value is inverted back.
        while (len1-- != 0) {
            crc = crcTable[(crc ^ r[i++]) & 0xff] ^ (crc >>> 8);
        }

        return crc ^ 0xffffffff;
    }

    /**
     * Computes the Adler-32 checksum of a byte range.
     *
     * @param r byte[]
     * @param off int
     * @param len int
     * @return int
     */
    static int adler32(byte[] r, int off, int len)
    {
        int seed = 1, seed2 = 0;
        int end = off + len;

        while (off < end) {
            // 65521 is the largest prime below 65536; reducing every byte keeps both sums below
            // that.
            seed = (seed + (r[off++] & 0xff)) % 65521;
            seed2 = (seed2 + seed) % 65521;
        }

        // The second sum goes in the high 16 bits, the first in the low; an empty range gives 1.
        return (seed2 << 16) + seed;
    }

    /**
     * Gets next set bit.
     *
     * @param r
     * @param pos
     * @return index of the first set bit at or above pos, or -1
     */
    static int nextSetBit(long r, int pos)
    {
        if (pos >= 64)
            return -1;

        // Arithmetic shift: when bit 63 is set the copied sign bits keep the loop going, but bit
        // 63 is still the first set bit it meets.
        long bits = r >> pos;
        int off = 0;

        while (bits != 0L)
        {
            if ((bits & 1L) == 1L)
                return pos + off;
            bits >>= 1;
            off++;
        }
        return -1;
    }

    /**
     * Counts the set bits.
     *
     * @param a
     * @return
     */
    final static int countBits(long a)
    {
        // Each step sums bit counts over wider fields: pairs, then nibbles, then bytes; the
        // multiply adds all eight byte counts into the top byte.
        a = a - ((a >>> 1) & 0x5555555555555555L);
        a = (a & 0x3333333333333333L) + ((a >>> 2) & 0x3333333333333333L);
        a = ((a >>> 4) + a) & 0x0f0f0f0f0f0f0f0fL;
        return (int)((a * 0x0101010101010101L) >>> 56);
    }

    /**
     * Called when the game comes back into view.
     *
     */
    static void resumeGame()
    {
        boolean flag = true;
        // The status check is skipped on the first two calls.
        if(showCount >= 2)
        {
            if(ProgressListener.status < 0)
            {
                Game.openMenu();
                flag = false;
            }
        }
        showCount++;
        if(PlayCanvas.isHidden)
            return;
        if(flag)
            Game.releaseResources();
        Assets.reload();
        PlayCanvas.needsRepaint = false;
        PlayCanvas.clearPending = true;
    }

    // Reads count bits starting at bit pos, least significant bit first.
    public static int readBits(int pos, int count, byte[] r)
    {
        int bytepos = pos >> 3;
        int bitpos = pos - (bytepos << 3);
        long outBits = 0L;

        int remaining = r.length - bytepos;

        // Near the end of the array only the bytes that remain are read, so a read starting there
        // sees zeros past the end.
        if(remaining < 5)
        {
            int f = 0;
            for(int i = 0; i < remaining; i++)
            {
                outBits += (((long) r[bytepos + i] << f) & 255L << f);
                f += 8;
            }
        }
        else
            outBits = ((long) r[bytepos] & 255L) + ((long) r[bytepos + 1] << 8 & 65280L) + ((long) r[bytepos + 2] << 16 & 16711680L) + ((long) r[bytepos + 3] << 24 & 4278190080L) + ((long) r[bytepos + 4] << 32 & 1095216660480L);

        // count must be below 32; a count of 32 makes the mask 0 and returns nothing.
        return (int)(outBits >>> bitpos) & ((1 << count) - 1);
    }

    static void pauseGame()
    {
        PlayCanvas.isHidden = true;
        SoundManager.pause();
        PlayCanvas.needsRepaint = true;
    }
}
