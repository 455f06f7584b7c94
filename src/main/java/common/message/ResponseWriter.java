package common.message;

import java.io.IOException;

import common.permission.PermissionResult;
import common.publisher.DiagramGroupDto;
import core.archive.ZipArchive;
import core.comm.BeanXml;
import util.xml.XmlElement;

/**
 * Writes the answers of the published-project (SelriTia) handlers of the desktop protocol into
 * the handler's XML answer, each message in the XML form of {@link BeanXml}.
 */
public final class ResponseWriter {

	private ResponseWriter() {
	}

	/** A page of updates or topics as a zip holding its XML as the entry "xmlString". */
	public static ZipArchive createArchive(DiagramGroupDto page) throws IOException {
		ZipArchive zip = new ZipArchive();
		zip.putBytes("xmlString", BeanXml.toBytes("page", page));
		return zip;
	}

	public static void writeServerInfo(XmlElement root, ServerInfoResult result) {
		BeanXml.write(root.addChild("serverInfo"), result);
	}

	public static void writeTopicContents(XmlElement root, DiagramTopicContent[] contents) {
		XmlElement list = root.addChild("contents");
		for (DiagramTopicContent c : contents)
			write(list, c);
	}

	public static void write(XmlElement parent, DiagramTopicContent content) {
		BeanXml.write(parent.addChild("content"), content);
	}

	public static void writeDiagramTopics(XmlElement root, DiagramTopicsResult result) {
		BeanXml.write(root.addChild("diagramTopics"), result);
	}

	public static void writePermission(XmlElement root, PermissionResult result) {
		BeanXml.write(root.addChild("permission"), result);
	}

	public static void writeProjectUsers(XmlElement root, ProjectUserInfo[] users) {
		XmlElement list = root.addChild("users");
		for (ProjectUserInfo u : users)
			BeanXml.write(list.addChild("user"), u);
	}
}
