package core.comm;

import java.io.IOException;

/**
 * Writes a LockInfo for the desktop client in its XML form (see {@link BeanXml}).
 */
public class LockInfoWriter {

	public byte[] write(LockInfo value) throws IOException {
		return BeanXml.toBytes("lockInfo", value);
	}
}
