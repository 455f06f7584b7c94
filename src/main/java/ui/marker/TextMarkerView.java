/*
 * Adapts a JTextArea to the marker view, where rows are the area's lines. The row count comes from
 * the line count, and the row height from the font metrics. getLocation turns a character offset
 * into a line index before passing it to the inherited positioning, and getRangeAt turns the
 * inherited line range back into character offsets. selectRange moves the caret and can select
 * text.
 */
package ui.marker;

import java.awt.Point;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import ui.range.Span;

/**
 * MarkerView implementation for JTextArea.
 */
public class TextMarkerView extends AbstractMarkerView {

	private JTextArea textArea;

	public TextMarkerView(JTextArea textArea) {
		super();
		this.textArea = textArea;
	}

	@Override
	public void selectRange(int start, int end, boolean setSelection) {
		// In both branches the larger bound is clamped to the document length. For a forward range
		// the selection runs from start to end. For a reversed range it runs from end to start,
		// which leaves the caret at start.
		if(start <= end){
			if(end > textArea.getDocument().getLength()){
				end = textArea.getDocument().getLength();
			}
			if (setSelection) {
				textArea.setCaretPosition(start);
				textArea.moveCaretPosition(end);
				textArea.requestFocus();
			}else{
				textArea.setCaretPosition(end);
				textArea.requestFocus();
			}
		}else{
			if(start > textArea.getDocument().getLength()){
				start = textArea.getDocument().getLength();
			}
			if(setSelection){
				textArea.setCaretPosition(end);
				textArea.moveCaretPosition(start);
			}else{
				textArea.setCaretPosition(end);
			}
			textArea.requestFocus();
		}
	}

	@Override
	public Point getLocation(int start, int height) {
		try {
			// An offset outside the document makes getLineOfOffset throw, so null is returned and
			// VaryPanel skips that marker.
			return super.getLocation(textArea.getLineOfOffset(start), height);
		}
		catch (BadLocationException e) {
			return null;
		}
	}

	@Override
	public Span getRangeAt(Point p, int height) {
		Span range = super.getRangeAt(p, height);
		try {
			return new Span(textArea.getLineStartOffset(range.getStart()), textArea.getLineEndOffset(range.getEnd()));
		}
		catch (BadLocationException e) {
			return null;
		}
	}

	@Override
	public int getRowHeight() {
		return textArea.getFontMetrics(textArea.getFont()).getHeight();
	}

	@Override
	public int getRowCount() {
		return textArea.getLineCount();
	}
}
