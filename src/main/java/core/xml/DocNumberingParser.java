package core.xml;

import core.comm.BeanXml;
import core.model.DocNumbering;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a DocNumbering sent by the desktop client in its XML form (see {@link BeanXml}).
 */
public class DocNumberingParser {

	/** The DocNumbering the stream holds, or null where it holds none. */
	public DocNumbering parse(InputStream in) throws IOException {
		return BeanXml.read(in, DocNumbering.class);
	}
}
