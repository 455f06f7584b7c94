/*
 * Base renderer for popup combos that shows items through the combo's ValueFormatter when one is
 * set and refreshes the selection when the popup closes.
 */
package app.color;

import javax.swing.event.PopupMenuEvent;

import app.format.ValueFormatter;
import app.store.ComboRendererBase;

public abstract class PopupComboBase extends ComboRendererBase{

    public PopupComboBase(ComboHost combo){
        super(combo);
    }

    // returns the combo this renderer belongs to
    protected ComboHost getCombo(){
        return this.combo;
    }

    @Override
    protected String getDisplayText(Object item){
        ValueFormatter formatter = getCombo().getValueFormatter();
        // Without a formatter, the base class's text is used.
        if(formatter==null){
            return super.getDisplayText(item);
        }
        return formatter.format(item,getCombo().getFormatContext());
    }

    // updates the selection with adjusting turned off, then restores the flag
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e){
        // An uninstalled renderer skips the update.
        if(!isInstalled()) {
            return;
        }
        boolean adjusting = isAdjusting();
        setAdjusting(false);
        updateSelection();
        setAdjusting(adjusting);
    }
}
