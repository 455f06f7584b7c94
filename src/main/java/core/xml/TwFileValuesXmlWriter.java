package core.xml;

import core.comm.BeanXml;
import core.model.TwFileValuesResult;
import java.io.IOException;

/**
 * Writes a TwFileValuesResult for the desktop client in its XML form (see {@link BeanXml}).
 */
public class TwFileValuesXmlWriter {

	public String write(TwFileValuesResult value) throws IOException {
		return BeanXml.toXml("twFileValues", value);
	}
}
