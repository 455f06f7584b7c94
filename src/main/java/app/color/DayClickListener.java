/*
 * Handles a click on one weekday column of a chooser's day grid by passing the dates in that
 * column to selectDate. It acts only when the selection model's mode is 2 and the left button was
 * used. It optionally limits dates to the displayed month, then walks the column's six rows,
 * reading each cell's date from dateByComponent. In column-toggle mode a first pass checks whether
 * every eligible date is already selected, which decides whether selected dates are passed again.
 * Otherwise the first date passed gets different toggle handling from the rest.
 */
package app.color;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;

import layout.store.ComponentUtils;

class DayClickListener extends MouseAdapter {
    DayClickListener(DateChooser chooser, int column) {
        this.calendar = chooser;
        this.column = column;
    }

    public void mouseClicked(MouseEvent event) {
        boolean skip = PopupComponent.ignoreEvents;
        ActiveOrg model = this.calendar.getSelectionModel();
        int mode = model.getSelectionMode();
        if (!skip) {
            if (mode != 2) {
                return;
            }

            // From here mode is reused as a left-button flag: 1 goes on, 0 ends the click.
            mode = SwingUtilities.isLeftMouseButton(event) ? 1 : 0;
        }

        if (mode != 0) {
            Date monthStart = null;
            Date monthEnd = null;
            DateChooser chooser = this.calendar;
            label100:
            {
                // With current-month-only set, monthStart and monthEnd bound the eligible dates;
                // otherwise both stay null and every non-null cell date qualifies.
                if (!skip) {
                    if (!chooser.isCurrentMonthOnly()) {
                        break label100;
                    }

                    chooser = this.calendar;
                }

                Calendar month = chooser.getDisplayedMonth();
                monthStart = month.getTime();
                // Calendar field 2 is MONTH and 5 is DATE, so the end is one month later minus one
                // day. Example: if the displayed month's Calendar is on March 1, monthStart is
                // March 1 and monthEnd is March 31.
                month.add(2, 1);
                month.add(5, -1);
                monthEnd = month.getTime();
            }

            boolean allSelected = true;
            int toggleColumn = this.calendar.isColumnToggle() ? 1 : 0;
            // serves as the row counter first, then flags that the first date is still to come
            int firstPending;
            label101:
            {
                // In column-toggle mode allSelected turns false at the first eligible date that is
                // not selected. Null dates and dates outside the month bounds are ignored, so a
                // column with no eligible dates leaves it true.
                if (!skip) {
                    if (toggleColumn != 0) {
                        firstPending = 0;
                        do {
                            if (firstPending >= 6) {
                                break;
                            }

                            Date day = this.calendar.dateByComponent.get(this.calendar.dayCells[firstPending * 7 + this.column]);
                            if (skip) {
                                break label101;
                            }

                            Date probe = day;
                            label102:
                            {
                                if (!skip) {
                                    if (probe == null) {
                                        break label102;
                                    }

                                    probe = monthStart;
                                }

                                if (!skip) {
                                    if (probe != null) {
                                        probe = day;
                                        if (!skip) {
                                            if (probe.before(monthStart)) {
                                                break label102;
                                            }

                                            probe = monthEnd;
                                        }
                                    } else {
                                        probe = monthEnd;
                                    }
                                }

                                boolean result;
                                label103:
                                {
                                    if (!skip) {
                                        if (probe == null) {
                                            result = model.isSelected(day);
                                            break label103;
                                        }

                                        probe = day;
                                    }

                                    result = probe.after(monthEnd);
                                    if (!skip) {
                                        if (result) {
                                            break label102;
                                        }

                                        result = model.isSelected(day);
                                    }
                                }

                                if (!skip) {
                                    if (result) {
                                        break label102;
                                    }

                                    result = false;
                                }

                                allSelected = result;
                                if (!skip) {
                                    break;
                                }
                            }

                            firstPending++;
                        } while (!skip);
                    }

                    // toggleColumn is inverted and copied into firstPending. It is 1 when column
                    // toggle is off, marking that the first date is still to come, and 0 when
                    // column toggle is on.
                    toggleColumn = toggleColumn != 0 ? 0 : 1;
                }

                firstPending = toggleColumn;
            }

            int row = 0;
            do {
                if (row >= 6) {
                    return;
                }

                // The second pass uses the same null and month-bound filter as the first, so both
                // passes agree on which dates are eligible.
                Date day = this.calendar.dateByComponent.get(this.calendar.dayCells[row * 7 + this.column]);
                Date probe = day;
                label104:
                {
                    if (!skip) {
                        if (probe == null) {
                            break label104;
                        }

                        probe = monthStart;
                    }

                    if (!skip) {
                        if (probe != null) {
                            probe = day;
                            if (!skip) {
                                if (probe.before(monthStart)) {
                                    break label104;
                                }

                                probe = monthEnd;
                            }
                        } else {
                            probe = monthEnd;
                        }
                    }

                    DateChooser receiver;
                    label105:
                    {
                        boolean after;
                        label106:
                        {
                            label107:
                            {
                                if (!skip) {
                                    if (probe == null) {
                                        break label107;
                                    }

                                    probe = day;
                                }

                                after = probe.after(monthEnd);
                                if (skip) {
                                    break label106;
                                }

                                if (after) {
                                    break label104;
                                }
                            }

                            receiver = this.calendar;
                            if (skip) {
                                break label105;
                            }

                            after = receiver.isColumnToggle();
                        }

                        label108:
                        {
                            // In column-toggle mode an already selected date is skipped unless the
                            // whole column was selected; in that case every eligible date is
                            // passed again.
                            if (after) {
                                boolean selected = allSelected;
                                if (!skip) {
                                    if (selected) {
                                        break label108;
                                    }

                                    selected = model.isSelected(day);
                                }

                                if (selected) {
                                    break label104;
                                }
                            }
                        }

                        receiver = this.calendar;
                    }

                    // toggle is true when toggle selection is on, in column-toggle mode, and for
                    // every date after the first. For the first date in normal mode it is true
                    // only when ComponentUtils.isModifierDown reports a modifier.
                    int toggle = this.calendar.isToggleSelection() ? 1 : 0;
                    if (!skip) {
                        if (toggle == 0) {
                            toggle = firstPending;
                            if (!skip) {
                                if (toggle != 0) {
                                    toggle = ComponentUtils.isModifierDown(event) ? 1 : 0;
                                    if (!skip) {
                                        if (toggle == 0) {
                                            toggle = 0;
                                        } else {
                                            toggle = 1;
                                        }
                                    }
                                } else {
                                    toggle = 1;
                                }
                            }
                        } else {
                            toggle = 1;
                        }
                    }

                    // extend follows the event's Shift bit (modifier mask 1), except in
                    // toggle-selection mode, where it is false.
                    int extend = this.calendar.isToggleSelection() ? 1 : 0;
                    label109:
                    {
                        if (!skip) {
                            if (extend != 0) {
                                extend = 0;
                                break label109;
                            }

                            extend = 1 & event.getModifiers();
                        }

                        if (!skip) {
                            if (extend != 0) {
                                extend = 1;
                            } else {
                                extend = 0;
                            }
                        }
                    }

                    receiver.selectDate(day, toggle != 0, extend != 0);
                    // Cleared only after a date has actually been passed, so skipped cells do not
                    // use up the first-date handling.
                    firstPending = 0;
                }

                row++;
            } while (!skip);
        }

    }

    /**
     * Column of the seven-wide dayCells grid; a cell's index is row * 7 + column, so row 3, column
     * 2 gives cell 23.
     */
    final int column;
    final DateChooser calendar;
}
