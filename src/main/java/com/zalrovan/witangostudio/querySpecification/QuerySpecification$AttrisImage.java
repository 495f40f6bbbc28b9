package com.zalrovan.witangostudio.querySpecification;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Shows the icons for the result tabs
 *
 */
class QuerySpecification$AttrisImage extends ImageIcon
{
	private QuerySpecification specification;
	private Rectangle resultBounds = new Rectangle();
	private Rectangle noResultBounds = new Rectangle();
	private Rectangle errorBounds = new Rectangle();
	
	QuerySpecification$AttrisImage(QuerySpecification specification)
	{
		this.specification = specification;
	}
	
	/**
	 * Return the index of the attribute at point p, else return -1
	 */
	public int getAttriubteIndexAt(Point p)
	{
		//Check for the point inside the boundaries
		if(resultBounds.getWidth() != 0 && resultBounds.contains(p))
			return 0;
		else if(noResultBounds.getWidth() != 0 && noResultBounds.contains(p))
			return 1;
		else if(errorBounds.getWidth() != 0 &&  errorBounds.contains(p))
			return 2;
		else
			return -1;
	}
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		g.getColor();
		g.setColor(Color.BLACK);
		// Icons sit 8 pixels above the given y in fixed 16-pixel slots: result at x, no result at
		// x+16, error at x+32, push at x+48. A missing icon leaves a gap.
		y -= 8;
		resultBounds.setBounds(0, 0, 0, 0);
		noResultBounds.setBounds(0, 0, 0, 0);
		errorBounds.setBounds(0, 0, 0, 0);

		if(specification.hasResultHTML()) 
		{
			QuerySpecification.resultIcon.paintIcon(c, g, x, y);
			// Bounds are cleared on each paint and set only when an icon is drawn, so zero width
			// means that icon is not currently shown.
			resultBounds.setBounds(x, y, QuerySpecification.resultIcon.getIconWidth(), QuerySpecification.resultIcon.getIconWidth());
		}
		
		if (specification.hasNoResultHTML()) 
		{
			QuerySpecification.noResultIcon.paintIcon(c, g, x + 16, y);
			noResultBounds.setBounds(x + 16, y, QuerySpecification.noResultIcon.getIconWidth(), QuerySpecification.noResultIcon.getIconWidth());
		}
		if(specification.hasErrorResultHTML()) 
		{
			QuerySpecification.errorResultIcon.paintIcon(c, g, x + 32, y);
			errorBounds.setBounds(x + 32, y, QuerySpecification.errorResultIcon.getIconWidth(), QuerySpecification.errorResultIcon.getIconWidth());
		}
		
		// The push icon gets no bounds, so clicking it returns -1.
		if(specification.isPushed()) 
			QuerySpecification.pushIcon.paintIcon(c, g, x + 48, y);
	}
}
