package com.zalrovan.witangostudio.util;

import java.awt.Color;
import java.awt.font.TextLayout;

class TextElement {
	public TextLayout layout;
	public float x;
	public Color color;

	TextElement(TextLayout layout, float x, Color color) {
		this.layout = layout;
		this.x = x;
		this.color = color;
	}
}
