/*
 * Holds a no-argument constructor and a static block that, when the class loads, builds a local
 * array of PNG image names for HTML page, frame, text, list and table tools.
 */
package com.zalrovan.witangostudio.util;

public class HTMLToolsUtil {

	static {
		String[] htmlProperties = {"htmlTools.png","htmlPage.png","html3Frame.png","htmlVFrame.png","htmlHFrame.png",
			"htmlFont.png","htmlHeader.png","htmlBold.png","htmlItalic.png","htmlUnderline.png","htmlLeftJust.png",
			"htmlCenterJust.png","htmlRightJust.png","htmlUnorderdList.png","htmlOrderedList.png","htmlListItem.png",
			"htmlPara.png","htmlLineBreak.png","htmlHorizRule.png","htmlMailTo.png","htmlHyperLink.png","htmlImage.png",
			"htmlTable.png","htmlTableRow.png","htmlTableCell.png"};
	}
	
	public HTMLToolsUtil() {
		
	}
	

}
