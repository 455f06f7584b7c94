package app.swing;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;

import app.dialog.Handle;

/**
 * A dialog giving the parts of its pane (banner, main panel, button bar); its result is the
 * JOptionPane option it was closed with.
 */
public abstract class ComponentSource extends JDialog {

    private static final long serialVersionUID = 1L;

    private int result = -1;

    protected ComponentSource(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public abstract JComponent createBanner();

    public abstract JComponent createPanel();

    public abstract Handle createButtons();

    /** Whether the dialog may close, asked with the page and what asked. */
    public boolean canClose(Object page, Object source) {
        return true;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
