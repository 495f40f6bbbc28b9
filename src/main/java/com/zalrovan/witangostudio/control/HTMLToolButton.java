/*
 * Toolbar button for the HTML editor that inserts text into the current edit pane at the caret
 * marker. When dialogs are disabled, it inserts the fixed toolText. When dialogs are enabled, the
 * tool id "1" to "5" picks an input dialog, and the text that dialog returns is inserted. The id,
 * text and dialog flag are set through the setters after construction, and the inner action reads
 * them when the button is pressed.
 */
package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlFontDialog;
import com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlHeadingDialog;
import com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlHorizontalFrameDialog;
import com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlInputDialog;
import com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlMixFrameDialog;
import com.zalrovan.witangostudio.control.toolBar.htmlDialog.HtmlVerticalFrameDialog;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

public class HTMLToolButton extends JButton {

	/**
	 * Package-private so that the inner action can read it directly.
	 */
	String toolId;
	private String toolText;
	private boolean dialogEnabled=false;
	
	
	public HTMLToolButton() {
		super();
		this.setAction(new HTMLToolButtonAction());

	}
	
	public String getId() {
		return toolId;
	}

	public String getToolText() {
		return toolText;
	}
	
	
	class HTMLToolButtonAction extends AbstractAction{

		private HTMLToolButton button;


		
		public void actionPerformed(ActionEvent e) {
			
			ZalrovanStudioFrame frame= ZalrovanStudioApplication.getFrame();
			ZalrovanEditPane pane = frame.getCurrentEditPane();
			String insertText = null;
			
			// Nothing happens if no pane is open or the pane is read-only.
			if(pane==null || !pane.isEditable()) return;
			
			if(button.isDialogEnabled()){
				HtmlInputDialog dialog=null;
				// An id outside "1" to "5" leaves dialog null, so nothing is inserted.
				if(button.toolId.equals("1")){
					dialog = new HtmlMixFrameDialog(frame);
					
				}else if(button.toolId.equalsIgnoreCase("2")){
					dialog = new HtmlVerticalFrameDialog(frame);
					
				}else if(button.toolId.equalsIgnoreCase("3")){
					dialog = new HtmlHorizontalFrameDialog(frame);
					
				}else if(button.toolId.equalsIgnoreCase("4")){
					dialog = new HtmlFontDialog(frame);
					
				}else if(button.toolId.equalsIgnoreCase("5")){
					dialog = new HtmlHeadingDialog(frame);
					
				}
				if (dialog!=null) {
					ZalrovanStudioApplication.centerDialog(dialog);
					// A null result from the dialog skips the insertion below.
					insertText=dialog.showAndGet();
				}
			}else insertText=button.getToolText();
			
			if(insertText!=null) {
				pane.insertWithCaretMarker(insertText);
			}
		}
		
		HTMLToolButtonAction(){
			super();
			
			// Holds the enclosing button, whose settings are read each time the action fires.
			button=HTMLToolButton.this;
		}
	}

	public final boolean isDialogEnabled() {
		return dialogEnabled;
	}

	public final void setToolId(String string) {
		toolId = string;
	}

	public final void setDialogEnabled(boolean b) {
		dialogEnabled = b;
	}

	public final void setToolText(String toolText) {
		this.toolText = toolText;
	}


}
