/*
 * Presents one table row, identified by an index and a name, as a node through the EditableValue
 * interface. Expansion state is read and changed through the ExpandableTable, and the editable and
 * selectable flags come from the RowAccessor, both keyed by the row index. An index of -1 marks a
 * node with no row: isExpanded, isModified, isEditable and isSelectable then return false, and
 * setExpanded does nothing. The node has no parent, children, siblings or depth. Child queries
 * return null, false, 0 or -1, and the mutators leave the node unchanged.
 */
package app.table;

import java.util.List;

class TreeNodeAdapter implements EditableValue {
	private RowAccessor state;
	private ExpandableTable expansion;
	/**
	 * Row position passed to every collaborator call, where -1 means the node has no row. Only the
	 * constructor sets it, because setIndex leaves it unchanged.
	 */
	private int index;
	private String name;
	
	public TreeNodeAdapter(RowAccessor state, ExpandableTable expansion, int index, String name) {
		this.state = state;
		this.expansion = expansion;
		this.index = index;
		this.name = name;
	}

	@Override
	public boolean isExpanded() {
		if (index == -1)
			return false;
		return expansion.isExpanded(index);
	}

	/**
	 * Collapsing is passed on even for a row that is already collapsed.
	 */
	@Override
	public void setExpanded(boolean expanded) {
		if (index == -1)
			return;
		// Expanding goes through toggleRow, so it is only called on a row that is not
		// already expanded.
		if (!expanded)
			expansion.collapseRow(index);
		else if (!expansion.isExpanded(index))
			expansion.toggleRow(index);
	}

	@Override
	public boolean isModified() {
		if (index == -1)
			return false;
		return state.isRowVisible(index);
	}

	public void setChecked(boolean checked) {
	}

	@Override
	public int getDepth() {
		return 0;
	}

	public void setIndex(int index) {
		
	}

	@Override
	public ParentNode getParentNode() {
		return null;
	}

	@Override
	public void setParentNode(ParentNode parent) {

	}

	@Override
	public boolean isEditable() {
		if (index == -1)
			return false;
		return state.isRowEditable(index);
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public Object getChild(int index) {
		return null;
	}

	public int getLeafCount() {
		return 0;
	}

	@Override
	public List getChildren() {
		return null;
	}

	@Override
	public void setChildren(List children) {
	}

	@Override
	public Object indexOf(Object value) {
		return null;
	}

	@Override
	public void insertChildren(int index, List<? extends TableRow> children) {
	}

	@Override
	public boolean addChildren(List<? extends TableRow> children) {
		return false;
	}

	@Override
	public boolean containsChild(Object value) {
		return false;
	}

	@Override
	public void removeChildren(List<? extends TableRow> children) {
	}

	public void replaceAllItems(List<? extends TableRow> children) {
	}

	@Override
	public void clearChildren() {
	}

	public boolean canRemove(Object value) {
		return false;
	}

	public boolean canInsert(Object value) {
		return false;
	}

	@Override
	public int childIndex(Object child) {
		return -1;
	}

	@Override
	public Object insertChild(int index, Object child) {
		return null;
	}

	@Override
	public int getVisibleCount() {
		return 0;
	}

	/**
	 * Returns the name supplied at construction; getDisplayName and getTitle return the same
	 * value.
	 */
	@Override
	public String getKey() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return getKey();
	}

	@Override
	public String getTitle() {
		return getKey();
	}

	/**
	 * The node always reports itself as a non-leaf that can expand, even though it reports no
	 * children.
	 */
	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	public boolean isExpandable() {
		return true;
	}

	@Override
	public Adjustable getPreviousSibling() {
		return null;
	}

	@Override
	public Adjustable getNextSibling() {
		return null;
	}

	@Override
	public void setChildAt(Object value, int index) {
	}

	@Override
	public void addChildrenAt(List list, int index) {
	}

	@Override
	public void removeChild(Object value) {
	}

	public void insertChild(TableRow o, int index) {
	}

	@Override
	public void selectChild(Object value) {
	}
	@Override
	public boolean isSelectable() {
		if (index == -1)
			return false;
		return state.isRowSelectable(index);
	}

	/**
	 * Returns the index given to the constructor, which is -1 when the node has no row.
	 */
	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public boolean isChildVisible(Object node) {
		return false;
	}

	@Override
	public boolean isChildSelected(Object node) {
		return false;
	}

	@Override
	public void deselectChildren(List<? extends TableRow> children) {
	}

	/** A row of the accessor always expands (see isExpandable); this does not change it. */
	@Override
	public void setExpandable(boolean expandable) {
	}
}
