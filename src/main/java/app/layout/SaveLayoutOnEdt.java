package app.layout;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

import layout.model.LayoutListener;
import layout.store.DocumentWriter;

/**
 * Writes the current layout to a file path as one task.
 */
final class SaveLayoutOnEdt implements Runnable {
	final DockingDesktop owner;
	final LayoutListener model;
	final String path;
	final String encoding;

	SaveLayoutOnEdt(DockingDesktop owner, LayoutListener model, String path, String encoding) {
		this.owner = owner;
		this.model = model;
		this.path = path;
		this.encoding = encoding;
	}

	@Override
	public void run() {
		try {
			Document document = LayoutPersistence.buildDocument(owner, model);
			// A failed parse setup or write is dropped silently, with no file written and nothing
			// reported.
			DocumentWriter.writeToFile(document, path, encoding);
		}
		catch (ParserConfigurationException e) {
		}
		catch (IOException e) {
		}
	}
}
