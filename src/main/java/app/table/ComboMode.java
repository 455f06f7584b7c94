/*
 * Mode constants for combo editors, and a rule combining renderer and editor modes.
 */
package app.table;

public interface ComboMode {
	
	public int MODE_NONE = 0;
	
	public int MODE_ONE = 1;
	
	public int MODE_TWO = 2;
	
	public int MODE_THREE = 3;
	
	public int combine(int renderer, int editor);
	
}
