package app.table;

import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import app.event.SelectionEvent;

/**
 * Row selection handling for a table, with support for tree tables
 */

public class RowSelectionTable  extends MetaTableValueFormatter 
{
	private boolean expanded = false;
	private boolean updating = false;   // set while this class updates the tree table itself
	
	 /**
	 * Create the row selection table using the specified table as the target
	 * @param table
	 */
	
	public RowSelectionTable(JTable table)
	{
		super(table);
		super.setMode(0);
	}

	public boolean getExpanded()
	{
		return expanded;
	}
	
	/**
	 * For TreeTable model - indicate whether the tree table is expanded
	 * @param expanded  True if tree table is expanded, false otherwise. 
	 */
	
	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	
	/** Whether there is nothing to search. */
	protected boolean isEmpty()
	{
		return countItems() == 0;
	}

	/** Whether the tree table's rows pass through a filter model, so its view rows are not its row model's. */
	protected boolean isFiltered(TreeTable treeTable)
	{
		return ModelUtil.findModel(treeTable.getModel(), FilterableTableModel2.class) != null;
	}

	/** Whether the tree table shows no columns. */
	protected boolean isHidden(TreeTable treeTable)
	{
		return treeTable.getColumnCount() == 0;
	}

	/** Whether the table's rows are grouped (a grouped RowModel in its model chain). */
	protected boolean isShowingGroups()
	{
		RowModel model = (RowModel) ModelUtil.findModel(table.getModel(), RowModel.class);
		return model != null && model.isGrouped();
	}

	/** The selected rows of the table. */
	protected int[] getSelectedRows()
	{
		return table.getSelectedRows();
	}

	/**
	 * Perform the table changed routine, or fire a selection event while updating
	 */
	
	@Override
	public void tableChanged(TableModelEvent ev) 	
	{
	    // Model changes raised by the toggleRow call in selectRow are not passed to the base
	    // handling; only a selection event with code 3005 is fired, so the table's own change
	    // routine does not run for an update this class started itself.
	    if (! updating) 
	    {
	       super.tableChanged(ev);
	       return;
	    }
	    
	   fireSearchableEvent(new SelectionEvent(this, 3005));
	}

	/**
	 * Select the row; for hierarchical tree tables the row is toggled in the tree table
	 */
	
	@Override
	protected void  selectRow(int selectedRow, boolean clearSelection)
	{
      if (! (component instanceof TreeTable))
         super.selectRow(selectedRow, clearSelection);
      else
      { 
    	 TreeTable treeTable = (TreeTable) component;
         
    	 // Only a hierarchical model that is neither flat nor simple is toggled in the tree table;
    	 // every other case keeps the base selection behaviour.
    	 if (! (isFlatMode() || isSimpleModel(treeTable)) && hasHierarchicalModel(treeTable))
    	 {
    		 // A row of -1 means nothing is selected, so nothing is toggled and the flag is never
    		 // raised.
    		 if (selectedRow != -1)
    		 {
    			 TableRow row = (TableRow) getItem(selectedRow);

    			 // Update underlying model
    			 
    			 updating = true;
    			 // The flag stays set only for the duration of this call, so tableChanged can tell
    			 // a change caused by the toggle from one raised elsewhere. If toggleRow throws,
    			 // the flag is left set.
    			 treeTable.toggleRow(row);
    			 updating = false;
    		 }
    	 }
         else
        	 super.selectRow(selectedRow, clearSelection);
      }
	}
	
	/**
	 * Find the row index of the table tree
	 */
	
	@Override
	protected int findRowIndex()
	{
       // The view index is mapped only while expanded; otherwise the base lookup is used.
       if (getExpanded() && (component instanceof TreeTable)) // Use indexOf
       {
    	  TreeTable treeTable = (TreeTable) component;
    	  
    	  if (! (isFlatMode() || isSimpleModel(treeTable)) && hasHierarchicalModel(treeTable))
    	  {
    		  int index = treeTable.getSelectedRow();
    		  if (index != -1)
    		  {
    			  if (treeTable.getRowModel() instanceof HierarchicalTableModel)
    			  {
    				  // Selected index within hierarchy tree table
    				  
    				  HierarchicalTableModel hm = (HierarchicalTableModel) treeTable.getRowModel();
    				  Object                 node = treeTable.getRowAt(index);
    				  // The view index counts visible tree rows, so it is mapped back to a
    				  // position in the full expanded row list of the model. For example, view row
    				  // 2 may be entry 5 of getRows(true); the result is -1 if the node is not in
    				  // that list.
    				  return hm.getRows(true).indexOf(node);
    			  }
    			  else
    	   		     return index;
    		   }
    		   return index;
    	   }
    	   else
    	   {
    		   return super.findRowIndex(); 
    	   }
       }
       else
    	  return super.findRowIndex();
	}

	/**
	 * Count the number of items in the (tree) table
	 */
	
	@Override
	protected int countItems()
	{
		if (component instanceof TreeTable)
        {
	       TreeTable  treeTable = (TreeTable) component;

	       if (isFlatMode() || isSimpleModel(treeTable))
	          return super.countItems();
	       
	       if (hasHierarchicalModel(treeTable))
	       {
        	  // A hierarchical model that is not a HierarchicalTableModel counts as empty.
        	  if (treeTable.getRowModel() instanceof HierarchicalTableModel)
        	  {
        		  HierarchicalTableModel hm = (HierarchicalTableModel) ((TreeTable) component).getRowModel();
            	  // The count follows the expanded flag, so it has to match the list that getItem
            	  // reads with the same flag.
            	  List             hierarchyRows = hm.getRows(getExpanded());
            	  
            	  return hierarchyRows.size();
        	   }
        	   else
        		  return 0;
	       }
	       else
	          return super.countItems();
		}
		else
		{
	       return super.countItems();
		}
	}
	
	/**
	 * Obtain the object from the required row index - in case of tree table this should 
	 * always be a TableRow
	 */
	
	@Override
	protected Object getItem(int rowIndex)
	{
       if (component instanceof TreeTable)
       {
    	  TreeTable treeTable = (TreeTable) component;
       	  
    	  if (! (isFlatMode() || isSimpleModel(treeTable)) && hasHierarchicalModel(treeTable))
    	  {
    	     if (! (treeTable.getRowModel() instanceof HierarchicalTableModel))
    	        return null;
      	     List hierarchyRows = ((HierarchicalTableModel) ((TreeTable) component).getRowModel()).getRows(getExpanded());
     	     // Indexes out of range give null instead of throwing.
     	     if (rowIndex >= 0 && rowIndex < hierarchyRows.size())
     		   return hierarchyRows.get(rowIndex);
     	     else
     	       return null;
     	   }
     	   else
     	      return super.getItem(rowIndex);
       }
       else
          return super.getItem(rowIndex);
	}
}
