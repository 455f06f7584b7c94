package app.table;

import java.util.Comparator;

/**
 *
 * the zOrder-Asc comparator
 *
 */
class ZOrderAscComparator implements Comparator 
{
	final StripedTable owner;
	
	/**
	 * constructor
	 */
	ZOrderAscComparator(StripedTable owner)
	{
		this.owner = owner;
	}

	/**
	 * Despite the class name, higher z orders sort first and null styles sort after all non-null
	 * styles.
	 */
	public int compareZOrder(CellStyle style1, CellStyle style2) 
	{
		// null styles are sorted last
		if (style1 == null)
		{
			// If both styles are null they compare as equal.
			return style2 == null ? 0 : 1;
		}
		if (style2 == null)
		{
			return -1;
		}
		int order1 = style1.getZOrder();
		int order2 = style2.getZOrder();
		if (order1 < order2)
		{
			return 1;
		}
		if (order1 > order2)
		{
			return -1;
		}
		return 0;
	}
	
	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Object o1, Object o2) {
		return compareZOrder((CellStyle) o1, (CellStyle) o2);
	}
}
