/*
 * Inserts a piece of Lucene query syntax into the filter text field at the current selection. The
 * selection is replaced, or for paired symbols wrapped up to the closing symbol, and the caret is
 * then moved past the insertion.
 */
package index;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class InsertSyntaxAction extends AbstractAction {
    private static final long serialVersionUID = 1521431261524358984L;
    final Flags flags;
    final String separator;
    final String syntax;
    final String closing;

    InsertSyntaxAction(Flags flags, String actionDesription, String separator, String syntax, String closing) {
        super(actionDesription);
        this.flags = flags;
        this.separator = separator;
        this.syntax = syntax;
        this.closing = closing;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int flow = Flags.flowFlag;
        if (flow == 0 && flags.filterField == null) {
            return;
        }

        String insertString;
        // A nonzero flow uses the separator as is. Otherwise a null separator gives the bare
        // syntax, a space gives " AND ", and any other separator is appended, as in "title:".
        if (flow != 0) {
            insertString = separator;
        } else if (separator == null) {
            insertString = syntax;
        } else if (separator.equals(" ")) {
            // 공백을 분각처리기호로 삼는다.
            insertString = separator + syntax + separator;
        } else {
            insertString = syntax + separator;
        }
        JTextField textField = flags.filterField.getTextField();
        // With nothing selected, start and end both equal the caret, so the text goes in at the
        // caret.
        int selectionStart = textField.getSelectionStart();
        int selectionEnd = textField.getSelectionEnd();
        String text = textField.getText();
        if (closing == null) {
            if (selectionEnd == -1)
                text += closing;
            else
                text = text.substring(0, selectionStart) + insertString + text.substring(selectionEnd);
        } else {
            // With a closing symbol the selected text stays inside the pair: selecting "foo" with
            // "[" gives "[foo]".
            if (selectionEnd == -1) text += (insertString + closing);
            else text = text.substring(0, selectionStart) + insertString
                            + text.substring(selectionStart, selectionEnd) + closing // assumed that closing starts after text
                            + text.substring(selectionEnd);
        }
        textField.setText(text);
        // The caret lands after the insertion and, for pairs, after the wrapped text. For "[foo]"
        // that is start + 1 + 3, just before "]".
        if (selectionEnd != -1)
            textField.setCaretPosition(selectionStart + insertString.length()
                            + (closing != null ? (selectionEnd - selectionStart) : 0));
    }
}
