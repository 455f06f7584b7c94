package core.project;

import java.io.IOException;

import core.comm.BeanXml;
import shared.model.DiagramShapeData;

/**
 * Writes a list of revisions (or the error why there is none) for the desktop client in its XML
 * form (see {@link BeanXml}).
 */
public class DiagramShapeXmlWriter {

	public String write(DiagramShapeData value) throws IOException {
		return BeanXml.toXml("revisions", value);
	}

	public String toXml(DiagramShapeData value) throws IOException {
		return write(value);
	}
}
