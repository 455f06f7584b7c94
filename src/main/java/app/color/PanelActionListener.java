/*
 * Turns file chooser action events into the panel's value: an approval stores the chooser's
 * selected file, and any other or missing command sets the current value again unchanged.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class PanelActionListener implements ActionListener{
    final FileChooserPanel panel;

    PanelActionListener(FileChooserPanel fileChooserPanel) {
        super();
        panel = fileChooserPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent){
        String action = actionEvent.getActionCommand();
        // A null command is handled here, before equals is called on it.
        if(action==null){
            panel.setValue2(panel.getValue2());
            return;
        }
        if(action.equals(JFileChooser.APPROVE_SELECTION)){
            panel.setValue2((Object)panel.chooser.getSelectedFile());
            return;
        }
        panel.setValue2(panel.getValue2());
    }
}
