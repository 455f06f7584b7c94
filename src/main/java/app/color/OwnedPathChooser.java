package app.color;

import javax.swing.JFileChooser;

/**
 * Popup chooser whose file filter is applied by the owning StringFileEditor when the chooser is
 * built.
 */
class OwnedPathChooser extends FileChooserPanel2
{
    final StringFileEditor owner;

    OwnedPathChooser(StringFileEditor owner, String path)
    {
        // the superclass constructor already builds the chooser, which needs the owner
        this.owner = owner;

        super(path);
    }

    /**
     * Runs inside the superclass constructor through initUi, so only fields assigned before
     * super() are set here.
     */
    @Override
    protected JFileChooser createFileChooser()
    {
        JFileChooser chooser = super.createFileChooser();

        owner.applyFileFilter(chooser);

        return chooser;
    }
}
