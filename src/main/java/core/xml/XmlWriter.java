package core.xml;

import core.comm.BeanXml;
import core.project.ProjectPackage;
import java.io.IOException;

/**
 * Writes a ProjectPackage for the desktop client in its XML form (see {@link BeanXml}).
 */
public class XmlWriter {

	public String write(ProjectPackage value) throws IOException {
		return BeanXml.toXml("package", value);
	}
}
