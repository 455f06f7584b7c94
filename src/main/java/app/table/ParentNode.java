package app.table;

import java.util.List;

/**
 * Row owning an ordered child list, plus expand and selection state.
 */
public interface ParentNode extends Adjustable {
	/**
	 * Property names for the expanded and expandable flags.
	 */
	String EXPANDED_KEY = "expanded";
	String EXPANDABLE_KEY = "expandable";
	boolean isExpandable();
	void setExpanded(boolean b);
	boolean isExpanded();
	void setExpandable(boolean b);
	boolean isSelectable();
	void clearChildren();
	int getChildCount();
	int getIndex();
	List<?> getChildren();
	void setChildren(List<?> nodes);
	Object indexOf(Object object);
	Object insertChild(int i, Object node);
	/**
	 * Children are inserted starting at position i.
	 */
	void insertChildren(int i, List<? extends TableRow> children);
	boolean containsChild(Object node);
	boolean addChildren(List<? extends TableRow> autoChildren);
	boolean isChildVisible(Object node);
	boolean isChildSelected(Object node);
	int childIndex(Object node);
	Object getChild(int i);
	int getVisibleCount();
	void setChildAt(Object node, int i);
	void addChildrenAt(List children, int i);
	void removeChild(Object node);
	void removeChildren(List<? extends TableRow> children);
	void selectChild(Object node);
	void deselectChildren(List<? extends TableRow> children);
	/** Whether the node holds any child. */
	default boolean hasChildren() {
		return getChildCount() > 0;
	}
	/** A grouping row (e.g. CellList); plain nodes are none. */
	default boolean isGroup() {
		return false;
	}
	/** A row kept out of view (e.g. a hidden PropertyNode); plain nodes are shown. */
	default boolean isHidden() {
		return false;
	}
	/** Whether the node may offer its hidden rows' values; plain nodes may. */
	default boolean isShowable() {
		return true;
	}
}
