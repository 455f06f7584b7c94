package app.color;

import javax.swing.JFileChooser;

/**
 * Chooser opened on a text path. The filter comes from the FileOrTextPicker owner.
 */
class TextPathChooser extends FileChooserPanel2
{
    final FileOrTextPicker owner;

    TextPathChooser(FileOrTextPicker owner, String path)
    {
        // the superclass constructor already builds the chooser, which needs the owner
        this.owner = owner;

        super(path);
    }

    /**
     * Runs inside the superclass constructor, so the owner must be assigned before super().
     */
    @Override
    protected JFileChooser createFileChooser()
    {
        JFileChooser chooser = super.createFileChooser();

        owner.applyFileFilter(chooser);

        return chooser;
    }
}
