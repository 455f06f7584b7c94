package app.table;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import app.color.ComboHost;
import app.color.TreeComboBox;
import app.color.ModelFactory;

/**
 * an editor for cells in a table using a tree for displaying the items
 *
 */
public class CheckBoxTreeCellEditor extends ComboBase
{
  /**
   * the check box tree key.
   */
  public static final EditorContext CHECK_BOX_TREE_KEY = new EditorContext("CheckBoxTree");
  
	private static final long serialVersionUID = 3633830918644766416L;

	/**
	 * constructor
	 */
	public CheckBoxTreeCellEditor()
	{
	}
	
	/** 
	 * constructor
	 * @param items the items for the tree
	 */
	public CheckBoxTreeCellEditor(Object[] items)
	{
	  ((TreeComboBox) comboBox).setModel(ModelFactory.create(items));
	}

	/**
	 * constructor
	 * @param items the items
	 */
	public CheckBoxTreeCellEditor(Vector<?> items)
	{
    ((TreeComboBox) comboBox).setModel(ModelFactory.create(items));
	}
	
	/**
   * constructor
   * @param items the items
   */
  public CheckBoxTreeCellEditor(Hashtable<?, ?> items)
  {
    ((TreeComboBox) comboBox).setModel(ModelFactory.create(items));
  }
  	
	/**
	 * constructor
	 * @param root the root node
	 */
	public CheckBoxTreeCellEditor(TreeNode root)
	{
	  ((TreeComboBox) comboBox).setModel(ModelFactory.create(root));
	}
	
	/**
   * constructor
   * @param root the root node
	 * @param asksAllowsChildren see {@link javax.swing.tree.DefaultTreeModel#DefaultTreeModel(TreeNode, boolean)}
   */
  public CheckBoxTreeCellEditor(TreeNode root, boolean asksAllowsChildren)
  {
    ((TreeComboBox) comboBox).setModel(new DefaultTreeModel(root, asksAllowsChildren));
  }	
	
	/**
   * constructor
   * @param model the model
   */
  public CheckBoxTreeCellEditor(TreeModel model)
  {
    ((TreeComboBox) comboBox).setModel(model);
  }
    
	/**
	 * returns a new core tree box. overwrite to provide your own implementations
	 * @return a non editable tree box
	 */
  @Override
  public ComboHost createComboBox()
	{
    // Not editable, so only items from the tree model can be chosen.
    ComboHost result = new TreeComboBox();
		result.setEditable(false);
		result.setDisplayMode(2);
		// Takes the editor's formatter at creation time. A formatter set later is not applied
		// here.
		result.setFormatter(getFormatter());
		return result;
	}
	
}
