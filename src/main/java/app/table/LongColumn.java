/*
 * Column whose value class is fixed to Long.
 */
package app.table;

public class LongColumn extends ClassColumn<Long> {

	private static final long serialVersionUID = 628648433585950927L;

	public LongColumn() {
		super(Long.class);
	}

}
