package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatePanel$TypeListener implements ActionListener {

	private DatePanel panel;

	DatePanel$TypeListener(DatePanel panel) {
		this.panel = panel;
	}

	/**
	 * If the source of the action is a RadioButton, the contents of the formatComboBox JComboBox are updated, to reflect the current
	 * format setting.
	 * @param evt
	 *            the event being fired
	 * @see DatePanel#getFormatSample(String, String)
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {

		// Each radio refills the combo with "Default" first and then one sample per pattern, which
		// keeps the indexes aligned with getFormatString. Each JAVA_ array must be at least as
		// long as its STRFTIME_ counterpart.
		if (evt.getSource() == panel.currentDateRadioButton) {

			// Clearing the combo discards any format the user typed into the editor.
			panel.formatComboBox.removeAllItems();
			panel.formatComboBox.addItem("Default");

			for (int i = 0; i < DatePanel.STRFTIME_DATE_PATTERNS.length; i++) {
				panel.formatComboBox.addItem(panel.getFormatSample(DatePanel.STRFTIME_DATE_PATTERNS[i],
						DatePanel.JAVA_DATE_PATTERNS[i]));
			}

		} else if (evt.getSource() == panel.currentTimeRadioButton) {

			panel.formatComboBox.removeAllItems();
			panel.formatComboBox.addItem("Default");

			for (int i = 0; i < DatePanel.STRFTIME_TIME_PATTERNS.length; i++) {
				panel.formatComboBox.addItem(panel.getFormatSample(DatePanel.STRFTIME_TIME_PATTERNS[i],
						DatePanel.JAVA_TIME_PATTERNS[i]));
			}

		} else if (evt.getSource() == panel.currentTimestampRadioButton) {

			panel.formatComboBox.removeAllItems();
			panel.formatComboBox.addItem("Default");

			for (int i = 0; i < DatePanel.STRFTIME_DATETIME_PATTERNS.length; i++) {
				panel.formatComboBox.addItem(panel.getFormatSample(DatePanel.STRFTIME_DATETIME_PATTERNS[i],
						DatePanel.JAVA_DATETIME_PATTERNS[i]));
			}
		}
	}

}
