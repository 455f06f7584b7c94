package layout.store;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One layout storage over several: a window's docking manager and bar manager are bound to it and
 * their layouts are saved and loaded together, each part's layout after the other's.
 */
public class NodeWrapperFactory extends LayoutStore {

	private static final String ROOT_ELEMENT = "Layouts";

	private final List<LayoutStorage> parts = new ArrayList<>();
	private boolean loaded;

	public NodeWrapperFactory() {
	}

	/** Saves and loads the part's layout with the others'. */
	public void bind(LayoutStorage part) {
		if (part != null && !parts.contains(part)) {
			parts.add(part);
		}
	}

	/** Lets go of every part. */
	public void unbind() {
		parts.clear();
	}

	/** The number of parts, then each part's layout bytes after their length. */
	@Override
	public void writeStream(OutputStream output) throws IOException {
		DataOutputStream out = new DataOutputStream(output);
		out.writeInt(parts.size());
		for (LayoutStorage part : parts) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			part.writeStream(bytes);
			out.writeInt(bytes.size());
			bytes.writeTo(out);
		}
		out.flush();
	}

	/** Reads what writeStream wrote into the parts bound in the same order; false where they differ. */
	@Override
	public boolean readStream(InputStream input) {
		try {
			DataInputStream in = new DataInputStream(input);
			if (in.readInt() != parts.size()) {
				return false;
			}
			boolean all = true;
			for (LayoutStorage part : parts) {
				byte[] bytes = new byte[in.readInt()];
				in.readFully(bytes);
				all &= part.readStream(new java.io.ByteArrayInputStream(bytes));
			}
			loaded = all;
			return all;
		}
		catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean checkDocument(Document document) {
		Element root = document.getDocumentElement();
		return root != null && ROOT_ELEMENT.equals(root.getNodeName());
	}

	/** A root holding each part's document root. */
	@Override
	public void buildDocument(Document document) throws ParserConfigurationException {
		Element root = document.createElement(ROOT_ELEMENT);
		document.appendChild(root);
		for (LayoutStorage part : parts) {
			Document own = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			part.buildDocument(own);
			if (own.getDocumentElement() != null) {
				root.appendChild(document.importNode(own.getDocumentElement(), true));
			}
		}
	}

	/** Gives each part the element under the root that it takes. */
	@Override
	public void writeDocument(Document document) {
		NodeList nl = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (!(n instanceof Element)) {
				continue;
			}
			Document own;
			try {
				own = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			}
			catch (ParserConfigurationException e) {
				return;
			}
			own.appendChild(own.importNode(n, true));
			for (LayoutStorage part : parts) {
				if (part.checkDocument(own)) {
					part.writeDocument(own);
					break;
				}
			}
		}
		loaded = true;
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void markLoaded() {
		loaded = true;
	}

	@Override
	public void reset() {
		for (LayoutStorage part : parts) {
			part.reset();
		}
	}
}
