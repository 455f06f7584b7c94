/*
 * Caption label whose preferred size comes from the DateChooser's captionSize, and whose minimum
 * size always matches that preferred size.
 */
package app.color;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.plaf.FontUIResource;

import layout.store.CaptionLabel;

class CalendarTextField extends CaptionLabel {
    CalendarTextField(DateChooser chooser, String text) {
        super(text);
        this.calendar = chooser;
    }

    public Dimension getPreferredSize() {
        return this.calendar.captionSize(this);
    }

    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    /**
     * Only fonts that are not FontUIResource instances, such as ones set by application code,
     * reach the superclass.
     */
    public void setFont(Font font) {
        // fonts installed by the look and feel are ignored
        if (font instanceof FontUIResource) {
            return;
        }

        super.setFont(font);
    }

    final DateChooser calendar;
}
