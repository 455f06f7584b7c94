package core.project;

import core.comm.BeanXml;
import java.io.IOException;

/**
 * Writes a ProjectFileResult for the desktop client in its XML form (see {@link BeanXml}).
 */
public class ProjectFileResultWriter {

	public byte[] write(ProjectFileResult value) throws IOException {
		return BeanXml.toBytes("projectFile", value);
	}
}
