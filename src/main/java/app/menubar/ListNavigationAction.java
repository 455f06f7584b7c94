/*
 * Implements keyboard-style navigation commands for a grouped list, using the action's name to
 * choose whether to move, extend or re-lead the selection. The finder methods compute a target
 * item index by walking the layout rows that GroupableListUI exposes through layoutInfos,
 * findLayoutIndex, getRowOffset and getRowStart. Group-header items are stepped over unless the
 * list uses its alternate layout. applySelection then applies that index with one of three outcome
 * codes and scrolls to it, with findVisibleIndex adjusting the index to scroll to when the
 * selection did not move. The UI's needsLayout flag is raised before most row and page moves and
 * cleared at the end of every command.
 */
package app.menubar;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import app.undo.GroupableList;
import app.undo.GroupableListModel;

class ListNavigationAction extends MenuAction {

	ListNavigationAction(String name) {
		super(name);
	}

	/**
	 * Performs the list navigation command named by this action.
	 */
	@Override
	public void actionPerformed(ActionEvent actionevent) {
        // The name is matched by reference, so the action must be built with the same literal
        // strings used below. A name that matches no branch only clears needsLayout.
        String s = getName();
        // The event source must be a GroupableList whose UI is a GroupableListUI, or these casts
        // throw ClassCastException.
        GroupableList groupablelist = (GroupableList)actionevent.getSource();
        GroupableListUI grouplistui = (GroupableListUI)groupablelist.getUI();
        // Outcome codes passed to applySelection: 1 replaces the selection, 2 extends it from the
        // anchor, and 0 moves only the lead. Column commands move one position along the current
        // layout row through findRowByOffset.
        if (s == "selectPreviousColumn") {
            applySelection(groupablelist, 1, findRowByOffset(groupablelist, grouplistui, -1), true);
        } else
        if (s == "selectPreviousColumnExtendSelection") {
            applySelection(groupablelist, 2, findRowByOffset(groupablelist, grouplistui, -1), true);
        } else
        if (s == "selectPreviousColumnChangeLead") {
            applySelection(groupablelist, 0, findRowByOffset(groupablelist, grouplistui, -1), true);
        } else
        if (s == "selectNextColumn") {
            applySelection(groupablelist, 1, findRowByOffset(groupablelist, grouplistui, 1), true);
        } else
        if (s == "selectNextColumnExtendSelection") {
            applySelection(groupablelist, 2, findRowByOffset(groupablelist, grouplistui, 1), true);
        } else
        if (s == "selectNextColumnChangeLead") {
            applySelection(groupablelist, 0, findRowByOffset(groupablelist, grouplistui, 1), true);
        } else
        if (s == "selectPreviousRow") {
        	 // Row commands set needsLayout before findWrappedRowIndex computes the target; the
        	 // flag is cleared again at the end of actionPerformed.
        	 grouplistui.needsLayout = true;
            applySelection(groupablelist, 1, findWrappedRowIndex(groupablelist, grouplistui, -1), true);
        } else
        if (s == "selectPreviousRowExtendSelection") {
        	 grouplistui.needsLayout = true;
            applySelection(groupablelist, 2, findWrappedRowIndex(groupablelist, grouplistui, -1), true);
        } else
        if (s == "selectPreviousRowChangeLead") {
        	 grouplistui.needsLayout = true;
            applySelection(groupablelist, 0, findWrappedRowIndex(groupablelist, grouplistui, -1), true);
        } else
        if (s == "selectNextRow") {
        	 grouplistui.needsLayout = true;
            applySelection(groupablelist, 1, findWrappedRowIndex(groupablelist, grouplistui, 1), true);
        } else
        if (s == "selectNextRowExtendSelection") {
        	 grouplistui.needsLayout = true;
            applySelection(groupablelist, 2, findWrappedRowIndex(groupablelist, grouplistui, 1), true);
        } else
        if (s == "selectNextRowChangeLead") {
        	 grouplistui.needsLayout = true;
            applySelection(groupablelist, 0, findWrappedRowIndex(groupablelist, grouplistui, 1), true);
        } else
        if (s == "selectFirstRow") {
        	 grouplistui.needsLayout = true;
            applySelection(groupablelist, 1, 0, true);
        } else
        if (s == "selectFirstRowExtendSelection") {
        	 grouplistui.needsLayout = true;
            applySelection(groupablelist, 2, 0, true);
        } else
        if (s == "selectFirstRowChangeLead") {
            applySelection(groupablelist, 0, 0, true);
        } else
        if (s == "selectLastRow") {
        	 grouplistui.needsLayout = true;
            // On an empty model size - 1 is -1, which applySelection ignores, so nothing changes.
            applySelection(groupablelist, 1, groupablelist.getGroupModel().getSize() - 1, true);
        } else
        if (s == "selectLastRowExtendSelection") {
        	 grouplistui.needsLayout = true;
            applySelection(groupablelist, 2, groupablelist.getGroupModel().getSize() - 1, true);
        } else
        if (s == "selectLastRowChangeLead") {
        	 grouplistui.needsLayout = true;
            applySelection(groupablelist, 0, groupablelist.getGroupModel().getSize() - 1, true);
        } else
        if (s == "selectPreviousGroup") {
            // Group jumps exist only in the plain-selection form, and findGroupIndex may return an
            // index past the model, which applySelection drops.
            applySelection(groupablelist, 1, findGroupIndex(groupablelist, grouplistui, -1), true);
        } else
        if (s == "selectNextGroup") {
            applySelection(groupablelist, 1, findGroupIndex(groupablelist, grouplistui, 1), true);
        } else
        if (s == "scrollUp") {
        	 // Page moves do nothing when findPageIndex returns -1.
        	 grouplistui.needsLayout = true;
            selectByPage(groupablelist, 1, true);
        } else
        if (s == "scrollUpExtendSelection") {
            grouplistui.needsLayout = true;
            selectByPage(groupablelist, 2, true);
        } else
        if (s == "scrollUpChangeLead") {
            grouplistui.needsLayout = true;
            selectByPage(groupablelist, 0, true);
        } else
        if (s == "scrollDown") {
            grouplistui.needsLayout = true;
            selectByPage(groupablelist, 1, false);
        } else
        if (s == "scrollDownExtendSelection") {
            grouplistui.needsLayout = true;
            selectByPage(groupablelist, 2, false);
        } else
        if (s == "scrollDownChangeLead") {
            grouplistui.needsLayout = true;
            selectByPage(groupablelist, 0, false);
        } else
        if (s == "selectAll") {
            selectAllItems(groupablelist);
        } else
        if (s == "clearSelection") {
            clearAllSelection(groupablelist);
        } else
        if (s == "addToSelection") {
            // addSelectionInterval also makes the added index the anchor, so the old anchor is
            // saved and restored. The valueIsAdjusting bracket lets listeners treat the two
            // changes as one. A lead that is already selected leaves everything untouched.
            int lead = groupablelist.getSelectionModel().getLeadSelectionIndex();
            boolean selected = groupablelist.isSelectedIndex(lead);
            if (!selected) {
                int anchor = groupablelist.getSelectionModel().getAnchorSelectionIndex();
                groupablelist.setValueIsAdjusting(true);
                groupablelist.addSelectionInterval(lead, lead);
                groupablelist.getSelectionModel().setAnchorSelectionIndex(anchor);
                groupablelist.setValueIsAdjusting(false);
            }
        } else
        if (s == "toggleAndAnchor") {
            // Flips only the lead's own selection state; the other selected items stay as they
            // are.
            int lead = groupablelist.getSelectionModel().getLeadSelectionIndex();
            if (groupablelist.isSelectedIndex(lead)) {
                groupablelist.removeSelectionInterval(lead, lead);
            } else {
                groupablelist.addSelectionInterval(lead, lead);
            }
        } else
        if (s == "extendTo") {
            // These reuse the current lead as the target and pass find as false, so the list is
            // not scrolled.
            applySelection(groupablelist, 2, groupablelist.getSelectionModel().getLeadSelectionIndex(), false);
        } else
        if (s == "moveSelectionTo") {
            applySelection(groupablelist, 1, groupablelist.getSelectionModel().getLeadSelectionIndex(), false);
        }
        // Reset after every command, including branches that never set it.
        grouplistui.needsLayout = false;
    }

