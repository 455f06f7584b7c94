/*
 * Swing action behind the Back button. It returns the given WizardPane to the newest page in its
 * history list. With an empty history, it returns to the page before the current one in the page
 * list.
 */
package app.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.dialog.DialogPage;

class BackAction extends AbstractAction
{
	private static final long SERIAL_ID = 4385066302479498641L;
	final WizardPane pane;

	BackAction(final WizardPane pane, final String text)
	{
		super(text);
		this.pane = pane;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		int yc = ImagePage.flag;
		int index = pane.history.size();
		if (yc == 0)
		{
			if (index > 0)
			{
				// Passing true as animate makes showPage drop this last history entry instead of
				// pushing the page being left.
				pane.showPage((DialogPage) pane.history.get(pane.history.size() - 1), true, pane.backButton);
				if (yc == 0)
				{
					return;
				}
			}
			// Reached only with an empty history: uses the current page's list index, so at index
			// 0 nothing is shown.
			index = pane.pageList.getPageIndex(pane.currentPage.getTitle());
		}
		if (yc == 0 && index > 0)
		{
			pane.showPage(pane.pageList.getPageAt(--index), true, pane.backButton);
		}
	}
}
