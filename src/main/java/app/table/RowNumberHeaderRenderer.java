/*
 * Table header that, after its normal painting, draws a number and an icon for each column state.
 * paintRowNumbers walks the states from the table's ColumnStateModel, finds each one's view
 * column, sums the widths to its left for x, shifts a dragged column by the drag distance, and
 * puts the cell below any column-group rows. paintRowNumber then draws the state's 1-based list
 * position and the table's sort icon, placed by whether sort indexes are shown and by the native
 * style and look-and-feel settings.
 */
package app.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.config.FeatureFlags;
import app.laf.LookAndFeelUtils;
import layout.store.ComponentUtils;

@Deprecated
public class RowNumberHeaderRenderer extends GroupableTableHeader {
	/**
	 * Static margins shared by every instance; changing one moves text and icons in all headers.
	 */
	public static int topMargin = 3;
	public static int rightMargin = 5;
	public static int iconTextGap = 1;
	public RowNumberHeaderRenderer(TableColumnModel model) {
		super(model);
	}
	@Override protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintRowNumbers(g);
	}
	@Override protected void paintRowNumbers(Graphics g) {
		// When Settings.flag is 0, a table that is not a BaseTable, or a null state model, ends
		// painting with nothing drawn.
		BaseTable table = null;
		if (Settings.flag == 0) {
			if (getTable() instanceof BaseTable) {
				table = (BaseTable) getTable();
			}
		} else {
			table = (BaseTable) getTable();
		}
		if (Settings.flag == 0) {
			if (table == null) return;
		}
		ColumnStateModel model = table.getColumnStateModel();
		if (Settings.flag == 0) {
			if (model == null) return;
		}
		List list = model.getColumnStates();
		if (list.size() == 0) return;
		TableColumn draggedColumn = getDraggedColumn();
		// h is the position in the state list and is what gets drawn, as h + 1, not the model or
		// view index.
		for (int h = 0; h < list.size(); h++) {
			ColumnVisibility state = (ColumnVisibility) list.get(h);
			int modelIndex = state.getIndex();
			// Negative model indexes, and columns with no view position (view index -1), are
			// skipped.
			if (modelIndex < 0) continue;
			int amountMoving = 0;
			int amountMoved;
			// The state whose model index equals the dragged column's is marked so its rectangle
			// follows the drag offset.
			if (draggedColumn != null) {
				amountMoved = draggedColumn.getModelIndex();
				if (amountMoved == modelIndex) {
					amountMoving = 1;
				}
				amountMoved = table.convertColumnIndexToView(modelIndex);
			} else {
				amountMoved = table.convertColumnIndexToView(modelIndex);
			}
			int index = amountMoved;
			Rectangle cellRect = new Rectangle();
			if (index == -1) continue;
			boolean visible = state.isVisible();
			int X = 0;
			// x is the sum of the widths of the view columns to the left; widths 40 and 60 before
			// index 2 give x 100.
			for (int i = 0; i < index; i++) {
				X += getColumnModel().getColumn(i).getWidth();
			}
			cellRect.x = X;
			// shift the dragged column by the current drag offset
			if (amountMoving != 0) {
				cellRect.x = cellRect.x + getDraggedDistance();
			}
			TableColumn aColumn = getColumnModel().getColumn(index);
			cellRect.width = aColumn.getWidth();
			Enumeration e = getColumnGroups(aColumn);
			Dimension d = getSize();
			cellRect.y = getY();
			cellRect.height = getHeight();
			// Each group row adds its preferred height to cT, leaving the cell as the strip under
			// all groups; a header 60 high with two groups of 20 gives y 40 and height 20.
			if (e != null) {
				int cT = 0;
				while (e.hasMoreElements()) {
					ColumnGroup cGroup = (ColumnGroup) e.nextElement();
					Rectangle rGroup = new Rectangle(cellRect);
					Dimension size1 = cGroup.getPreferredSize(getTable());
					rGroup.width = size1.width;
					rGroup.height = size1.height;
					cT += rGroup.height;
					cellRect.height = d.height - cT;
					cellRect.y = cT;
				}
				paintRowNumber(this, table, g, cellRect, h, visible);
			} else {
				paintRowNumber(this, table, g, cellRect, h, visible);
			}
		}
	}
	@Override protected void paintRowNumber(JComponent component, BaseTable table, Graphics g, Rectangle cell, int row, boolean visible) {
		Icon icon = getIcon(table, visible);
		// The icon is centered vertically and then raised by topMargin; cell y 0, height 24 and
		// icon height 12 give 6 - 3 = 3.
		int ty = cell.y + (cell.height - icon.getIconHeight()) / 2 - topMargin;
		boolean placed = table.showsSortIndex();
		// With sort indexes shown and a valid row, the number and the icon are both drawn and the
		// method returns; otherwise only the icon is drawn.
		if (placed) {
			if (row != -1) {
				Font font = g.getFont();
				// The number uses a plain font 3 points smaller; the original font and color are
				// put back afterwards.
				Font defaultFont = g.getFont().deriveFont(Font.PLAIN, font.getSize() - 3);
				String rowStr = "" + (row + 1);
				FontMetrics metrics = getFontMetrics(defaultFont);
				int textWidth = SwingUtilities.computeStringWidth(metrics, rowStr);
				g.setFont(defaultFont);
				Color originalColor = g.getColor();
				Color color;
				if (table.getSortColor() != null) {
					color = table.getSortColor();
				} else {
					color = component.getForeground();
				}
				g.setColor(color);
				// tx centers icon, gap and text as one block; cell x 0, width 100, icon 10, gap 1
				// and text 19 give 50 - 15 = 35.
				int tx = cell.x + cell.width / 2 - (icon.getIconWidth() + iconTextGap + textWidth) / 2;
				// Native style with the native look and feel puts the text right of the centered
				// icon near the top; every other case right-aligns it rightMargin from the edge.
				if (FeatureFlags.isNativeStyle() && LookAndFeelUtils.isNativeLookAndFeel(UIManager.getLookAndFeel())) {
					ComponentUtils.drawString(table, g, rowStr, tx + iconTextGap + icon.getIconWidth(),
							cell.y + topMargin + metrics.getAscent() - 2);
				} else {
					ComponentUtils.drawString(table, g, rowStr, cell.x + cell.width - textWidth - rightMargin,
							ty + icon.getIconHeight() / 2 + 1);
				}
				g.setColor(originalColor);
				g.setFont(font);
				if (!FeatureFlags.isNativeStyle()) {
					icon.paintIcon(this, g, 
							cell.x + cell.width - icon.getIconWidth() 
							- textWidth - rightMargin - iconTextGap, ty);
				} else if (LookAndFeelUtils.isNativeLookAndFeel(UIManager.getLookAndFeel())) {
					icon.paintIcon(this, g, tx, cell.y + topMargin);
				} else {
					icon.paintIcon(this, g, 
							cell.x + cell.width - icon.getIconWidth() 
							- textWidth - rightMargin - iconTextGap,
							ty);
				}
				return;
			}
			placed = FeatureFlags.isNativeStyle();
		} else {
			placed = FeatureFlags.isNativeStyle();
		}
		// Without native style the icon is right-aligned; native style with the native look and
		// feel centers it horizontally at topMargin; native style alone right-aligns it.
		if (placed == false) {
			icon.paintIcon(this, g,
				cell.x + cell.width - icon.getIconWidth()
				- rightMargin, ty);
			return;
		}
		placed = LookAndFeelUtils.isNativeLookAndFeel(UIManager.getLookAndFeel());
		if (placed) {
			icon.paintIcon(this, g,
				cell.x + cell.width / 2 - icon.getIconWidth() / 2,
				cell.y + topMargin);
			return;
		}
		icon.paintIcon(this, g,
			cell.x + cell.width - icon.getIconWidth()
			- rightMargin, ty);
	}
	/**
	 * The icon is the table's sort icon for the column's visible state.
	 */
	@Override protected Icon getIcon(BaseTable table, boolean visible) {
		return table.getSortIcon(visible);
	}
}