    /**
     * The change-lead actions are enabled only for a list with a
     * DefaultListSelectionModel; all other actions are always enabled.
     */
	@Override
    public boolean isSourceEnabled(Object obj) {
        String s = getName();
        // Every name except the eight change-lead commands is enabled without looking at the
        // source.
        if (s != "selectPreviousColumnChangeLead" && s != "selectNextColumnChangeLead" && s != "selectPreviousRowChangeLead" && s != "selectNextRowChangeLead" && s != "selectFirstRowChangeLead" && s != "selectLastRowChangeLead" && s != "scrollUpChangeLead" && s != "scrollDownChangeLead") {
            return true;
        }
        // With no source there is no selection model to check, so change-lead commands are
        // disabled.
        if (obj == null) {
            return false;
        }
        // A non-null source must be a JList. Only a DefaultListSelectionModel offers
        // moveLeadSelectionIndex, which applySelection uses for outcome 0.
        ListSelectionModel listselectionmodel = ((JList)obj).getSelectionModel();
        return listselectionmodel instanceof DefaultListSelectionModel;
    }

    private void clearAllSelection(JList list) {
    	list.clearSelection();
    }
    
    /**
     * Does nothing on an empty model; otherwise the behaviour depends on the selection mode.
     */
    private void selectAllItems(JList list) {
        ListModel listmodel = list.getModel();
        int count = listmodel.getSize();
        if (count > 0) {
            ListSelectionModel listselectionmodel = list.getSelectionModel();
            int mode = listselectionmodel.getSelectionMode();
            // Mode 0 is SINGLE_SELECTION: reselect the lead, or select and reveal item 0 when
            // there is neither a lead nor any selection.
            if (mode == 0) {
                // single selection: keep the lead, or select the first item if nothing is selected
                int lead = list.getLeadSelectionIndex();
                if (lead != -1) {
                    list.setSelectionInterval(lead, lead);
                } else {
                    int min = list.getMinSelectionIndex();
                    if (min == -1) {
                        list.setSelectionInterval(0, 0);
                        list.ensureIndexIsVisible(0);
                    }
                }
            } else {
                // Selects everything, then re-adds the old anchor..lead interval so that both
                // indices return to their old values. For example, with anchor 2, lead 5 and 10
                // items, setSelectionInterval(0, 9) leaves anchor 0 and lead 9, and
                // addSelectionInterval(2, 5) restores anchor 2 and lead 5.
                list.setValueIsAdjusting(true);
                int anchor = listselectionmodel.getAnchorSelectionIndex();
                int lead = listselectionmodel.getLeadSelectionIndex();
                list.setSelectionInterval(0, count - 1);
                list.addSelectionInterval(anchor, lead);
                list.setValueIsAdjusting(false);
            }
        }
    }
    
