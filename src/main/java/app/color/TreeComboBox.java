package app.color;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeModel;

/**
 * A combo box that chooses a node of a tree model. Its items are the nodes in tree order (the
 * root left out unless it is set visible), which the plain popup list shows indented by their
 * depth; the popup panel, for the combo UIs that show one, is the tree itself, where choosing a
 * node makes it the panel's value.
 */
public class TreeComboBox extends ComboBoxBase<Object> {

	private static final long serialVersionUID = 1L;

	/** Indent of one tree level in the popup list, in pixels. */
	private static final int INDENT = 12;

	private TreeModel treeModel = new DefaultTreeModel(null);
	private boolean rootVisible;
	private final Map<Object, Integer> depths = new IdentityHashMap<>();

	public TreeComboBox() {
		super();
	}

	public TreeComboBox(TreeModel model) {
		super();
		setTreeModel(model);
	}

	public TreeModel getTreeModel() {
		return treeModel;
	}

	/** Takes the tree's nodes as the items; the popup panel is made again. */
	public void setTreeModel(TreeModel model) {
		TreeModel old = this.treeModel;
		this.treeModel = model;
		depths.clear();
		DefaultComboBoxModel<Object> items = new DefaultComboBoxModel<>();
		if (model != null && model.getRoot() != null) {
			addNodes(items, model, model.getRoot(), rootVisible ? 0 : -1);
		}
		setModel(items);
		resetPopup();
		firePropertyChange("treeModel", old, model);
	}

	/** The same as {@link #setTreeModel(TreeModel)}. */
	public void setModel(TreeModel model) {
		setTreeModel(model);
	}

	private void addNodes(DefaultComboBoxModel<Object> items, TreeModel model, Object node, int depth) {
		if (depth >= 0) {
			items.addElement(node);
			depths.put(node, depth);
		}
		for (int i = 0; i < model.getChildCount(node); i++) {
			addNodes(items, model, model.getChild(node, i), depth + 1);
		}
	}

	public boolean isRootVisible() {
		return rootVisible;
	}

	public void setRootVisible(boolean rootVisible) {
		this.rootVisible = rootVisible;
		setTreeModel(treeModel);
	}

	/** Depth of the item in the shown tree (0 for the top level), -1 when it is no node of it. */
	public int getDepth(Object item) {
		Integer depth = depths.get(item);
		return depth == null ? -1 : depth;
	}

	/** In the popup list the items are indented by their depth; the combo itself shows the text. */
	@Override
	public void configureRenderer(Component renderer, Object value, int index, boolean selected, boolean hasFocus) {
		super.configureRenderer(renderer, value, index, selected, hasFocus);
		if (renderer instanceof JLabel) {
			int depth = index < 0 ? 0 : Math.max(getDepth(value), 0);
			((JLabel) renderer).setBorder(BorderFactory.createEmptyBorder(0, depth * INDENT, 0, 0));
		}
	}

	@Override
	public PopupComponent createPopupComponent() {
		PopupComponent panel = new PopupComponent(new BorderLayout());
		JTree tree = new JTree(treeModel);
		tree.setRootVisible(rootVisible);
		tree.setShowsRootHandles(true);
		Object selected = getSelectedItem();
		if (selected != null) {
			TreePath path = pathTo(treeModel.getRoot(), selected, null);
			if (path != null) {
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
			}
		}
		tree.addTreeSelectionListener(e -> {
			TreePath path = e.getNewLeadSelectionPath();
			if (path != null) {
				panel.setValue(path.getLastPathComponent());
			}
		});
		panel.add(new JScrollPane(tree), BorderLayout.CENTER);
		panel.setFocusTarget(tree);
		return panel;
	}

	private TreePath pathTo(Object node, Object target, TreePath parent) {
		if (node == null) {
			return null;
		}
		TreePath path = parent == null ? new TreePath(node) : parent.pathByAddingChild(node);
		if (node == target) {
			return path;
		}
		for (int i = 0; i < treeModel.getChildCount(node); i++) {
			TreePath found = pathTo(treeModel.getChild(node, i), target, path);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
