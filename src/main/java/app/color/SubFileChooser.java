package app.color;

import java.io.File;

import javax.swing.JFileChooser;

class SubFileChooser extends FileChooserPanel2 {

    SubFileChooser(StringFileEditor owner, File file) {
        // set before the super constructor, which may already create the chooser
        this.owner = owner;
        super(file);
    }

    final StringFileEditor owner;

    /**
     * Applies the owner's file filter to every chooser created, including one built during
     * construction.
     */
    @Override
    protected JFileChooser createFileChooser(){
        JFileChooser chooser = super.createFileChooser();
        owner.applyFileFilter(chooser);
        return chooser;
    }
}
