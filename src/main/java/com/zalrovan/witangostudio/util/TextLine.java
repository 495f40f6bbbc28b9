package com.zalrovan.witangostudio.util;

import java.util.ArrayList;

class TextLine {
	public float baseline;
	public float ascent;
	public float descent;
	public ArrayList elements;

	TextLine() {
		ascent = 0;
		descent = 0;
	}

	final void addElement(TextElement element) {
		if (elements == null)
			elements = new ArrayList();

		elements.add(element);
		ascent = Math.max(ascent, element.layout.getAscent());
		descent = Math.max(descent, element.layout.getDescent()
				+ element.layout.getLeading());
	}
}
