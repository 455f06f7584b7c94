package app.color;

import java.io.File;

import javax.swing.JFileChooser;

class ComboFileChooserFromFile extends FileChooserPanel {
    final ComboFileEditor owner;

    ComboFileChooserFromFile(ComboFileEditor owner, File file) {
        // the super constructor already calls the override below, so the owner is handed over first
        super(constructing(owner, file));
        CONSTRUCTING.remove();
        this.owner = owner;
    }

    /** The owner while the super constructor runs, before the field is set. */
    private static final ThreadLocal<ComboFileEditor> CONSTRUCTING = new ThreadLocal<>();

    private static <T> T constructing(ComboFileEditor owner, T arg) {
        CONSTRUCTING.set(owner);
        return arg;
    }

    private ComboFileEditor owner() {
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