	private void selectByPage(GroupableList groupablelist, int mode, boolean up) {
        int index = findPageIndex(groupablelist, up);
        if (index != -1) {
            applySelection(groupablelist, mode, index, true);
        }
    }

    /**
     * Maps the target index to the start of a layout row between the rows of
     * the two indices, stepping over a group header row.
     */
    private int findAdjacentIndex(GroupableList groupablelist, int from, int to) {
        // Returns the index of a layout row near to, chosen so the page move keeps the remembered
        // column (selectedRow, clamped to the row's span).
        GroupableListUI grouplistui = (GroupableListUI)groupablelist.getUI();
        GroupableListModel grouplistmodel = groupablelist.getGroupModel();
        // step points from from toward to; it decides which way a group-header row is stepped
        // over.
        int step = to - from > 0 ? 1 : -1;
        int fromRow = grouplistui.findLayoutIndex(from);
        int toRow = grouplistui.findLayoutIndex(to);
        int index = to;
        switch (groupablelist.getLayoutOrientation()) {
        default:
            int row = grouplistui.findLayoutIndex(index);
            // In the first pass a header at to is replaced by the row one step back toward from.
            // That row's item at the clamped column is returned if the row lies between fromRow
            // and toRow in either order.
            if (!groupablelist.isAlternateLayout() && grouplistmodel.isGroupHeader(index)) {
                row -= step;
            }
            if (0 <= row && row < grouplistui.layoutInfos.size()) {
                UnitIndexRange unitindexrange = grouplistui.layoutInfos.get(row);
                // Short rows clamp the column, so a row of span 2 with selectedRow 4 uses column
                // 1.
                int column = Math.min(unitindexrange.span - 1, grouplistui.selectedRow);
                index = grouplistui.getRowStart(column, row);
                if (fromRow <= row && row <= toRow) {
                    return index;
                }
                if (toRow <= row && row <= fromRow) {
                    return index;
                }
            }
            // Second pass: a header at to is stepped over away from from. Any row inside the
            // layout satisfies one of the two tests below, so a valid row returns the item at the
            // clamped column of fromRow.
            index = to;
            grouplistmodel.getSize();
            switch (groupablelist.getLayoutOrientation()) {
            default:
                row = grouplistui.findLayoutIndex(index);
                if (!groupablelist.isAlternateLayout() && grouplistmodel.isGroupHeader(index)) {
                    row += step;
                }
                if (0 <= row && row < grouplistui.layoutInfos.size()) {
                    int rowStart = grouplistui.getRowStart(Math.min(grouplistui.layoutInfos.get(fromRow).span - 1, grouplistui.selectedRow), fromRow);
                    if (0 <= row && row <= toRow) {
                        return rowStart;
                    }
                    if (toRow <= row && row < grouplistui.layoutInfos.size()) {
                        return rowStart;
                    }
                }
                // If neither pass finds a row inside the layout, the raw target index is returned.
                return to;
            }
        }
    }

