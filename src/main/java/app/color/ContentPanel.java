/*
 * Popup panel with a 4-pixel empty border that holds one Calculator.
 */
package app.color;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

import layout.store.Calculator;

public class ContentPanel extends PopupComponent {
    private Calculator    contentPanel;

    public ContentPanel() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

        add(contentPanel = createContent());
    }
    
    /**
     * Called from the constructor, so an override runs before the subclass's fields are assigned.
     */
    protected Calculator createContent() {
        return new Calculator();
    }
    
    public Calculator getContent() {
        return contentPanel;
    }
}
