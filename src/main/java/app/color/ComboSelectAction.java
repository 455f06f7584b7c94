/*
 * Bound to Enter in the combo's list; commits the highlighted row as the combo's selected item, or
 * null when no row is selected.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ComboSelectAction extends AbstractAction
{
    private static final long serialVersionUID = 9187441646805583284L;

    final ObjectComboBox combo;

    ComboSelectAction(ObjectComboBox combo)
    {
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        combo.setSelectedItem(combo.list.getSelectedValue());
    }
}
