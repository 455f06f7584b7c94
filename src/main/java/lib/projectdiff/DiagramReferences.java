package lib.projectdiff;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import app.util.AddressUtils;
import util.xml.XmlElement;

/**
 * Stand-in for the modelling engine's lookup of the diagrams a model element is shown on, from the
 * element's XML (whose format this program does not hold): it reads the "container" attribute of
 * each element below, as the element's "_modelViews" entries name their diagram in model
 * documents, and takes the id of each address.
 */
public final class DiagramReferences {

	private DiagramReferences() {
	}

	public static String[] findDiagramIds(XmlElement element) {
		Set<String> ids = new LinkedHashSet<String>();
		collect(element, ids);
		return ids.toArray(new String[0]);
	}

	private static void collect(XmlElement element, Set<String> ids) {
		for (Iterator<XmlElement> it = element.getChildren(); it.hasNext();) {
			XmlElement child = it.next();
			String container = child.getAttribute("container");
			String id = AddressUtils.idFromAddress(container);
			if (id != null) {
				ids.add(id);
			}
			collect(child, ids);
		}
	}
}
