package app.porter;

import java.awt.CardLayout;
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Runs the copy on a worker thread and then switches back to the main card, whether it succeeded
 * or failed.
 */
class PortTask implements Runnable
{
	final PorterFrame owner;
	final File source;
	final File target;
	final Runnable onDone;
	
	PortTask(PorterFrame owner, File inSource, File inTarget, final Runnable onDone)
	{
		this.owner = owner;
		source = inSource;
		target = inTarget;
		this.onDone = onDone;
	}
	
	public void run()
	{
		boolean ported = owner.copyProject(source, target);
		// The notice and the card switch are Swing work, so they run on the event thread.
		SwingUtilities.invokeLater(() -> {
			if (ported)
			{
				// Called only when copyProject returns true.
				onDone.run();
			}
			
			CardLayout layout = (CardLayout) owner.cardPanel.getLayout();
			layout.show(owner.cardPanel, "main");
		});
	}
}
