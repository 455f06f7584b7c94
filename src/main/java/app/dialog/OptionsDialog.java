package app.dialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import layout.store.CaptionLabel;

/**
 * A dialog of option pages ({@link ActionItem}s). One page shows at a time; the pages are picked
 * from a tree (pages nest by their parent), a list, tabs, a bar of buttons at one side or a combo
 * box. Apply asks the page shown to apply its settings; Close ends the dialog with result -1.
 */
public class OptionsDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public static final int STYLE_TREE = 0;
	public static final int STYLE_LIST = 1;
	public static final int STYLE_TABS = 2;
	public static final int STYLE_BUTTONS = 3;
	public static final int STYLE_COMBO = 4;

	/** The pages, with the one shown. */
	final ItemComboBox items = new ItemComboBox();
	final CardLayout cardLayout = new CardLayout();
	private final JPanel contentPanel = new JPanel(cardLayout);
	/** The tree nodes of the pages by path (tree style). */
	final Map<String, DefaultMutableTreeNode> treeNodes = new HashMap<String, DefaultMutableTreeNode>();
	JTree tree;
	JTabbedPane tabbedPane;
	private final int style;
	private int result;

	public OptionsDialog(Frame owner, String title, int style) {
		super(owner, title, true);
		this.style = style;
		getContentPane().setLayout(new BorderLayout());
		if (style == STYLE_TABS) {
			tabbedPane = new JTabbedPane();
			items.addListDataListener(new TabSyncListener(this));
			tabbedPane.addChangeListener(new TabChangeListener(this));
			getContentPane().add(tabbedPane, BorderLayout.CENTER);
		}
		else {
			items.addListDataListener(new PanelSyncListener(this, contentPanel));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			getContentPane().add(createNavigator(style), style == STYLE_COMBO ? BorderLayout.NORTH : BorderLayout.WEST);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new JButton(new ApplyAction(this, "Apply")));
		buttons.add(new JButton(new CloseAction(this, "Close")));
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	private Component createNavigator(int style) {
		switch (style) {
		case STYLE_LIST: {
			DefaultListModel<ActionItem> model = new DefaultListModel<ActionItem>();
			JList<ActionItem> list = new JList<ActionItem>(model);
			list.setCellRenderer(new ItemListRenderer());
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			items.addListDataListener(new ListModelSyncListener(this, model, list));
			list.addListSelectionListener(new ListSelectionHandler(this, list));
			return new JScrollPane(list);
		}
		case STYLE_BUTTONS: {
			Handle bar = new Handle(Handle.LEFT);
			ButtonGroup group = new ButtonGroup();
			items.addListDataListener(new ButtonGroupSyncListener(this, group, bar));
			return new AutoSizeScrollPane(this, bar, bar);
		}
		case STYLE_COMBO: {
			JComboBox<ActionItem> combo = new JComboBox<ActionItem>(items);
			combo.setRenderer(new ItemListRenderer());
			return combo;
		}
		default: {
			tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
			tree.setRootVisible(false);
			tree.setCellRenderer(new DefaultTreeCellRenderer() {
				private static final long serialVersionUID = 1L;

				public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
						boolean leaf, int row, boolean focus) {
					Object o = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
					super.getTreeCellRendererComponent(t, o instanceof ActionItem ? ((ActionItem) o).getTitle() : o, sel,
							expanded, leaf, row, focus);
					if (o instanceof ActionItem && ((ActionItem) o).getIcon() != null) {
						setIcon(((ActionItem) o).getIcon());
					}
					return this;
				}
			});
			items.addListDataListener(new TreeSyncListener(this));
			tree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					Object o = e.getPath().getLastPathComponent();
					if (o instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) o).getUserObject() instanceof ActionItem) {
						selectItem((ActionItem) ((DefaultMutableTreeNode) o).getUserObject(), tree);
					}
				}
			});
			return new JScrollPane(tree);
		}
		}
	}

	/** Shows a page by its title and icon. */
	static class ItemListRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
			super.getListCellRendererComponent(list, value instanceof ActionItem ? ((ActionItem) value).getTitle() : value,
					index, selected, focus);
			if (value instanceof ActionItem) {
				setIcon(((ActionItem) value).getIcon());
				setEnabled(((ActionItem) value).isItemEnabled());
			}
			return this;
		}
	}

	public int getStyle() {
		return style;
	}

	/** Adds a page; the first one added is shown. */
	public void addItem(ActionItem item) {
		if (style != STYLE_TABS) {
			item.addPropertyChangeListener(ActionItem.TITLE_PROPERTY, new PanelTitleListener(this, contentPanel));
		}
		items.addItem(item);
		if (style == STYLE_TABS) {
			item.addPropertyChangeListener(new TabPropertyListener(this, items.getSize() - 1));
		}
		if (items.getSelectedItem() == null) {
			selectItem(item);
		}
	}

	public void removeItem(ActionItem item) {
		items.removeItem(item);
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public ActionItem getSelectedItem() {
		return items.getSelectedItem();
	}

	public void selectItem(ActionItem item) {
		selectItem(item, this);
	}

	/**
	 * Shows the page when it is enabled: the page shown before is told it was left, the new one
	 * that it is shown, and every view of the pages follows.
	 * @param source the view the choice came from
	 */
	public void selectItem(ActionItem item, Object source) {
		ActionItem old = items.getSelectedItem();
		if (item == null || item == old || !item.isItemEnabled()) {
			return;
		}
		if (old != null) {
			old.fireAction(ItemActionEvent.ITEM_DESELECTED);
		}
		items.setSelectedItem(item);
		if (tabbedPane != null) {
			if (source != tabbedPane) {
				tabbedPane.setSelectedComponent(item);
			}
		}
		else {
			cardLayout.show(contentPanel, item.getPath());
		}
		item.fireAction(ItemActionEvent.ITEM_SELECTED);
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Makes the tree nodes of the page and of its parents missing so far, under the given node.
	 * @param notify whether to tell the tree model of the nodes made
	 * @return the page's node
	 */
	DefaultMutableTreeNode createPaths(ActionItem item, DefaultMutableTreeNode root, boolean notify) {
		DefaultMutableTreeNode node = treeNodes.get(item.getPath());
		if (node != null) {
			return node;
		}
		DefaultMutableTreeNode parent = item.getParentItem() == null ? root : createPaths(item.getParentItem(), root, notify);
		node = new DefaultMutableTreeNode(item);
		parent.add(node);
		treeNodes.put(item.getPath(), node);
		if (notify) {
			((DefaultTreeModel) tree.getModel()).nodesWereInserted(parent, new int[] { parent.getIndex(node) });
			tree.expandPath(new javax.swing.tree.TreePath(parent.getPath()));
		}
		return node;
	}

	/** Adds the button of page i to the bar. */
	void addTabButton(int i, ButtonGroup group, Handle buttonBar) {
		ActionItem item = items.getItem(i);
		CaptionLabel button = new CaptionLabel(item.getTitle(), item.getIcon());
		button.setToolTipText(item.getDescription());
		button.setEnabled(item.isItemEnabled());
		button.addActionListener(new RadioSelectAction(this, item, buttonBar, group, button));
		item.addPropertyChangeListener(new ButtonPropertyListener(this, button));
		group.add(button);
		buttonBar.add(button, i);
	}
}
