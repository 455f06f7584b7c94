/*
 * Exports an XML document with a password through ProjectArchiver and imports it back. It checks
 * that attributes with markup characters, typed values, multi-line text and repeated children all
 * survive the trip unchanged.
 */
package app.servercomm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

import common.xml.XmlDocument;
import util.xml.XmlElement;

/** Export and import of an XML document through ProjectArchiver: XML writer and parser, AES. */
class ProjectArchiverTest {

	@Test
	void encodedDocumentComesBackWithAttributesTextAndChildren() throws Exception {
		XmlDocument doc = new XmlDocument();
		XmlElement root = doc.addRootElement("Project");
		// Ampersand, angle brackets and quotes test the escaping done when the document is
		// written.
		root.setAttribute("name", "A & B <\"1\">");
		root.setInt("revision", 7);
		// A newline in element text must come back as it was, not folded into a space.
		root.addChild("Note").setText("line 1\nline 2 & <more>");
		root.addChild("Note").setBoolean("done", true);

		byte[] encoded = ProjectArchiver.exportEncoded(doc, "secret");
		// Import needs the same password that export used.
		XmlElement back = ProjectArchiver.importEncoded(encoded, "secret").getRoot();

		assertEquals("Project", back.getName());
		assertEquals("A & B <\"1\">", back.getAttribute("name"));
		assertEquals(7, back.getInt("revision"));
		// Children come back in document order: first the one with text, then the one with the
		// flag.
		Iterator<XmlElement> notes = back.getChildren("Note");
		assertEquals("line 1\nline 2 & <more>", notes.next().getText());
		assertEquals(true, notes.next().getBoolean("done"));
		assertEquals(2, back.countChildren("Note"));
	}
}
