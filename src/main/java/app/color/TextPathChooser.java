package app.color;

import javax.swing.JFileChooser;

/**
 * Chooser opened on a text path. The filter comes from the FileOrTextPicker owner.
 */
class TextPathChooser extends ScrollFileChooserPanel
{
    final FileOrTextPicker owner;

    TextPathChooser(FileOrTextPicker owner, String path)
    {
        // the super constructor already calls the override below, so the owner is handed over first
        super(constructing(owner, path));
        CONSTRUCTING.remove();
        this.owner = owner;
    }

    /** The owner while the super constructor runs, before the field is set. */
    private static final ThreadLocal<FileOrTextPicker> CONSTRUCTING = new ThreadLocal<>();

    private static <T> T constructing(FileOrTextPicker owner, T arg) {
        CONSTRUCTING.set(owner);
        return arg;
    }

    private FileOrTextPicker owner() {
        return owner != null ? owner : CONSTRUCTING.get();
    }

    /**
     * Runs inside the superclass constructor too, where the owner comes from CONSTRUCTING.
     */
    @Override
    protected JFileChooser createFileChooser()
    {
        JFileChooser chooser = super.createFileChooser();

        owner().applyFileFilter(chooser);

        return chooser;
    }
}
