/*
 * Rebuilds PNG images in memory by editing their chunk bytes directly and recomputing each edited
 * chunk's CRC and Adler-32 checksum. loadFrames walks a sprite table read through ChunkReader and
 * passes each selected base image, and each image derived from it by crop, rotate or scale of the
 * IDAT pixels, to PlayCanvas.loadSprite. deriveImage recolors PLTE and tRNS entries and flips the
 * pixels of a PNG whose IDAT holds one stored deflate block. remapColors recolors decoded ARGB
 * pixels. Both deriveImage with a palette index and remapColors read the edit table, so
 * loadResourceData must run first.
 */
import java.io.InputStream;

// Derives sprite graphics at runtime from base PNG images by editing their chunks
// (flip, recolor, crop, rotate, scale).
public final class ImageDeriver {
    /**
     * Scratch buffers shared by deriveImage and loadFrames and allocated lazily at one fixed size.
     * deriveImage returns workBuffer itself, so its contents last only until the next call that
     * writes it. loadFrames builds each derived PNG in derivedBuffer and uses workBuffer as the
     * source of each derive step.
     */
    private static byte[] workBuffer, derivedBuffer;
    /**
     * Byte length of the PNG last assembled in derivedBuffer. It starts as the base image length
     * and becomes the final output position once the chunk walk ends.
     */
    private static int derivedLength;
    /**
     * Raw palette edit table read by loadResourceData. It is null until then, and that null test
     * is what makes the load happen once.
     */
    private static byte[] resourceBytes;
    /**
     * Start offset in resourceBytes of each table record, indexed by the palette index or chunk
     * number a caller passes. A short is enough because no offset can exceed the 12336-byte table.
     */
    private static short[] chunkOffsets;
    /**
     * Sprite indices that loadFrames loads whatever their mask. Only the first ignoredCount slots
     * hold values.
     */
    static final int[] ignoredIndices = new int[384];
    /**
     * Number of used slots in ignoredIndices. Any value above zero also makes loadFrames read
     * every group's image data instead of skipping groups whose mask does not match.
     */
    static int ignoredCount = 0;

    // Marks a sprite index to be loaded regardless of the version mask.
    // Indices outside [0, 159] are silently ignored.
    public static void ignoreIndex(int spriteIndex) {
        if (spriteIndex < 0 || spriteIndex > 159) {
            return;
        }
        // Duplicates are rejected, and only 160 distinct values pass the range check. The list
        // therefore never comes near its 384 capacity.
        for (int i = 0; i < ignoredCount; i++) {
            if (ignoredIndices[i] == spriteIndex) {
                return;
            }
        }
        if (ignoredCount < 384) {
            ignoredIndices[ignoredCount++] = spriteIndex;
        }
    }

    // Applies the RGB replacement list of table entry 'chunk' to 100 pixels starting at offset 'start' in 'pixels'.
    // For each old→new mapping entry, replaces matching RGB in-place in the 0xAARRGGBB array.
    public static final void remapColors(int[] pixels, int start, int chunk) {
        // A record is one flag byte, then four big-endian 16-bit counts, then four sections of 2,
        // 4, 5 and 6 bytes per entry. This method uses only the fourth count and its section.
        int byteOffset = chunkOffsets[chunk];
        byteOffset++;
        int offset0 = ByteUtils.readBigEndianInt(resourceBytes, byteOffset, 2);
        byteOffset += 2;
        int offset1 = ByteUtils.readBigEndianInt(resourceBytes, byteOffset, 2);
        byteOffset += 2;
        int offset2 = ByteUtils.readBigEndianInt(resourceBytes, byteOffset, 2);
        byteOffset += 2;
        int colorCount = ByteUtils.readBigEndianInt(resourceBytes, byteOffset, 2);
        byteOffset += 2;
        if (colorCount > 0) {
            // Skips the first three sections to reach the 6-byte old-RGB/new-RGB pairs. For
            // example, counts 1, 2 and 0 skip 2 + 8 + 0 = 10 bytes after the header.
            byteOffset += (offset0 << 1) + (offset1 << 2) + offset2 * 5;
            // Pairs are applied in table order, so a later pair can recolor pixels that an earlier
            // pair just produced.
            for (int p = 0; p < colorCount; p++) {
                int oldR = resourceBytes[byteOffset++] & 255;
                int oldG = resourceBytes[byteOffset++] & 255;
                int oldB = resourceBytes[byteOffset++] & 255;
                int oldColor = (oldR << 16) | (oldG << 8) | oldB;
                int newR = resourceBytes[byteOffset++] & 255;
                int newG = resourceBytes[byteOffset++] & 255;
                int newB = resourceBytes[byteOffset++] & 255;
                int newColor = (newR << 16) | (newG << 8) | newB;
                // Only the 100 entries from start are touched, so start + 100 must lie within the
                // array.
                for (int i = start; i < start + 100; i++) {
                    if ((pixels[i] & 16777215) == oldColor) {
                        // The pixel keeps its alpha byte and only the RGB part changes. For
                        // example, 0x80FF0000 with the pair FF0000 to 00FF00 becomes 0x8000FF00.
                        pixels[i] = newColor | pixels[i] & -16777216;
                    }
                }
            }
        }
    }

