package app.table;

import java.lang.ref.WeakReference;

import javax.swing.JTable;

/**
 * A basic class for keeping a weak references to two tables.
 */
abstract class WeakTablePair {

	/**
	 * Weak references keep the listener from holding either table in memory once it is otherwise
	 * unreachable.
	 */
	protected final WeakReference firstRef;

	protected final WeakReference secondRef;

	/**
	 * Constructs a pair of {@link JTable}s to monitor.
	 * 
	 * @param c1
	 *            The first table to monitor.
	 * @param c2
	 *            The second table to monitor.
	 */
	public WeakTablePair(JTable c1, JTable c2) {

		this.firstRef = new WeakReference(c1);
		this.secondRef = new WeakReference(c2);
	}

	/**
	 * Gets the first {@link JTable} saved in this pair.
	 * 
	 * @return The first {@link JTable}, may be null if the {@link JTable} has
	 *         been garbage collected.
	 */
	public JTable getFirstTable() {

		return (JTable) firstRef.get();
	}

	/**
	 * Gets the second {@link JTable} saved in this pair.
	 * 
	 * @return The second {@link JTable}, may be null if the {@link JTable} has
	 *         been garbage collected.
	 */
	public JTable getSecondTable() {

		return (JTable) secondRef.get();
	}

	/**
	 * Detaches the given component from this monitor. Typically used to remove
	 * monitors and clear references.
	 * 
	 * @param table
	 *            The table to detach from this monitor to break any strong
	 *            references to this monitor.
	 */
	abstract void detach(JTable table);

	/**
	 * Tests whether this pair is still alive, i.e. both tables exists and have
	 * not been garbage collected.
	 * 
	 * @return <code>true</code> if both tables are still valid references to
	 *         {@link JTable}s, <code>false</code> if either of the tables have
	 *         been garbage collected.
	 */
	public boolean isAlive() {

		final JTable t1 = getFirstTable();
		final JTable t2 = getSecondTable();

		// When the second table is gone the listener removes itself from the first, which breaks
		// the last strong link to this pair.
		if (t2 == null && t1 != null) {
			detach(t1);
			return false;
		}

		// When the first table is gone only the reference is cleared, since the listener is
		// registered on the first table, which no longer exists.
		if (t1 == null && t2 != null) {
			secondRef.clear();
			return false;
		}

		// Both null also counts as dead.
		return t1 != null;
	}
}
