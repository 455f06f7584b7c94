/*
 * Checks that a text area's lines serve as list rows: row selection covers whole lines whatever
 * order the rows come in. Document edits and document replacement reach the bound listener. After
 * a document swap the listener follows the new document, and after unbind it gets nothing.
 */
package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

/** The lines of a text area as the rows of a list view: selecting them, and telling the controller of edits. */
class TextAreaListViewTest {

    @Test
    void rowsAreTheLinesAndARangeSelectsWholeLines() {
        JTextArea area = new JTextArea("a\nbb\nccc\ndddd");
        TextAreaListView view = new TextAreaListView(area, new JScrollPane(area));
        // "a\nbb\nccc\ndddd" has four lines, so four rows.
        assertEquals(4, view.getRowCount());

        // Rows 1 to 2 take whole lines, trailing newline included: "bb\nccc\n".
        view.select(1, 2, true);
        assertEquals("bb\nccc\n", area.getSelectedText());
        // Row 9 is past the last row; the caret ends at the text's end, offset 13.
        view.select(0, 9, false);
        assertEquals(area.getText().length(), area.getCaretPosition());
        // Reversed rows select the same lines, with the caret at the start of row 1, offset 2.
        view.select(2, 1, true);
        assertEquals("bb\nccc\n", area.getSelectedText());
        assertEquals(2, area.getCaretPosition());
    }

    @Test
    void editsReachTheControllerAndFollowANewDocument() throws Exception {
        JTextArea area = new JTextArea("one");
        TextAreaListView view = new TextAreaListView(area, new JScrollPane(area));
        List<Object> events = new ArrayList<>();
        // Both document events and property change events reach the same consumer.
        view.bind(null, events::add);

        area.append("\ntwo");
        assertTrue(events.get(0) instanceof DocumentEvent);

        javax.swing.text.Document old = area.getDocument();
        // Replacing the document sends a property change, and the view moves its document listener
        // to the new document.
        area.setDocument(new PlainDocument());
        assertTrue(events.get(1) instanceof PropertyChangeEvent);
        area.append("three");
        // An edit to the old document is no longer reported, so only the append to the new one
        // adds a third event.
        old.insertString(0, "x", null);
        assertEquals(3, events.size());
        assertTrue(events.get(2) instanceof DocumentEvent);

        view.unbind(null, events::add);
        area.append("four");
        assertEquals(3, events.size());
    }
}
