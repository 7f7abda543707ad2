/*
 * Loads bitmap and system font descriptions from the "/f" resource, then measures and draws
 * characters in them. A font number below glyphCount selects a bitmap font, drawn from a sprite
 * image through its range and glyph tables. A larger number selects the system Font at that number
 * minus glyphCount. load must run first, because every other method reads the arrays it fills.
 * Characters a bitmap font lacks are measured and drawn in the default system font, and the
 * q-ligature flag makes each 'q' or 'Q' also measure or draw a 'u' right after it.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontSet {
   /**
    * Indexed by the bit position found in the size byte read by load; these are the MIDP
    * Font.SIZE_SMALL, SIZE_MEDIUM and SIZE_LARGE values.
    */
   private static int[] sizeValues = new int[]{8, 0, 16};
   /**
    * Unlike size and face, every set bit is ORed in, so flags 0b0110 gives bold (1) plus italic
    * (2), i.e. style 3.
    */
   private static int[] styleBits = new int[]{0, 1, 2, 4};
   /**
    * The MIDP Font.FACE_SYSTEM, FACE_MONOSPACE and FACE_PROPORTIONAL values, chosen by the first
    * set bit of the face byte.
    */
   private static int[] faceValues = new int[]{0, 32, 64};
   private static Font defaultFont = Font.getDefaultFont();
   private static Font[] fonts;
   /**
    * Per bitmap font, three chars per glyph: the glyph's x and y offset in the sprite image, then
    * its width; findGlyphIndex returns the offset of the first of the three.
    */
   private static String[] glyphMaps;
   /**
    * Per bitmap font, pairs of chars, each an inclusive first..last character range; glyphs are
    * numbered through the ranges in this order.
    */
   private static String[] glyphRanges;
   private static int[] glyphImageIds;
   private static int[] glyphHeights;
   /**
    * Colour per system font; a negative value leaves the Graphics colour as it is when drawing.
    */
   private static int[] fontColors;
   private static boolean[] upperCase;
   private static int glyphCount;
   private static int fontCount;
    /**
     * Reads a glyph-font count byte and, per font, its sprite id, height, upper-case flag and the
     * two tables; then a system-font count and, per font, three mask bytes and a colour int. Any
     * exception is swallowed, which can leave arrays partly filled, and a kind with a zero count
     * gets no arrays.
     */
    static void load() {
      try {
         Runtime runtime = Runtime.getRuntime();
         runtime.gc();
         DataInputStream dis = new DataInputStream("".getClass().getResourceAsStream("/f"));
         int gi = glyphCount = dis.readByte() & 255;
         int start;
         if(gi > 0) {
            glyphMaps = new String[gi];
            glyphRanges = new String[gi];
            glyphHeights = new int[gi];
            upperCase = new boolean[gi];
            glyphImageIds = new int[gi];

            for(start = 0; start < gi; ++start) {
               glyphImageIds[start] = '\uffff' & dis.readShort();
               glyphHeights[start] = 255 & dis.readByte();
               upperCase[start] = (255 & dis.readByte()) != 0;
               glyphMaps[start] = dis.readUTF();
               glyphRanges[start] = dis.readUTF();
            }
         }

         fontCount = start = dis.readByte() & 255;
         if(start > 0) {
            fonts = new Font[start];
            fontColors = new int[fontCount];

            for(int i = 0; i < start; ++i) {
               // each of size, style and face is stored as a bit mask over its value table
               int size = 0;
               byte flags = dis.readByte();

               int k;
               for(k = 0; k < sizeValues.length; ++k) {
                  // The first set bit wins, so flags 0b101 picks size 8 from bit 0 and ignores bit
                  // 2.
                  if((flags & 1 << k) != 0) {
                     size = sizeValues[k];
                     break;
                  }
               }

               int style = 0;
               flags = dis.readByte();

               for(k = 0; k < styleBits.length; ++k) {
                  if((flags & 1 << k) != 0) {
                     style |= styleBits[k];
                  }
               }

               int face = 0;
               flags = dis.readByte();

               for(k = 0; k < faceValues.length; ++k) {
                  if((flags & 1 << k) != 0) {
                     face = faceValues[k];
                     break;
                  }
               }

               fontColors[i] = dis.readInt();
               fonts[i] = Font.getFont(face, style, size);
            }
         }

         dis.close();
         runtime.gc();
      } catch (Exception e) {
      }

   }
    /**
     * Returns the offset of ch's triple in glyphMaps, or -1 if no range holds ch. Example: with
     * ranges "AZaz", 'c' misses the first range, which adds 26 to index, then returns (26 + 2) * 3
     * = 84.
     */
    private static int findGlyphIndex(char ch, int font) {
      // Upper-case fonts look up lower-case letters as their capitals; 'ß' is kept as it is.
      if(upperCase[font] && ch != '\u00df') {
         ch = Character.toUpperCase(ch);
      }

      String ranges = glyphRanges[font];
      int len = ranges.length();
      int index = 0;

      for(int i = 0; i < len; i += 2) {
         char start = ranges.charAt(i);
         char end = ranges.charAt(i + 1);
         if(ch >= start && ch <= end) {
            return (index + ch - start) * 3;
         }

         index += end - start + 1;
      }

      return -1;
   }
    static int getHeight(int font) {
      return font < glyphCount?glyphHeights[font]:fonts[font - glyphCount].getHeight();
   }
    /**
     * Returns ch's width in pixels; with quLigature, a 'q' or 'Q' also adds the width of 'u', and
     * that recursive call ends because 'u' is not a q.
     */
    static int charWidth(char ch, int font, boolean quLigature) {
      int width = 0;
      if(font < glyphCount) {
         int gi = findGlyphIndex(ch, font);
         if(gi >= 0) {
            // The third char of the triple is the glyph width.
            width = glyphMaps[font].charAt(gi + 2);
         } else {
            width = defaultFont.charWidth(ch);
         }
      } else {
         width = fonts[font - glyphCount].charWidth(ch);
      }

      if(quLigature && Character.toLowerCase(ch) == 'q') {
         width += charWidth('u', font, quLigature);
      }

      return width;
   }
    static int statusCharWidth(char ch) {
      return charWidth(ch, 3, false);
   }
    static int measureString(String s, int font) {
      int width = 0;
      int count = s.length();

      for(int i = 0; i < count; ++i) {
         width += charWidth(s.charAt(i), font, false);
      }

      return width;
   }
    static int measureBuffer(StringBuffer buf, int font) {
      int width = 0;
      int count = buf.length();

      for(int i = 0; i < count; ++i) {
         width += charWidth(buf.charAt(i), font, false);
      }

      return width;
   }
    static int measureSubstring(String s, int start, int len, int font, boolean quLigature) {
      int width = 0;
      int end = start + len;

      for(int i = start; i < end; ++i) {
         width += charWidth(s.charAt(i), font, quLigature);
      }

      return width;
   }
    static int measureBufferSubstring(StringBuffer buf, int start, int len, int font, boolean quLigature) {
      int width = 0;
      int end = start + len;

      for(int i = start; i < end; ++i) {
         width += charWidth(buf.charAt(i), font, quLigature);
      }

      return width;
   }
    /**
     * Draws ch with its top-left corner at (x, y) and returns the advance width, which includes
     * the 'u' of a q ligature.
     */
    private static int drawGlyph(Graphics g, char ch, int x, int y, int font, boolean quLigature) {
      int width;
      int gi;
      int clipX;
      int clipY;
      int clipW;
      int clipH;
      if(font < glyphCount) {
         gi = findGlyphIndex(ch, font);
         if(gi >= 0) {
            width = glyphMaps[font].charAt(gi + 2);
            clipX = g.getClipX();
            clipY = g.getClipY();
            clipW = g.getClipWidth();
            clipH = g.getClipHeight();
            // clipRect only narrows the clip, so the old clip is saved first and restored
            // afterwards; the narrowed clip limits drawing to this glyph's cell of the shared
            // sprite image.
            g.clipRect(x, y, width, glyphHeights[font]);
            // The image is shifted so that the glyph's x, y offset lands on (x, y); anchor 20 is
            // Graphics.TOP | LEFT.
            PlayCanvas.drawSprite(g, glyphImageIds[font], x - glyphMaps[font].charAt(gi), y - glyphMaps[font].charAt(gi + 1), 20);
            g.setClip(clipX, clipY, clipW, clipH);
         } else {
            g.setFont(defaultFont);
            g.drawChar(ch, x, y, 20);
            width = defaultFont.charWidth(ch);
         }
      } else {
         gi = font - glyphCount;
         Font f = fonts[gi];
         g.setFont(f);
         if(fontColors[gi] >= 0) {
            g.setColor(fontColors[gi]);
         }

         g.drawChar(ch, x, y, 20);
         width = f.charWidth(ch);
      }

      if(quLigature && Character.toLowerCase(ch) == 'q') {
         // The 'u' starts where the 'q' ends and is drawn with the ligature off.
         width += drawGlyph(g, 'u', x + width, y, font, false);
      }

      return width;
   }
    /**
     * The status-line helpers use font 3 at y 55.
     */
    static int drawStatusTimesSign(Graphics g, int x) {
      return drawGlyph(g, 'X', x, 55, 3, false);
   }
    static int drawStatusString(Graphics g, String s, int x) {
      return drawSubstring(g, s, 0, s.length(), x, 55, 3, false);
   }
    static int drawSubstring(Graphics g, String s, int start, int len, int x, int y, int font, boolean quLigature) {
      int width = 0;
      int end = start + len;

      for(int i = start; i < end; ++i) {
         // Each glyph starts where the previous advance widths end.
         width += drawGlyph(g, s.charAt(i), x + width, y, font, quLigature);
      }

      return width;
   }
    static int drawBuffer(Graphics g, StringBuffer buf, int start, int len, int x, int y, int font, boolean quLigature) {
      int width = 0;
      int end = start + len;

      for(int i = start; i < end; ++i) {
         width += drawGlyph(g, buf.charAt(i), x + width, y, font, quLigature);
      }

      return width;
   }
}
