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

		// Only CellStyleList supplies the colours and the shown parts; any other list gets no
		// component.
		if (!(list instanceof CellStyleList)) {
			return null;
		}
		CellStyleList l = (CellStyleList) list;
		// The list's border colour (semi-transparent, repainted only while a cell is selected)
		// tints the selected cells; its cell selection background outlines every cell.
		setBackgroundColor(l.getNormalBackground());
		setHighlightColor(l.getBorderColor());
		setBorderColor(l.getCellSelectionBackground());
		int indent = l.getAlpha();

		if (value instanceof StyledCellValue) {
			StyledCellValue cellValue = (StyledCellValue) value;
			return configure(cellValue.getTitle(), cellValue.getIcon(),
							cellValue.getPreferredSize(), cellValue.getDescription(), indent,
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
		setTitle(label);
		setDescription(description);
		setIcon(icon);
		setSizeHint(iconSize);
		setVisibleParts(indent);
		setHighlighted(isSelected);
		setFocused(cellHasFocus);
		return this;
	}
}
