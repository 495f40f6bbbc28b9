package com.zalrovan.witangostudio.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.text.BadLocationException;

/**
 * Prints plain text in a monospaced font, wrapping lines and expanding tabs.
 */
public class TextPrinter implements Printable {
	protected static final FontRenderContext fontRenderContext = new FontRenderContext(
			null, true, true);
	protected static Font font = new Font("monospaced", Font.PLAIN, 12);
	private boolean printed = false;
	private ArrayList lines;
	private ArrayList pageBreaks;
	private char[] text = null;
	private float[] tabStops;

	public TextPrinter() {
	}

	public TextPrinter(String text){
		setText(text);
	}
	protected float layoutSegment(TextLine line, int start, int end, float x)
			throws BadLocationException {

		String segment = new String(text, start, end - start);
		TextLayout layout = new TextLayout(segment, font, fontRenderContext);
		line.addElement(new TextElement(layout, x, Color.black));

		x += layout.getAdvance();
		return x;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		if (!printed) {
			try { // lay out all pages on the first call

				FontMetrics fontMetrics = graphics.getFontMetrics(font);
				int tabWidth = fontMetrics.charWidth('w') << 2;
				int width = ((int) pageFormat.getImageableWidth() / tabWidth)
						- 1;
				tabStops = new float[width];
				for (int z = 0; z < width; z++)
					tabStops[z] = (z + 1) * tabWidth;

				lines = new ArrayList();
				pageBreaks = new ArrayList();

				if (this.text != null) {
					double pageHeight = pageFormat.getImageableHeight();
					float y = 10; // y is present position
					int start = 0, elen = this.text.length;
					pageBreaks.add(new Integer(lines.size()));
					for (int x = 0; x < elen; x++) {
						if (this.text[x] == '\n') {
							int end = x + 1; // include newline
							y = layoutText(new String(this.text, start, end
											- start), start, pageFormat
									.getImageableWidth(), pageHeight, y);
							start = end;
						}
					}
					if (start < elen)
						layoutText(new String(this.text, start, elen - start),
								start, pageFormat.getImageableWidth(),
								pageHeight, y);
				}
				printed = true;
			} catch (Exception e) {
			}
		}
		if (pageIndex >= pageBreaks.size())
			return (Printable.NO_SUCH_PAGE);

		Graphics2D g2 = (Graphics2D) graphics;
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		// get line start and end index for this page
		boolean last = pageIndex == pageBreaks.size() - 1;
		int lineIndex = ((Integer) pageBreaks.get(pageIndex)).intValue();
		int lineLimit = last ? lines.size() - 1 : ((Integer) pageBreaks
				.get(pageIndex + 1)).intValue() - 1;

		for (int j = lineIndex; j <= lineLimit; j++) {
			TextLine line = (TextLine) lines.get(j);
			if (line.elements != null) {
				for (ListIterator it = line.elements.listIterator(); it.hasNext();) {
					TextElement element = (TextElement) it.next();
					g2.setPaint(element.color);
					element.layout.draw(g2, element.x, line.baseline);
				}
			}
		}
		return (Printable.PAGE_EXISTS);
	}

	private float layoutText(String textStr, int start, double wrappingWidth,
			double pageHeight, float y) throws BadLocationException {
		String text = textStr;
		AttributedString string = new AttributedString(text);
		string.addAttribute(TextAttribute.FONT, font);
		AttributedCharacterIterator iterator = string.getIterator();

		// get positions of tabs
		int tabCount = 0;
		for (char c = iterator.first(); c != CharacterIterator.DONE; c = iterator
				.next()) {
			if (c == '\t')
				tabCount++;
		}
		int[] tabChars = new int[tabCount + 1];
		int n = 0;
		for (char c = iterator.first(); c != CharacterIterator.DONE; c = iterator
				.next()) {
			if (c == '\t')
				tabChars[n++] = iterator.getIndex();
		}
		tabChars[tabCount] = iterator.getEndIndex() - 1;

		LineBreakMeasurer measurer = new LineBreakMeasurer(iterator,
				fontRenderContext);
		int limit = iterator.getEndIndex();
		int tabIndx = 0;
		while (measurer.getPosition() < limit) {
			boolean useStringBreaking = false;
			boolean lineEnd = false;
			float x = 0;
			TextLine line = new TextLine();

			while (!lineEnd) {
				int nextBreak = measurer.nextOffset(
						(float) wrappingWidth - x, tabChars[tabIndx] + 1,
						useStringBreaking);
				int nextStart = measurer.getPosition();
				if (nextBreak == measurer.getPosition())
					lineEnd = true;
				else {
					measurer.setPosition(nextBreak);
					x = layoutSegment(line, nextStart + start, measurer
							.getPosition()
							+ start, x);
				}
				useStringBreaking = true; // allow string breaking for 2nd and
				// subsquent calls to nextOffset

				// if we have reached next tab position, bump up to next tab
				// stop
				if (measurer.getPosition() == tabChars[tabIndx] + 1)
					tabIndx++;

				if (measurer.getPosition() == limit)
					lineEnd = true;
				else if (x >= tabStops[tabStops.length - 1])
					lineEnd = true;

				if (!lineEnd) { // send us to next tab stop
					int j = 0;
					for (; j < tabStops.length; j++) {
						if (x < tabStops[j])
							break;
					}
					x = tabStops[j];
				}
			} // end while

			// this place only reached at end of a line
			if (y + line.ascent + line.descent + 15 > pageHeight) {
				y = 10;
				pageBreaks.add(new Integer(lines.size()));
			}

			y += line.ascent;
			line.baseline = y;
			lines.add(line);
			y += line.descent;
		}
		return y;
	}

	protected final void setText(String text) {
		if (text == null)
			this.text = new char[0];
		else
			this.text = text.toCharArray();
	}

}
