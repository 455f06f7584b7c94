/*
 * Runs later on the event thread to finish opening a tree combo box editor. When Settings.mode is
 * 0 and the box is showing but not editable, a closed popup is opened, and a letter or digit from
 * a key event that started editing is passed to the popup's search. Focus then goes to the editor
 * component if editable, else to the box.
 */
package app.table;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;

import app.color.TreeComboBox;
import layout.store.Searchable;

class ShowPopupTask implements Runnable {

	final TreeComboBox	editor;

	final TreeComboEditor	owner;

	ShowPopupTask(TreeComboEditor owner, TreeComboBox editor)
	{
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public void run()
	{
	    int mode = Settings.mode;
		boolean b = editor.isShowing();
		if (mode == 0)
		{
			if (!b) { return; }
			b = editor.isEditable();
		}
		// Kept apart because b is reused below, and it picks the focus target at the end.
		boolean editable = b;
		if (mode == 0 && !b)
		{
			b = editor.isPopupVisible();
			if (!b)
			{
				editor.showPopup();
				b = (owner.lastEvent instanceof KeyEvent);
				if (b)
				{
					// Pass a typed letter or digit on to the search of the popup.
					Searchable s = Searchable.forComponent((JComponent) editor);
					if (s != null)
					{
						char c = ((KeyEvent) owner.lastEvent).getKeyChar();
						b = Character.isLetterOrDigit(c);
						if (b) s.search("" + c);
					}
				}
			}
		}
		if (mode == 0)
		{
			if (editable) editor.getEditor().getEditorComponent().requestFocusInWindow(); else editor.requestFocusInWindow();
		}
	}
}
