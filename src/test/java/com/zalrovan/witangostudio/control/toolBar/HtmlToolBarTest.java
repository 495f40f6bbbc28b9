package com.zalrovan.witangostudio.control.toolBar;

import static com.zalrovan.witangostudio.ShellTestSupport.*;
import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.control.HTMLToolButton;
import com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlFontDialog;
import com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlHeadingDialog;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

import org.junit.Test;

/** The Html Tools toolbar (read from tools/HtmlTools.xml) inserts its tags at the caret. */
public class HtmlToolBarTest {

	private static HTMLToolButton tool(ZalrovanStudioFrame frame, String name) {
		return find(frame.getContentPane(), HTMLToolButton.class, b -> name.equals(b.getToolTipText()));
	}

	@Test
	public void toolsInsertTagsAtTheCaret() throws Exception {
		ZalrovanStudioFrame frame = startStudio();
		edt(menuItem("File", "New Text File")::doClick);
		ZalrovanEditPane pane = frame.getCurrentEditPane();
		edt(() -> {
			pane.setText("one two");
			pane.select(4, 7);
			tool(frame, "Bold").doClick();
		});
		assertEquals("one <b>two</b>", pane.getText());

		edt(() -> pane.setCaretPosition(0));
		clickLater(tool(frame, "Heading"));
		HtmlHeadingDialog d = waitWindow(HtmlHeadingDialog.class);
		edt(() -> button(d, "Ok").doClick());
		waitFor(() -> pane.getText().startsWith("<h1></h1>"));

		// the Font dialog's defaults: near-black text on white
		edt(() -> pane.setCaretPosition(0));
		clickLater(tool(frame, "Font"));
		HtmlFontDialog f = waitWindow(HtmlFontDialog.class);
		edt(() -> button(f, "Ok").doClick());
		waitFor(() -> pane.getText().startsWith("<font face=\"Arial\" size=\"1\" color=\"#010101\"><span style=\"background-color: #FFFFFF\"></span></font>"));
	}

}
