/*
 * Forwards a file browser's action events to its panel: an approve command stores the browser's
 * selected file as the panel's value, while any other command, or a null one, sets the panel's
 * current value again unchanged.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class BrowserApproveListener implements ActionListener
{
    final FileBrowserPanel owner;

    BrowserApproveListener(FileBrowserPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand() != null)
        {
            if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
            {
                File selected = owner.browser.getSelectedFile();

                owner.setValue(selected);
                return;
            }
        }

        owner.setValue(owner.getValue());
    }
}
