/*
 * Supplies the shared Ok/Cancel frame for dialogs that edit HTML frame sizes, plus reusable panels
 * for entering one frame's size. A subclass provides the content and options panels and the result
 * text through the three abstract methods, and must call layoutDialog, which creates both buttons,
 * before showAndGet. actionPerformed then stores createResult() on Ok or null on Cancel.
 * FrameDetailPanel offers percentage, pixel or star sizing with an optional file field.
 * FrameDetailPanelPair couples two such panels so their modes match and their percentages add up
 * to 100, and CustomLineBorder paints a line border on a chosen subset of sides.
 */
package com.zalrovan.witangostudio.control.toolBar.htmlDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public abstract class HtmlFrameDialog extends HtmlInputDialog implements ActionListener {

	private JButton okButton;

	private JButton cancelButton;

	private String result;

	public HtmlFrameDialog(JFrame containingFrame, String title) {
		super(containingFrame, title);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == okButton) {
			// createResult runs only on Ok, while the subclass's panels still hold the input, and
			// before the dialog is disposed.
			result = createResult();
			setVisible(false);
			dispose();
		} else if (source == cancelButton) {
			result = null;
			setVisible(false);
			dispose();
		}
	}

	protected abstract JPanel createOptionsPanel();

	protected abstract JPanel createContentPanel();

	protected abstract String createResult();

	/**
	 * Must run before the dialog is shown, because it creates okButton and cancelButton and
	 * actionPerformed identifies clicks by comparing against them. The buttons row has no vertical
	 * weight, so only the content and options panels grow.
	 */
	protected void layoutDialog() {

		setLayout(new GridBagLayout());

		// Add frame detail panel
		add(createContentPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 40, 20, 40), 0, 0));

		// Add options panel
		add(createOptionsPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

		// Add button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 10));
		okButton = new JButton("Ok");
		okButton.setPreferredSize(new Dimension(80, 25));
		cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(80, 25));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 20, 10), 0, 0));

	}

	@Override
	public final String showAndGet() {
		// Returns whatever result holds once setVisible returns: createResult's text after Ok, or
		// null after Cancel or if neither button has closed the dialog.
		setVisible(true);
		pack();
		return result;
	}

	/**
	 * Size entry for one frame: three mutually exclusive modes, each enabling only the text field
	 * it uses.
	 */
	public static class FrameDetailPanel extends JPanel implements ActionListener {

		private JCheckBox percentageCheckBox;

		private JCheckBox pixelCheckBox;

		private JCheckBox starCheckBox;

		private JTextField percentageTextField;

		private JTextField pixelTextField;

		private JTextField fileTextField;

		FrameDetailPanel(HtmlFrameDialog frameDialog, String title, boolean hasFileString) {
			percentageCheckBox = new JCheckBox("Percentage");
			pixelCheckBox = new JCheckBox("Pixel");
			starCheckBox = new JCheckBox("*");
			percentageTextField = new JTextField();
			pixelTextField = new JTextField();
			// Left null when no file is wanted; getFileString then returns null and the File row
			// stays empty.
			fileTextField = null;
			if (hasFileString) {
				fileTextField = new JTextField();
			}

			// Draw border
			setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));

			// Two columns, four rows
			setLayout(new GridBagLayout());

			// Create a button group
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(percentageCheckBox);
			buttonGroup.add(pixelCheckBox);
			buttonGroup.add(starCheckBox);

			// Listeners
			percentageCheckBox.addActionListener(this);
			pixelCheckBox.addActionListener(this);
			starCheckBox.addActionListener(this);

			// Set percentage to be selected by default
			percentageCheckBox.doClick();

			add(percentageCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
			add(percentageTextField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
			add(pixelCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
			add(pixelTextField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
			add(starCheckBox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

			JPanel filePanel = new JPanel();
			if (fileTextField != null) {
				filePanel.setLayout(new BorderLayout());
				JLabel label = new JLabel("File:");
				label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
				filePanel.add(label, BorderLayout.WEST);
				filePanel.add(fileTextField, BorderLayout.CENTER);
			}
			add(filePanel, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		}

		/**
		 * Star needs no number, so it disables both text fields.
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == percentageCheckBox) {
				percentageTextField.setEnabled(true);
				pixelTextField.setEnabled(false);
			} else if (source == pixelCheckBox) {
				percentageTextField.setEnabled(false);
				pixelTextField.setEnabled(true);
			} else if (source == starCheckBox) {
				percentageTextField.setEnabled(false);
				pixelTextField.setEnabled(false);
			}

		}

		public String getFileString() {

			if (fileTextField != null) {
				return fileTextField.getText();
			} else {
				return null;
			}
		}

		public JCheckBox getPercentageCheckBox() {
			return percentageCheckBox;
		}

		public JTextField getPercentageTextField() {
			return percentageTextField;
		}

		public JCheckBox getPixelCheckBox() {
			return pixelCheckBox;
		}

		/**
		 * Turns the active mode into a size string: percentage text plus %, e.g. 25 gives 25%;
		 * pixel text as entered; or *. It returns null only if no mode is selected.
		 */
		public String getPixelString() {
			if (percentageCheckBox.isSelected()) {
				return percentageTextField.getText() + "%";
			} else if (pixelCheckBox.isSelected()) {
				return pixelTextField.getText();
			} else if (starCheckBox.isSelected()) {
				return "*";
			} else {
				return null;
			}
		}

		public JTextField getPixelTextField() {
			return pixelTextField;
		}

	}

	/**
	 * Choosing percentage or pixel in one panel puts the other into the same mode, and typing a
	 * percentage in either sets the other to its complement. The star boxes are not listened to,
	 * so choosing star is not mirrored.
	 */
	public static class FrameDetailPanelPair implements ActionListener {

		private FrameDetailPanel firstPanel;

		private FrameDetailPanel secondPanel;

		final HtmlFrameDialog dialog;

		public FrameDetailPanelPair(HtmlFrameDialog frameDialog, FrameDetailPanel firstPanel, FrameDetailPanel secondPanel) {
			this.dialog = frameDialog;
			this.firstPanel = firstPanel;
			this.secondPanel = secondPanel;
			// The defaults 25 and 75 already add up to 100, matching what the percentage listeners
			// maintain.
			firstPanel.getPercentageTextField().setText("25");
			secondPanel.getPercentageTextField().setText("75");
			firstPanel.getPercentageCheckBox().addActionListener(this);
			firstPanel.getPixelCheckBox().addActionListener(this);
			secondPanel.getPercentageCheckBox().addActionListener(this);
			secondPanel.getPixelCheckBox().addActionListener(this);

			// Add listeners to the text fields
			new PercentageTextFieldListener(this, firstPanel.getPercentageTextField(), secondPanel.getPercentageTextField());
			new PercentageTextFieldListener(this, secondPanel.getPercentageTextField(), firstPanel.getPercentageTextField());
			new PixelTextFieldListener(this, firstPanel.getPixelTextField());
			new PixelTextFieldListener(this, secondPanel.getPixelTextField());

		}

		/**
		 * Both chains are checked because the source may belong to either panel; any one source
		 * matches at most one branch.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == firstPanel.getPercentageCheckBox()) {
				setSizeMode(secondPanel, true);
			} else if (e.getSource() == firstPanel.getPixelCheckBox()) {
				setSizeMode(secondPanel, false);
			}

			if (e.getSource() == secondPanel.getPercentageCheckBox()) {
				setSizeMode(firstPanel, true);
			} else if (e.getSource() == secondPanel.getPixelCheckBox()) {
				setSizeMode(firstPanel, false);
			}

		}

		/**
		 * setSelected fires no ActionEvent, so changing the other panel here does not call back
		 * into this pair or into that panel's own actionPerformed. That is why the enabled states
		 * are set here directly.
		 */
		private static void setSizeMode(FrameDetailPanel panel, boolean percentage) {
			panel.getPercentageCheckBox().setSelected(percentage);
			panel.getPercentageTextField().setEnabled(percentage);
			panel.getPixelCheckBox().setSelected(!percentage);
			panel.getPixelTextField().setEnabled(!percentage);
		}

		/**
		 * Filters keystrokes in one percentage field and writes 100 minus its value into the
		 * partner field.
		 */
		static class PercentageTextFieldListener extends KeyAdapter {

			private FrameDetailPanelPair pair;

			private JTextField sourceField;

			private JTextField targetField;

			PercentageTextFieldListener(FrameDetailPanelPair pair, JTextField sourceField, JTextField targetField) {
				this.pair = pair;
				this.sourceField = sourceField;
				this.sourceField.addKeyListener(this);
				this.targetField = targetField;

			}

			public void keyTyped(KeyEvent e) {

				char c = e.getKeyChar();
				// Anything other than a digit, Backspace or Delete beeps and is consumed, so it
				// never reaches the field.
				if (!Character.isDigit(c) && c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
					pair.dialog.getToolkit().beep();
					e.consume();
					return;
				}

				// Get current string
				String string = null;
				// keyTyped runs before the character is inserted, so a digit is treated as
				// appended to the current trimmed text, e.g. 7 then 5 gives 75; for Backspace or
				// Delete the current text is used as it stands.
				if (Character.isDigit(c)) {
					string = sourceField.getText().trim() + c;
				} else if (c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE) {
					string = sourceField.getText().trim();
					if (string == null || string.length() == 0) {
						JOptionPane.showMessageDialog(null, "Please enter a positive integer", "TeraScribe", JOptionPane.ERROR_MESSAGE);
					}
				}

				// Parse integer
				int number = 0;
				if (string != null && string.length() > 0) {
					number = Integer.parseInt(string);
				}
				// Within 0 to 100 the partner gets the complement, e.g. 75 gives 25. Typing 0
				// after 75 makes 750, which shows an error and consumes the digit, so the field
				// keeps 75.
				if (number >= 0 && number <= 100) {
					if (targetField != null) {
						targetField.setText((100 - number) + "");
					}

					return;
				} else {
					JOptionPane.showMessageDialog(null, "Please enter a integer between 0 and 100", "TeraScribe", JOptionPane.ERROR_MESSAGE);
					e.consume();
				}

			}

		}

		/**
		 * Only filters characters in a pixel field; it checks no range and does not touch the
		 * partner panel.
		 */
		static class PixelTextFieldListener extends KeyAdapter {

			private FrameDetailPanelPair pair;

			PixelTextFieldListener(FrameDetailPanelPair pair, JTextField textField) {
				this.pair = pair;
				textField.addKeyListener(this);
			}

			public void keyTyped(KeyEvent e) {
				char c = e.getKeyChar();
				if (!Character.isDigit(c) && c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
					pair.dialog.getToolkit().beep();
					e.consume();
				}
			}

		}

	}

	/**
	 * Black, two-pixel line border that paints only the sides whose flags are set.
	 */
	public static class CustomLineBorder extends LineBorder {

		private boolean drawTop;

		private boolean drawLeft;

		private boolean drawBottom;

		private boolean drawRight;

		public CustomLineBorder(HtmlFrameDialog dialog, boolean drawTop, boolean drawLeft, boolean drawBottom, boolean drawRight) {
			super(Color.BLACK, 2);
			this.drawTop = drawTop;
			this.drawLeft = drawLeft;
			this.drawBottom = drawBottom;
			this.drawRight = drawRight;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Color oldColor = g.getColor();

			g.setColor(lineColor);
			// Each pass draws one ring inset by i pixels on every side; width_ and height_ are the
			// ring's last pixel offsets, e.g. width 10 gives 9 for ring 0 and 7 for ring 1.
			for (int i = 0; i < thickness; i++) {
				int height_ = height - i - i - 1;
				int width_ = width - i - i - 1;
				int y_ = y + i;
				int x_ = x + i;

				// Rings that would turn inside out on a very small component are skipped.
				if (width_ < 0 || height_ < 0) {
					continue;
				}

				// Each side stops one pixel short of the next corner going clockwise, so every
				// corner pixel is drawn by exactly one side: top owns top-left, right owns
				// top-right, bottom owns bottom-right and left owns bottom-left.
				if (drawTop)
					g.drawLine(x_, y_, x_ + width_ - 1, y_);
				if (drawRight)
					g.drawLine(x_ + width_, y_, x_ + width_, y_ + height_ - 1);
				if (drawBottom)
					g.drawLine(x_ + width_, y_ + height_, x_ + 1, y_ + height_);
				if (drawLeft)
					g.drawLine(x_, y_ + height_, x_, y_ + 1);
			}

			// Restores the caller's colour so later painting on the same Graphics is unaffected.
			g.setColor(oldColor);
		}
	}

}
