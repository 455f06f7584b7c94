package app.color;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Flags the combo box dirty and lays it out again when its model, border or
 * prototype display value changes.
 */
class ModelChangeListener implements PropertyChangeListener {

	final BaseComboBox combo;
	
	ModelChangeListener(BaseComboBox combo) {
		this.combo = combo;
	}

    /**
     * Any other property returns early, so only these three lead to revalidate and repaint.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();

        if(PopupComponent.ignoreEvents)
            ;
        else if("model".equals(propertyName)) {
            combo.dirty = true;
        }
        else if("border".equals(propertyName)) {
            
            combo.dirty = true;
        }
        else if("prototypeDisplayValue".equals(propertyName)) {
            combo.dirty = true;
        }
        else
            return;

        // revalidate makes the dirty box compute its size again before the repaint.
        combo.revalidate();
        combo.repaint();
    }
}
