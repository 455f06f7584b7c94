package core.xml;

import core.comm.BeanXml;
import core.model.TagInfo;
import java.io.IOException;

/**
 * Writes a TagInfo for the desktop client in its XML form (see {@link BeanXml}).
 */
public class TagInfoXmlWriter {

	public String write(TagInfo value) throws IOException {
		return BeanXml.toXml("tagInfo", value);
	}
}
