/*
 * JScrollPane whose vertical scroll bar moves 15 pixels per unit step; all three constructors set
 * this after calling the matching superclass constructor.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class ZalrovanScrollPane extends JScrollPane {
	public ZalrovanScrollPane() {
		super();
		this.getVerticalScrollBar().setUnitIncrement(15);
	}

	public ZalrovanScrollPane(JComponent view) {
		super(view);
		this.getVerticalScrollBar().setUnitIncrement(15);
	}

	public ZalrovanScrollPane(JComponent view, int verticalScrollBarPolicy, int horizontalScrollBarPolicy) {
		super(view, verticalScrollBarPolicy, horizontalScrollBarPolicy);
		this.getVerticalScrollBar().setUnitIncrement(15);
	}
}
