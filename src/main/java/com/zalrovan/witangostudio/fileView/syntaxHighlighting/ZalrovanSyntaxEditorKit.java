package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.LabelView;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Editor kit of the edit panes: its documents are ZalrovanSyntaxDocuments, and its text views
 * draw each token in the colour of its category.
 */
public class ZalrovanSyntaxEditorKit extends StyledEditorKit {

	@Override
	public Document createDefaultDocument() {
		return new ZalrovanSyntaxDocument();
	}

	@Override
	public ViewFactory getViewFactory() {
		final ViewFactory styledFactory = super.getViewFactory();
		return new ViewFactory() {
			public View create(Element elem) {
				if (AbstractDocument.ContentElementName.equals(elem.getName()))
					return new SyntaxView(elem);
				return styledFactory.create(elem);
			}
		};
	}

	/**
	 * Text run view that paints its text token by token.
	 */
	static class SyntaxView extends LabelView {

		SyntaxView(Element elem) {
			super(elem);
		}

		@Override
		public void paint(Graphics g, Shape a) {
			if (!(getDocument() instanceof ZalrovanSyntaxDocument)) {
				super.paint(g, a);
				return;
			}
			ZalrovanSyntaxDocument doc = (ZalrovanSyntaxDocument) getDocument();
			checkPainter();
			int p0 = getStartOffset();
			int p1 = getEndOffset();
			Component c = getContainer();
			if (c instanceof JTextComponent) {
				Highlighter h = ((JTextComponent) c).getHighlighter();
				if (h instanceof LayeredHighlighter)
					((LayeredHighlighter) h).paintLayeredHighlights(g, p0, p1, a, (JTextComponent) c, this);
			}
			boolean enabled = c == null || c.isEnabled();
			Color disabledColor = (c instanceof JTextComponent) ? ((JTextComponent) c).getDisabledTextColor() : Color.gray;
			int start = p0;
			while (start < p1) {
				Token token = doc.getTokenAt(start);
				int end = (token != null) ? Math.min(token.getEndOffset(), p1) : start + 1;
				if (end <= start)
					end = start + 1;
				g.setColor(!enabled ? disabledColor
						: (token != null) ? ZalrovanSyntaxStyles.getColor(token.getCatogory()) : getForeground());
				getGlyphPainter().paint(this, g, a, start, end);
				start = end;
			}
		}
	}
}
