package ui.marker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import ui.range.Span;

/** Lines of a text area picked from the marker bar and selected. */
class TextMarkerViewTest {

    @Test
    void theRangeUnderAClickSelectsUpToTheLastCharacter() {
        JTextArea text = new JTextArea("one\ntwo");
        TextMarkerView view = new TextMarkerView(text);
        Span lastLine = view.getRangeAt(new Point(0, 399), 400);
        view.selectRange(lastLine.getStart(), lastLine.getEnd(), true);
        assertEquals("two", text.getSelectedText());
    }

    @Test
    void aClickBesideAnEmptyAreaPutsTheCaretAtItsStart() {
        JTextArea text = new JTextArea();
        TextMarkerView view = new TextMarkerView(text);
        Span range = view.getRangeAt(new Point(0, 10), 400);
        view.selectRange(range.getStart(), range.getEnd(), false);
        assertEquals(0, text.getCaretPosition());
    }
}
