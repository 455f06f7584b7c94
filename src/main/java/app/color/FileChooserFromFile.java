package app.color;

import java.io.File;

import javax.swing.JFileChooser;

class FileChooserFromFile extends FileChooserPanel {
    final FileChooserEditor owner;

    FileChooserFromFile(FileChooserEditor owner, File file) {
        // the super constructor already calls the override below, so the owner is handed over first
        super(constructing(owner, file));
        CONSTRUCTING.remove();
        this.owner = owner;
    }

    /** The owner while the super constructor runs, before the field is set. */
    private static final ThreadLocal<FileChooserEditor> CONSTRUCTING = new ThreadLocal<>();

    private static <T> T constructing(FileChooserEditor owner, T arg) {
        CONSTRUCTING.set(owner);
        return arg;
    }

    private FileChooserEditor owner() {
        return owner != null ? owner : CONSTRUCTING.get();
    }

    /**
     * Applies the owner's file filter to every chooser built, including the one made during
     * construction.
     */
    @Override
    protected JFileChooser createChooser(){
        JFileChooser aChooser = super.createChooser();
        owner().applyFileFilter(aChooser);
        return aChooser;
    }
}
