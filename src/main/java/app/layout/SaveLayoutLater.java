package app.layout;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

import layout.model.LayoutListener;
import layout.store.DocumentWriter;

/**
 * Writes the current layout to a stream as one task.
 */
final class SaveLayoutLater implements Runnable {
	final DockingDesktop owner;
	final LayoutListener model;
	final OutputStream stream;
	final String encoding;

	SaveLayoutLater(DockingDesktop owner, LayoutListener model, OutputStream stream, String encoding) {
		this.owner = owner;
		this.model = model;
		this.stream = stream;
		this.encoding = encoding;
	}

	@Override
	public void run() {
		try {
			Document document = LayoutPersistence.buildDocument(owner, model);
			// This class never closes stream; its lifetime stays with whoever passed it in.
			DocumentWriter.writeToStream(document, stream, encoding);
		}
		catch (ParserConfigurationException e) {
		}
		catch (IOException e) {
			// Only I/O failures are printed; parser setup failures are dropped silently.
			e.printStackTrace();
		}
	}
}
