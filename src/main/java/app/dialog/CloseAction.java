/*
 * Cancels the options dialog: it records -1 as the result, then hides and disposes the owner.
 */
package app.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

	/**
	 * Close Action.
	 */
	class CloseAction extends AbstractAction {

		private static final long serialVersionUID = 2671605366801733356L;
		
		final OptionsDialog owner;

		CloseAction(OptionsDialog form, String text) {
			super(text);
			this.owner = form;
		}

		/**
		 * Cancel and close the dialog.
		 * 
		 * @param event event
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			// The result is stored before hiding, so it is already set when the dialog stops being
			// visible.
			owner.setResult(-1);
			owner.setVisible(false);
			owner.dispose();
		}
	}
