/*
 * Acts as its parent SelectionModel, except that both constructors switch toggle mode on.
 */
package app.table;

import javax.swing.ListModel;

import layout.store.SelectionModel;

@Deprecated
public class ToggleSelectionModel extends SelectionModel
{
	private static final long serialVersionUID = 8055433776540056054L;

	public ToggleSelectionModel()
	{
		super();
		
		setToggle(true);
	}

	public ToggleSelectionModel(ListModel listModel) 
	{
		super(listModel);
		
		setToggle(true);
	}
}
