package common.protocol;

import core.comm.BeanXml;
import java.io.IOException;

/**
 * Writes a LoginResponse for the desktop client in its XML form (see {@link BeanXml}).
 */
public class ResponseSerializer {

	public byte[] serialize(LoginResponse value) throws IOException {
		return BeanXml.toBytes("login", value);
	}
}
