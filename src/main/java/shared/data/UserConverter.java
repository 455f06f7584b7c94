package shared.data;

import core.comm.BeanXml;
import java.io.IOException;

/**
 * Writes a UserInfo for the desktop client in its XML form (see {@link BeanXml}).
 */
public class UserConverter {

	public byte[] serialize(UserInfo value) throws IOException {
		return BeanXml.toBytes("user", value);
	}
}
