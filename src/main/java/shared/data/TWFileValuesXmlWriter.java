package shared.data;

import core.comm.BeanXml;
import java.io.IOException;

/**
 * Writes a TWFileValuesResult for the desktop client in its XML form (see {@link BeanXml}).
 */
public class TWFileValuesXmlWriter {

	public String toXml(TWFileValuesResult value) throws IOException {
		return BeanXml.toXml("twFileValues", value);
	}
}
