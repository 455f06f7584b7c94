package app.table;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node.
 * 
 */
class ColumnTreeNode extends DefaultMutableTreeNode {

  private static final long serialVersionUID = 5552738927153411574L;
  
  /**
   * The dialog that owns this node.
   */
  final ChooserDialog owner;
  /**
   * The index is -1 until set, and only the three-argument constructor sets it.
   */
  private int index = -1;
  
  /**
   * Constructor.
   * @param owner enclosing dialog
   */
  public ColumnTreeNode(ChooserDialog owner) {
    this.owner = owner;
  }

  /**
   * Constructor.
   * @param owner enclosing dialog
   * @param userObject the user object
   */
  public ColumnTreeNode(ChooserDialog owner, Object userObject) {
    // Passing true lets this node have children.
    super(userObject, true);
    this.owner = owner;
  }

  /**
   * Constructor.
   * @param owner enclosing dialog
   * @param userObject the user object
   * @param index the index
   */
  public ColumnTreeNode(ChooserDialog owner, Object userObject, int index) {
    // As above, children are allowed; the index is then stored.
    super(userObject, true);
    this.owner = owner;
    setIndex(index);
  }

  /**
   * Returns this node's index.
   * @return the index
   */
  public int getIndex() {
    return index;
  }

  /**
   * Sets this node's index.
   * @param index the index
   */
  public void setIndex(int index) {
    this.index = index;
  }
}
