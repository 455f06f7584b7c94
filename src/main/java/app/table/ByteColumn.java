/*
 * Column typed as Byte, built from the generic ClassColumn.
 */
package app.table;

public class ByteColumn extends ClassColumn<Byte> {

	
	private static final long serialVersionUID = -5920485289285975507L;

	public ByteColumn() {
		super(Byte.class);
	}
}
