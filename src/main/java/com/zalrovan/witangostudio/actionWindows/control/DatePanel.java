/*
 * Builds the metatag text that inserts the current date, time or timestamp, with an optional
 * FORMAT attribute. The three radio buttons pick the tag name. When one is chosen, a
 * DatePanel$TypeListener refills formatComboBox with "Default" at index 0, then one sample per
 * pattern in array order. getMetaTagText reads the selected radio and calls getFormatString, which
 * maps the combo index back into that same pattern array. So the listener's filling order and this
 * lookup must stay in step.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanComboBox;
import com.zalrovan.witangostudio.util.MetaTagConstant;

import java.awt.GridBagLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * A panel for use in setting whether a date or time will be inserted into a text field.
 */

public class DatePanel extends JPanel implements MetaTagConstant {

	GridBagLayout mainLayout = new GridBagLayout();

	JButton insertButton;

	Border typeBorder;

	JPanel typePanel = new JPanel();

	/**
	 * Read directly by DatePanel$TypeListener, which compares event sources against these three
	 * buttons.
	 */
	JRadioButton currentDateRadioButton = new JRadioButton();

	JRadioButton currentTimeRadioButton = new JRadioButton();

	JRadioButton currentTimestampRadioButton = new JRadioButton();

	ButtonGroup typeGroup = new ButtonGroup();

	GridBagLayout typeLayout = new GridBagLayout();

	JLabel formatLabel = new JLabel();

	ZalrovanComboBox formatComboBox = new ZalrovanComboBox();

	/**
	 * Returns the format name followed by the current date formatted with the given pattern.
	 */
	final String getFormatSample(String strftimeStr, String javaPattern) {
		StringBuilder sb = new StringBuilder();
		sb.append(strftimeStr).append(" (");
		Date now = new Date();
		sb.append(new SimpleDateFormat(javaPattern).format(now));
		sb.append(")");
		return sb.toString();

	}

	public String getFormatString() {
		int nDateIndex = formatComboBox.getSelectedIndex();
		// Index 0 is the "Default" entry, so null means no FORMAT attribute is written.
		if (nDateIndex == 0) {
			return null;
		}
		String sDateFormat = null;
		// Index -1 means the text was typed into the editable combo rather than picked from the
		// list. Otherwise the index is offset by the "Default" entry: index 3 with the date button
		// selected gives STRFTIME_DATE_PATTERNS[2].
		if (nDateIndex != -1) {
			if (currentDateRadioButton.isSelected()) {
				sDateFormat = STRFTIME_DATE_PATTERNS[nDateIndex - 1];
			} else if (currentTimeRadioButton.isSelected()) {
				sDateFormat = STRFTIME_TIME_PATTERNS[nDateIndex - 1];
			} else if (currentTimestampRadioButton.isSelected()) {
				sDateFormat = STRFTIME_DATETIME_PATTERNS[nDateIndex - 1];
			}
		} else {
			sDateFormat = ((JTextComponent) formatComboBox.getEditor().getEditorComponent()).getText();
		}
		return sDateFormat;
	}

	/**
	 * Returns the metatag text that enters the date format into the text field.
	 * @return the user defined DATE metatag text
	 */
	public String getMetaTagText() {
		StringBuilder metaTagBuffer = new StringBuilder();

		if (currentDateRadioButton.isSelected()) {
			metaTagBuffer.append("CURRENTDATE");
		}

		if (currentTimeRadioButton.isSelected()) {
			metaTagBuffer.append("CURRENTTIME");
		}

		if (currentTimestampRadioButton.isSelected()) {
			metaTagBuffer.append("CURRENTTIMESTAMP");
		}

		String sFormatString = getFormatString();
		// Without a format the tag name is returned alone, for example CURRENTTIME.
		if (sFormatString != null) {
			metaTagBuffer.append(" ");
			metaTagBuffer.append("FORMAT=");
			metaTagBuffer.append("\"");
			metaTagBuffer.append(sFormatString);
			metaTagBuffer.append("\"");
		}
		return metaTagBuffer.toString();
	}

	/**
	 * Enables the action button.
	 */

	public final void enableActionButton() {
		insertButton.setEnabled(true);
	}

}
