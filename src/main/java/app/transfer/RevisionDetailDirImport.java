/*
 * Loads revision details from a folder of XML files, parsing each through the inherited parse
 * method. It does nothing if the folder is missing or cannot be listed.
 */
package app.transfer;

import java.io.File;

import org.orm.PersistentException;

import core.xml.XmlParser;

public class RevisionDetailDirImport extends RevisionDetailImport {
	@Override
	public void loadFile(File folder, String resource) throws PersistentException {
		File file = new File(folder, resource);
		if (file.exists()) {
			File[] files = file.listFiles(new XmlFileFilter());
			if (files != null) {
				for (File f: files) {
					XmlParser in = new XmlParser();
					try {
						parse(in.load(f).root());
					} finally {
						in.close();
					}
				}
			}
		}
		
	}

}
