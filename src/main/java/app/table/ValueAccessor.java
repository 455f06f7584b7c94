/*
 * Reads and writes a DisplayValue held by the implementing object.
 */
package app.table;

public interface ValueAccessor {

	void setValue(DisplayValue value);

	DisplayValue getValue();

}
