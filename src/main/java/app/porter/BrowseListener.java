/*
 * Opens the owning PathPanel's file chooser when its button is pressed, starting at the path typed
 * in the field, and writes the chosen path back into the field when the dialog is approved.
 */
package app.porter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

class BrowseListener implements ActionListener
{
    final PathPanel owner;
    
    BrowseListener(PathPanel owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        // Remembered so a cancelled dialog can undo the preselection below, since the chooser may
        // be shared by several panels.
        File prevFile = owner.chooser.getSelectedFile();
        File selFile = owner.getFile();
        if (selFile != null)
            owner.chooser.setSelectedFile(selFile);
        // On cancel, the earlier selection is put back only if the typed path had replaced it.
        if (owner.chooser.showOpenDialog(SwingUtilities.getRoot(owner.panel)) == JFileChooser.APPROVE_OPTION)
        {
            selFile = owner.chooser.getSelectedFile();
            owner.pathField.setText(selFile.getPath());
        }
        else if (selFile != null)
            owner.chooser.setSelectedFile(prevFile);
    }
}
