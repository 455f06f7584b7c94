package core.sso;

import core.comm.BeanXml;
import java.io.IOException;

/**
 * Writes a SsoResponse for the desktop client in its XML form (see {@link BeanXml}).
 */
public class SsoResponseWriter {

	public String write(SsoResponse value) throws IOException {
		return BeanXml.toXml("sso", value);
	}
}
