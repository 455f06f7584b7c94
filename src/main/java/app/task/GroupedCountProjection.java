/*
 * Hibernate projection that selects every column mapped to one property plus a count(*), and marks
 * itself grouped so the query groups by exactly those columns; each result row is the property
 * value followed by the number of rows sharing it.
 */
package app.task;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.SimpleProjection;
import org.hibernate.type.IntegerType;
import org.hibernate.type.Type;

/**
 * Defines a projection that defines a grouped count
 */
public class GroupedCountProjection extends SimpleProjection {

	private String propertyName;

	public GroupedCountProjection(String propertyName) {
		super();
		this.propertyName = propertyName;
	}

	@Override
	public Type[] getTypes(Criteria criteria, CriteriaQuery criteriaQuery) throws HibernateException {
		// Result types follow the select list: the property's own type, then an integer for the
		// count.
		return new Type[] { criteriaQuery.getType(criteria, propertyName), IntegerType.INSTANCE };
	}

	@Override
	public String toSqlString(Criteria criteria, int position, CriteriaQuery criteriaQuery)
			throws HibernateException {

		StringBuilder buf = new StringBuilder();
		String[] cols = criteriaQuery.getColumns(propertyName, criteria);

		// Render out all required columns
		int a;
		for (a = 0; a < cols.length; a++) {
			// Aliases are numbered from the given position, so one column at position 0 renders as
			// "col as y0_, count(*) as y1_".
			buf.append(cols[a]).append(" as y").append(position + a).append('_');

			if (a < (cols.length - 1))
				buf.append(", "); // Use a tiny comma-delimiter
		}
		// After the loop a equals cols.length, so the count alias takes the number after the last
		// column alias.
		buf.append(", count(*) as y").append(position + a).append("_");

		return buf.toString();
	}

	@Override
	public boolean isGrouped() {
		return true;
	}

	@Override
	public String toGroupSqlString(Criteria criteria, CriteriaQuery criteriaQuery) {
		final String[] columns = criteriaQuery.getColumns(propertyName, criteria);
		final StringBuffer buf = new StringBuffer();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0)
				buf.append(", ");
			buf.append(columns[i]);
		}
		return buf.toString();
	}

}