    // Applies flips, inversion, grayscale and channel swaps (ops bits) and palette edits (paletteIndex)
    // to a raw PNG byte array. Returns the input array itself if no work is requested, otherwise the
    // shared work buffer.
    public static final byte[] deriveImage(byte[] src, int offset, int srcLen, int ops, int paletteIndex, int extraOp) {
        // With nothing to do, the input array comes back unchanged and no buffer is allocated.
        // Otherwise the result lies in workBuffer at the same length srcLen, since no chunk
        // changes size.
        if (ops == 0 && paletteIndex < 0 && extraOp < 0) {
            return src;
        }
        // si reads the source and bo writes the copy. Both start past the 8-byte PNG signature
        // copied below and move in step.
        int si = 0 + 8;
        int bo = 0 + 8;
        if (workBuffer == null) {
            // Allocated once at a fixed size, so srcLen must not exceed it.
            workBuffer = new byte[Math.max(2990, 0)];
        }
        System.arraycopy(src, 0, workBuffer, 0, 8);
        boolean flipH = (ops & 1) != 0;
        boolean flipV = (ops & 2) != 0;
        boolean invert = (ops & 4) != 0;
        boolean grayscale = (ops & 8) != 0;
        // Bits 4 to 6 (mask 112) select a channel permutation applied to each palette entry.
        boolean colorSwap = (ops & 112) != 0;
        boolean hasPalette = paletteIndex >= 0;
        // pixelOp means the PLTE chunk still needs editing. The color branch clears it, which lets
        // the shortcut at the top of the loop copy the rest in one go.
        boolean pixelOp = invert || grayscale || colorSwap || hasPalette;
        int imageWidth = 0, imageHeight = 0, bitsPerPixel = 0, bytesPerRow = 0, pixelMask = 0, pixelsPerByte = 0;
        while (si < (0 + srcLen - 8)) {
            // Once no PLTE or flip work remains, everything from here to the end is copied
            // unchanged, trailing chunks included.
            if (!pixelOp && !flipH && !flipV) {
                System.arraycopy(src, si, workBuffer, bo, srcLen - si);
                break;
            }
            int chunkLen = ByteUtils.readBigEndianInt(src, si, 4);
            int chunkType = ByteUtils.readBigEndianInt(src, si + 4, 4);
            // Each chunk is copied whole (4-byte length, 4-byte type, data, 4-byte CRC) and then
            // edited in place, so chunks that are not edited pass through as they are.
            System.arraycopy(src, si, workBuffer, bo, chunkLen + 12);
            // PLTE chunk
            if (pixelOp && chunkType == 1347179589) {
                boolean changed = false;
                if (hasPalette) {
                    // Same record layout as remapColors reads. Here the second section holds
                    // 4-byte entries (palette index, then RGB) and the third holds 5-byte entries
                    // (index, RGB, one skipped byte). The fourth holds 6-byte old/new RGB pairs
                    // matched against every palette entry.
                    int paletteOffset = chunkOffsets[paletteIndex];
                    int paletteFlags = resourceBytes[paletteOffset++] & 255;
                    int reservedLow = ByteUtils.readBigEndianInt(resourceBytes, paletteOffset, 2);
                    paletteOffset += 2;
                    int addCount = ByteUtils.readBigEndianInt(resourceBytes, paletteOffset, 2);
                    paletteOffset += 2;
                    int replaceCount = ByteUtils.readBigEndianInt(resourceBytes, paletteOffset, 2);
                    paletteOffset += 2;
                    int removeCount = ByteUtils.readBigEndianInt(resourceBytes, paletteOffset, 2);
                    paletteOffset += 2;
                    if (addCount > 0) {
                        int pPos = paletteOffset + (reservedLow << 1);
                        for (int p0 = 0; p0 < addCount; p0++) {
                            // Palette index times 3 is that entry's byte offset in the PLTE data,
                            // which starts 8 bytes after the chunk start.
                            int index = (resourceBytes[pPos++] & 255) * 3;
                            workBuffer[bo + 8 + index++] = resourceBytes[pPos++];
                            workBuffer[bo + 8 + index++] = resourceBytes[pPos++];
                            workBuffer[bo + 8 + index] = resourceBytes[pPos++];
                        }
                        changed = true;
                    }
                    if (replaceCount > 0) {
                        int pPos = paletteOffset + (reservedLow << 1) + (addCount << 2);
                        for (int p0 = 0; p0 < replaceCount; p0++) {
                            int index = (resourceBytes[pPos++] & 255) * 3;
                            workBuffer[bo + 8 + index++] = resourceBytes[pPos++];
                            workBuffer[bo + 8 + index++] = resourceBytes[pPos++];
                            workBuffer[bo + 8 + index] = resourceBytes[pPos++];
                            pPos++;
                        }
                        changed = true;
                    }
                    if (removeCount > 0) {
                        int pPos = paletteOffset + (reservedLow << 1) + (addCount << 2) + (replaceCount * 5);
                        for (int r = 0; r < removeCount; r++) {
                            // Both sides are compared as signed bytes, so this is an exact byte
                            // match. Every palette entry equal to the old color gets the new one,
                            // and changed is set only when one matches.
                            int targetR = resourceBytes[pPos++];
                            int targetG = resourceBytes[pPos++];
                            int targetB = resourceBytes[pPos++];
                            int pPosMap = bo + 8;
                            for (int i = 0; i < chunkLen / 3; i++) {
                                if (targetR == workBuffer[pPosMap] && targetG == workBuffer[pPosMap + 1] && targetB == workBuffer[pPosMap + 2]) {
                                    workBuffer[pPosMap] = resourceBytes[pPos];
                                    workBuffer[pPosMap + 1] = resourceBytes[pPos + 1];
                                    workBuffer[pPosMap + 2] = resourceBytes[pPos + 2];
                                    changed = true;
                                }
                                pPosMap += 3;
                            }
                            pPos += 3;
                        }
                    }
                    // The tRNS branch uses only the flag byte and the first and third counts. When
                    // all three are zero it would change nothing, so clearing hasPalette skips it.
                    if (paletteFlags == 0 && reservedLow == 0 && replaceCount == 0) {
                        hasPalette = false;
                    }
                }
                if (colorSwap || grayscale || invert) {
                    int pPos = bo + 8;
                    int swapMode = ops & 112;
                    // chunkLen / 3 is the number of RGB palette entries. For each entry the
                    // permutation runs first, then grayscale, then inversion, so grayscale with
                    // inversion gives the inverted gray.
                    for (int i = 0; i < chunkLen / 3; i++) {
                        if (colorSwap) {
                            // Taking byte 0 as red: 80 swaps red and blue, 64 moves blue to red,
                            // green to blue and red to green, and 48 moves green to red, blue to
                            // green and red to blue. 32 swaps red and green, and 16 swaps green
                            // and blue.
                            if (swapMode == 80) {
                                byte temp = workBuffer[pPos];
                                workBuffer[pPos] = workBuffer[pPos + 2];
                                workBuffer[pPos + 2] = temp;
                            } else if (swapMode == 64) {
                                byte temp = workBuffer[pPos];
                                workBuffer[pPos] = workBuffer[pPos + 2];
                                workBuffer[pPos + 2] = workBuffer[pPos + 1];
                                workBuffer[pPos + 1] = temp;
                            } else if (swapMode == 48) {
                                byte temp = workBuffer[pPos];
                                workBuffer[pPos] = workBuffer[pPos + 1];
                                workBuffer[pPos + 1] = workBuffer[pPos + 2];
                                workBuffer[pPos + 2] = temp;
                            } else if (swapMode == 32) {
                                byte temp = workBuffer[pPos];
                                workBuffer[pPos] = workBuffer[pPos + 1];
                                workBuffer[pPos + 1] = temp;
                            } else if (swapMode == 16) {
                                byte temp = workBuffer[pPos + 1];
                                workBuffer[pPos + 1] = workBuffer[pPos + 2];
                                workBuffer[pPos + 2] = temp;
                            }
                            changed = true;
                        }
                        if (grayscale) {
                            // Plain mean of the three channels with integer division. For example,
                            // 200, 100 and 0 give 100.
                            byte avg = (byte) (((workBuffer[pPos] & 255) + (workBuffer[pPos + 1] & 255) + (workBuffer[pPos + 2] & 255)) / 3);
                            workBuffer[pPos] = avg;
                            workBuffer[pPos + 1] = avg;
                            workBuffer[pPos + 2] = avg;
                            changed = true;
                        }
                        if (invert) {
                            // On a signed byte, 255 - b cast back to byte equals 255 minus the
                            // unsigned value. For example, 0xF0 becomes 0x0F.
                            workBuffer[pPos] = (byte) (255 - workBuffer[pPos]);
                            workBuffer[pPos + 1] = (byte) (255 - workBuffer[pPos + 1]);
                            workBuffer[pPos + 2] = (byte) (255 - workBuffer[pPos + 2]);
                            changed = true;
                        }
                        pPos += 3;
                    }
                    pixelOp = false;
                }
                if (changed) {
                    // The CRC covers the 4 type bytes plus the data and is stored right after the
                    // data, so every edited chunk needs it recomputed.
                    int crc = ByteUtils.crc32(workBuffer, bo + 4, chunkLen + 4);
                    ByteUtils.writeBigEndianInt(workBuffer, crc, bo + chunkLen + 8, 4);
                }
            // tRNS chunk
            } else if (hasPalette && chunkType == 1951551059) {
                // The record is read again with a different meaning. The flag byte is added to
                // every alpha value, and the first count's 2-byte entries set a (palette index,
                // alpha) pair. The second section is skipped, and each 5-byte entry of the third
                // takes its index from its first byte and its alpha from its last byte.
                int pPos = chunkOffsets[paletteIndex];
                int grayDelta = resourceBytes[pPos++] & 255;
                int paletteCount = ByteUtils.readBigEndianInt(resourceBytes, pPos, 2);
                pPos += 2;
                int updateCount = ByteUtils.readBigEndianInt(resourceBytes, pPos, 2);
                pPos += 2;
                int zeroCount = ByteUtils.readBigEndianInt(resourceBytes, pPos, 2);
                pPos += 2;
                pPos += 2;
                if (grayDelta != 0) {
                    // Each alpha rises by the flag byte value and is clamped to 255. For example,
                    // 200 + 100 gives 255.
                    for (int i = 0; i < chunkLen; i++) {
                        int value = (workBuffer[bo + 8 + i] & 255) + grayDelta;
                        if (value < 0) {
                            value = 0;
                        } else if (value > 255) {
                            value = 255;
                        }
                        workBuffer[bo + 8 + i] = (byte) value;
                    }
                }
                for (int p = 0; p < paletteCount; p++) {
                    int paletteIdx = resourceBytes[pPos] & 255;
                    workBuffer[bo + 8 + paletteIdx] = resourceBytes[pPos + 1];
                    pPos += 2;
                }
                // Skips the second section, 4 bytes per entry (updateCount << 2), to reach the
                // third.
                int nextPos = pPos + (updateCount << 2);
                for (int u = 0; u < zeroCount; u++) {
                    int targetIdx = resourceBytes[nextPos] & 255;
                    workBuffer[bo + 8 + targetIdx] = resourceBytes[nextPos + 4];
                    nextPos += 5;
                }
                if (paletteCount > 0 || zeroCount > 0 || grayDelta != 0) {
                    int crc = ByteUtils.crc32(workBuffer, bo + 4, chunkLen + 4);
                    ByteUtils.writeBigEndianInt(workBuffer, crc, bo + chunkLen + 8, 4);
                }
                // Clearing the flag means only the first tRNS chunk is edited.
                hasPalette = false;
            } else if (flipH || flipV) {
                // IHDR chunk
                if (chunkType == 1229472850) {
                    // PNG places IHDR before IDAT, so these values are set by the time the pixel
                    // data arrives.
                    imageWidth = ByteUtils.readBigEndianInt(src, si + 8, 4);
                    imageHeight = ByteUtils.readBigEndianInt(src, si + 12, 4);
                    bitsPerPixel = src[si + 16];
                    // The bit depth byte is used as bits per pixel, which fits one sample per
                    // pixel. Depth 8 gives one pixel per byte and depth 2 gives four.
                    pixelsPerByte = 8 / bitsPerPixel;
                    pixelMask = (1 << bitsPerPixel) - 1;
                    // A row is one leading filter byte plus the packed pixels, with one more byte
                    // when the bits do not fill whole bytes. For example, width 10 at depth 2 is
                    // 20 bits: 2 + 1 + 1 = 4 bytes.
                    bytesPerRow = (imageWidth * bitsPerPixel / 8) + 1;
                    if ((imageWidth * bitsPerPixel) % 8 != 0) {
                        bytesPerRow++;
                    }
                // IDAT chunk, stored uncompressed
                } else if (chunkType == 1229209940) {
                    // Pixel rows start 15 bytes into the chunk: 8 bytes of length and type, the
                    // 2-byte zlib header, then the 5-byte stored block header.
                    int dataOffset = bo + 15;
                    // A horizontal flip swaps each pixel in the left half (the middle column
                    // included for odd widths) with its mirror, across the full height. A
                    // vertical-only flip swaps the top half of the rows with the bottom half. With
                    // both flips, column c row r pairs with column width-1-c row height-1-r.
                    int cols = flipH ? (imageWidth / 2 + imageWidth % 2) : imageWidth;
                    int rows = flipH ? imageHeight : (imageHeight / 2 + imageHeight % 2);
                    // With both flips and an odd width, the middle column is its own partner.
                    // Walking all its rows would swap each pair twice and undo it, so its rows are
                    // halved. For example, at height 5, rows 0 and 1 swap with 4 and 3 and row 2
                    // stays put.
                    boolean centerColumn = flipH && flipV && imageWidth % 2 != 0;
                    for (int c = 0; c < cols; c++) {
                        if (centerColumn && c == cols - 1) {
                            rows /= 2;
                        }
                        for (int r = 0; r < rows; r++) {
                            if (centerColumn && c == cols - 1 && r > imageHeight / 2) {
                                continue;
                            }
                            // The +1 skips the row's filter byte. Row bytes are moved without
                            // looking at the filter value.
                            int byteIndex1 = (r * bytesPerRow) + 1 + (c / pixelsPerByte);
                            int subIndex1 = c % pixelsPerByte;
                            int byteIndex2;
                            int subIndex2;
                            if (flipH & flipV) {
                                byteIndex2 = ((imageHeight - r - 1) * bytesPerRow) + 1 + ((imageWidth - c - 1) / pixelsPerByte);
                                subIndex2 = (imageWidth - c - 1) % pixelsPerByte;
                            } else if (flipH) {
                                byteIndex2 = (r * bytesPerRow) + 1 + ((imageWidth - c - 1) / pixelsPerByte);
                                subIndex2 = (imageWidth - c - 1) % pixelsPerByte;
                            } else {
                                byteIndex2 = ((imageHeight - r - 1) * bytesPerRow) + 1 + (c / pixelsPerByte);
                                subIndex2 = c % pixelsPerByte;
                            }
                            // PNG packs the leftmost pixel into the high bits. At depth 2,
                            // sub-index 0 sits at bit 6 and sub-index 3 at bit 0.
                            int bitPos1 = (pixelsPerByte - subIndex1 - 1) * bitsPerPixel;
                            int bitPos2 = (pixelsPerByte - subIndex2 - 1) * bitsPerPixel;
                            int reader1 = byteIndex1 + dataOffset;
                            int reader2 = byteIndex2 + dataOffset;
                            // Both pixels are read before either byte is written, so the swap
                            // stays correct when both lie in the same byte.
                            int px1 = (workBuffer[reader1] >> bitPos1) & pixelMask;
                            int px2 = (workBuffer[reader2] >> bitPos2) & pixelMask;
                            workBuffer[reader1] = (byte) (workBuffer[reader1] & (~(pixelMask << bitPos1)));
                            workBuffer[reader2] = (byte) (workBuffer[reader2] & (~(pixelMask << bitPos2)));
                            workBuffer[reader1] = (byte) (workBuffer[reader1] | (px2 << bitPos1));
                            workBuffer[reader2] = (byte) (workBuffer[reader2] | (px1 << bitPos2));
                        }
                    }
                    // Adler-32 covers the chunkLen - 11 pixel bytes, which is the data minus the 2
                    // zlib, 5 block-header and 4 Adler bytes, and is stored just before the CRC.
                    // The CRC is recomputed after it because the CRC covers those Adler bytes.
                    int adler = ByteUtils.adler32(workBuffer, dataOffset, chunkLen - 11);
                    ByteUtils.writeBigEndianInt(workBuffer, adler, bo + chunkLen + 4, 4);
                    int crc = ByteUtils.crc32(workBuffer, bo + 4, chunkLen + 4);
                    ByteUtils.writeBigEndianInt(workBuffer, crc, bo + chunkLen + 8, 4);
                    // Clearing both flips lets the remaining chunks be copied through in one step.
                    flipH = false;
                    flipV = false;
                }
            }
            // Chunk length plus 12 bytes for the length, type and CRC fields.
            si += chunkLen + 12;
            bo += chunkLen + 12;
        }
        return workBuffer;
    }

