package core.project;

import core.comm.BeanXml;
import core.dto.CheckinStatus;
import java.io.IOException;

/**
 * Writes a CheckinStatus for the desktop client in its XML form (see {@link BeanXml}).
 */
public class ProjectLockXmlWriter {

	public String write(CheckinStatus value) throws IOException {
		return BeanXml.toXml("projectLock", value);
	}
}
