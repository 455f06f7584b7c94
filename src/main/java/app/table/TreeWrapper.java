package app.table;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import app.color.ComboBoxBase;
import app.color.ComboPanel;
import app.color.TreeViewBase;

/**
 * Cell editor that shows tree data in a non-editable ComboPanel. Each constructor builds or takes
 * a TreeModel and installs it in the panel.
 */
public class TreeWrapper extends ComboCellEditor {

    private static final long serialVersionUID = 3633830918644766416L;

    /** Creates a new instance of TreeWrapper */
    public TreeWrapper(Object [] data )
    {
        ((ComboPanel)comboBox).setTreeModel( TreeViewBase.createModel( data ) );
    }

    public TreeWrapper( Vector<?> data )
    {
        ((ComboPanel)comboBox).setTreeModel( TreeViewBase.createModel( data ) );
    }

    public TreeWrapper( Hashtable<?, ?> data )
    {
        ((ComboPanel)comboBox).setTreeModel(
            TreeViewBase.createModel( data ) );
    }

    public TreeWrapper( TreeNode root )
    {
        ((ComboPanel)comboBox).setTreeModel( TreeViewBase.createModel( root ) );
    }

    /**
     * With asksAllowsChildren set, DefaultTreeModel decides leaf status from getAllowsChildren
     * instead of the child count.
     */
    public TreeWrapper( TreeNode root, boolean asksAllowsChildren )
    {
        ((ComboPanel)comboBox).setTreeModel( new DefaultTreeModel(root,
            asksAllowsChildren ) );
    }

    /**
     * A given TreeModel is installed as is, without going through TreeViewBase.
     */
    public TreeWrapper( TreeModel rTreeModel )
    {
        ((ComboPanel)comboBox).setTreeModel(rTreeModel);
    }

    /*
     * Creates a non-editable ComboPanel in place of the default combo box.
     */
    @Override
    public ComboBoxBase createComboBox()
    {
        return createComponent();
    }

    /**
     * The ComboPanel casts in the constructors rely on this returning a ComboPanel.
     */
    protected ComboPanel createComponent()
    {
        ComboPanel c = new ComboPanel();
        c.setEditable(false);
        return c;
    }
}
