package app.table;

/**
 * A mutable filter model is a model that represents a parent 
 * and can also be modified by values set to it. 
 */
public interface MutableFilterModel extends ParentNode, TableRow
{
	/**
	 * Sets the mutable filter model at an index 
	 * location to a specific value
	 * @param value   The new value of the model at the given index location
	 * @param index   The index of the model that is going to be set with the value
	 */
	public void setCellValue(Object value, int index);	
}
