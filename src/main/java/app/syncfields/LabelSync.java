/*
 * Adds the name and description of Named elements to shape synchronization, matching them through
 * sameValue and copying each one that differs from the source.
 */
package app.syncfields;

import java.util.Hashtable;

import app.sync.ShapeSync;
import model.diagram.Element;
import model.shape.Named;

public class LabelSync extends ShapeSync {

	@Override
	public boolean syncWithFlags(Element dst, Element element, boolean[] flags) {
		boolean same = super.syncWithFlags(dst, element, flags);
		if (same) {
			Named
				named1 = (Named)dst,
				named2 = (Named)element;
			// The result is reassigned outright, so a mismatch in name or description turns a
			// superclass match into false.
			same = sameValue(named1.getName(), named2.getName())
				&& sameValue(named1.getDescription(), named2.getDescription());
		}
		return same;
	}

	@Override
	public boolean syncWithMap(Element dst, Element element, Hashtable classTable) {
		boolean sync = super.syncWithMap(dst, element, classTable);
		Named
			named1 = (Named)dst,
			named2 = (Named)element;
		// Name and description are handled independently, so one can be copied while the other is
		// left as it is.
		String name2 = named2.getName();
		if (!sameValue(named1.getName(), name2)) {
			sync = true;
			named1.setName(name2);
		}

		String description2 = named2.getDescription();
		if (!sameValue(named1.getDescription(), description2)) {
			sync = true;
			named1.setDescription(description2);
		}

		return sync;
	}

}
