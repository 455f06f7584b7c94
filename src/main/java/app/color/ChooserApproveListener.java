/*
 * Listens to the panel's file chooser. An approve action stores the selected file's absolute path
 * as the panel value; a null or any other command, such as cancel, sets the current value again
 * unchanged.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class ChooserApproveListener implements ActionListener
{
    final ScrollFileChooserPanel panel;

    ChooserApproveListener(ScrollFileChooserPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand() != null)
        {
            if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
            {
                String path = panel.chooser.getSelectedFile().getAbsolutePath();

                panel.setValue(path);
                return;
            }
        }

        panel.setValue(panel.getValue());
    }
}
