/*
 * Accepts files whose names end in .xml in any letter case, such as 12.XML.
 */
package app.transfer;

import java.io.File;
import java.io.FilenameFilter;

class XmlFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(".xml");
	}
}
