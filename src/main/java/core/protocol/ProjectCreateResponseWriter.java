package core.protocol;

import core.comm.BeanXml;
import core.repository.FileCommitResult;
import java.io.IOException;

/**
 * Writes a FileCommitResult for the desktop client in its XML form (see {@link BeanXml}).
 */
public class ProjectCreateResponseWriter {

	public String write(FileCommitResult value) throws IOException {
		return BeanXml.toXml("result", value);
	}
}
