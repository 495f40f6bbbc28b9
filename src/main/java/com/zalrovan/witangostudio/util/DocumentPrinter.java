/*
 * Lays out a Swing document's text for TextPrinter, turning each segment into colored TextLayout
 * pieces. With highlighting on and a ZalrovanSyntaxDocument, each token's category sets its color;
 * otherwise the segment becomes one black piece.
 */
package com.zalrovan.witangostudio.util;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.Token;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanSyntaxDocument;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanSyntaxStyles;

import java.awt.Color;
import java.awt.font.TextLayout;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class DocumentPrinter extends TextPrinter{

	private Document document;
	private boolean highlightSyntax;
	
	public DocumentPrinter(Document document, boolean highlightSyntax){
		this.document = document;
		this.highlightSyntax = highlightSyntax;
		String text = null;
		
		// A null document, or a failed read, hands null to setText.
		if(this.document != null)
			try {
				text = document.getText(0, document.getLength());
			} catch (Exception e) {}
			
		this.setText(text);
	}
	
	/**
	 * Covers offsets segStart up to segEnd, placing each piece at the running position y, adding
	 * its advance, and returning the position after the last piece.
	 */
	@Override
	protected final float layoutSegment(TextLine line, int segStart, int segEnd, float y)
			throws BadLocationException {
		
		int tokenStart = segStart;
		int tokenEnd;
		String tokenText = null;
		Color tokenColor = Color.black;
		Token token = null;
		TextLayout tokenLayout;
		TextElement tokenElement;
		
		if(this.highlightSyntax && document instanceof ZalrovanSyntaxDocument){
			while(tokenStart < segEnd){
				if((token = ((ZalrovanSyntaxDocument)document).getTokenAt(tokenStart)) != null){
					// A token reaching past the segment is clipped: for segment 10..20 and a token
					// 14..30 the piece is 14..20; offsets with no token go one character at a time
					// in black.
					tokenEnd = Math.min(token.getEndOffset(), segEnd);
					tokenColor = ZalrovanSyntaxStyles.getColor(token.getCatogory());					
				}else{
					tokenEnd = Math.min(tokenStart+1, segEnd );
					tokenColor = Color.BLACK;
				}
				// Stops if a token ends at or before tokenStart, which would otherwise loop
				// forever.
				if(tokenStart == tokenEnd)break;
				tokenText = document.getText(tokenStart, tokenEnd-tokenStart);
				tokenLayout = new TextLayout(tokenText, font, fontRenderContext);
				tokenElement = new TextElement(tokenLayout, y, tokenColor);
				line.addElement(tokenElement);
				y += tokenLayout.getAdvance();
				tokenStart = tokenEnd;
			}
			
		}else{
			tokenText = document.getText(segStart, segEnd-segStart);
			TextLayout tokenLayout1 = new TextLayout(tokenText, font, fontRenderContext);
			TextElement tokenElement1 = new TextElement(tokenLayout1, y, Color.black);
			line.addElement(tokenElement1);
			y += tokenLayout1.getAdvance();
		}
		return y;
	}
}
