package ui.marker;

import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * MarkerView implementation for JTree.
 */
public class TreeMarkerView extends AbstractMarkerView {

	private JTree tree;

	public TreeMarkerView(JTree tree) {
		super();
		this.tree = tree;
	}

	@Override
	public void selectRange(int start, int end, boolean setSelection) {
		if (setSelection) {
			// Selection needs start <= end; every row from start to end inclusive is added to the
			// existing selection.
			TreePath[] paths = new TreePath[end - start + 1];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = tree.getPathForRow(start + i);
			}
			tree.getSelectionModel().addSelectionPaths(paths);
		}
		Rectangle bounds = tree.getRowBounds(start);
		Rectangle endBounds = tree.getRowBounds(end);
		// Scrolling is skipped when either row is not currently displayed.
		if (bounds == null || endBounds == null) return;
		bounds = bounds.union(endBounds);
		tree.scrollRectToVisible(bounds);
		tree.requestFocus();
	}

	@Override
	public int getRowHeight() {
		// With variable row heights the first row's height is used when at least one row is
		// visible; otherwise the tree's row height is returned.
		Rectangle first = tree.isFixedRowHeight() ? null : tree.getRowBounds(0);
		return first != null ? first.height : tree.getRowHeight();
	}

	@Override
	public int getRowCount() {
		return tree.getRowCount();
	}
}
