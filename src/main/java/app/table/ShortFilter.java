/*
 * ClassColumn for Short values, passing Short.class to its superclass.
 */
package app.table;

public class ShortFilter extends ClassColumn<Short> {
	private static final long serialVersionUID = 7006551740592340172L;

	public ShortFilter() {
        super(Short.class);
    }
}