    /**
     * Finds the page target. If the lead is not yet on the edge row of the visible area, that edge
     * row is the target; otherwise the target is one viewport further on.
     */
    private int findPageIndex(GroupableList list, boolean up) {
        GroupableListUI listui = (GroupableListUI) list.getUI();
        if (up) {
            int pageIndex = list.getFirstVisibleIndex();
            int pageRow = listui.findLayoutIndex(pageIndex);
            int lead = list.getSelectionModel().getLeadSelectionIndex();
            int leadRow = listui.findLayoutIndex(lead);
            // The lead is already on the first visible row, so the viewport rectangle is shifted
            // up by its height, clamped at y = 0, and the item at its top-left corner becomes the
            // target.
            if (leadRow == pageRow) {
                // lead already on the first visible row: move one page up
                Rectangle visibleRect = list.getVisibleRect();
                visibleRect.y = Math.max(0, visibleRect.y - visibleRect.height);
                return findAdjacentIndex(list, pageIndex, list.locationToIndex(visibleRect.getLocation()));
            }
            return findAdjacentIndex(list, lead, pageIndex);
        }
        int pageIndex = list.getLastVisibleIndex();
        ListSelectionModel listSelModel = list.getSelectionModel();
        // getLastVisibleIndex gives -1 when nothing is visible, so the last model index is used
        // instead.
        if (pageIndex == -1) {
            pageIndex = list.getGroupModel().getSize() - 1;
        }
        int pageRow = listui.findLayoutIndex(pageIndex);
        int lead = listSelModel.getLeadSelectionIndex();
        int leadRow = listui.findLayoutIndex(lead);
        if (leadRow == pageRow) {
            // lead already on the last visible row: move one page down
            Rectangle visibleRect = list.getVisibleRect();
            // Adds two heights minus one to aim at the last pixel row of the next viewport; with y
            // = 0 and height 200, y becomes 399.
            visibleRect.y += (visibleRect.height + visibleRect.height) - 1;
            int index = list.locationToIndex(visibleRect.getLocation());
            // If no item is found at that point, the last model index is the target.
            if (index == -1) {
                index = list.getGroupModel().getSize() - 1;
            }
            return findAdjacentIndex(list, pageIndex, index);
        }
        return findAdjacentIndex(list, lead, pageIndex);
    }

    /**
     * Ignores targets outside [0, size) of the list model, then applies outcome 0, 1 or 2 and
     * optionally scrolls the resulting index into view.
     */
    private void applySelection(JList list, int outcome, int index, boolean find) {
        if (index < 0) {
            return;
        }
        if (index >= list.getModel().getSize()) {
            return;
        }
        ListSelectionModel listSelModel = list.getSelectionModel();
        // Lead-only moves apply only in mode 2, MULTIPLE_INTERVAL_SELECTION; in other modes they
        // act as a plain selection.
        if (outcome == 0 && list.getSelectionMode() != 2) {
            outcome = 1;
        }
        if (outcome == 2) {
            // getSelectedIndex is the smallest selected index before the change; findVisibleIndex
            // compares it with the target to detect a move that changed nothing.
            int anchor = list.getSelectedIndex();
            int oldAnchor = listSelModel.getAnchorSelectionIndex();
            if (oldAnchor == -1) {
                // With no anchor the interval collapses to the target alone.
                oldAnchor = index;
            }
            list.setSelectionInterval(oldAnchor, index);
            index = findVisibleIndex(list, anchor, index);
        } else if (outcome == 1) {
            int anchor = list.getSelectedIndex();
            // Replaces the whole selection with the single target index.
            list.setSelectedIndex(index);
            index = findVisibleIndex(list, anchor, index);
        } else {
            // This cast holds only because isSourceEnabled enables the change-lead actions just for a
            // DefaultListSelectionModel, and outcome 0 gets here only in
            // MULTIPLE_INTERVAL_SELECTION mode.
            int anchor = list.getSelectedIndex();
            ((DefaultListSelectionModel) listSelModel).moveLeadSelectionIndex(index);
            // moveLeadSelectionIndex moves the lead without changing which items are selected.
            index = findVisibleIndex(list, anchor, index);
        }
        // The scrolled-to index may differ from the target after the findVisibleIndex adjustment.
        if (find) {
            list.ensureIndexIsVisible(index);
        }
    }

