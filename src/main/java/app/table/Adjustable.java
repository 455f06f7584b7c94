/*
 * Interface for a tree node that reports its depth, holds a settable parent node and links to its
 * previous and next siblings.
 */
package app.table;

public interface Adjustable {
	/**
	 * Name of the adjusting property.
	 */
	public static final String ADJUSTING_PROPERTY = "adjusting";
	
	public int getDepth();
	
	public ParentNode getParentNode();
	
	public void setParentNode(ParentNode node);
	
	public Adjustable getPreviousSibling();
	public Adjustable getNextSibling();
}
