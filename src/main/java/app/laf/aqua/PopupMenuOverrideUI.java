package app.laf.aqua;

import com.apple.laf.AquaPopupMenuUI;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.plaf.ComponentUI;

import app.menubar.DateChooser;

/**
 * Popup menu UI that lets DateChooser supply the popup first.
 */
public class PopupMenuOverrideUI extends AquaPopupMenuUI {

    public static ComponentUI createPopupMenuUI(JComponent proc) {

        return new PopupMenuOverrideUI();
    }

    public Popup resolvePopup(JPopupMenu proc, int impl1, int syserr) {

        final Popup chooser = DateChooser.popupFor(proc, impl1, syserr);
        // A non-null DateChooser popup takes priority; null falls back to the Aqua popup.
        if (chooser != null) return chooser;
        return super.getPopup(proc, impl1, syserr);
    }
}