    /**
     * Moves the lead by the given number of positions within its layout row,
     * continuing into the neighbouring rows and skipping group headers.
     */
    private int findRowByOffset(GroupableList groupablelist, GroupableListUI grouplistui, int count) {
        // Returns -1 for an empty model, 0 for a one-item model or no lead, and otherwise the item
        // count positions along the layout rows.
        int lead = groupablelist.getLeadSelectionIndex();
        GroupableListModel grouplistmodel = groupablelist.getGroupModel();
        int size = grouplistmodel.getSize();
        int rowCount = grouplistui.layoutInfos.size();
        int step = count > 0 ? 1 : -1;
        if (grouplistui != null) {
            if (size == 0) {
                return -1;
            }
            if (size == 1) {
                return 0;
            }
            if (lead == -1) {
                return 0;
            }
            // offset is the lead's position inside its layout row, and the loop moves it by count,
            // crossing into neighbouring rows.
            int offset = grouplistui.getRowOffset(lead);
            int row = grouplistui.findLayoutIndex(lead);
            UnitIndexRange unitindexrange = grouplistui.layoutInfos.get(row);
            while (count != 0) {
                UnitIndexRange current = unitindexrange;
                // If the target stays inside the current row, the move ends there.
                int target = offset + count;
                if (0 <= target && target < current.span) {
                    offset = target;
                    lead = grouplistui.getRowStart(offset, row);
                    break;
                }
                // Running off the first or last row stops the loop, and the last accepted lead is
                // returned, which may be the original lead.
                row += step;
                if (row < 0 || row >= rowCount) {
                	break;
                }
                unitindexrange = grouplistui.layoutInfos.get(row);
                int oldOffset = offset;
                // Entering a row forward lands on its first position and entering it backward on
                // its last position.
                offset = step > 0 ? 0 : unitindexrange.span - 1;
                int index = grouplistui.getRowStart(offset, row);
                // A header row is entered but not counted; count stays the same, so the next pass
                // starts from this row's entry offset.
                if (!groupablelist.isAlternateLayout() && grouplistmodel.isGroupHeader(index)) {
                    continue;
                }
                assert index != -2;
                lead = index;
                if (step > 0) {
                    // Forward, reaching the next row used span - oldOffset moves. With span 4,
                    // offset 2 and count 3, count drops to 1 and the lead ends at offset 1 of the
                    // next row, three moves in all.
                    count -= current.span - oldOffset;
                } else {
                    // Backward, the cost is oldOffset + 1. From offset 1 with count -3, count
                    // becomes -1 and the next pass lands one before the previous row's last
                    // position.
                    count += oldOffset + 1;
                }
            }
            return lead;
        }
        return -1;
    }

