/*
 * Writes the input-mode check item's state into the filter field's Lucene input mode, which
 * buildMenu reads to decide which menu to build.
 */
package index;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class InputModeListener implements ActionListener {
    final Flags flags;

    InputModeListener(Flags flags) {
        this.flags = flags;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AbstractButton box = (AbstractButton) e.getSource();
        flags.filterField.setLuceneInputMode(box.isSelected());
    }
}
