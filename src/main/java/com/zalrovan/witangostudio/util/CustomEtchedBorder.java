/*
 * Paints an etched border on only the edges the constructor flags select, in EtchedBorder's etch
 * type and colors; each drawn edge gets two adjacent one-pixel lines, with the first color
 * outermost on top and left and innermost on bottom and right.
 */
package com.zalrovan.witangostudio.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;

/**
 * Etched border that paints only the edges whose flags are set.
 */
public class CustomEtchedBorder extends EtchedBorder {

	private boolean drawLeft=false, drawTop=false, drawRight=false, drawBottom=true;

	public CustomEtchedBorder(Color highlightColor, Color shadowColor, boolean drawLeft, boolean drawTop, boolean drawRight, boolean drawBottom) {
		super(highlightColor, shadowColor);
		this.drawLeft = drawLeft;
		this.drawTop = drawTop;
		this.drawRight = drawRight;
		this.drawBottom = drawBottom;
    }

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// For a 100x20 area w=98 and h=18, so the first-color right and bottom lines sit at x=98
		// and y=18, just inside the second-color ones at x=99 and y=19.
		int w = width-2;
		int h = height-2;

		g.translate(x, y);

		g.setColor(etchType == LOWERED ? getShadowColor(c) : getHighlightColor(c));
		if (drawLeft) g.drawLine(0, h, 0, 1);
		if (drawTop) g.drawLine(0, 0, w-1, 0);

		if (drawRight) g.drawLine(w, 0, w, h-1);
		if (drawBottom) g.drawLine(w, h, 1, h);

		g.setColor(etchType == LOWERED ? getHighlightColor(c) : getShadowColor(c));
		if (drawLeft) g.drawLine(1, height-3, 1, 1);
		if (drawTop) g.drawLine(1, 1, width-3, 1);

		if (drawBottom) g.drawLine(0, height-1, width-1, height-1);
		if (drawRight) g.drawLine(width-1, height-1, width-1, 0);

		g.translate(-x, -y);

	}

}