    // Lazily loads the palette edit table resource and builds an offset table
    // of its variable-length records inside resourceBytes.
    public static void loadResourceData() {
        // The table loads once; later calls return at once.
        if (resourceBytes != null) {
            return;
        }
        // Exactly 12336 bytes are read from the classpath resource "/p", found through the class
        // of PlayCanvas.text, into a fixed buffer.
        InputStream s = PlayCanvas.text.getClass().getResourceAsStream("/p");
        resourceBytes = new byte[12336];
        ByteUtils.readFully(s, resourceBytes, 12336);
        try {
            s.close();
        } catch (Exception e) {
        }
        // Byte 0 holds the record count, at most 255, and records follow from offset 1.
        int entryCount = resourceBytes[0] & 255;
        int opIndex = 1;
        chunkOffsets = new short[entryCount];
        for (int i = 0; i < entryCount; i++) {
            chunkOffsets[i] = (short) opIndex;
            // Each record is 9 header bytes (a flag byte and four 16-bit counts) followed by
            // sections of 2, 4, 5 and 6 bytes per entry, in count order. For example, counts 1, 2,
            // 0 and 3 give 9 + 2 + 8 + 0 + 18 = 37 bytes.
            int reservedLow = ByteUtils.readBigEndianInt(resourceBytes, opIndex + 1, 2);
            int replaceCount = ByteUtils.readBigEndianInt(resourceBytes, opIndex + 3, 2);
            int addCount = ByteUtils.readBigEndianInt(resourceBytes, opIndex + 5, 2);
            int removeCount = ByteUtils.readBigEndianInt(resourceBytes, opIndex + 7, 2);
            opIndex += 9 + (reservedLow << 1) + (replaceCount << 2) + (addCount * 5) + (removeCount * 6);
        }
    }

