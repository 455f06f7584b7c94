package app.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

	/**
	 * Apply Action Button.
	 */
	class ApplyAction extends AbstractAction {

		private static final long serialVersionUID = -7553895212164069062L;
		
		final OptionsDialog owner;

		ApplyAction(OptionsDialog form, String text) {
			super(text);
			this.owner = form;
		}

		/**
		 * Fire the apply action on the selected item.
		 * 
		 * @param event event
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			if (owner.getSelectedItem() != null) {
				// Only the selected item receives id 3302 with "APPLY". With no selection nothing
				// is sent.
				owner.getSelectedItem().fireAction(3302, "APPLY");
			}
		}
	}
