package common.consistency;

import core.comm.BeanXml;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a ConsistencyInfo from the file the client uploaded, in its XML form (see {@link BeanXml}).
 */
public class ConsistencyInfoParser {

	/** The ConsistencyInfo the file holds, or null where it holds none. */
	public static ConsistencyInfo parse(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return BeanXml.read(in, ConsistencyInfo.class);
		}
	}
}
