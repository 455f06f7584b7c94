/*
 * Reacts when an item of a ComboBoxBase becomes selected. It first copies the popup component's
 * value into the box, then commits the selection if the box auto-commits.
 */
package app.color;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class YearMonthItemListener implements ItemListener {
    YearMonthItemListener(ComboBoxBase box) {
        this.monthYearBox = box;
    }

    public void itemStateChanged(ItemEvent event) {
        boolean skip = PopupComponent.ignoreEvents;
        int state = event.getStateChange();
        if (!skip) {
            // State 1 is ItemEvent.SELECTED, so deselection events are ignored.
            if (state != 1) {
                return;
            }

            state = this.monthYearBox.adjusting ? 1 : 0;
        }

        ComboBoxBase box;
        if (!skip) {
            // While the box is adjusting, the popup's value is not copied back, though a commit
            // can still follow. Copying also needs both popupWindow and popupComponent to be
            // non-null.
            if (state == 0) {
                box = this.monthYearBox;
                if (!skip) {
                    if (box.popupWindow != null) {
                        box = this.monthYearBox;
                        if (!skip) {
                            if (box.popupComponent != null) {
                                this.monthYearBox.setSelectedItem(this.monthYearBox.popupComponent.getValue());
                            }

                            box = this.monthYearBox;
                        }
                    } else {
                        box = this.monthYearBox;
                    }
                }
            } else {
                box = this.monthYearBox;
            }

            if (skip) {
                box.commitSelection();
                return;
            }

            state = box.isAutoCommit() ? 1 : 0;
        }

        // Without auto-commit, the selection is left uncommitted.
        if (state == 0) {
            return;
        }

        box = this.monthYearBox;
        box.commitSelection();
    }

    final ComboBoxBase monthYearBox;
}
