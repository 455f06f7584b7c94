package app.color;

import javax.swing.JFileChooser;

class ComboFileChooserFromText extends FileChooserPanel {

    final ComboFileEditor owner;

    ComboFileChooserFromText(ComboFileEditor owner, String path) {
        // the super constructor already calls the override below, so the owner is handed over first
        super(constructing(owner, path));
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
     * Applies the owner's file filter to every chooser built, including during construction.
     */
    @Override
    protected JFileChooser createChooser(){
        JFileChooser aChooser = super.createChooser();
        owner().applyFileFilter(aChooser);
        return aChooser;
    }
}
