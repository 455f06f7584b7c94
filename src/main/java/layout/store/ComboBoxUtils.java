package layout.store;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import app.store.ComboBoxTextAdapter;

/**
 * Helpers of the combo boxes and pick lists of the table dialogs.
 */
public final class ComboBoxUtils {

	private ComboBoxUtils() {
	}

	/** Lets the combo box select an item by the typed start of its text. */
	public static void configure(JComboBox combo) {
		new ComboBoxTextAdapter(combo);
	}

	/** Gives a list the font and selection colours of a combo box's popup list. */
	public static void applyStyle(JList list) {
		if (UIManager.getFont("ComboBox.font") != null) list.setFont(UIManager.getFont("ComboBox.font"));
		if (UIManager.getColor("ComboBox.selectionBackground") != null)
			list.setSelectionBackground(UIManager.getColor("ComboBox.selectionBackground"));
		if (UIManager.getColor("ComboBox.selectionForeground") != null)
			list.setSelectionForeground(UIManager.getColor("ComboBox.selectionForeground"));
	}

	/**
	 * Sizes a list or tree to what it holds: no more visible rows than it has rows, and a list's
	 * cells as wide as its widest one.
	 */
	public static void sizeToContents(Component c) {
		if (c instanceof JList) {
			JList list = (JList) c;
			int n = list.getModel().getSize();
			list.setVisibleRowCount(Math.max(1, Math.min(list.getVisibleRowCount(), n)));
			ListCellRenderer renderer = list.getCellRenderer();
			int width = -1;
			for (int i = 0; renderer != null && i < n; i++) {
				Component r = renderer.getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
				width = Math.max(width, r.getPreferredSize().width);
			}
			list.setFixedCellWidth(width);
		} else if (c instanceof JTree) {
			JTree tree = (JTree) c;
			tree.setVisibleRowCount(Math.max(1, Math.min(tree.getVisibleRowCount(), tree.getRowCount())));
		}
		c.revalidate();
	}
}
