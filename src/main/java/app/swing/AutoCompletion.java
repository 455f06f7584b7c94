package app.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Completes the text typed at the end of a text component with the first of the given items that
 * starts with it (ignoring case). The completed rest is selected, so typing on replaces it.
 *
 * @param <T> the item type; items are matched by their toString()
 */
public class AutoCompletion<T> extends DocumentFilter {

    private final JTextComponent textComponent;
    private final List<T> items;

    /**
     * Installs the completion on the component's document (when it is an AbstractDocument).
     * @param textComponent the component typed in
     * @param items the completions, copied
     */
    public AutoCompletion(JTextComponent textComponent, List<T> items) {
        this.textComponent = textComponent;
        this.items = new ArrayList<T>(items);
        Document document = textComponent.getDocument();
        if (document instanceof AbstractDocument) {
            ((AbstractDocument) document).setDocumentFilter(this);
        }
    }

    /**
     * Installs the completion on the component's document (when it is an AbstractDocument).
     * @param textComponent the component typed in
     * @param items the completions, copied
     */
    public AutoCompletion(JTextComponent textComponent, T[] items) {
        this(textComponent, Arrays.asList(items));
    }

    /** The text of the first item starting with the prefix, ignoring case; null when none does. */
    public String complete(String prefix) {
        if (prefix == null || prefix.isEmpty()) {
            return null;
        }
        for (T item : items) {
            String text = item == null ? null : item.toString();
            if (text != null && text.regionMatches(true, 0, prefix, 0, prefix.length())) {
                return text;
            }
        }
        return null;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
            throws BadLocationException {
        super.insertString(fb, offset, string, attr);
        if (string != null) {
            completeAt(fb, offset + string.length());
        }
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        super.replace(fb, offset, length, text, attrs);
        if (text != null && !text.isEmpty()) {
            completeAt(fb, offset + text.length());
        }
    }

    /** Appends the rest of the matching item when the text was typed at the end. */
    private void completeAt(FilterBypass fb, int end) throws BadLocationException {
        Document document = fb.getDocument();
        if (end != document.getLength()) {
            return;
        }
        String typed = document.getText(0, end);
        String match = complete(typed);
        if (match == null || match.length() <= typed.length()) {
            return;
        }
        fb.insertString(end, match.substring(typed.length()), null);
        textComponent.setCaretPosition(document.getLength());
        textComponent.moveCaretPosition(end);
    }
}
