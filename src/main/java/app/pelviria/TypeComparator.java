/*
 * Orders CompositeDetailDTO objects by the natural ordering of their types; compare casts its raw
 * arguments, so any other element type throws ClassCastException.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.CompositeDetailDTO;

import java.util.Comparator;

final class TypeComparator implements Comparator {
	public int
	compareType(CompositeDetailDTO a, CompositeDetailDTO b) {
		return a.getType().compareTo(b.getType());
	}
	@Override
	public int compare(Object a, Object b) {
		return compareType((CompositeDetailDTO) a, (CompositeDetailDTO) b);
	}
}
