package core.xml;

import core.comm.BeanXml;
import core.model.FolderItem;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the list of FolderItems the desktop client sends, in its XML form (see {@link BeanXml}).
 */
public class FolderParser {

	/** The entries the stream lists, or null where it holds no XML. */
	public FolderItem[] parse(InputStream in) throws IOException {
		return BeanXml.readArray(in, FolderItem.class);
	}
}
