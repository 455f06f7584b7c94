package app.table;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import app.color.ComboBoxBase;
import app.color.ModelFactory;
import app.color.TreeComboBox;

/**
 * Cell editor that shows tree data in a non-editable TreeComboBox. Each constructor builds or takes
 * a TreeModel and installs it in the panel.
 */
public class TreeWrapper extends ComboCellEditor {

    private static final long serialVersionUID = 3633830918644766416L;

    /** Creates a new instance of TreeWrapper */
    public TreeWrapper(Object [] data )
    {
        ((TreeComboBox)comboBox).setTreeModel( ModelFactory.create( data ) );
    }

    public TreeWrapper( Vector<?> data )
    {
        ((TreeComboBox)comboBox).setTreeModel( ModelFactory.create( data ) );
    }

    public TreeWrapper( Hashtable<?, ?> data )
    {
        ((TreeComboBox)comboBox).setTreeModel(
            ModelFactory.create( data ) );
    }

    public TreeWrapper( TreeNode root )
    {
        ((TreeComboBox)comboBox).setTreeModel( ModelFactory.create( root ) );
    }

    /**
     * With asksAllowsChildren set, DefaultTreeModel decides leaf status from getAllowsChildren
     * instead of the child count.
     */
    public TreeWrapper( TreeNode root, boolean asksAllowsChildren )
    {
        ((TreeComboBox)comboBox).setTreeModel( new DefaultTreeModel(root,
            asksAllowsChildren ) );
    }

    /**
     * A given TreeModel is installed as is, without going through ModelFactory.
     */
    public TreeWrapper( TreeModel rTreeModel )
    {
        ((TreeComboBox)comboBox).setTreeModel(rTreeModel);
    }

    /*
     * Creates a non-editable TreeComboBox in place of the default combo box.
     */
    @Override
    public ComboBoxBase createComboBox()
    {
        return createComponent();
    }

    /**
     * The TreeComboBox casts in the constructors rely on this returning a TreeComboBox.
     */
    protected TreeComboBox createComponent()
    {
        TreeComboBox c = new TreeComboBox();
        c.setEditable(false);
        return c;
    }
}
