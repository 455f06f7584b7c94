package shared.data;

import core.comm.BeanXml;
import core.repository.UserGroupInfo;
import java.io.IOException;

/**
 * Writes a UserGroupInfo for the desktop client in its XML form (see {@link BeanXml}).
 */
public class UserGroupConverter {

	public byte[] serialize(UserGroupInfo value) throws IOException {
		return BeanXml.toBytes("userGroup", value);
	}
}
