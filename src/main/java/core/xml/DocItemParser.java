package core.xml;

import core.comm.BeanXml;
import core.model.DocItem;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the list of DocItems the desktop client sends, in its XML form (see {@link BeanXml}).
 */
public class DocItemParser {

	/** The entries the stream lists, or null where it holds no XML. */
	public DocItem[] parse(InputStream in) throws IOException {
		return BeanXml.readArray(in, DocItem.class);
	}
}
