/*
 * Key handler that moves focus and actions from a DualTablePanel's left table to its right one. In
 * Settings.mode 0, shortcut plus the forward arrow (right when left-to-right, left when
 * right-to-left) focuses the right table. Enter, or the forward arrow at the left table's last
 * column, runs moveRight. In other modes every key press runs moveRight.
 */
package app.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import layout.store.ComponentUtils;

class TableKeyHandler extends KeyAdapter {
	final DualTablePanel owner;

	TableKeyHandler(DualTablePanel dtp) {
		owner = dtp;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int mode = Settings.mode;
		int keyCode = e.getKeyCode();
		boolean test = ComponentUtils.isShortcut(e);
		if(mode==0){
			boolean ltr = owner.
					getComponentOrientation().isLeftToRight();
			if(test){
				if((keyCode == KeyEvent.VK_RIGHT && ltr)
						|| (keyCode == KeyEvent.VK_LEFT && !ltr)){
					owner.rightTable.requestFocusInWindow();
					boolean empty = owner.rightTable.getSelectionModel()
							.isSelectionEmpty();
					// Row 0 is selected only when the right table has rows and nothing is selected
					// yet, so an existing selection survives.
					if(empty){
						int count = owner.rightTable
										.getRowCount();
								if(count > 0){
									owner.rightTable
													.getSelectionModel()
													.setSelectionInterval(0,
															0);
								}
					}
					e.consume();
				}
				// Every shortcut press stops here, forward arrow or not, so none reaches
				// moveRight.
				return;
			}
			
			if(keyCode != KeyEvent.VK_ENTER){
				if(!((keyCode == KeyEvent.VK_RIGHT && ltr)
						|| (keyCode == KeyEvent.VK_LEFT && !ltr)))
					return;
				int column = owner.leftTable
						.getSelectedColumn();
				int count = owner.leftTable
						.getColumnCount();
				// Example: with 3 columns and column 1 selected, 1 < 2 so the arrow stays with the
				// table; column 2 falls through to moveRight.
				if(column < count - 1)
					return;
			}
		}
		
		owner.runAction("moveRight");
		e.consume();
	}
}
