package core.xml;

import core.comm.BeanXml;
import core.model.ContentItem;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the list of ContentItems the desktop client sends, in its XML form (see {@link BeanXml}).
 */
public class ContentItemParser {

	/** The entries the stream lists, or null where it holds no XML. */
	public ContentItem[] parse(InputStream in) throws IOException {
		return BeanXml.readArray(in, ContentItem.class);
	}
}
