package com.zalrovan.witangostudio.actionWindows.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalrovan.witangostudio.ShellTestSupport;
import com.zalrovan.witangostudio.ZalrovanStudioApplication;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The meta-tag dialog builds the tag of the chosen panel when Insert is pressed.
 */
public class MetaTagDialogTest {
	@BeforeClass
	public static void start() throws Exception {
		ShellTestSupport.startStudio();
	}

	@Test
	public void formFieldPanelGivesArgumentTag() throws Exception {
		MetaTagDialog[] d = new MetaTagDialog[1];
		boolean[] enabled = new boolean[1];
		ShellTestSupport.edt(() -> {
			d[0] = new MetaTagDialog();
			d[0].categoryComboBox.setSelectedIndex(0);
			// Insert stays disabled while the name is empty.
			d[0].formFieldPanel.updateButtonState();
			enabled[0] = d[0].formFieldPanel.insertButton.isEnabled();
			d[0].formFieldPanel.nameTextField.setText("id");
			d[0].formFieldPanel.updateButtonState(); // as on key release
			d[0].formFieldPanel.urlArgumentRadioButton.setSelected(true);
			d[0].formFieldPanel.arrayValuesRadioButton.setSelected(true);
			d[0].formFieldPanel.insertButton.doClick();
		});
		assertFalse(enabled[0]);
		assertEquals("<@ARG id TYPE=ARRAY>", d[0].getMetaTagText());
	}

	/** Choosing a kind of date refills the formats; the combo index picks that kind's pattern. */
	@Test
	public void datePanelGivesFormatOfChosenKind() throws Exception {
		MetaTagDialog[] d = new MetaTagDialog[1];
		ShellTestSupport.edt(() -> {
			d[0] = new MetaTagDialog();
			d[0].categoryComboBox.setSelectedIndex(2);
			d[0].datePanel.currentTimeRadioButton.doClick();
			d[0].datePanel.formatComboBox.setSelectedIndex(3);
			d[0].datePanel.insertButton.doClick();
		});
		assertEquals("<@CURRENTTIME FORMAT=\"%H:%M:%S\">", d[0].getMetaTagText());
	}

	/** The parameter panel gives the attribute key of the label chosen in its list. */
	@Test
	public void parameterPanelGivesKeyOfChosenLabel() throws Exception {
		MetaTagDialog[] d = new MetaTagDialog[1];
		ShellTestSupport.edt(() -> {
			d[0] = new MetaTagDialog();
			d[0].categoryComboBox.setSelectedIndex(3);
			ShellTestSupport.find(d[0].parameterPanel, javax.swing.JList.class, l -> true)
					.setSelectedValue("Content Type", false);
			ShellTestSupport.button(d[0], ZalrovanStudioApplication.getString("Insert")).doClick();
		});
		assertEquals("<@HTTPATTRIBUTE CONTENT_TYPE>", d[0].getMetaTagText());
	}
}