    // Reads the sprite table and loads every sprite whose mask matches 'version' or that was
    // marked with ignoreIndex. Entries may be derived from the preceding base image by crop,
    // rotate and scale operations. Progress is reported as a percentage, -1 when done.
    public static void loadFrames(long version) {
        // spriteIndex numbers the sprite slots across groups. Every entry read or skipped advances
        // it, and the walk ends when it reaches 159.
        int spriteIndex = 0;
        try {
            ChunkReader.reset();
            // Holds the current group's base PNG, which must fit in this buffer. It stays there
            // while all derived images of the group are built from it.
            byte[] buffer = new byte[2990];
            while (spriteIndex < 159) {
                // A group starts with a 64-bit mask and the base image length. The group's data is
                // read when the mask shares a bit with version, or when any index was marked
                // through ignoreIndex.
                boolean flag = (version & ChunkReader.readLong()) != 0;
                if (ignoredCount > 0) {
                    flag = true;
                }
                int length = ChunkReader.readInt();
                if (flag) {
                    int dataSize = length;
                    ChunkReader.readFully(buffer, 0, length);
                    int nMapEntries = ChunkReader.readShort();
                    int startIndex = spriteIndex;
                    // Each entry is 12 bytes: an 8-byte mask, a rotation byte, a 16-bit palette
                    // index and a mode byte. Unselected entries skip the last 4 bytes, which keeps
                    // the reader aligned.
                    for (int m = 0; m < nMapEntries; m++) {
                        long entryMask = ChunkReader.readLong();
                        boolean load = (version & entryMask) != 0;
                        if (!load) {
                            for (int k = 0; k < ignoredCount; k++) {
                                if (spriteIndex == ignoredIndices[k]) {
                                    load = true;
                                }
                            }
                        }
                        if (load) {
                            int rotation = ChunkReader.readByte();
                            int paletteIndex = ChunkReader.readShort();
                            // A value of 65535 or more becomes -1, the no-palette value
                            // deriveImage tests with paletteIndex < 0. A mode of 255 likewise
                            // becomes -1.
                            if (paletteIndex >= 65535) {
                                paletteIndex = -1;
                            }
                            int mode = ChunkReader.readByte();
                            if (mode >= 255) {
                                mode = -1;
                            }
                            // Slots that already hold a sprite are not reloaded, yet progress is
                            // still reported. For example, index 80 reports 80 * 100 / 159 = 50.
                            if (PlayCanvas.sprites[spriteIndex] == null) {
                                PlayCanvas.loadSprite(spriteIndex, buffer, dataSize, startIndex, rotation, paletteIndex, mode, entryMask);
                            }
                            ProgressListener.setProgress((spriteIndex * 100) / 159);
                        } else {
                            ChunkReader.skipBytes(4);
                        }
                        spriteIndex++;
                    }
                    int nOps = ChunkReader.readShort();
                    for (int k2 = 0; k2 < nOps; k2++) {
                        // Each derived op starts with its own mask. The op is built when that mask
                        // matches or when any index was marked.
                        boolean skip2 = (version & ChunkReader.readLong()) != 0;
                        if (ignoredCount > 0 || skip2) {
                            int bufLen = dataSize;
                            byte[] data = buffer;
                            if (workBuffer == null) {
                                workBuffer = new byte[Math.max(2990, 0)];
                            }
                            if (derivedBuffer == null) {
                                derivedBuffer = new byte[workBuffer.length];
                            }
                            // Holds the base length until the chunk walk sets the real output
                            // length.
                            derivedLength = bufLen;
                            int si = 0 + 8;
                            int bo = 0 + 8;
                            System.arraycopy(data, 0, derivedBuffer, 0, 8);
                            // first stays true until the IDAT chunk has been rebuilt; after that,
                            // the remaining chunks are copied in one block.
                            boolean first = true;
                            int width = 0, height = 0;
                            int ihdrPos = 0, ihdrLen = 0;
                            int posPalette = -1, alphaCount = 0;
                            byte transparentIndex = -1;
                            while (si < (0 + bufLen) - 8) {
                                if (!first) {
                                    System.arraycopy(data, si, derivedBuffer, bo, bufLen - si);
                                    bo += bufLen - si;
                                    break;
                                }
                                int chunkLen = ByteUtils.readBigEndianInt(data, si, 4);
                                int fmt = ByteUtils.readBigEndianInt(data, si + 4, 4);
                                // IHDR chunk
                                if (fmt == 1229472850) {
                                    width = ByteUtils.readBigEndianInt(data, si + 8, 4);
                                    height = ByteUtils.readBigEndianInt(data, si + 12, 4);
                                    // Derive steps treat each pixel as one byte, with rows of
                                    // width + 1 bytes and the filter byte first. Any other depth
                                    // throws, which ends the whole load.
                                    if (data[si + 16] != 8) {
                                        throw new RuntimeException("Image derive error, unsupported color depth!");
                                    }
                                    System.arraycopy(data, si, derivedBuffer, bo, chunkLen + 12);
                                    // The IHDR position is kept so its width, height and CRC can
                                    // be rewritten once the final size is known.
                                    ihdrPos = bo;
                                    ihdrLen = chunkLen;
                                    si += chunkLen + 12;
                                    bo += chunkLen + 12;
                                // tRNS chunk
                                } else if (fmt == 1951551059) {
                                    System.arraycopy(data, si, derivedBuffer, bo, chunkLen + 12);
                                    // tRNS precedes IDAT in a PNG, so its alpha values are already
                                    // in derivedBuffer when a rotation looks for the fill index.
                                    posPalette = bo;
                                    alphaCount = chunkLen;
                                    transparentIndex = -1;
                                    si += chunkLen + 12;
                                    bo += chunkLen + 12;
                                // anything but IDAT is copied unchanged
                                } else if (fmt != 1229209940) {
                                    System.arraycopy(data, si, derivedBuffer, bo, chunkLen + 12);
                                    si += chunkLen + 12;
                                    bo += chunkLen + 12;
                                } else {
                                    // The whole source IDAT goes to workBuffer at offset 0, so
                                    // pixel data starts at 15 there, as in the flip code. Only the
                                    // 15 header bytes go to the output, whose pixel data starts at
                                    // bo2.
                                    System.arraycopy(data, si, workBuffer, 0, chunkLen + 12);
                                    System.arraycopy(data, si, derivedBuffer, bo, 15);
                                    int bo2 = bo + 15;
                                    int chunkLen2 = chunkLen;
                                    // Ops run in stream order. Each reads the current image from
                                    // workBuffer and writes its result to derivedBuffer at bo2,
                                    // while width, height and chunkLen2 track the current size.
                                    int opCount = ChunkReader.readByte();
                                    for (int opIdx = 0; opIdx < opCount; opIdx++) {
                                        int opType = ChunkReader.readByte();
                                        switch (opType) {
                                            case 0:
                                                int cropX = ChunkReader.readShort();
                                                int cropY = ChunkReader.readShort();
                                                int cropW = ChunkReader.readShort();
                                                int cropH = ChunkReader.readShort();
                                                // A crop larger than the current image in either
                                                // direction throws, ending the load.
                                                if (cropW > width || cropH > height) {
                                                    throw new RuntimeException("Crop error, cropped image bigger than original!");
                                                } else if (width != cropW || height != cropH) {
                                                    // Each output row copies the source row's filter
                                                    // byte, then cropW pixels from column cropX of row
                                                    // cropY + px, using the source stride of width + 1.
                                                    for (int px = 0; px < cropH; px++) {
                                                        derivedBuffer[bo2 + (px * (cropW + 1))] = workBuffer[15 + ((cropY + px) * (width + 1))];
                                                        System.arraycopy(workBuffer, 15 + ((cropY + px) * (width + 1)) + 1 + cropX, derivedBuffer, bo2 + (px * (cropW + 1)) + 1, cropW);
                                                    }
                                                    // The data size changes by the difference of rows
                                                    // times stride. For example, 10x10 cropped to 4x3
                                                    // goes from 110 to 15 bytes, so chunkLen2 drops by
                                                    // 95.
                                                    chunkLen2 += ((cropW + 1) * cropH) - ((width + 1) * height);
                                                    width = cropW;
                                                    height = cropH;
                                                } else {
                                                    // unchanged size: nothing to crop, and the work buffer stays as it is
                                                    if (opIdx == opCount - 1) {
                                                        System.arraycopy(workBuffer, 15, derivedBuffer, bo2, chunkLen2 - 3);
                                                    }
                                                    continue;
                                                }
                                                break;
                                            case 1:
                                                // Both values are 16.16 fixed-point steps: for each
                                                // output pixel, the source column advances by scaleY
                                                // and the source row by scaleX.
                                                int scaleX = ChunkReader.readInt();
                                                int scaleY = ChunkReader.readInt();
                                                // The fill index for pixels outside the source is
                                                // found once per derived op. It defaults to 0; with
                                                // a tRNS chunk it is the first palette index with
                                                // the lowest alpha. For example, alphas 255, 0 and
                                                // 128 give index 1.
                                                if (transparentIndex < 0) {
                                                    transparentIndex = 0;
                                                    if (posPalette >= 0) {
                                                        int minValue = 255;
                                                        for (int s = 0; s < alphaCount; s++) {
                                                            int sampled = derivedBuffer[posPalette + 8 + s] & 255;
                                                            if (sampled < minValue) {
                                                                minValue = sampled;
                                                                transparentIndex = (byte) s;
                                                            }
                                                        }
                                                    }
                                                }
                                                long rot00 = (long) scaleY * width;
                                                long rot11 = (long) scaleY * height;
                                                long rot22 = (long) scaleX * width;
                                                long rot12 = (long) scaleX * height;
                                                // The four-way maximum equals |a| + |b|, so the new
                                                // width is (|scaleY * width| + |scaleX * height|) >>
                                                // 16 and the new height is (|scaleY * height| +
                                                // |scaleX * width|) >> 16. For example, both steps
                                                // at 46341 on a 10x10 image give 926820 >> 16 = 14.
                                                // Long products cannot overflow before the shift.
                                                int newWidthScaled = (int) (Math.max(Math.max(Math.max(Math.abs(rot00 + rot12), Math.abs(rot00 - rot12)), Math.abs(-rot00 + rot12)), Math.abs(-rot00 - rot12)) >> 16);
                                                int newHeightScaled = (int) (Math.max(Math.max(Math.max(Math.abs(rot11 + rot22), Math.abs(rot11 - rot22)), Math.abs(-rot11 + rot22)), Math.abs(-rot11 - rot22)) >> 16);
                                                int widthStride = width + 1;
                                                // heightStride is the output row stride: one filter
                                                // byte plus the new width.
                                                int heightStride = newWidthScaled + 1;
                                                int halfHeight = newHeightScaled / 2;
                                                int widthSteps = (width - newWidthScaled) << 15;
                                                int heightSteps = (height - newHeightScaled) << 15;
                                                int subWidth = (newWidthScaled << 15) - (scaleY * ((newWidthScaled - 1) >> 1));
                                                int subHeight = (newHeightScaled << 15) - (scaleX * ((newWidthScaled - 1) >> 1));
                                                int maxWidth = (width << 16) - 1;
                                                int maxHeight = (height << 16) - 1;
                                                for (int y = 0; y < newHeightScaled; y++) {
                                                    // x and tmp are the fixed-point source column and
                                                    // row of the first pixel in output row y. A pixel
                                                    // outside the source rectangle gets the fill index;
                                                    // any other pixel copies the source pixel its
                                                    // integer parts select.
                                                    int x = subWidth + (scaleX * (halfHeight - y)) + widthSteps;
                                                    int tmp = subHeight - (scaleY * (halfHeight - y)) + heightSteps;
                                                    // Every output row gets filter byte 0.
                                                    derivedBuffer[bo2 + (y * heightStride)] = 0;
                                                    for (int x2 = 0; x2 < newWidthScaled; x2++) {
                                                        if (x < 0 || tmp < 0 || x > maxWidth || tmp > maxHeight) {
                                                            derivedBuffer[bo2 + (y * heightStride) + x2 + 1] = transparentIndex;
                                                        } else {
                                                            derivedBuffer[bo2 + (y * heightStride) + x2 + 1] = workBuffer[15 + ((tmp >> 16) * widthStride) + (x >> 16) + 1];
                                                        }
                                                        x += scaleY;
                                                        tmp += scaleX;
                                                    }
                                                }
                                                chunkLen2 += (heightStride * newHeightScaled) - (widthStride * height);
                                                width = newWidthScaled;
                                                height = newHeightScaled;
                                                break;
                                            case 2:
                                                int rw = ChunkReader.readShort();
                                                int rh = ChunkReader.readShort();
                                                // Percent scaling with integer division, which
                                                // rounds down. For example, width 20 at rw 150 gives
                                                // 30.
                                                int newW = (width * rw) / 100;
                                                int newH = (height * rh) / 100;
                                                int srcRow = 15;
                                                int dstRow = bo2;
                                                int SRS = width + 1;
                                                int TRS = newW + 1;
                                                int TEARLY2 = newW << 1;
                                                int TLATE2 = newH << 1;
                                                int SEARLY2 = width << 1;
                                                int SLATE2 = height << 1;
                                                int SLATE2MTEARLY2 = SLATE2 - TLATE2;
                                                for (int y2 = 0; y2 < newH; y2++) {
                                                    int srcPixel = srcRow + 1;
                                                    int dstPixel = dstRow + 1;
                                                    derivedBuffer[bo2 + (y2 * TRS)] = 0;
                                                    // Nearest-neighbor stepping with integer error
                                                    // terms: after each output pixel, the source pointer
                                                    // advances while the error is non-negative. For
                                                    // example, width 4 to 2 picks source columns 0 and
                                                    // 2, and width 2 to 4 picks 0, 0, 1, 1.
                                                    int pixelPos2 = SEARLY2 - TEARLY2;
                                                    for (int px2 = 0; px2 < newW; px2++) {
                                                        int dstIndex = dstPixel;
                                                        dstPixel++;
                                                        derivedBuffer[dstIndex] = workBuffer[srcPixel];
                                                        while (pixelPos2 >= 0) {
                                                            pixelPos2 -= TEARLY2;
                                                            srcPixel++;
                                                        }
                                                        pixelPos2 += SEARLY2;
                                                    }
                                                    // Source rows advance the same way, using the height
                                                    // terms.
                                                    while (SLATE2MTEARLY2 >= 0) {
                                                        srcRow += SRS;
                                                        SLATE2MTEARLY2 -= TLATE2;
                                                    }
                                                    dstRow += TRS;
                                                    SLATE2MTEARLY2 += SLATE2;
                                                }
                                                chunkLen2 += (TRS * newH) - (SRS * height);
                                                width = newW;
                                                height = newH;
                                                break;
                                            default:
                                                // An unknown op type throws, ending the load.
                                                throw new RuntimeException("Unknown derived operation type: " + opType);
                                        }
                                        // Between ops, the output chunk is copied back to
                                        // workBuffer at offset 0, which keeps pixel data at offset
                                        // 15 for the next op. After the last op, the result stays
                                        // in derivedBuffer.
                                        if (opIdx < opCount - 1) {
                                            System.arraycopy(derivedBuffer, bo, workBuffer, 0, chunkLen2 + 12);
                                        }
                                    }
                                    // The rebuilt data size goes into the chunk's length field.
                                    ByteUtils.writeBigEndianInt(derivedBuffer, chunkLen2, bo, 4);
                                    // stored deflate block length and its complement
                                    int filterBytes = (width + 1) * height;
                                    derivedBuffer[bo + 11] = (byte) filterBytes;
                                    derivedBuffer[bo + 12] = (byte) (filterBytes >> 8);
                                    derivedBuffer[bo + 13] = (byte) (~filterBytes);
                                    derivedBuffer[bo + 14] = (byte) ((~filterBytes) >> 8);
                                    // Adler-32 is written first and the CRC after it, because the
                                    // CRC covers the Adler bytes.
                                    int adler = ByteUtils.adler32(derivedBuffer, bo2, chunkLen2 - 11);
                                    ByteUtils.writeBigEndianInt(derivedBuffer, adler, bo + chunkLen2 + 4, 4);
                                    int crc = ByteUtils.crc32(derivedBuffer, bo + 4, chunkLen2 + 4);
                                    ByteUtils.writeBigEndianInt(derivedBuffer, crc, bo + chunkLen2 + 8, 4);
                                    first = false;
                                    // IHDR gets the final size and a fresh CRC; its length field
                                    // does not change.
                                    ByteUtils.writeBigEndianInt(derivedBuffer, width, ihdrPos + 8, 4);
                                    ByteUtils.writeBigEndianInt(derivedBuffer, height, ihdrPos + 12, 4);
                                    crc = ByteUtils.crc32(derivedBuffer, ihdrPos + 4, ihdrLen + 4);
                                    ByteUtils.writeBigEndianInt(derivedBuffer, crc, ihdrPos + ihdrLen + 8, 4);
                                    // Input advances by the original IDAT size and output by the
                                    // rebuilt size, so the chunks that follow stay aligned.
                                    si += chunkLen + 12;
                                    bo += chunkLen2 + 12;
                                }
                            }
                            // The output length now includes every chunk copied after IDAT.
                            derivedLength = bo;
                            int nMapEntries2 = ChunkReader.readShort();
                            int startIndex2 = spriteIndex;
                            // Entries are read exactly as for the base image but load from
                            // derivedBuffer. Here progress is reported only when a sprite is
                            // actually loaded.
                            for (int j3 = 0; j3 < nMapEntries2; j3++) {
                                long entryMask2 = ChunkReader.readLong();
                                boolean load3 = (version & entryMask2) != 0;
                                if (!load3) {
                                    for (int k3 = 0; k3 < ignoredCount; k3++) {
                                        if (spriteIndex == ignoredIndices[k3]) {
                                            load3 = true;
                                        }
                                    }
                                }
                                if (load3) {
                                    int rotation2 = ChunkReader.readByte();
                                    int paletteIndex2 = ChunkReader.readShort();
                                    if (paletteIndex2 >= 65535) {
                                        paletteIndex2 = -1;
                                    }
                                    int mode2 = ChunkReader.readByte();
                                    if (mode2 >= 255) {
                                        mode2 = -1;
                                    }
                                    if (PlayCanvas.sprites[spriteIndex] == null) {
                                        PlayCanvas.loadSprite(spriteIndex, derivedBuffer, derivedLength, startIndex2, rotation2, paletteIndex2, mode2, entryMask2);
                                        ProgressListener.setProgress((spriteIndex * 100) / 159);
                                    }
                                } else {
                                    ChunkReader.skipBytes(4);
                                }
                                spriteIndex++;
                            }
                        } else {
                            int nNames = ChunkReader.readByte();
                            for (int j2 = 0; j2 < nNames; j2++) {
                                ChunkReader.skipBytes("".charAt(ChunkReader.readByte()));
                            }
                            // The op's 12-byte entries are skipped and spriteIndex still advances,
                            // so later groups keep their slot numbers.
                            int nEntries = ChunkReader.readShort();
                            ChunkReader.skipBytes(nEntries * 12);
                            spriteIndex += nEntries;
                        }
                    }
                } else {
                    // Unselected group: its image bytes and 12-byte entries are skipped, and
                    // spriteIndex still advances by the entry count.
                    ChunkReader.skipBytes(length);
                    int nEntries2 = ChunkReader.readShort();
                    ChunkReader.skipBytes(nEntries2 * 12);
                    spriteIndex += nEntries2;
                    int nOps2 = ChunkReader.readShort();
                    for (int j = 0; j < nOps2; j++) {
                        // Skips each derived op's 8-byte mask.
                        ChunkReader.skipBytes(8);
                        int nNames2 = ChunkReader.readByte();
                        for (int n = 0; n < nNames2; n++) {
                            ChunkReader.skipBytes("".charAt(ChunkReader.readByte()));
                        }
                        int nEntries3 = ChunkReader.readShort();
                        ChunkReader.skipBytes(nEntries3 * 12);
                        spriteIndex += nEntries3;
                    }
                }
            }
            // Dropping both buffers releases them; deriveImage allocates workBuffer again on its
            // next use.
            workBuffer = null;
            derivedBuffer = null;
        } catch (Exception e) {
        }
        // Any exception during the walk ends loading early. Progress -1 is reported either way.
        ProgressListener.setProgress(-1);
    }
}
