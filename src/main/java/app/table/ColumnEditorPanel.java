package app.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Edits the {@link CellStyle} of one column of a {@link ColumnChooserPanel}: its foreground and
 * background colours, bold and italic, and the horizontal alignment. setStyle loads a style (null
 * for a new one), getStyle gives a copy of it with the edits made.
 */
public class ColumnEditorPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Alignment choices, in the order of the combo box: unset (-1), left, center, right. */
	private static final int[] ALIGNMENTS = { -1, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT };

	private CellStyle style = new CellStyle();
	private final JButton foregroundButton = new JButton("Foreground...");
	private final JButton backgroundButton = new JButton("Background...");
	private final JCheckBox boldBox = new JCheckBox("Bold");
	private final JCheckBox italicBox = new JCheckBox("Italic");
	private final JComboBox<String> alignmentBox = new JComboBox<String>(
			new String[] { "Default", "Left", "Center", "Right" });
	private Color foreground;
	private Color background;

	public ColumnEditorPanel() {
		super(new GridLayout(0, 2, 6, 6));
		foregroundButton.addActionListener(e -> {
			Color c = JColorChooser.showDialog(this, foregroundButton.getText(), foreground);
			if (c != null) foreground = c;
			showColors();
		});
		backgroundButton.addActionListener(e -> {
			Color c = JColorChooser.showDialog(this, backgroundButton.getText(), background);
			if (c != null) background = c;
			showColors();
		});
		add(foregroundButton);
		add(backgroundButton);
		add(boldBox);
		add(italicBox);
		add(new JLabel("Alignment"));
		add(alignmentBox);
	}

	/** Loads the style into the fields; null starts from an empty style. */
	public void setStyle(CellStyle style) {
		this.style = style == null ? new CellStyle() : new CellStyle(style);
		foreground = this.style.getForeground();
		background = this.style.getBackground();
		int fontStyle = this.style.getFontStyle();
		boldBox.setSelected(fontStyle != -1 && (fontStyle & Font.BOLD) != 0);
		italicBox.setSelected(fontStyle != -1 && (fontStyle & Font.ITALIC) != 0);
		int alignment = 0;
		for (int i = 0; i < ALIGNMENTS.length; i++)
			if (ALIGNMENTS[i] == this.style.getHorizontalAlignment()) alignment = i;
		alignmentBox.setSelectedIndex(alignment);
		showColors();
	}

	/** A copy of the loaded style with the edits of the fields. */
	public CellStyle getStyle() {
		CellStyle result = new CellStyle(style);
		result.setForeground(foreground);
		result.setBackground(background);
		int fontStyle = (boldBox.isSelected() ? Font.BOLD : 0) | (italicBox.isSelected() ? Font.ITALIC : 0);
		// Unticked boxes on a style without a font style leave it unset.
		result.setFontStyle(fontStyle == 0 && style.getFontStyle() == -1 ? -1 : fontStyle);
		result.setHorizontalAlignment(ALIGNMENTS[Math.max(0, alignmentBox.getSelectedIndex())]);
		return result;
	}

	private void showColors() {
		foregroundButton.setForeground(foreground);
		backgroundButton.setBackground(background);
	}
}
