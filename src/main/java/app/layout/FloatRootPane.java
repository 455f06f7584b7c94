/*
 * Root pane that packs its owning window after every validation, so the window resizes to fit its
 * contents.
 */
package app.layout;

import javax.swing.JRootPane;

class FloatRootPane extends JRootPane {
	
	private boolean packing = false;

	final DockBarTarget owner;

	FloatRootPane(DockBarTarget owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void validate() {
		super.validate();
		
		// guards against re-entrant validation caused by pack()
		if (packing) {
			return;
		}
		// Set before pack, which can validate this pane again; that nested call returns early
		// instead of recursing.
		packing = true;
		try {
			this.owner.pack();
		} catch (Exception ex) {
		}
		packing = false;
	}
}
