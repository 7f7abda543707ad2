import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class TextRenderer
{
    static String[] strings = new String[525];
    static int textColor = 0xffffff;
    static StringBuffer outBuffer = new StringBuffer(2800);
    private static StringBuffer wrapBuffer = new StringBuffer(2800);
    private static StringBuffer numberBuffer = new StringBuffer(64);
    static int[] formatArgs = new int[10];
    static int lineCount;
    private static int scrollOffset;
    static int linesPerPage;
    static int pageWidth;
    private static int maxLineWidth;
    static int pageHeight;
    private static int fontSize;
    private static int lineHeight;
    private static int lineRanges[] = new int[256];
    private static boolean hasScrollbar;
    private static int textWidth;
    private static int lineSpacing;
    public static int currentIndex = -1;
    private static int popupPosition = 0;
    private static int popupSpeed = 0;
    static int popupEnd = 0;
    static int popupStart = 0;
    private static int popupStep = 0;
    static int popupMode = 0;
    private static int popupAlign = 0;
    private static int popupCount = 0;
    private static int popupRepeat = 0;
    private static int popupTextWidth = 0;
    private static StringBuffer popupText = new StringBuffer(500);

    static void initFont()
    {
        FontSet.load();
    }

    static void loadPage(int index)
    {
        TextRenderer.currentIndex = index;
        if(index == -1)
            index = 0;
        if(strings[0] == null)
            readStrings("/t", 0, 10);
        readStrings(new StringBuffer().append("/t-").append(strings["\u0005\u0006\u0007\b\t".charAt(index)]).toString(), 10, 525 - 10);
    }

    private static void readStrings(String s, int i, int j)
    {
        try
        {
            InputStream r = s.getClass().getResourceAsStream(s);
            DataInputStream strm = new DataInputStream(r);
            for(int k = 0; k < j; k++)
                strings[i + k] = strm.readUTF();

            strm.close();
            return;
        }
        catch(Exception e) { }
    }

    static int wrapString(final int stringId, final int maxWidth, final int maxHeight, final int fontSize, final boolean hasScrollbar, final int lineSpacing, final boolean resize, int variableCount)
    {
        outBuffer.setLength(0);
        return wrapText(outBuffer.append(strings[stringId]), 0, strings[stringId].length(), maxWidth, maxHeight, fontSize, hasScrollbar, lineSpacing, resize, variableCount);
    }

    static int wrapText(StringBuffer sb, int pos, int count, final int maxWidth, final int maxHeight, final int fontSize, final boolean hasScrollbar, final int lineSpacing, final boolean resize, int keyCount)
    {
        wrapBuffer.setLength(0);
        wrapBuffer.append(sb);
        int start = 0;
        if(keyCount > 0)
        {
            for(int i = 0; i < wrapBuffer.length() && start != keyCount; i++)
                if(wrapBuffer.charAt(i) == '%' && wrapBuffer.charAt(i + 1) == 'd')
                {
                    wrapBuffer.delete(i, i + 2);
                    wrapBuffer.insert(i, formatArgs[start++]);
                }

            count = wrapBuffer.length() - start;
        }

        wrapBuffer.ensureCapacity(2800);

        char escape = '\0';

        if(wrapBuffer.charAt(0) == '@')
        {
            escape = wrapBuffer.charAt(1);
            pos += 2;
            count -= 2;
        }

        pageWidth = maxWidth;
        pageHeight = maxHeight;
        TextRenderer.fontSize = fontSize;
        lineHeight = FontSet.getHeight(fontSize);
        TextRenderer.lineSpacing = lineSpacing;

        lineCount = 0;
        scrollOffset = 0;

        linesPerPage = (pageHeight + lineSpacing) / (lineHeight + lineSpacing);
        pageHeight = linesPerPage * (lineHeight + lineSpacing) - lineSpacing;

        textWidth = pageWidth;
        maxLineWidth = 0;

        TextRenderer.hasScrollbar = hasScrollbar;

        if(hasScrollbar)
            textWidth -= 7;

        int currentWidth = 0;
        int lineStart = pos;
        int lineEnd = pos;
        int lastWordWidth = 0;

        int k1 = pos + count + start;
        int indexBeforeSpace = pos;
        int indexBeforeEnd = pos;
        char curChar = ' ';

        for(int i = pos; i < k1; i++)
        {
            curChar = wrapBuffer.charAt(i);

            if(curChar == '\n' || curChar == escape)
            {
                lineRanges[lineCount++] = (lineStart << 16) | (i - lineStart);
                lineStart = i + 1;

                if(currentWidth > maxLineWidth)
                    maxLineWidth = currentWidth;

                currentWidth = 0;
                lineEnd = i + 1;
                lastWordWidth = 0;
            }
            else
            {
                final int charWidth = FontSet.charWidth(curChar, fontSize, false);
                final int newWidth = currentWidth + charWidth;

                if(isWhitespace(curChar))
                {
                    if(indexBeforeEnd < i - 1)
                        indexBeforeSpace = i;

                    lineEnd = i + 1;
                    lastWordWidth = 0;
                    indexBeforeEnd = i;
                    currentWidth = newWidth;
                }
                else
                {
                    if(newWidth > textWidth)
                    {
                        if(lineEnd > lineStart)
                        {
                            lineRanges[lineCount++] = (lineStart << 16) | (indexBeforeSpace - lineStart);
                            lineStart = lineEnd;
                            currentWidth = lastWordWidth + charWidth;

                            if(newWidth - lastWordWidth - charWidth > maxLineWidth)
                                maxLineWidth = newWidth - lastWordWidth - charWidth;
                        }
                        else
                        {
                            lineRanges[lineCount++] = (lineStart << 16) | (i - lineStart);

                            lineStart = i;
                            currentWidth = charWidth;
                            lineEnd = i;
                            lastWordWidth = charWidth;

                            if(newWidth - charWidth > maxLineWidth)
                                maxLineWidth = newWidth - charWidth;
                        }
                    }
                    else
                    {
                        currentWidth = newWidth;
                        lastWordWidth += charWidth;
                    }
                }
            }
        }

        if(currentWidth > 0)
        {
            lineRanges[lineCount++] = (lineStart << 16) | (k1 - lineStart);
            if(maxLineWidth == 0 || currentWidth > maxLineWidth)
                maxLineWidth = currentWidth;
        }

        if(resize)
        {
            if(TextRenderer.hasScrollbar)
            {
                pageWidth = maxLineWidth + 7;
                textWidth = maxLineWidth;
            }
            else
            {
                textWidth = maxLineWidth;
                pageWidth = maxLineWidth;
            }
        }

        if(lineCount < linesPerPage)
        {
            linesPerPage = lineCount;

            if(resize)
                pageHeight = linesPerPage * (lineHeight + lineSpacing) - lineSpacing;
        }

        return linesPerPage;
    }

    public static final boolean isWhitespace(char c)
    {
        return c == ' ' || c == '\t';
    }

    static void drawText(Graphics g, int x, int y)
    {
        drawTextAligned(g, x, y, 2);
    }

    static void drawTextAligned(Graphics g, int x, int y, int alignment)
    {
        if(lineCount <= 0)
            return;
        int textStartX = x;
        final int originY = y;

        if(alignment == 2)
            textStartX = x + textWidth / 2;
        else if(alignment == 3)
            textStartX = x + textWidth;

        if(hasScrollbar && lineCount <= linesPerPage)
            textStartX += 3;

        int currentY = y;
        int currentLine = scrollOffset;
        for(int endLine = scrollOffset + linesPerPage; currentLine < endLine; currentLine++)
        {
            final int startIndex = lineRanges[currentLine] >> 16 & 0xffff;
            final int lineLength = lineRanges[currentLine] & 0xffff;
            if(lineLength > 0)
                drawBufferAligned(g, wrapBuffer, startIndex, lineLength, textStartX, currentY, fontSize, alignment, false);
            currentY += lineHeight + lineSpacing;
        }

        if(hasScrollbar && lineCount > linesPerPage)
        {
            g.setColor(textColor);
            final int barTopX = x + textWidth + 1;
            for(int i = 0; i < 5; i++){
                g.drawLine((barTopX + 2) - i / 2, (originY + 1) + i, barTopX + 2 + i / 2, originY + 1 + i);
                g.drawLine((barTopX + 2) - i / 2, (originY + pageHeight - 1) - i, barTopX + 2 + i / 2, (originY + pageHeight - 1) - i);
            }

            int scrollbarHeightAvailable = (pageHeight - 10) - 4;
            int scrollbarSegmentHeight = Math.min(linesPerPage * scrollbarHeightAvailable / lineCount, pageHeight);
            int scrollbarY = (originY + 5) + 2 + (scrollOffset * (scrollbarHeightAvailable - scrollbarSegmentHeight)) / (lineCount - linesPerPage);
            g.fillRect(barTopX, scrollbarY, 5, scrollbarSegmentHeight);
        }
    }

    static void scroll(int delta)
    {
        if(delta < 0)
            scrollOffset = Math.max(0, scrollOffset + delta);
        else
            scrollOffset = Math.min(lineCount - linesPerPage, scrollOffset + delta);
    }

    static void drawNumber(Graphics g, int number, int x, int y, int font, int mode, boolean addCommas)
    {
        numberBuffer.setLength(0);
        numberBuffer.append(number);
        int decimalCommaPosition = numberBuffer.length();

        if(addCommas && (decimalCommaPosition >= 4))
        {
            for(decimalCommaPosition -= 3; decimalCommaPosition > (number < 0 ? 1 : 0); decimalCommaPosition -= 3)
                numberBuffer.insert(decimalCommaPosition, ',');
        }

        numberBuffer.ensureCapacity(64);
        drawBufferAligned(g, numberBuffer, 0, numberBuffer.length(), x, y, font, mode, false);
    }

    static StringBuffer formatNumber(int number)
    {
        numberBuffer.setLength(0);
        numberBuffer.append(number);
        int decimalCommaPositionence = numberBuffer.length();

        if(decimalCommaPositionence >= 4)
        {
            for(decimalCommaPositionence -= 3; decimalCommaPositionence > (number < 0 ? 1 : 0); decimalCommaPositionence -= 3)
                numberBuffer.insert(decimalCommaPositionence, ',');
        }

        numberBuffer.ensureCapacity(64);
        return numberBuffer;
    }

    static int measureNumber(int number, int font, boolean addCommas)
    {
        numberBuffer.setLength(0);
        numberBuffer.append(number);
        int decimalCommaPositionence = numberBuffer.length();

        if(addCommas && (decimalCommaPositionence >= 4))
        {
            for(decimalCommaPositionence -= 3; decimalCommaPositionence > (number < 0 ? 1 : 0); decimalCommaPositionence -= 3)
                numberBuffer.insert(decimalCommaPositionence, ',');
        }

        numberBuffer.ensureCapacity(64);
        return FontSet.measureBuffer(numberBuffer, font);
    }

    static void drawStringIdAt(Graphics g, int stringId, int x, int y, int font, int alignment)
    {
        drawStringId(g, stringId, x, y, font, alignment);
    }

    static void drawStringId(Graphics g, int stringId, int x, int y, int font, int alignment)
    {
        String wrapText = strings[stringId];
        drawStringAligned(g, wrapText, 0, wrapText.length(), x, y, font, alignment, false);
    }

    static void drawBuffer(Graphics g, StringBuffer sb, int count, int x, int y, int font, int alignment)
    {
        drawBufferAligned(g, sb, 0, count, x, y, font, alignment, false);
    }

    static void drawBufferAligned(Graphics g, StringBuffer sb, int pos, int count, int x, int y, int font, int alignment, boolean drawShadow)
    {
        if(alignment == 2)
            x -= FontSet.measureBufferSubstring(sb, pos, count, font, false) / 2;
        else if(alignment == 3)
            x -= FontSet.measureBufferSubstring(sb, pos, count, font, false);

        FontSet.drawBuffer(g, sb, pos, count, x, y, font, false);
    }

    static void drawStringAligned(Graphics g, String s, int pos, int count, int x, int y, int font, int alignment, boolean drawShadow)
    {
        if(alignment == 2)
            x -= FontSet.measureSubstring(s, pos, count, font, false) / 2;
        else if(alignment == 3)
            x -= FontSet.measureSubstring(s, pos, count, font, false);

        FontSet.drawSubstring(g, s, pos, count, x, y, font, false);
    }

    static void showPopup(int stringId, int startX, int startY, int endX, int font, int variableCount)
    {
        popupPosition = startX;
        popupSpeed = 100;
        popupEnd = startY;
        popupStart = endX;
        popupStep = Math.abs(2);
        popupMode = 2;
        popupAlign = font;
        popupCount = 0;
        popupRepeat = -1;
        popupText.setLength(0);

        if(stringId != -1)
            popupText.append(strings[stringId]);

        if(variableCount > 0)
        {
            StringBuffer buffer = popupText;
            int replaced = 0;

            for(int i = 0; i < buffer.length() && replaced != variableCount; i++)
                if(buffer.charAt(i) == '%' && buffer.charAt(i + 1) == 'd')
                {
                    buffer.delete(i, i + 2);
                    buffer.insert(i, formatArgs[replaced++]);
                }

            popupText = buffer;
        }

        popupTextWidth = FontSet.measureBuffer(popupText, popupMode);
        popupStep = -popupStep;
    }

    static void updatePopup()
    {

        if(popupText.length() > 0)
        {
            if((popupPosition += popupStep) + popupTextWidth + popupAlign < popupEnd)
                if(--popupRepeat == 0)
                {
                    popupPosition = 0;
                    popupSpeed = 0;
                    popupEnd = 0;
                    popupStart = 0;
                    popupStep = 0;
                    popupMode = 0;
                    popupAlign = 0;
                    popupCount = 0;
                    popupRepeat = 0;
                    popupTextWidth = 0;
                    popupText.setLength(0);
                }
                else
                    popupPosition = popupStart;
        }
    }

    static void drawPopup(Graphics g, int overrideY)
    {
        if(popupText.length() > 0)
        {
            int drawY = popupSpeed;

            if(overrideY != -1)
                drawY = overrideY;

            drawBuffer(g, popupText, popupText.length(), popupPosition, drawY, popupMode, 1);
        }
    }
}
