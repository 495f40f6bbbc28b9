/*
 * Prints the actions table page by page. Each page gets as many whole rows as fit under a repeated
 * header, plus a page number at the bottom. printPage derives the layout from font metrics, header
 * height and row height. It shifts the graphics so that this page's band of rows lands below the
 * header, paints the table clipped to that band, then moves back and paints the header in the top
 * strip.
 */
package com.zalrovan.witangostudio.fileView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.RepaintManager;

/*
 * Prints the actions table page by page, repeating the table header on each page.
 */
public class ActionTablePrinter implements Printable {

	private ActionsTable table;
	private boolean color;

	public ActionTablePrinter(ActionsTable table, boolean isColor) {
		this.table = table;
		this.color = isColor;
	}

	private int printPage(Graphics g, PageFormat pageFormat, int pageIndex) {
		Graphics2D g2d = (Graphics2D) g;

		if (!color)
			g2d.setColor(Color.black);

		int lineHeight = g2d.getFontMetrics().getHeight();

		int offSet = lineHeight;
		int bottomMargin = g2d.getFontMetrics().getDescent();
		double pageSpaceHeight = pageFormat.getImageableHeight() - offSet;
		double pageWidth = pageFormat.getImageableWidth();

		double tableWidth = (double) table.getColumnModel().getTotalColumnWidth();
		double headerHeight = table.getTableHeader().getHeight();
		double tempHeight = (double) table.getRowHeight();
		// Example: imageable height 720 and line height 12 give 708; with a 20-pixel header and
		// 16-pixel rows that is (708 - 20) / 16 = 43 rows, so 100 rows make ceil(100 / 43) = 3
		// pages.
		int rowsOnPage = (int) ((pageSpaceHeight - (double) headerHeight) / tempHeight);
		double spaceRequired = rowsOnPage * tempHeight;
		int numOfPages = (int) Math.ceil(((double) table.getRowCount()) / ((double) rowsOnPage));
		int rowsToPrint;

		double scale;

		if (pageIndex >= numOfPages) {
			return NO_SUCH_PAGE;
		}

		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		// Paint "Page: 1" strings in the middle of the bottom margin.
		g2d.drawString("Page: " + (pageIndex + 1), (int) pageWidth / 2 - 35, (int) (pageSpaceHeight + lineHeight - bottomMargin));

		// The header offset and the page shift together put row pageIndex * rowsOnPage at the top
		// of the table area.
		g2d.translate(0f, headerHeight);
		g2d.translate(0f, -pageIndex * spaceRequired);

		// The last page clips to its leftover rows, e.g. 100 - 43 * 2 = 14 rows, or 224 pixels;
		// the other pages clip to the full band.
		g2d.setClip(0, (int) (spaceRequired * pageIndex), (int) Math.ceil(tableWidth),
				(int) Math.ceil(pageIndex + 1 == numOfPages ? (rowsToPrint = table.getRowCount() - rowsOnPage * pageIndex) * tempHeight : spaceRequired));

		scale = 1;

		g2d.scale(scale, scale);

		try {
			RepaintManager currentManager = RepaintManager.currentManager(table);
			// Double buffering is off while painting so the table draws straight into the printer
			// graphics, and it is switched back on afterwards.
			currentManager.setDoubleBufferingEnabled(false);

			table.paint(g2d);

			currentManager.setDoubleBufferingEnabled(true);
		} catch (Exception exc) {
			System.out.println("Paint error: " + exc);
		}
		g2d.scale(1 / scale, 1 / scale);

		// Undoes both earlier translations, so the header below is painted at the top of the
		// imageable area.
		g2d.translate(0f, pageIndex * spaceRequired);

		g2d.translate(0f, -headerHeight);

		g2d.setClip(0, 0, (int) Math.ceil(tableWidth), (int) Math.ceil(headerHeight));

		g2d.scale(scale, scale);

		table.getTableHeader().paint(g2d);

		return PAGE_EXISTS;
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {

		Paper paper = pageFormat.getPaper();

		paper.setImageableArea(0.25, 0.25, paper.getWidth() - 0.5,
				paper.getHeight() - 0.5);

		return printPage(g, pageFormat, pageIndex);

	}

}
