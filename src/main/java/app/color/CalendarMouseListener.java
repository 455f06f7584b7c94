/*
 * Turns left-button presses and drags over a DateChooser's day cells into date-range selections,
 * and carries each step to the other choosers of its DateChooserGroup. A press on a day cell puts
 * the chooser's anchor and lead on that cell's date. A drag then moves the lead, possibly onto a
 * cell of a peer chooser, and rewrites the anchor-to-lead interval in the selection models. The
 * release clears anchor and lead and finishes the gesture. The anchor and lead stored on the
 * pressed chooser are the shared state each later drag step reads. Cells are mapped to dates
 * through the chooser's dateByComponent table.
 */
package app.color;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

class CalendarMouseListener implements MouseInputListener {
    CalendarMouseListener(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
        // skip holds PopupComponent.ignoreEvents, read once per event; the checks wrapped in if
        // (!skip) below run only while it is false.
        boolean skip = PopupComponent.ignoreEvents;
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }

        // A hit that is not a key of dateByComponent, such as a header or blank area, ends the
        // press with no change to anchor, lead or selection.
        Component component = this.calendar.findComponentAt(event.getX(), event.getY());
        DateChooser chooser = this.calendar;
        if (!skip) {
            if (!chooser.dateByComponent.containsKey(component)) {
                return;
            }

            // Anchor and lead both start on the pressed date, so the initial range is that single
            // day.
            this.calendar.setAnchorDate(this.calendar.dateByComponent.get(component), true);
            this.calendar.setLeadDate(this.calendar.getAnchorDate(), true);
            chooser = this.calendar;
        }

        // The anchor date is tested through the chooser's scratch Calendar; an unselectable day
        // resets anchor and lead to null and selects nothing.
        Calendar scratch = chooser.getScratchCalendar();
        scratch.setTime(this.calendar.getAnchorDate());
        boolean flag = this.calendar.isSelectable(scratch);
        if (!skip) {
            if (!flag) {
                this.calendar.setAnchorDate((Date) null, true);
                this.calendar.setLeadDate((Date) null, true);
                return;
            }

            // The model stays marked as adjusting until mouseReleased turns the flag off;
            // isMultiSelect decides from the event whether the press keeps the existing selection.
            this.calendar.getSelectionModel().setValueIsAdjusting(true);
            flag = this.calendar.isMultiSelect(event);
        }

        DateChooser target;
        label80:
        {
            label81:
            {
                // A press with neither multi-select nor toggle selection clears the selection
                // first. Only a chooser in toggle-selection mode goes on to start a selection
                // gesture, here and in each peer of its group, to match the finishSelectionGesture
                // calls in mouseReleased.
                if (!skip) {
                    if (!flag) {
                        flag = this.calendar.isToggleSelection();
                        if (skip) {
                            break label81;
                        }

                        if (!flag) {
                            this.calendar.getSelectionModel().clearSelection();
                        }
                    }

                    target = this.calendar;
                    if (skip) {
                        break label80;
                    }

                    flag = target.isToggleSelection();
                }
            }

            if (!flag) {
                return;
            }

            this.calendar.startSelectionGesture();
            target = this.calendar;
        }

        DateChooserGroup group = target.getGroup();
        if (!skip) {
            if (group == null) {
                return;
            }

            group = this.calendar.getGroup();
        }

        // Peers are visited in group order, and this chooser is passed over because its gesture
        // was already started above.
        DateChooser[] choosers = group.getCalendars();
        int count = choosers.length;

