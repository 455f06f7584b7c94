/*
 * Builds one labelled row with a path text field and a browse button, and exposes the typed path
 * as text or as a File. The button's BrowseListener reads and writes the package-visible pathField
 * and chooser fields directly, so both are set before the listener is attached.
 */
package app.porter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PathPanel
{
	final JComponent panel;
	final JTextField pathField;
	final JFileChooser chooser;
	
	public PathPanel(JFileChooser fileChooser)
	{
		chooser = fileChooser;
		JPanel panel1 = new JPanel();
		JLabel label = new JLabel("Directory:");
		JTextField field = new JTextField(40);
		JButton button = new JButton("...");
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		{
			panel1.setLayout(layout);
			
			// GridBagLayout.setConstraints stores a copy, so one constraints object can be reused;
			// each change below adds to the earlier ones.
			constraints.anchor = GridBagConstraints.WEST;
			layout.setConstraints(label, constraints);
			
			constraints.weightx = 1.0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(field, constraints);
			
			constraints.weightx = 0;
			// REMAINDER ends the row after the button; only the field has horizontal weight, so it
			// takes all extra width.
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			layout.setConstraints(button, constraints);
			
			panel1.add(label);
			panel1.add(field);
			panel1.add(button);
			
			pathField = field;
			panel = panel1;
			
			button.addActionListener(new BrowseListener(this));
		}
	}
	
	public void setPath(String path)
	{
		pathField.setText(path);
	}
	
	public String getPath()
	{
		return pathField.getText();
	}
	
	public File getFile()
	{
		String path = getPath();
		File file = null;
		if (path != null)
		{
			// An empty or whitespace-only path gives null; otherwise the untrimmed text becomes
			// the File.
			if (path.trim().length() > 0)
				file = new File(path);
		}
		return file;
	}
	
	public JComponent getPanel()
	{
		return panel;
	}
}
