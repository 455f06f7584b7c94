package app.color;

import javax.swing.JFileChooser;

/**
 * Popup chooser whose file filter is applied by the owning StringFileEditor when the chooser is
 * built.
 */
class OwnedPathChooser extends ScrollFileChooserPanel
{
    final StringFileEditor owner;

    OwnedPathChooser(StringFileEditor owner, String path)
    {
        // the super constructor already calls the override below, so the owner is handed over first
        super(constructing(owner, path));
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

    /**
     * Runs inside the superclass constructor through initUi too, where the owner comes from
     * CONSTRUCTING.
     */
    @Override
    protected JFileChooser createFileChooser()
    {
        JFileChooser chooser = super.createFileChooser();

        owner().applyFileFilter(chooser);

        return chooser;
    }
}