        for (int index = 0; index < count; ++index) {
            DateChooser other = choosers[index];
            if (!skip) {
                if (other != this.calendar) {
                    other.startSelectionGesture();
                }
            }

            if (skip) {
                break;
            }
        }

    }

    public void mouseReleased(MouseEvent event) {
        boolean skip = PopupComponent.ignoreEvents;
        DateChooser chooser = this.calendar;
        // Runs for any button, not just the left one. It turns value adjustment off and drops
        // anchor and lead so the next press starts fresh. It then finishes the gesture on this
        // chooser and afterwards on each other chooser in the group; with no group it stops after
        // this chooser.
        chooser.getSelectionModel().setValueIsAdjusting(false);
        this.calendar.setAnchorDate((Date) null, true);
        this.calendar.setLeadDate((Date) null, true);
        this.calendar.finishSelectionGesture();
        DateChooserGroup group = this.calendar.getGroup();
        if (!skip) {
            if (group == null) {
                return;
            }

            group = this.calendar.getGroup();
        }

        DateChooser[] choosers = group.getCalendars();
        int count = choosers.length;

        for (int index = 0; index < count; ++index) {
            DateChooser other = choosers[index];
            if (!skip) {
                if (other != this.calendar) {
                    other.finishSelectionGesture();
                }
            }

            if (skip) {
                break;
            }
        }

    }

    public void mouseDragged(MouseEvent event) {
        boolean skip = PopupComponent.ignoreEvents;
        DateChooser chooser = this.calendar;
        if (!skip) {
            if (chooser.ignoresDrag()) {
                return;
            }

            chooser = this.calendar;
        }

        // A drag step extends a range only when a drag origin has been set and the left button is
        // held. The cell hit inside this chooser becomes the target only if it maps to a date.
        if (chooser.dragOrigin != null && SwingUtilities.isLeftMouseButton(event)) {
            Component component = this.calendar.findComponentAt(event.getX(), event.getY());
            DateChooser target = null;
            DateChooser owner = this.calendar;
            if (!skip) {
                if (owner.dateByComponent.containsKey(component)) {
                    owner = this.calendar;
                    target = owner;
                }
            } else {
                target = owner;
            }

            Object found;
            label103:
            {
                // findComponentAt gives null when the pointer is outside this chooser's bounds,
                // and only in that case is the group searched for a cell. Without a group, found
                // keeps the target set above.
                if (component == null) {
                    found = this.calendar;
                    if (!skip) {
                        if (((DateChooser) found).getGroup() != null) {
                            MouseEvent sourceEvent = event;
                            if (!skip) {
                                if (!(sourceEvent.getSource() instanceof Component)) {
                                    found = target;
                                    break label103;
                                }

                                sourceEvent = event;
                            }

                            // the pointer left this chooser: look for the day cell under it in the group
                            Point point = sourceEvent.getPoint();
                            // The point is converted from the event source's coordinates to screen
                            // coordinates and then to the group's, so one group-level
                            // findComponentAt can hit a cell in any peer chooser.
                            SwingUtilities.convertPointToScreen(point, (Component) event.getSource());
                            SwingUtilities.convertPointFromScreen(point, this.calendar.getGroup());
                            found = this.calendar;
                            if (!skip) {
                                component = ((DateChooser) found).getGroup().findComponentAt(point);
                                if (component != null) {
                                    // The hit is credited to its nearest DateChooser ancestor.
                                    // That chooser becomes the target only when the component is
                                    // one of its own day cells; otherwise target becomes null and
                                    // the step ends at the null check below.
                                    Container ancestor = SwingUtilities.getAncestorOfClass(DateChooser.class, component);
                                    boolean isChooser = ancestor instanceof DateChooser;
                                    if (!skip) {
                                        if (!isChooser) {
                                            found = target;
                                            break label103;
                                        }

                                        target = (DateChooser) ancestor;
                                        found = target;
                                        if (skip) {
                                            break label103;
                                        }

                                        isChooser = ((DateChooser) found).dateByComponent.containsKey(component);
                                    }

                                    if (!isChooser) {
                                        target = null;
                                    }

                                    found = target;
                                } else {
                                    found = target;
                                }
                            }
                        } else {
                            found = target;
                        }
                    }
                } else {
                    found = target;
                }
            }

            // found switches from the target chooser to the hit cell's date, looked up in the
            // target's own table because the cell may belong to a peer.
            if (!skip) {
                if (found == null) {
                    return;
                }

                found = target.dateByComponent.get(component);
            }

            Date date = (Date) found;
            Calendar scratch = this.calendar.getScratchCalendar();
            scratch.setTime(date);
            // An unselectable date ends the step before any selection changes, so the lead stays
            // on the last selectable day reached.
            boolean flag = this.calendar.isSelectable(scratch);
            DateChooser current = null;
            label104:
            {
                label105:
                {
                    DateChooser[] choosers;
                    int count;
                    int index;
                    DateChooser other = null;
                    DateChooser compared = null;
                    int pending;
                    label106:
                    {
                        DateChooserGroup group;
                        label107:
                        {
                            label108:
                            {
                                DateChooser source;
                                label109:
                                {
                                    if (!skip) {
                                        if (!flag) {
                                            return;
                                        }

                                        source = this.calendar;
                                        if (skip) {
                                            break label109;
                                        }

                                        flag = source.isMultiSelect(event);
                                    }

                                    // Without multi-select the drag owns the whole selection: the
                                    // target's model and each other group member's model are
                                    // cleared, with every peer refreshed, before the new range is
                                    // added. With multi-select only the anchor-to-old-lead
                                    // interval is removed from each model, so selections outside
                                    // that interval survive.
                                    if (!flag) {
                                        target.getSelectionModel().clearSelection();
                                        group = this.calendar.getGroup();
                                        if (skip) {
                                            break label107;
                                        }

                                        if (group == null) {
                                            break label108;
                                        }

                                        choosers = this.calendar.getGroup().getCalendars();
                                        count = choosers.length;
                                        index = 0;
                                        while (index < count) {
                                            other = choosers[index];
                                            if (!skip) {
                                                current = other;
                                                compared = target;
                                                if (skip) {
                                                    pending = 1;
                                                    break label106;
                                                }

                                                if (current != compared) {
                                                    other.getSelectionModel().clearSelection();
                                                    other.refresh();
                                                }

                                                index++;
                                            }

                                            if (skip) {
                                                break;
                                            }
                                        }

                                        if (!skip) {
                                            break label108;
                                        }
                                    }

                                    // Example with multi-select: anchor on the 3rd, old lead on
                                    // the 6th, pointer now on the 4th. The 3rd to the 6th is
                                    // removed, the lead moves to the 4th and the 3rd to the 4th is
                                    // added back, leaving the 5th and 6th unselected.
                                    target.getSelectionModel().removeSelectionInterval(this.calendar.getAnchorDate(), this.calendar.getLeadDate());
                                    source = this.calendar;
                                }

                                group = source.getGroup();
                                if (skip) {
                                    break label107;
                                }

                                if (group != null) {
                                    choosers = this.calendar.getGroup().getCalendars();
                                    count = choosers.length;
                                    index = 0;
                                    do {
                                        if (index >= count) {
                                            break;
                                        }

                                        other = choosers[index];
                                        if (!skip) {
                                            current = other;
                                            compared = target;
                                            if (skip) {
                                                pending = 1;
                                                break label106;
                                            }

                                            if (current != compared) {
                                                other.getSelectionModel().removeSelectionInterval(this.calendar.getAnchorDate(), this.calendar.getLeadDate());
                                                other.refresh();
                                            }

                                            index++;
                                        }
                                    } while (!skip);
                                }
                            }

                            // When the pointer is over a peer, the new lead is also stored on this
                            // chooser, because every interval in this method is read from this
                            // chooser's anchor and lead.
                            target.setLeadDate(date, true);
                            if (target != this.calendar) {
                                this.calendar.setLeadDate(date, true);
                            }
                            // The same anchor-to-lead interval is added to the target here and
                            // then to each other chooser in the group, each peer being refreshed
                            // after its change.
                            target.getSelectionModel().addSelectionInterval(this.calendar.getAnchorDate(), this.calendar.getLeadDate());
                            current = this.calendar;
                            if (skip) {
                                break label104;
                            }

                            group = current.getGroup();
                        }

                        if (group == null) {
                            break label105;
                        }

                        choosers = this.calendar.getGroup().getCalendars();
                        count = choosers.length;
                        index = 0;
                        pending = 0;
                    }

                    // Each chooser takes two passes. With pending 0, a pass loads choosers[index]
                    // into other and current, sets compared to the target and sets pending. The
                    // next pass adds the interval to that chooser if it is not the target,
                    // advances index and resets pending. The loop ends when index reaches count.
                    while (true) {
                        if (pending != 0) {
                            if (current != compared) {
                                other.getSelectionModel().addSelectionInterval(this.calendar.getAnchorDate(), this.calendar.getLeadDate());
                                other.refresh();
                            }

                            index++;
                        } else {
                            if (index >= count) {
                                break;
                            }

                            other = choosers[index];
                            if (!skip) {
                                current = other;
                                if (!skip) {
                                    compared = target;
                                    pending = 1;
                                    continue;
                                }

                                break label104;
                            }
                        }

                        if (skip) {
                            break;
                        }

                        pending = 0;
                    }
                }

                current = target;
            }

            // The target is refreshed last; with no group it is the only chooser refreshed by this
            // step.
            current.refresh();
        }

    }

    public void mouseMoved(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    /**
     * The chooser whose cells are hit-tested and whose anchor and lead supply the interval for
     * every chooser in its group.
     */
    final DateChooser calendar;
}
