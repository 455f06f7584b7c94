/*
 * Filters keys typed into a DoubleComboEditor: keys the Calculator does not accept are consumed
 * with a beep, the equals key commits and closes an open popup, and an operator key opens the
 * popup.
 */
package app.color;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import layout.store.Calculator;
import app.util.InputEvents;

class ComboKeyListener implements KeyListener {
    final DoubleComboEditor	owner;

	ComboKeyListener(DoubleComboEditor owner) {
		this.owner = owner;
	}
	
	public void keyPressed(KeyEvent evt) { }
	public void keyReleased(KeyEvent evt) { }
	public void keyTyped(KeyEvent evt) {
        if(!Calculator.isCalculatorKey(evt)) {
        	// Reject the key
        	evt.consume();
        	InputEvents.beep();
        }
        else if(Calculator.isEqualsKey(evt)) {
        	// With the popup hidden, the equals key is not consumed and passes on.
        	if((owner).isPopupVisible()) {
        		evt.consume();
        		(owner).formatter.commitEdit();
        		(owner).hidePopup();
        	}
        }
        else if(Calculator.isOperatorKey(evt)) {
        	if(!(owner).isPopupVisible())
        		(owner).showPopup();
        }
	}
}
