package core.project;

import java.io.IOException;
import java.util.Map;

import common.xml.XmlDocument;
import core.comm.BeanXml;
import core.comm.DiffRequest;
import util.xml.XmlElement;

/**
 * Writes a folder listing for the desktop client in its XML form (see {@link BeanXml}); each
 * file or diagram whose thumbnail is sent along carries the name of its zip entry in the
 * attribute "thumbnail".
 */
public class ProjectFolderListingWriter {

	public String write(ProjectFolderListing listing, Map images) throws IOException {
		XmlDocument doc = new XmlDocument();
		XmlElement root = doc.addRoot("projectFolderListing");
		BeanXml.write(root, listing);
		XmlElement items = root.getChild("items");
		DiffRequest[] files = listing.getItems();
		if (images != null && items != null && files != null) {
			for (int i = 0; i < files.length; i++) {
				XmlElement e = items.getChild("item", i);
				if (e == null || files[i] == null)
					continue;
				Object key = images.get(files[i]);
				if (key != null)
					e.setAttribute("thumbnail", key);
				if (files[i] instanceof TwFileItem && ((TwFileItem) files[i]).hasDiagrams()) {
					DiagramItem[] diagrams = ((TwFileItem) files[i]).getDiagrams();
					XmlElement de = e.getChild("diagrams");
					for (int j = 0; de != null && j < diagrams.length; j++) {
						Object dk = images.get(diagrams[j]);
						XmlElement d = de.getChild("item", j);
						if (dk != null && d != null)
							d.setAttribute("thumbnail", dk);
					}
				}
			}
		}
		java.io.StringWriter out = new java.io.StringWriter();
		doc.write(out);
		return out.toString();
	}
}
