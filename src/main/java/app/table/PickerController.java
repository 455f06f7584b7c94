/*
 * Central listener for the picker: it turns named action commands into picker moves, keeps the
 * picker's selection model aligned with its list model as intervals are inserted or removed, and
 * reacts to selection, mouse and property changes by asking the picker to refresh its tables,
 * buttons, actions, counts or layout. Index shifting works on the array from getIndexArray, then
 * rebuilds the selection inside one adjusting batch, so valueChanged skips the intermediate
 * events.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PickerController extends AbstractAction
	implements MouseListener, PropertyChangeListener, ListDataListener, ListSelectionListener {

	private static final long serialVersionUID = 4970089188727578646L;

	final DualTablePanel picker;

	PickerController(DualTablePanel picker) {
		this.picker= picker;
	}

	
    public void intervalAdded(ListDataEvent e) {
		int guard= Settings.guard;
		int index0= e.getIndex0();
	// count is the size of the inserted block; e.g. index0 2 and index1 4 give 3.
	int count= e.getIndex1() - index0 + 1;
	int[] indices= picker.getIndexArray();
		// Selected indices at or after the insertion point move down by count; e.g. inserting 3
		// items at 2 turns selection {1,2,5} into {1,5,8}.
		for(int i= 0; guard != 0 || i < indices.length; i++) {
			if(guard == 0) {
				if (indices[i] >= index0)
					indices[i] += count;
			}
			else {
				indices[i] += count;
			}
			if(guard == 0) {
				continue;
			}
			break;
		}
	// The clear and the re-adds run while adjusting, and the finally block resets the flag even if
	// an add throws.
	picker.selectionModel.setValueIsAdjusting(true);
	try {
		picker.selectionModel.clearSelection();
		for(int index : indices)
			picker.selectionModel.addSelectionInterval(index, index);
	} finally	{
		picker.selectionModel.setValueIsAdjusting(false);
	}
	refresh();
    }


	
    public void intervalRemoved(ListDataEvent e) {
		int guard= Settings.guard;
		int index0= e.getIndex0();
	int index1= e.getIndex1();
	int count= index1 - index0 + 1;

	int[] indices= picker.getIndexArray();
		// After removing index0..index1, indices past the block move up by count and those inside
		// it become -1 and are dropped below; e.g. removing 2..3 turns {1,2,5} into {1,3}.
		for(int i= 0; i < indices.length; i++) {
			if(guard == 0) {
				if (indices[i] > index1) {
					indices[i]-= count;
				}
				else if (indices[i] >= index0)
					indices[i]= -1;
			}
			else {
				indices[i]= -1;
			}
		}

	picker.selectionModel.setValueIsAdjusting(true);
	try {
		picker.selectionModel.clearSelection();
		for(int index : indices)
			if(guard == 0) {
				if (index >= 0)
					picker.selectionModel.addSelectionInterval(index, index);
			}
	} finally {
		picker.selectionModel.setValueIsAdjusting(false);
	}
	refresh();
    }

	
    /**
     * Edits within existing rows shift no indices, so only a refresh is needed.
     */
    public void contentsChanged(ListDataEvent e) {
		refresh();
    }

    /**
     * Shared by all three list-data callbacks: both tables first, then the buttons.
     */
    private void refresh() {
		picker.refreshLeft();
		picker.refreshRight();
		picker.refreshButtons();
	}
	
	
	/**
	 * Dispatches on the action command; an unknown command does nothing, and synchronized lets
	 * only one move run on this controller at a time.
	 */
	public synchronized void actionPerformed(ActionEvent e) {
		int guard= Settings.guard;
		String cmd= e.getActionCommand();
		if(guard == 0) {
			if ("moveLeft".equals(cmd)) {
				picker.moveLeft();
			}
			else if(guard == 0) {
				if ("moveRight".equals(cmd)) {
					picker.moveRight();
				}
				else if(guard == 0) {
					if ("moveAllLeft".equals(cmd)) {
						picker.moveAllLeft();
					}
					else if(guard == 0) {
						if ("moveAllRight".equals(cmd)) {
							picker.moveAllRight();
						}
						else if(guard == 0) {
							if ("moveUp".equals(cmd)) {
								picker.moveUp();
							}
							else if(guard == 0) {
								if ("moveDown".equals(cmd)) {
									picker.moveDown();
								}
								else if(guard == 0) {
									if ("moveToTop".equals(cmd)) {
										picker.moveToTop();
									}
									else if(guard == 0) {
										if ("moveToBottom".equals(cmd)) {
											picker.moveToBottom();
										}
									}
								}
							}
						}
					}
				}
			}
		}
    }

	
	
    public void valueChanged(ListSelectionEvent e) {
		int guard= Settings.guard;
		Object source= e;
		if(guard == 0) {
			// Events from an ongoing adjustment are skipped, so refreshes run only once the change
			// is complete.
			if (((ListSelectionEvent)source).getValueIsAdjusting()) {
				return;
			}
			source= e.getSource();
		}
		if(guard == 0) {
			// Buttons follow the picker's selection model or the right table; outside
			// multiple-interval mode the left table is refreshed as well.
			if (source == picker.selectionModel || source == picker.rightTable) {
			 picker.refreshButtons();
				if (picker.selectionModel.getSelectionMode() != ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
					picker.refreshLeft();
				}
			}
		}
		// Actions are refreshed for every non-adjusting event, whatever its source.
		picker.refreshActions();
	}


	
    /**
     * A left-button double click, when the picker allows it, moves the clicked table's selection
     * across: left table to the right, right table to the left. Every other press only refreshes
     * actions.
     */
    public void mousePressed(MouseEvent e) {
		int guard= Settings.guard;
		boolean consume= SwingUtilities.isLeftMouseButton(e);
		if(guard == 0) {
			if (!consume) {
				picker.refreshActions();
				return;
			}
			consume= e.getClickCount() == 2;
		}
		if(guard == 0) {
			if (!consume) {
				picker.refreshActions();
				return;
			}
			consume= picker.isDoubleClickEnabled();
		}
		if(guard == 0) {
			if (consume) {
				Object source= e.getSource();
				if(guard == 0) {
					if (source == picker.leftTable) {
						// Nothing moves when the clicked table has no selection.
						if(!picker.leftTable.getSelectionModel().isSelectionEmpty())
							picker.runAction("moveRight");
					}
					else if(guard == 0) {
						if (source == picker.rightTable) {
							if(!picker.rightTable.getSelectionModel().isSelectionEmpty())
							 picker.runAction("moveLeft");
						}
					}
				}
			}
		}
	 picker.refreshActions();
	}


	
    /**
     * Presses are handled in mousePressed; release, click, enter and exit are no-ops that
     * MouseListener requires.
     */
    public void mouseReleased(MouseEvent e) {
    }


	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) { }


	
    public void propertyChange(PropertyChangeEvent e) {
		int guard= Settings.guard;
		Object source= e.getSource();
		String pn= e.getPropertyName();
		
		// Only selection-mode changes on the picker's selection model and model or orientation
		// changes on the picker itself are acted on; any other property falls through.
		boolean selectionModeChanged= "selectionMode".equals(pn) && source == picker.selectionModel;
		boolean modelChanged= "model".equals(pn) && source == picker;
		boolean orientationChanged= "componentOrientation".equals(pn) && source == picker;
		if(guard == 0) {
			if (selectionModeChanged || modelChanged) {
				picker.refreshLeft();
				picker.refreshRight();
			}
		}
		if(guard == 0) {
			if (selectionModeChanged) {
				// Re-fires the change to listeners registered on this action, so they learn of the
				// new selection mode.
				firePropertyChange(pn, e.getOldValue(), e.getNewValue());
			}
		}
	 if(guard == 0) {
		 if (modelChanged) {
	 		picker.refreshActions();
			picker.refreshButtons();
			picker.refreshCounts();
		}
	 }
	 // An orientation change needs a new layout and a repaint to take effect.
	 if (orientationChanged) {
	picker.refreshLayout();
	picker.repaint();
	 }
	}

}
