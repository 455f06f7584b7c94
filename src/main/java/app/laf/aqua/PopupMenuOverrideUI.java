package app.laf.aqua;

import com.apple.laf.AquaPopupMenuUI;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.plaf.ComponentUI;

import app.menubar.ScrollPopupMenuUI;

/**
 * Popup menu UI that lets ScrollPopupMenuUI supply the (scrolling) popup first.
 */
public class PopupMenuOverrideUI extends AquaPopupMenuUI {

    public static ComponentUI createUI(JComponent proc) {

        return new PopupMenuOverrideUI();
    }

    public Popup getPopup(JPopupMenu proc, int impl1, int syserr) {

        final Popup chooser = ScrollPopupMenuUI.createScrollPopup(proc, impl1, syserr);
        // A non-null scroll popup takes priority; null falls back to the Aqua popup.
        if (chooser != null) return chooser;
        return super.getPopup(proc, impl1, syserr);
    }
}
