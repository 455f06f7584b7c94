/*
 * Swing action behind the Next button. Its null page makes WizardPane.showPage choose the target
 * through findNextPage and push the current page onto history.
 */
package app.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NextAction extends AbstractAction
{
	private static final long SERIAL_ID = 7657535522410908942L;
	final WizardPane pane;

	NextAction(final WizardPane pane, final String text)
	{
		super(text);
		this.pane = pane;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		pane.showPage(null, false, pane.nextButton);
	}
}