    /**
     * Moves the lead by count rows, each header skipped without counting. Without a lead it
     * instead returns the first non-header item from the start of the list (forward) or from its
     * end (backward).
     */
    private int findWrappedRowIndex(GroupableList groupablelist, GroupableListUI grouplistui, int count) {
        int lead = groupablelist.getLeadSelectionIndex();
        GroupableListModel grouplistmodel = groupablelist.getGroupModel();
        int size = grouplistmodel.getSize();
        int step = count > 0 ? 1 : -1;
        int orientation = groupablelist.getLayoutOrientation();
        if (lead == -1) {
            if (size > 0) {
                lead = step > 0 ? 0 : size - 1;
            }
            // When every item from the start point is a header, the walk leaves the model and -1
            // is returned in either direction.
            if (size > 0 && !groupablelist.isAlternateLayout()) {
                while (0 <= lead && lead < size && grouplistmodel.isGroupHeader(lead)) {
                    lead += step;
                }
                if (lead >= size) {
                    lead = -1;
                }
            }
            return lead;
        }
        // Orientation 2 is JList.HORIZONTAL_WRAP; for orientations 2 and 3 the move goes through
        // layout rows, using selectedRow clamped to each row's span as the column.
        if (orientation == 2 || orientation == 3) {
            if (grouplistui == null) {
                return lead;
            }
            // wrapped layout: move between layout rows, keeping the selected column
            int row = grouplistui.findLayoutIndex(lead);
            int rowCount = grouplistui.layoutInfos.size();
            while (true) {
                // Reaching either end of the layout stops the walk with the last non-header row's
                // item as the lead.
                row += step;
                if (row < 0 || row >= rowCount) {
                    break;
                }
                int length = grouplistui.layoutInfos.get(row).span;
                int index = grouplistui.getRowStart(Math.min(grouplistui.selectedRow, length - 1), row);
                if (!groupablelist.isAlternateLayout() && grouplistmodel.isGroupHeader(index)) {
                    continue;
                }
                lead = index;
                count -= step;
                if (count == 0) {
                    break;
                }
            }
            return lead;
        }
        // For all other orientations each model index is one row, so the walk steps through
        // indices and counts only non-header items.
        int index = lead;
        while (true) {
            index += step;
            if (index < 0 || index >= size) {
                break;
            }
            if (!groupablelist.isAlternateLayout() && grouplistmodel.isGroupHeader(index)) {
                continue;
            }
            lead = index;
            count -= step;
            if (count == 0) {
                break;
            }
        }
        return lead;
    }

    /**
     * Moves the lead by whole groups in the given direction, skipping group headers.
     */
    private int findGroupIndex(GroupableList groupablelist, GroupableListUI grouplistui, int count) {
        // Each pass moves the lead one group in the step direction until count reaches zero.
        int lead = groupablelist.getLeadSelectionIndex();
        GroupableListModel grouplistmodel = groupablelist.getGroupModel();
        int size = grouplistmodel.getSize();
        boolean alternate = groupablelist.isAlternateLayout();
        int step = count > 0 ? 1 : -1;
        while (count != 0) {
            // getNextIndex and getPreviousIndex give the group boundary next to the lead; the code
            // treats size (forward) or 0 (backward) as the end of the list.
            int groupStart = step > 0 ? grouplistmodel.getNextIndex(lead) : grouplistmodel.getPreviousIndex(lead);
            int index = groupStart;
            boolean atEnd = step > 0 && index == size || step < 0 && index == 0;
            if (!alternate) {
                int limit = step > 0 ? size - 1 : lead;
                // Outside the alternate layout the pre-increment always moves at least one past
                // groupStart, then skips headers. The limit is the last index going forward and
                // the lead going backward.
                while (++index < limit && grouplistmodel.isGroupHeader(index)) { }
            }
            // At the end of the list the loop stops with the computed index, even if it lies
            // outside the model.
            if (atEnd) {
                lead = index;
                break;
            }
            // Backward from the first item of a group, the search lands on the lead again, so the
            // boundary of the group before it is taken instead.
            if (lead == index) {
                // lead is already at the start of its group: go to the group before
                assert step == -1;
                if (groupStart > 0) {
                    groupStart = grouplistmodel.getPreviousIndex(groupStart - 1);
                }
                index = groupStart;
                if (!alternate) {
                    // Skips headers after that earlier boundary, but never past the original lead.
                    do {
                        index++;
                    } while (index < lead && grouplistmodel.isGroupHeader(index));
                }
            }
            lead = index;
            count -= step;
        }
        return lead;
    }

    private int findVisibleIndex(JList list, int previous, int index) {
    	// when the selection did not move, make the row before the index visible
        int result = index;
        done:
        if (previous == index) {
	        JList list1 = list;
	        if (list1.getLayoutOrientation() == 0) {
	            result = Math.max(0, index - 1);
	            break done;
	        }
	        GroupableListUI grouplistui = (GroupableListUI)list1.getUI();
	        int row = grouplistui.findLayoutIndex(index);
	        // Other orientations use column 0 of the previous layout row, or of row 0 when the
	        // index is already in the first row.
	        if (row > 0) {
	            row--;
	        }
	        result = grouplistui.getRowStart(0, row);
        }
        return result;
    }
    
}
