/*
 * Wildcard filter row tied to its compact header box, which sets its pattern.
 */
package app.table;

class CompactHeaderBoxRow extends WildcardFilter {
	private static final long serialVersionUID = 1105330962171466958L;
	final CompactHeaderBox owner;

	CompactHeaderBoxRow(CompactHeaderBox owner) {
		super(owner);
		this.owner = owner;
	}
}
