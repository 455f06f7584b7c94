package core.xml;

import core.comm.BeanXml;
import core.permission.ProjectPermission;
import java.io.IOException;

/**
 * Writes a ProjectPermission for the desktop client in its XML form (see {@link BeanXml}).
 */
public class PermissionXmlWriter {

	public String write(ProjectPermission value) throws IOException {
		return BeanXml.toXml("permission", value);
	}
}
