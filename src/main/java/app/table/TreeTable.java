package app.table;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

/**
 * A grid table whose rows are the visible nodes of a {@link HierarchicalTableModel} (found in its model
 * chain): parent rows expand and collapse, from the keyboard, from a press on the expand handle in
 * the tree column, or while something is dragged over them.
 */
public class TreeTable extends GridTableModel {

	private static final long serialVersionUID = 1L;

	public static final String ROOT_VISIBLE_PROPERTY = "rootVisible";
	public static final String SHOWS_ROOT_HANDLES_PROPERTY = "showsRootHandles";

	/** Width of one level of the tree column's indent, in pixels. */
	public static final int DEFAULT_INDENT = 16;

	private int treeColumn = -1;
	private boolean autoExpand;
	private int expandDelay = 1000;
	private int indentSize = DEFAULT_INDENT;
	private boolean rootVisible = true;
	private boolean showsRootHandles = true;

	public TreeTable() {
		super();
		initialize();
	}

	public TreeTable(TableModel model) {
		super(model);
		initialize();
	}

	public TreeTable(int rows, int columns) {
		super(rows, columns);
		initialize();
	}

	public TreeTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		initialize();
	}

	public TreeTable(Vector<? extends Vector> rowData, Vector<?> columnNames) {
		super(rowData, columnNames);
		initialize();
	}

	public TreeTable(TableModel model, TableColumnModel columnModel) {
		super(model, columnModel);
		initialize();
	}

	public TreeTable(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
		super(model, columnModel, selectionModel);
		initialize();
	}

	/** Handle presses and drags of the tree column, and expanding under a drag. */
	private void initialize() {
		TableMouseAdapter mouse = new TableMouseAdapter(this);
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addPropertyChangeListener("dropLocation", new DropLocationListener(this));
	}

	/** The hierarchical model of the model chain, else the table's model. */
	public TableModel getRowModel() {
		TableModel model = getModel();
		while (model != null && !(model instanceof HierarchicalTableModel)) {
			model = model instanceof DelegatingModel ? ((DelegatingModel) model).getSourceModel() : null;
		}
		return model != null ? model : getModel();
	}

	/** Model index of the tree column; -1 (the default) makes the first shown column the tree column. */
	public int getTreeColumn() {
		return treeColumn;
	}

	public void setTreeColumn(int treeColumn) {
		this.treeColumn = treeColumn;
		repaint();
	}

	/** View index of the tree column, -1 when it is not shown. */
	public int getCurrentRow() {
		return treeColumn == -1 ? 0 : convertColumnIndexToView(treeColumn);
	}

	/** Whether the lead cell is in the tree column. */
	public boolean isTreeColumnSelected() {
		int column = getColumnModel().getSelectionModel().getLeadSelectionIndex();
		return column >= 0 && column == getCurrentRow();
	}

	/** The node shown in the view row, null outside the rows or without a node model. */
	public TableRow getRowAt(int row) {
		TableModel model = getRowModel();
		if (!(model instanceof NodeTree) || row < 0 || row >= getRowCount())
			return null;
		int index = model == getModel() ? convertRowIndexToModel(row) : row;
		return ((NodeTree<?>) model).getNodeAt(index);
	}

	/** The view row showing the node, -1 when it is not shown. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int viewIndexOf(TableRow node) {
		TableModel model = getRowModel();
		if (node == null || !(model instanceof NodeTree))
			return -1;
		int index = ((NodeTree) model).indexOfNode(node);
		if (index < 0)
			return -1;
		return model == getModel() ? convertRowIndexToView(index) : index;
	}

	/** The node of the view row as a tree node, null when it is none. */
	public TreeNode getNode(int row) {
		TableRow node = getRowAt(row);
		return node instanceof TreeNode ? (TreeNode) node : null;
	}

	/**
	 * Expands (true) or collapses the parent node of the view row; false when the row holds no
	 * expandable parent or it already is in that state.
	 */
	public boolean selectRow(int row, boolean expand) {
		TableRow node = getRowAt(row);
		if (!(node instanceof ParentNode))
			return false;
		ParentNode parent = (ParentNode) node;
		if (!parent.isExpandable() || parent.isExpanded() == expand)
			return false;
		setNodeExpanded(this, parent, expand);
		return true;
	}

	/** Expands the row's node when it is a parent. */
	public void expandNodeRow(TableRow row) {
		if (row instanceof ParentNode)
			setNodeExpanded(this, (ParentNode) row, true);
	}

	/** Expands every selected parent row. */
	public void expandSelection() {
		setSelectionExpanded(true);
	}

	/** Collapses every selected parent row. */
	public void collapseSelection() {
		setSelectionExpanded(false);
	}

	private void setSelectionExpanded(boolean expanded) {
		// The nodes are taken first: each change of a node changes the rows after it.
		List<ParentNode> nodes = new ArrayList<>();
		for (int row : getSelectedRows()) {
			TableRow node = getRowAt(row);
			if (node instanceof ParentNode)
				nodes.add((ParentNode) node);
		}
		for (ParentNode node : nodes)
			setNodeExpanded(this, node, expanded);
	}

	/**
	 * Expands or collapses the node when it is expandable and not already so; the hierarchical
	 * model then shows its rows again, and the node stays selected when it was.
	 */
	public static void setNodeExpanded(TreeTable table, ParentNode node, boolean expanded) {
		if (node == null || !node.isExpandable() || node.isExpanded() == expanded)
			return;
		boolean selected = node instanceof TableRow && table.isRowSelected(table.viewIndexOf((TableRow) node));
		node.setExpanded(expanded);
		TableModel model = table.getRowModel();
		if (model instanceof HierarchicalTableModel)
			((HierarchicalTableModel<?>) model).refreshRows();
		if (selected) {
			int row = table.viewIndexOf((TableRow) node);
			if (row >= 0)
				table.getSelectionModel().setSelectionInterval(row, row);
		}
	}

	/** Ends the table's edit keeping its value; false when the editor refuses it. */
	public static boolean commitEdit(TreeTable table) {
		return !table.isEditing() || table.getCellEditor().stopCellEditing();
	}

	/** Ends the table's edit dropping its value. */
	public static void cancelEditing(TreeTable table) {
		if (table.isEditing())
			table.getCellEditor().cancelCellEditing();
	}

	/**
	 * A left press on the expand handle of a parent row (the indent slot of its level at the
	 * leading edge of the tree column) toggles the row.
	 */
	public void processMouse(MouseEvent e) {
		if (e.getID() != MouseEvent.MOUSE_PRESSED || !SwingUtilities.isLeftMouseButton(e) || e.isConsumed())
			return;
		Point point = e.getPoint();
		int row = rowAtPoint(point);
		int column = columnAtPoint(point);
		if (row < 0 || column < 0 || column != getCurrentRow())
			return;
		TableRow node = getRowAt(row);
		if (!(node instanceof ParentNode) || !((ParentNode) node).isExpandable())
			return;
		Rectangle cell = getCellRect(row, column, false);
		int start = getNodeIndent(node);
		int offset = getComponentOrientation().isLeftToRight() ? point.x - cell.x : cell.x + cell.width - point.x;
		if (offset >= start && offset < start + indentSize) {
			setNodeExpanded(this, (ParentNode) node, !((ParentNode) node).isExpanded());
			e.consume();
		}
	}

	/** Where the node's handle starts in the tree column: its depth times the indent size. */
	public int getNodeIndent(TableRow node) {
		int depth = Math.max(node.getDepth() - (rootVisible ? 0 : 1), 0);
		return depth * indentSize;
	}

	public boolean isAutoExpand() {
		return autoExpand;
	}

	/** Whether collapsing a row that can't collapse expands its parent row instead. */
	public void setAutoExpand(boolean autoExpand) {
		this.autoExpand = autoExpand;
	}

	/** Milliseconds a drag rests over a collapsed row before it expands; 0 or less at once. */
	public int getExpandDelay() {
		return expandDelay;
	}

	public void setExpandDelay(int expandDelay) {
		this.expandDelay = expandDelay;
	}

	public int getIndentSize() {
		return indentSize;
	}

	public void setIndentSize(int indentSize) {
		this.indentSize = indentSize;
		repaint();
	}

	public boolean isRootVisible() {
		return rootVisible;
	}

	public void setRootVisible(boolean rootVisible) {
		boolean old = this.rootVisible;
		this.rootVisible = rootVisible;
		firePropertyChange(ROOT_VISIBLE_PROPERTY, old, rootVisible);
	}

	public boolean getShowsRootHandles() {
		return showsRootHandles;
	}

	public void setShowsRootHandles(boolean showsRootHandles) {
		boolean old = this.showsRootHandles;
		this.showsRootHandles = showsRootHandles;
		firePropertyChange(SHOWS_ROOT_HANDLES_PROPERTY, old, showsRootHandles);
	}

	/*
	 * How the tree column draws its tree (app.table.TreeAwareRenderer): connector lines and
	 * handles, the line colour, and whether cell content is centred vertically.
	 */

	private java.awt.Color lineColor;
	private boolean showIcons = true;
	private boolean showLines = true;
	private boolean centerContent;

	/** The colour of the tree lines: the one set, else the look and feel's Tree.hash colour. */
	public java.awt.Color getLineColor() {
		return lineColor != null ? lineColor : javax.swing.UIManager.getColor("Tree.hash");
	}

	public void setLineColor(java.awt.Color lineColor) {
		this.lineColor = lineColor;
		repaint();
	}

	/** Whether the tree column shows the expand handles and the lines joining them (on by default). */
	public boolean isShowIcons() {
		return showIcons;
	}

	public void setShowIcons(boolean showIcons) {
		this.showIcons = showIcons;
		repaint();
	}

	/** Whether every row gets the horizontal line to its parent's line (on by default). */
	public boolean isShowLines() {
		return showLines;
	}

	public void setShowLines(boolean showLines) {
		this.showLines = showLines;
		repaint();
	}

	/** Whether the cell content is centred vertically in rows taller than it (off by default). */
	public boolean isCenterContent() {
		return centerContent;
	}

	public void setCenterContent(boolean centerContent) {
		this.centerContent = centerContent;
		repaint();
	}

	/** Where the handle and the horizontal tree line sit in a row of the given height: its middle. */
	public int getLineY(int rowHeight) {
		return rowHeight / 2;
	}

	/**
	 * Where the vertical tree line below a parent's handle starts in a row of the given height:
	 * the bottom of the expand handle centred at {@link #getLineY(int)}.
	 */
	public int getHandleBottomY(int rowHeight) {
		javax.swing.Icon handle = getExpandedIcon();
		return getLineY(rowHeight) + (handle == null ? 0 : handle.getIconHeight() / 2);
	}

	/** Whether the node shows its expand handle: a {@link HandleNode} can hide it. */
	public boolean isHandleVisible(TableRow node) {
		return !(node instanceof HandleNode) || ((HandleNode) node).isHandleVisible();
	}

	/**
	 * Whether the view row gets the horizontal tree line joining it to its parent's line: a row
	 * holding a node below the root level, or at the root level while root handles are shown.
	 */
	public boolean isHorizontalLineVisible(int row) {
		TableRow node = getRowAt(row);
		return node != null && (getShowsRootHandles() || node.getDepth() > 0);
	}

	/**
	 * Brings the node's row into view, its collapsed ancestors expanded, and selects it alone
	 * (app.table.RowSelectionTable selects a search match so).
	 */
	public void toggleRow(TableRow row) {
		TableModel model = getRowModel();
		List<ParentNode> ancestors = new ArrayList<>();
		if (model instanceof NodeTree && ((NodeTree<?>) model).getRoot() instanceof ParentNode)
			findAncestors((ParentNode) ((NodeTree<?>) model).getRoot(), row, ancestors);
		for (int i = ancestors.size() - 1; i >= 0; i--)
			setNodeExpanded(this, ancestors.get(i), true);
		int view = viewIndexOf(row);
		if (view >= 0) {
			getSelectionModel().setSelectionInterval(view, view);
			scrollRectToVisible(getCellRect(view, 0, true));
		}
	}

	/** Adds the parents from the node's own up to parent; false when the node is not below parent. */
	private static boolean findAncestors(ParentNode parent, Object node, List<ParentNode> ancestors) {
		List<?> children = parent.getChildren();
		if (children == null)
			return false;
		for (Object child : children) {
			if (child == node || (child instanceof ParentNode && findAncestors((ParentNode) child, node, ancestors))) {
				ancestors.add(parent);
				return true;
			}
		}
		return false;
	}
}
