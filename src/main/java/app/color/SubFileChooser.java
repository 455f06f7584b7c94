package app.color;

import java.io.File;

import javax.swing.JFileChooser;

class SubFileChooser extends ScrollFileChooserPanel {

    SubFileChooser(StringFileEditor owner, File file) {
        // the super constructor already calls the override below, so the owner is handed over first
        super(constructing(owner, file));
        CONSTRUCTING.remove();
        this.owner = owner;
    }

    /** The owner while the super constructor runs, before the field is set. */
    private static final ThreadLocal<StringFileEditor> CONSTRUCTING = new ThreadLocal<>();

    private static <T> T constructing(StringFileEditor owner, T arg) {
        CONSTRUCTING.set(owner);
        return arg;
    }

    private StringFileEditor owner() {
        return owner != null ? owner : CONSTRUCTING.get();
    }

    final StringFileEditor owner;

    /**
     * Applies the owner's file filter to every chooser created, including one built during
     * construction.
     */
    @Override
    protected JFileChooser createFileChooser(){
        JFileChooser chooser = super.createFileChooser();
        owner().applyFileFilter(chooser);
        return chooser;
    }
}
