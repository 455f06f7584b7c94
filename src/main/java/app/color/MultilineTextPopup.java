/*
 * Popup panel for editing free text: a text area sits in a scroll pane that fills the panel, the
 * text is the panel's value, and focus requests go to the text area.
 */
package app.color;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MultilineTextPopup extends PopupComponent {

    private JTextArea textArea;

    public MultilineTextPopup() {
        this("");
    }

    public MultilineTextPopup(String s) {
        textArea = createTextArea();
        JScrollPane jscrollpane = new JScrollPane(textArea);
        // 22 is the Swing constant for a vertical scroll bar that is always shown.
        jscrollpane.setVerticalScrollBarPolicy(22);
        jscrollpane.setAutoscrolls(true);
        jscrollpane.setPreferredSize(new Dimension(300, 200));
        setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        setLayout(new BorderLayout());
        add(jscrollpane, "Center");
        setTitle(s);
        setFocusTarget(textArea);
    }

    @Override
    public Object getValue() {
        return textArea.getText();
    }

    @Override
    public void setValue(Object obj) {
        // A null value clears the text, so getValue then returns an empty string rather than null.
        if (obj != null) {
            textArea.setText(obj.toString());
            return;
        }
        textArea.setText("");
    }

    protected JTextArea createTextArea() {
        return new JTextArea();
    }
}
