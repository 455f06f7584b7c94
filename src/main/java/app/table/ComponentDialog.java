/*
 * Shows a caller-supplied Swing component as a popup dialog's content. Each constructor passes its
 * owner, title, modality and graphics configuration through to the matching PopupDialog
 * constructor, then stores the component. The three create methods then supply the dialog's parts:
 * no banner, the stored component as content, and the superclass handle as the button panel.
 */
package app.table;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JComponent;

import app.dialog.Handle;
import app.dialog.PopupDialog;

/**
 * Creates a component dialog
 *
 */
public class ComponentDialog extends PopupDialog  implements Exportable {
    /**
     * Set once by a constructor and never reassigned; no constructor checks it for null, and
     * createContentPanel returns it unchanged.
     */
    private JComponent content;
    /**
     * constructor
     */
    public ComponentDialog(JComponent content) throws HeadlessException {
        // No explicit super call, so PopupDialog's no-argument constructor runs before the content
        // is stored.
        this.content = content;
    }

    /**
     * constructor
     */
    public ComponentDialog(Frame owner, JComponent content)
                           throws HeadlessException
    {
        super(owner);
        this.content = content;
    }

    /**
     * constructor
     */
    public ComponentDialog(Frame owner, boolean modal, JComponent content)
                           throws HeadlessException
    {
        super(owner, modal);
        this.content = content;
    }

    /**
     * constructor
     */
    public ComponentDialog(Frame owner, String title, JComponent content)
                           throws HeadlessException
    {
        super(owner, title);
        this.content = content;
    }

    /**
     * constructor
     */
    public ComponentDialog(Frame owner, String title, boolean modal, JComponent content)
                           throws HeadlessException
    {
        super(owner, title, modal);
        this.content = content;
    }

    /**
     * constructor
     */
    public ComponentDialog(Dialog owner, boolean modal, JComponent content)
                           throws HeadlessException
    {
        super(owner, modal);
        this.content = content;
    }

    /**
     * constructor
     */
    public ComponentDialog(Dialog owner, String title, JComponent content)
                           throws HeadlessException
    {
        super(owner, title);
        this.content = content;
    }

    /**
     * constructor
     */
    public ComponentDialog(Dialog owner, String title, boolean modal, JComponent content)
                           throws HeadlessException
    {
        super(owner, title, modal);
        this.content = content;
    }

    /**
     * constructor
     */
    public ComponentDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc, JComponent content)
                           throws HeadlessException
    {
        super(owner, title, modal, gc);
        this.content = content;
    }

    /**
     * Gives no banner component of its own and returns null.
     */
    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    @Override
    public JComponent createContentPanel() {
        // Returns the same instance the constructor received, not a copy or wrapper.
        return content;
    }

    /**
     * The button area is the handle that PopupDialog's getHandle returns, so this class adds no
     * buttons of its own.
     */
    @Override
    public Handle createButtonPanel() {
        return super.getHandle();
    }
}
