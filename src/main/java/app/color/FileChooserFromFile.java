package app.color;

import java.io.File;

import javax.swing.JFileChooser;

class FileChooserFromFile extends FileChooserPanel {
    final FileChooserEditor owner;

    FileChooserFromFile(FileChooserEditor owner, File file) {
        // set before the super constructor, which already creates the chooser
        this.owner = owner;
        super(file);
    }

    /**
     * Applies the owner's file filter to every chooser built, including the one made during
     * construction.
     */
    @Override
    protected JFileChooser createChooser(){
        JFileChooser aChooser = super.createChooser();
        owner.applyFileFilter(aChooser);
        return aChooser;
    }
}
