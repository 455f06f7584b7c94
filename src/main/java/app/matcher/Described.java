/*
 * Pairs a name with a ColumnRenderSpec entity through getter and setter pairs.
 */
package app.matcher;

import app.column.ColumnRenderSpec;

public interface Described {

	public ColumnRenderSpec getEntity();

	public void setEntity(ColumnRenderSpec entity);

	public String getName();

	public void setName(String name);

}
