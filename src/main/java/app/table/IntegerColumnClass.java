package app.table;

/**
 * Column whose values are typed as Integer.
 */
public class IntegerColumnClass extends ClassColumn<Integer> {

	private static final long serialVersionUID = 1L;

	public IntegerColumnClass() {
		super(Integer.class);
	}

}
