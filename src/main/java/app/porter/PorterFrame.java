/*
 * Runs a Swing tool that ports a project file from an original path to a new path. A card panel
 * switches between a "main" form, which holds the two path pickers and the buttons, and a
 * "progress" card, which holds a status area and a progress bar. portProject checks the paths and
 * asks before overwriting. startPorting then shows the progress card and runs a PortTask on a new
 * thread. That task calls copyProject and switches back to "main" when it finishes. copyProject
 * posts each Swing update and dialog to the event thread with invokeLater.
 */
package app.porter;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import v.AppLog.ErrorLogger;
import core.project.ProjectDocument;

public class PorterFrame
{
	/**
	 * Card container with the cards "main" and "progress"; it is package-private because PortTask
	 * reads its CardLayout to switch back to "main".
	 */
	final JComponent cardPanel;
	private final PathPanel originalPath;
	private final PathPanel portedPath;
	private final JTextArea statusArea;
	private final JProgressBar progressBar;
	
	public static void main(String[] args)
	{
		// If the system look and feel cannot be set, the failure is ignored and Swing keeps its
		// default look.
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
		}
		
		ErrorLogger.configure(true);
		
		JFrame frame = new JFrame();
		frame.setTitle("Project Porter");
		
		PorterFrame frame2 = new PorterFrame();
		frame.getContentPane().add(frame2.getComponent());
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the packed frame; for example, a 1920x1080 screen and a 400x300 frame give the
		// location (760, 390).
		frame.setLocation((screenSize.width - frame.getWidth()) / 2, (screenSize.height - frame.getHeight()) / 2);
		frame.setVisible(true);
	}
	
	public PorterFrame()
	{
		
		// A single chooser serves both path panels, so both start in the working directory.
		JFileChooser fileChooser = new JFileChooser(new File("."));
		originalPath = new PathPanel(fileChooser);
		portedPath = new PathPanel(fileChooser);
		
		JPanel _mainPanel = new JPanel(new CardLayout());
		JPanel mainPanel = new JPanel();
		GridBagLayout layout2 = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		{
			mainPanel.setLayout(layout2);
			
			JComponent originalPathPanel = originalPath.getPanel();
			originalPathPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Original Project"));
			JComponent portedPathPanel = portedPath.getPanel();
			portedPathPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Ported Project"));
			
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			JPanel buttonGrid = new JPanel(new GridLayout(1, 2));
			JButton okBtn = new JButton("OK");
			okBtn.setMnemonic('O');
			JButton closeBtn = new JButton("Close");
			closeBtn.setMnemonic('C');
			buttonPanel.add(buttonGrid);
			buttonGrid.add(okBtn);
			buttonGrid.add(closeBtn);
			
			Component vertGlue = Box.createGlue();
			
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.weightx = 1.0;
			
			constraints.insets.left = 5;
			constraints.insets.right = 5;
			layout2.setConstraints(originalPathPanel, constraints);
			layout2.setConstraints(portedPathPanel, constraints);
			
			// GridBagLayout copies the constraints when setConstraints is called, so this bottom
			// inset reaches only the button panel and not the two path panels set above.
			constraints.insets.bottom = 5;
			layout2.setConstraints(buttonPanel, constraints);
			
			// Only the glue has vertical weight, so it takes all spare height and keeps the
			// buttons at the bottom of the form.
			constraints.weighty = 1.0;
			constraints.insets.bottom = 0;
			layout2.setConstraints(vertGlue, constraints);
			
			mainPanel.add(originalPathPanel);
			mainPanel.add(portedPathPanel);
			mainPanel.add(vertGlue);
			mainPanel.add(buttonPanel);
			
			okBtn.addActionListener(new OkListener(this));
			closeBtn.addActionListener(new CloseListener(this));
		}
		_mainPanel.add(mainPanel, "main");
		
		// progress
		JProgressBar _progressBar = new JProgressBar();
		JTextArea _statusArea = new JTextArea();
		JPanel progressPanel = new JPanel();
		Component vertGlue = Box.createGlue();
		GridBagLayout layout3 = new GridBagLayout();
		GridBagConstraints constraints2 = new GridBagConstraints();
		{
			_statusArea.setEditable(false);
			_statusArea.setOpaque(false);
			_statusArea.setFocusable(false);
			_statusArea.setLineWrap(true);
			_statusArea.setWrapStyleWord(false);
			_statusArea.setFont(UIManager.getFont("Label.font"));
			
			progressPanel.setLayout(layout3);
			// The status area and the progress bar share these constraints, except that the
			// progress bar has no top inset; the trailing glue takes the spare height.
			constraints2.insets.top = 10;
			constraints2.insets.left = 10;
			constraints2.insets.right = 10;
			constraints2.insets.bottom = 5;
			constraints2.fill = GridBagConstraints.BOTH;
			constraints2.gridwidth = GridBagConstraints.REMAINDER;
			constraints2.weightx = 1.0;
			layout3.setConstraints(_statusArea, constraints2);
			
			constraints2.insets.top = 0;
			layout3.setConstraints(_progressBar, constraints2);
			
			constraints2.weighty = 1.0;
			layout3.setConstraints(vertGlue, constraints2);
			
			progressPanel.add(_statusArea);
			progressPanel.add(_progressBar);
			progressPanel.add(vertGlue);
		}
		_mainPanel.add(progressPanel, "progress");
		
		// The final fields are assigned only after both cards are built, and each is set exactly
		// once.
		statusArea = _statusArea;
		progressBar = _progressBar;
		cardPanel = _mainPanel;
	}
	
	public Component getComponent()
	{
		return cardPanel;
	}
	
	final void exitApplication()
	{
		System.exit(0);
	}
	
	/**
	 * Porting starts only when the original path is set and exists and the ported path is set;
	 * each failed check shows one error dialog and leaves port false.
	 */
	final void portProject()
	{
		File originalFile = originalPath.getFile();
		File portedFile = portedPath.getFile();
		boolean port = false;
		if (originalFile != null)
		{
			if (originalFile.exists())
			{
				if (portedFile != null)
				{
					port = true;
					if (portedFile.exists())
					{
						int confirmOverwrite = JOptionPane.showConfirmDialog(cardPanel,
						"\"Ported Project\" already exists, overwrite the project file?",
						"File Exists",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
						// Answering No or closing the dialog gives a value other than YES_OPTION,
						// so the existing file is left alone.
						port = (confirmOverwrite == JOptionPane.YES_OPTION);
					}
				}
				else
				{
					JOptionPane.showMessageDialog(cardPanel,
					"Please select the \"Ported Project\".",
					"Invalid Path",
					JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(cardPanel,
				"\"Original Project\" does not exist.",
				"Invalid Path",
				JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			JOptionPane.showMessageDialog(cardPanel,
			"Please select the \"Original Project\".",
			"Invalid Path",
			JOptionPane.ERROR_MESSAGE);
		}
		
		if (port)
			startPorting(originalFile, portedFile, new SuccessNotifier(this));
	}
	
	private void startPorting(File originalFile, File portedFile, Runnable successNotifier)
	{
		CardLayout layout = (CardLayout) cardPanel.getLayout();
		layout.show(cardPanel, "progress");
		
		// The bar runs from 0 to 1, one step for the save; copyProject adds that step only after
		// the rename succeeds.
		int min = 0;
		int max = 0;
		int current = 0;
		
		max += 1; // save 
		
		progressBar.setMinimum(min);
		progressBar.setMaximum(max);
		progressBar.setValue(min + current);
		
		// Porting runs off the event thread so the progress card can paint; copyProject hands its
		// status and progress updates and its dialogs to the event thread.
		new Thread(new PortTask(this, originalFile, portedFile, successNotifier)).start();
	}
	
	/**
	 * Loads and upgrades the source, saves to a temporary ".saving" file, and only after a
	 * successful save replaces the target. Returns false after handing an error dialog to the event
	 * thread.
	 */
	final boolean copyProject(File sourceFile, File portedFile)
	{
		try
		{
			// This method runs on the worker thread, so every text change, progress change and
			// dialog is posted to the event thread.
			SwingUtilities.invokeLater(() -> statusArea.setText("Loading... \n   " + sourceFile));
			ProjectDocument pd = new ProjectDocument();
			boolean loadSuccess = pd.load(sourceFile, false, null);
			if (loadSuccess)
			{
				pd.upgrade();
			}
			else
			{
				SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(cardPanel,
				"Failed to open the project.",
				"Open Project Failed",
				JOptionPane.ERROR_MESSAGE));
				return false;
			}
			
			try
			{
				SwingUtilities.invokeLater(() -> statusArea.setText("Saving... \n   " + portedFile));
				// getParent returns null for a bare file name; File(null, child) then resolves the
				// name against the working directory.
				String portedDir = portedFile.getParent();
				// The temporary name comes from the source file's name but is placed in the
				// target's directory; for example, source a.prj and target out/b.prj give
				// out/a.prj.saving.
				File savingFile = new File(portedDir, sourceFile.getName() + ".saving");
				boolean saveSuccess = pd.save(savingFile);
				if (saveSuccess)
				{
					// The old target is deleted before the rename, and the delete result is
					// ignored; if the rename still fails, the saved copy stays under the ".saving"
					// name and the dialog reports it.
					if (portedFile.exists())
						portedFile.delete();
					if (!savingFile.renameTo(portedFile))
					{
						SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(cardPanel,
						"Failed to replace the ported project; the saved project remains at \n   " + savingFile,
						"Save Project Failed",
						JOptionPane.ERROR_MESSAGE));
						return false;
					}
					
					SwingUtilities.invokeLater(() -> progressBar.setValue(progressBar.getValue() + 1));
					return true;
				}
				else
				{
					// A failed save keeps its partial output under a free name: a.prj.corrupted
					// first, then a.prj.corrupted2, a.prj.corrupted3, and so on.
					File corruptedFile = new File(portedDir, sourceFile.getName() + ".corrupted");
					int suffix = 2;
					// The loop probes for names until one does not exist, so earlier corrupted
					// files are never overwritten.
					while (corruptedFile.exists())
					{
						corruptedFile = new File(portedDir, sourceFile.getName() + ".corrupted" + (suffix++));
					}
					savingFile.renameTo(corruptedFile);
					SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(cardPanel,
					"Failed to save the project.",
					"Save Project Failed",
					JOptionPane.ERROR_MESSAGE));
					return false;
				}
			}
			catch (Throwable ex)
			{
				// An exception during the save is logged and shown with the "Save Project Failed"
				// title; an exception from loading or upgrading reaches the outer catch and gets
				// the "Open Project Failed" title.
				ErrorLogger.logException(ex);
				SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(cardPanel,
				ex.toString(),
				"Save Project Failed",
				JOptionPane.ERROR_MESSAGE));
				return false;
			}
		}
		catch (Throwable ex)
		{
			// Catching Throwable means that errors as well as exceptions end in a false return, so
			// PortTask still switches the card back to "main".
			ErrorLogger.logException(ex);
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(cardPanel,
			ex.toString(),
			"Open Project Failed",
			JOptionPane.ERROR_MESSAGE));
			return false;
		}
	}
}
