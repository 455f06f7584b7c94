/*
 * Opens a directory chooser for one path field. The chooser starts at the field's current text,
 * and the chosen path is written back into the field when the user approves. The chooser instance
 * can be shared between fields, so its selection is handled with care.
 */
package app.porter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

class BrowseAction implements ActionListener {
    final PathField    owner ;

    BrowseAction(PathField owner){
        this.owner = owner ;
    }

    public void actionPerformed(ActionEvent ev) {
        File   oldSelectedFile = owner.chooser.getSelectedFile() ;
        File   selectedFile = owner.asFile() ;

        if( selectedFile != null ){
            owner.chooser.setSelectedFile(selectedFile) ;
        }

        int    ret = owner.chooser.showOpenDialog(SwingUtilities.getRoot(owner.panel)) ;

        if( ret == JFileChooser.APPROVE_OPTION ){
            owner.pathField.setText(owner.chooser.getSelectedFile().getPath()) ;
        }else{
            // On cancel, the chooser's earlier selection is restored only if this call changed it.
            // This keeps a chooser shared with another field in its prior state.
            if( selectedFile != null ){
                owner.chooser.setSelectedFile(oldSelectedFile) ;
            }
        }
    }
}
