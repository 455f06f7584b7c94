package core.xml;

import core.comm.BeanXml;
import core.content.TwFileContentResult;
import java.io.IOException;

/**
 * Writes a TwFileContentResult for the desktop client in its XML form (see {@link BeanXml}).
 */
public class TwFileContentXmlWriter {

	public String write(TwFileContentResult value) throws IOException {
		return BeanXml.toXml("twFileContent", value);
	}
}
