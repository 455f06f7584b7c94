/*
 * Wraps a row number as a node whose equality and hash depend only on that number, so it can key
 * hashed collections; it supplies no column values.
 */
package app.table;

public class RowIndex extends AbstractEditableNode {
	
	int index;
	
	public RowIndex(int index){
		this.index = index;
	}

	@Override
	public boolean equals(Object o){
		if(o instanceof RowIndex){
			return ((RowIndex)o).getIndex() == index;
		}
		
		return false;
	}
	
	@Override
	public int hashCode(){
		return index;
	}
	
	public int getIndex(){
		return index;
	}
	
    @Override
    public Object getValueAt(int columnIndex) {
    	return null;
    }

}
