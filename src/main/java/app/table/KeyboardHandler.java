/*
 * Maps keystrokes in the picker's tables to picker actions. With the menu shortcut modifier held,
 * up, down, home and end reorder items through runAction, and the arrow pointing at the left table
 * moves focus there; the handler then returns without further checks. Without the modifier, Enter,
 * Delete and the arrow toward the left table move items left, and Escape clears the right table's
 * selection.
 */
package app.table;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ListSelectionModel;

class KeyboardHandler extends KeyAdapter {

	final DualTablePanel picker;

	KeyboardHandler(DualTablePanel picker) {
		this.picker= picker;
	}

	
	@Override
	public void keyPressed(KeyEvent e) {
		int guard= Settings.guard;

		
		int key= e.getKeyCode();
		int mod= e.getModifiers();
		// The toolkit's menu shortcut mask is Ctrl on most platforms and Command on macOS, so
		// these shortcuts follow platform convention.
		int menumodkey= Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		if(guard == 0) {
			if ((mod & menumodkey) != 0) {
				// Orientation decides which arrow points at the left table: the left arrow in
				// left-to-right layouts, the right arrow in right-to-left ones.
				boolean leftToRight= picker.getComponentOrientation().isLeftToRight();
				if(guard == 0) {
					if (key == KeyEvent.VK_UP) {
						picker.runAction("moveUp"); 
						e.consume();
					}
					if(guard == 0) {
						if (key == KeyEvent.VK_DOWN) {
							picker.runAction("moveDown"); 
							e.consume();
						}
					}
					if(guard == 0) {
						if (key == KeyEvent.VK_HOME) {
							picker.runAction("moveToTop"); 
							e.consume();
						}
					}
					if(guard == 0) {
						if (key == KeyEvent.VK_END) {
							picker.runAction("moveToBottom"); 
							e.consume();
						}
					}
					// the arrow pointing towards the left table moves the focus there
					if(guard == 0) {
						if (key == KeyEvent.VK_LEFT) {
							if (leftToRight) {
								picker.leftTable.requestFocusInWindow();
								if (picker.leftTable.getSelectionModel().isSelectionEmpty()
										&& picker.leftTable.getRowCount() > 0) {
									// Focus alone would leave nothing to act on, so the first row
									// is selected when the left table has rows but no selection.
									picker.leftTable.getSelectionModel().setSelectionInterval(0, 0);
								}
								e.consume();
							}
						}
					}
					if(guard == 0) {
						if (key == KeyEvent.VK_RIGHT) {
							if (!leftToRight) {
								picker.leftTable.requestFocusInWindow();
								if (picker.leftTable.getSelectionModel().isSelectionEmpty()
										&& picker.leftTable.getRowCount() > 0) {
									picker.leftTable.getSelectionModel().setSelectionInterval(0, 0);
								}
								e.consume();
							}
						}
					}
				}
				if(guard == 0) {
					// Keys held with the modifier never fall through to the unmodified handling
					// below, even when none of them matched.
					return;
				}
			}
			// mod is reused to carry the orientation: 1 for left-to-right, 0 otherwise.
			mod= picker.getComponentOrientation().isLeftToRight() ? 1 : 0;
		}
		boolean leftToRight= mod != 0;
		if(guard == 0) {
			// Enter and Delete both send the selection back to the left table and stop handling at
			// once.
			if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_DELETE) {
				picker.runAction("moveLeft"); 
				e.consume();
				return;
			}
			if ((key == KeyEvent.VK_LEFT && leftToRight) || (key == KeyEvent.VK_RIGHT && !leftToRight)) {
				// only moves when the first column of the right table is selected
				if (picker.rightTable.getSelectedColumn() != 0)
					return;
				picker.runAction("moveLeft"); 
				e.consume();
				return;
			}
		}
		// Escape is consumed only when there was a selection to clear, so on an empty selection
		// the key stays available to other listeners.
		if (key == KeyEvent.VK_ESCAPE) {
			ListSelectionModel lsm= picker.rightTable.getSelectionModel();
			if(!lsm.isSelectionEmpty()) {
				picker.rightTable.clearSelection();		
				lsm= picker.rightTable.getSelectionModel();
				// clearSelection leaves the anchor where it was; setting it to -1 stops a later
				// shift-extend from starting at the old row.
				lsm.setAnchorSelectionIndex(-1);
				e.consume();
			}
		}

	}

}
