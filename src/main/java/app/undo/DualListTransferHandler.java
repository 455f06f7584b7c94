/*
 * Handles drag and drop between the left and right lists of a DualListPanel, which each list names
 * in its "DualList.dualList" client property. canImport narrows what the right list accepts.
 * importData either reorders the right list's selection, when the drag began in that same list, or
 * moves items across through the panel's moveLeft() and updateRight(). exportDone then calls the
 * base export completion only from the left list's handler. The two handlers coordinate through
 * each other's isExporting() and the dropPending flag that importData sets on success and
 * exportDone reads before calling reset().
 */
package app.undo;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JList;

class DualListTransferHandler extends TransferHandlerBase {
    private static final long serialVersionUID = -1303665926722010618L;

    protected DualListTransferHandler() {
    }

    /**
     * Set to true only by a successful importData, and cleared at the start of every importData
     * call; exportDone reads it on both handlers to decide whether the base completion runs.
     */
    private boolean dropPending;

    /**
     * Returns whether this handler imported the last drop.
     * 
     * @return <code>true</code> if this handler imported the last drop.
     */
    public boolean isDropPending() {
        return dropPending;
    }

    @Override
    public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
        // Only a drop the base class already accepts is narrowed further; a refusal from the base
        // is returned unchanged.
        boolean canImport = super.canImport(comp, transferFlavors);
        if (canImport) {
            JList list = (JList) comp;
            final Object object = list.getClientProperty("DualList.dualList");
            // A list that is not inside a DualListPanel accepts whatever the base class accepted.
            if (!(object instanceof DualListPanel)) {
                return true;
            }
            DualListPanel dualList = (DualListPanel) object;
            // Only the right list is narrowed; the left list keeps the base answer.
            if (dualList.getRightList() != list) {
                return canImport;
            }

            // A drag that started from this handler is a reorder within the right list and is
            // always accepted.
            if (isExporting()) {
                return canImport;
            }

            // For a drag from elsewhere into the right list, canImport becomes true only if some
            // selected left index, after ModelUtils.mapIndex, is rejected by the filter's
            // accepts(). With no left selection it stays false.
            if (this == dualList.getRightList()
                                .getTransferHandler()) {
                Object[] left = dualList.getLeftList().getSelectedValues();

                canImport = left.length > 0;
                if (canImport) {
                    int[] indexes = dualList.getLeftList()
                                            .getSelectedIndices();
                    canImport = false;
                    for (int index : indexes) {
                        boolean accepted = dualList.getFilter()
                                        .accepts(ModelUtils.mapIndex(dualList.getLeftList()
                                                                                 .getModel(),
                                                index, dualList.getFilter()));
                        if (!accepted) {
                            canImport = true;
                            break;
                        }
                    }
                }

                if (canImport) {
                    int selectionMode = dualList.getSelectionMode();
                    // In selection mode 2 on an unsorted panel, the drop is refused if any
                    // selected left value is already among the right items, compared by identity
                    // (==) rather than equals(). For example, a left selection {a, b} with b
                    // already on the right blocks the whole drop.
                    if (selectionMode == 2 && !dualList.isSorted()) {
                        Object[] items = dualList.getRightItems();
                        for (Object obj : left) {
                            boolean found = false;
                            for (Object item : items) {
                                if (obj == item) {
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                canImport = false;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return canImport;
    }

    /**
     * Processes the drop.
     */
    @Override
    protected boolean importData(JComponent comp, String dataKey,
            boolean isListDrop) {
        // Cleared first so that a refused drop leaves isDropPending() false for exportDone.
        dropPending = false;
        if (!(comp instanceof JList)) {
            return false;
        }
        JList list = (JList) comp;
        final Object object = list.getClientProperty("DualList.dualList");
        if (!(object instanceof DualListPanel)) {
            return false;
        }
        DualListPanel dualList = (DualListPanel) object;
        final JList leftList = dualList.getLeftList();
        final JList rightList = dualList.getRightList();

        // The receiving side decides the direction: when the left list is importing, items come
        // from the right list; when the right list's own handler is importing, they come from the
        // left.
        boolean leftIsImporting = this == leftList.getTransferHandler();

        JList.DropLocation dropLocation = list.getDropLocation();
        if (dropLocation != null) {
            // Both lists must use this handler type, since each side queries the other's
            // isExporting().
            boolean usableDrop = leftList.getTransferHandler() instanceof DualListTransferHandler;
            if (usableDrop) {
                // This local shadows the field. It marks a reorder here and a drop past the end
                // later, while this.dropPending is the value reported to exportDone.
                boolean dropPending;
                DualListTransferHandler leftHandler, rightHandler;
                if (rightList.getTransferHandler() instanceof DualListTransferHandler) {
                    leftHandler = (DualListTransferHandler) leftList.getTransferHandler();
                    rightHandler = (DualListTransferHandler) rightList.getTransferHandler();
                } else {
                    return false;
                }
                JList target = leftIsImporting
                                               ? rightList
                                               : rightHandler == this
                                                                     ? leftList
                                                                     : null;
                if (target == null) {
                    return false;
                }

                // handler is the other list's handler.
                DualListTransferHandler handler = leftIsImporting
                                                                 ? rightHandler
                                                                 : leftHandler;
                // If the other handler is exporting, this is a cross-list move (false after the
                // negation below). If only this handler is exporting, it is a drag within the same
                // list (true after the negation). If neither is exporting, the drop is refused.
                dropPending = handler.isExporting();
                if (dropPending) {
                    dropPending = handler.isExporting();
                } else {
                    dropPending = isExporting();
                    if (!dropPending) {
                        return false;
                    }
                    dropPending = handler.isExporting();
                }

                dropPending = !dropPending;

                ExtendedSelectionModel selectionModel = dualList.selectionModel;
                Config config = dualList.config;

                // the drag started in this list: reorder its selected items
                if (dropPending) {
                    // Reordering is done only in the right list; a drag within the left list is
                    // refused.
                    if (leftIsImporting) {
                        return false;
                    }

                    final int[] indexes = rightList.getSelectedIndices();
                    // Sorted so that items move in ascending order and keep their relative order
                    // at the drop point.
                    Arrays.sort(indexes);

                    int dropIndex = dropLocation.getIndex();

                    // Adjusting is held true across all the moves and released before the new
                    // selection is set.
                    selectionModel.setValueIsAdjusting(true);
                    // First pass: each selected item after the drop index is moved to dropIndex,
                    // which then advances, and its slot records the new position. For example,
                    // selected [5, 7] dropped at 2 become [2, 3], leaving dropIndex at 4. Indexes
                    // go through ModelUtils.convertIndex with the panel config before reaching the
                    // selection model.
                    for (int i = 0; i < indexes.length; i++) {
                        int idx = indexes[i];
                        if (idx > dropIndex) {
                            int from = ModelUtils.convertIndex(rightList.getModel(), indexes[i], config);
                            selectionModel.changeSelection(from, from,
                                ModelUtils.convertIndex(rightList.getModel(), dropIndex, config), true);
                            indexes[i] = dropIndex++;
                        }
                    }

                    int size = rightList.getModel()
                            .getSize();
                    // Second pass walks backward over the remaining entries, moving each to
                    // dropIndex and recording --dropIndex as its position. It stops at the first
                    // entry at or beyond dropIndex, and moves an entry only if it lies below size
                    // minus the number of entries from it to the end.
                    for (int i = indexes.length - 1; i >= 0; i--) {
                        if (indexes[i] >= dropIndex) {
                            break;
                        }
                        if (indexes[i] < size - (indexes.length - i)) {
                            int from = ModelUtils.convertIndex(rightList.getModel(), indexes[i], config);
                            selectionModel.changeSelection(from, from,
                                ModelUtils.convertIndex(rightList.getModel(), dropIndex, config), true);
                            indexes[i] = --dropIndex;
                        }
                    }

                    selectionModel.setValueIsAdjusting(false);
                    rightList.setSelectedIndices(indexes);
                    ListViews.refresh(rightList);
                    // Sets the field, not the local, so exportDone sees a completed drop.
                    this.dropPending = true;

                    return true;
                }

                // A drop onto the left list from the right list is handed to the panel's
                // moveLeft().
                if (leftIsImporting) {
                    dualList.moveLeft();
                    this.dropPending = true;

                    return true;
                }
                // The drop row is selected in the right list before updateRight() runs, and the
                // count of left selections is also read before that call.
                rightList.clearSelection();
                rightList.getSelectionModel()
                         .setSelectionInterval(dropLocation.getIndex(),
                             dropLocation.getIndex());
                dropPending = dropLocation.getIndex() >= rightList.getModel()
                                                                  .getSize();

                int size = leftList.getSelectedIndices().length;
                dualList.updateRight();

                // When the drop is past the last row, the selection is widened afterwards to cover
                // every moved item. For example, dropping 3 left items at index 4 of a 4-row right
                // list selects rows 4 to 6.
                if (dropPending) {
                    rightList.clearSelection();
                    rightList.getSelectionModel()
                             .setSelectionInterval(
                                 dropLocation.getIndex(),
                                 dropLocation.getIndex() + size - 1);
                }
                this.dropPending = true;

                return true;
            }
        }

        return false;
    }

    @Override
    protected void exportDone(JComponent comp, Transferable transferable,
            int action) {
        // Anything outside a DualListPanel gets the base export completion.
        if (!(comp instanceof JList)) {
            super.exportDone(comp, transferable, action);
            return;
        }
        JList list = (JList) comp;
        final Object object = list.getClientProperty("DualList.dualList");
        if (!(object instanceof DualListPanel)) {
            super.exportDone(comp, transferable, action);
            return;
        }

        DualListPanel dualList = (DualListPanel) object;
        final JList leftList = dualList.getLeftList();
        final JList rightList = dualList.getRightList();

        // The base completion is only ever called when this handler is the left list's; the right
        // handler at most calls reset().
        boolean leftIsExporting = this == leftList.getTransferHandler();
        if (leftList.getTransferHandler() instanceof DualListTransferHandler) {
            DualListTransferHandler leftHandler, rightHandler;
            // If the right list lacks this handler type, importData refuses every drop, so the
            // left handler simply completes normally.
            if (rightList.getTransferHandler() instanceof DualListTransferHandler) {
                leftHandler = (DualListTransferHandler) leftList.getTransferHandler();
                rightHandler = (DualListTransferHandler) rightList.getTransferHandler();
            } else {
                if (leftIsExporting) {
                    super.exportDone(comp, transferable, action);
                }
                return;
            }
            DualListTransferHandler currentHandler;
            boolean handle;
            // After a drop handled by either side, the right handler only resets. The left handler
            // runs the base completion only if its own flag is set, and resets in both cases.
            if (leftHandler.isDropPending() || rightHandler.isDropPending()) {
                handle = leftIsExporting;
                if (!handle) {
                    currentHandler = this;
                    currentHandler.reset();
                    return;
                }
                currentHandler = leftHandler;
                handle = currentHandler.isDropPending();
            } else {
                // No drop succeeded: the left handler still completes, without calling reset().
                if (leftIsExporting) {
                    super.exportDone(comp, transferable, action);
                }
                return;
            }

            if (handle) {
                super.exportDone(comp, transferable, action);
            }
            currentHandler = this;
            currentHandler.reset();
            return;
        }

        if (leftIsExporting) {
            super.exportDone(comp, transferable, action);
        }
    }
}
