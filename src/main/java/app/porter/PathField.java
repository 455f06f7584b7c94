/*
 * Builds a panel with a "Directory:" label, a text field and a "..." browse button, backed by a
 * file chooser the caller supplies. The button's BrowseAction reads and writes the text field and
 * chooser through this object's package-visible fields. asFile turns the typed text into a File
 * for the caller to check.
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

class PathField {
    final JComponent    panel ;
    final JTextField    pathField ;
    final JFileChooser  chooser ;

    public PathField(JFileChooser chooser){
        this.chooser = chooser ;
        JPanel   panel    = new JPanel() ;
        JLabel   label    = new JLabel( "Directory:" ) ;
        JTextField field  = new JTextField(40) ;
        JButton    button = new JButton( "..." ) ;
        GridBagLayout g = new GridBagLayout() ;
        GridBagConstraints c = new GridBagConstraints() ;

        panel.setLayout(g);
        c.anchor = GridBagConstraints.WEST ;
        g.setConstraints(label, c) ;
        // The one constraints object is changed between calls. Only the text field gets extra
        // width, and REMAINDER makes the button end the row.
        c.weightx = 1.0 ;
        c.fill = GridBagConstraints.HORIZONTAL ;
        g.setConstraints(field, c) ;
        c.weightx = 0.0 ;
        c.gridwidth = GridBagConstraints.REMAINDER ;
        g.setConstraints(button, c) ;
        panel.add(label) ;
        panel.add(field) ;
        panel.add(button) ;

        this.pathField = field ;
        this.panel = panel ;

        button.addActionListener(new BrowseAction(this)) ;
    }

    public void setPath(String path){
        pathField.setText(path) ;
    }

    public String getPath(){
        return pathField.getText() ;
    }

    public File asFile(){
        String path = getPath() ;
        File   file = null ;
        // Blank or whitespace-only text gives null, which callers treat as no selection. Non-blank
        // text is used untrimmed, exactly as typed.
        if( path != null && path.trim().length() > 0 ){
            file = new File(path) ;
        }
        return file ;
    }

    public JComponent    getComponent(){
        return panel ;
    }
}
