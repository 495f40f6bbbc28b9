/*
 * Collects font faces, a size, text and background colours and one optional phrase style, and on
 * Ok turns them into an HTML snippet that wraps ZalrovanEditPane.CARET_MARKER. The constructor
 * builds the lists, colour buttons and style check boxes and registers the dialog as the Ok and
 * Cancel listener. actionPerformed reads those controls, assembles the markup in one StringBuilder
 * and stores it in result before closing. ColorChooserButton keeps its colour as its own
 * background and appends it as hex digits. showAndGet shows the dialog and then returns result,
 * which is null after Cancel.
 */
package com.zalrovan.witangostudio.control.toolBar.htmlDialog;

import com.zalrovan.witangostudio.actionWindows.control.ZalrovanScrollPane;
import com.zalrovan.witangostudio.fileView.syntaxHighlighting.ZalrovanEditPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Formatter;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Builds a <font> snippet wrapping a background-colour <span> and an optional style tag around
 * ZalrovanEditPane.CARET_MARKER; showAndGet returns it, or null if Ok was not pressed.
 */
public class HtmlFontDialog extends HtmlInputDialog implements ActionListener {
	private static String         fontNames[]         = { "Arial", "Algerian", "Antique", "Arial Black", "Arial Narrow", "Arial Rounded", "Book Antiqua", "Bookman Old Style", 
													  "Braggadocio", "Brush Script MT", "Century Schoolbook", "CG Times", "Comic Sans MS", "Courier New", "Cursive Elegant", 
													  "Haettenschweiler", "Impact", "Matura MT Script Capitals", "Modern", "Old English", "Times New Roman", "Univers",
													  "Verdana","Zap Chance" };

	/**
	 * Absolute sizes 1 to 7 come first, then relative +n and -n steps; the chosen string is copied
	 * as it stands into the size attribute.
	 */
	private static String         fontSizes[]         = { "1", "2", "3", "4", "5", "6", "7", "+1", "+2", "+3", "+4", "+5", "+6", "+7", "-1", "-2", "-3", "-4", "-5", "-6", "-7" };

	private ColorChooserButton    textColorButton;

	private ColorChooserButton    backgroundColorButton;

	private JList                 fontList;

	private JList                 sizeList;

	private FontStyleCheckBox     styleCheckBoxes[];

	/**
	 * Paired by index with styleTags: the box labelled styleLabels[i] emits styleTags[i], so both
	 * arrays must keep the same length and order.
	 */
	private static String[]       styleLabels         = { "Strikethroughout", "SupScript", "SubScript", "Bigger", "Smaller", "Emphasis", "Stronger", "Citation", "Code", "Definition", "Keyboard", "Monospaced Tyefaced", "Sample", "Variable" };

	private static String[]       styleTags           = { "strike",           "sup",       "sub",       "big",    "small",   "em",       "strong",   "cite",     "code", "dfn",        "kbd",      "tt",                    "samp",   "var" };

	private JButton               okButton;

	private JButton               cancelButton;

	/**
	 * Markup built on Ok, or null after Cancel; showAndGet returns it.
	 */
	private String                result;

