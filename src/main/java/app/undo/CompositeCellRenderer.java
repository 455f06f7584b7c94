package app.undo;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders the cells of a {@link CellStyleList} whose values are
 * {@link StyledCellValue}s or {@link ImageIcon}s.
 */
class CompositeCellRenderer extends CellRendererBase implements
		ListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		// Only CellStyleList supplies font, color, border and indent; any other list gets no
		// component.
		if (!(list instanceof CellStyleList)) {
			return null;
		}
		CellStyleList l = (CellStyleList) list;
		applyFont(l.getCellFont());
		applyColor(l.getColor());
		applyBorder(l.getCellBorder());
		int indent = l.getIndent();

		if (value instanceof StyledCellValue) {
			StyledCellValue cellValue = (StyledCellValue) value;
			return configure(cellValue.getText(), cellValue.getIcon(),
							cellValue.getSize(), cellValue.getDescription(), indent,
							isSelected, cellHasFocus);
		}
		if (!(value instanceof ImageIcon)) {
			return null;
		}
		ImageIcon icon = (ImageIcon) value;
		// the first line of the description is the label, the rest the sub text
		String description = icon.getDescription();
		// Without a newline the label is empty and the whole description becomes the sub text;
		// e.g. "A\nB" gives label "A", sub text "B".
		int k = description.indexOf("\n");
		return configure(k != -1 ? description.substring(0, k) : "", icon, new Dimension(
			icon.getIconWidth(), icon.getIconHeight()),
			k != -1 ? description.substring(k + 1) : description, indent,
			isSelected, cellHasFocus);
	}

	/**
	 * Returns this shared renderer, so each call overwrites the previous cell's settings.
	 */
	private CellRendererBase configure(
		String label, ImageIcon icon, Dimension iconSize,
		String description, int indent, boolean isSelected, boolean cellHasFocus) {
		setText(label);
		setSubText(description);
		setIcon(icon);
		setIconSize(iconSize);
		setIndent(indent);
		setSelected(isSelected);
		setFocused(cellHasFocus);
		return this;
	}
}