	public HtmlFontDialog(JFrame frame) {
		super(frame, "Font");
		
		setLayout(new BorderLayout());

		// Starts near black (1,1,1), which getColorString writes as 010101; the background button
		// starts white, written FFFFFF.
		textColorButton = new ColorChooserButton(this, new Color(1,1,1));
		textColorButton.setActionCommand("textColor");
		textColorButton.setOpaque(true);
		backgroundColorButton = new ColorChooserButton(this, new Color(255,255,255));
		backgroundColorButton.setActionCommand("backgroundColor");

		fontList = new JList(fontNames);
		// Several faces can be chosen; actionPerformed joins them with commas in list order, so
		// picking Arial and Verdana gives face="Arial,Verdana".
		fontList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		fontList.setSelectedValue("Arial", true);

		sizeList = new JList(fontSizes);
		sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first entry, "1", is preselected so the size attribute has a value when the user
		// picks nothing.
		sizeList.setSelectedIndex(0);

		// Create the style check boxes; they share a button group
		styleCheckBoxes = new FontStyleCheckBox[styleLabels.length];
		// Each box carries its tag text, which getSelectedFontStyle returns when the box is
		// ticked.
		for (int i = 0; i < styleLabels.length; i++) {
			styleCheckBoxes[i] = new FontStyleCheckBox(this, styleLabels[i], styleTags[i]);
		}

		// Make a panel
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(new JLabel("Font:"), new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 0), 0, 0));
		panel.add(new JLabel("Size:"), new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 10), 0, 0));
		ZalrovanScrollPane scrollPane = new ZalrovanScrollPane(fontList);
		panel.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 100, 0));
		scrollPane = new ZalrovanScrollPane(sizeList);
		panel.add(scrollPane, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
		panel.add(new JLabel("Text Color:"), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 10), 0, 0));
		panel.add(textColorButton, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 30), 0, 20));
		panel.add(new JLabel("Background Color:"), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 0), 0, 0));
		panel.add(backgroundColorButton, new GridBagConstraints(0, 5, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 30), 0, 20));
		JPanel stylePanel = new JPanel();
		stylePanel.setLayout(new BoxLayout(stylePanel, BoxLayout.Y_AXIS));
		stylePanel.add(new JLabel("Style:"));
		// The group makes the check boxes mutually exclusive, so at most one style tag is emitted.
		ButtonGroup buttonGroup = new ButtonGroup();
		for (int i = 0; i < styleCheckBoxes.length; i++) {
			buttonGroup.add(styleCheckBoxes[i]);
			stylePanel.add(styleCheckBoxes[i]);
		}
		// The style column sits at grid x 2 and spans rows 0 to 5, beside the lists and colour
		// buttons.
		panel.add(stylePanel, new GridBagConstraints(2, 0, 1, 6, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 10, 30, 10), 0, 0));

		// Make the button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 10));
		okButton = new JButton("Ok");
		okButton.setPreferredSize(new Dimension(80, 25));
		cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(80, 25));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// Add panels to the dialog
		add(panel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		setSize(460, 460);
		setMinimumSize(new Dimension(400, 420));

		// Add listeners
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

	}

	static class FontStyleCheckBox extends JCheckBox {
		/**
		 * HTML tag name written around the caret marker when this box is selected.
		 */
		private String tagText;

		FontStyleCheckBox(HtmlFontDialog fontDialog, String label, String text) {
			super(label);
			tagText = text;
		}

		String getTagText() {
			return tagText;
		}

	}

	/**
	 * The button's background is the only place the chosen colour is stored; getColorString reads
	 * it back from there.
	 */
	static class ColorChooserButton extends JButton {

		ColorChooserButton(final HtmlFontDialog fontDialog, Color color) {

			// Set the color to be initially selected
			setBackground(color);

			// Set tool tip text
			this.setToolTipText("Click to Change Color");

			// When someone clicks on the button, show a color chooser
			this.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Opens the chooser on the current colour; a cancelled chooser returns null
					// and the colour stays as it was.
					Color newColor = JColorChooser.showDialog(null, "Color Chooser", getBackground());

					// If a color was selected, change the button's background
					if (newColor != null) {
						// Turning off the look-and-feel's content painting and making the button
						// opaque lets the chosen colour show as a flat fill.
						setContentAreaFilled(false);
						setOpaque(true);
						setBackground(newColor);
					}
				}
			});
		}

		/**
		 * Appends the colour to the given builder as six upper-case hex digits, e.g. red 255,
		 * green 128, blue 0 gives FF8000, and returns the whole builder's text; callers use it
		 * only for the append.
		 */
		String getColorString(StringBuilder result) {
			Color color = getBackground();
			Formatter formatter = new Formatter(result);
			formatter.format("%02X%02X%02X", Integer.valueOf(color.getRed()), Integer.valueOf(color.getGreen()), Integer.valueOf(color.getBlue()));
			return result.toString();
		}

	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == okButton) {

			StringBuilder result = new StringBuilder();

			result.append("<font ");

			// Add font string
			result.append("face=\"");
			// With no face selected the loop adds nothing and the attribute becomes face="".
			Object[] values = fontList.getSelectedValues();
			for (int i = 0; i < values.length; i++) {
				result.append(values[i].toString());
				if (i != values.length - 1) {
					result.append(",");
				}
			}
			result.append("\"");

			// Add size string
			result.append(" size=\"");
			result.append((String) sizeList.getSelectedValue());
			result.append("\"");

			// Add color string
			result.append(" color=\"#");
			textColorButton.getColorString(result);
			result.append("\">");

			// added background for the font
			result.append("<span style=\"background-color: #");
			backgroundColorButton.getColorString(result);
			result.append("\">");

			// Add style string
			String styleString = getSelectedFontStyle();
			// With no style the marker sits directly inside the span; otherwise the tag wraps it,
			// e.g. em gives <em>MARKER</em></span></font>.
			if (styleString == null) {
				result.append(ZalrovanEditPane.CARET_MARKER);
			} else {
				result.append("<");
				result.append(styleString);
				result.append(">");
				result.append(ZalrovanEditPane.CARET_MARKER);
				result.append("</");
				result.append(styleString);
				result.append(">");
			}

			// Ending tag
			result.append("</span></font>\n");

			// Make the result string
			this.result = result.toString();

			// Hide the dialog
			setVisible(false);
			dispose();

		} else if (source == cancelButton) {

			result = null;

			// Hide the dialog
			setVisible(false);
			dispose();

		}
	}

	private String getSelectedFontStyle() {
		// Figure out which check box is selected
		for (int i = 0; i < styleCheckBoxes.length; i++) {
			// Returns the tag of the first ticked box; the button group allows at most one.
			if (styleCheckBoxes[i].isSelected())
				return styleCheckBoxes[i].getTagText();
		}

		// Otherwise, no style
		return null;
	}

	@Override
	public final String showAndGet() {
		// result is read once setVisible returns: the Ok markup, or null after Cancel or if
		// neither button has been pressed by then.
		setVisible(true);
		pack();
		return result;
	}

}
