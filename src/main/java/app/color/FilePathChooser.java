package app.color;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Chooser opened on a File value. The filter comes from the FileOrTextPicker owner.
 */
class FilePathChooser extends FileChooserPanel2
{
    final FileOrTextPicker owner;

    FilePathChooser(FileOrTextPicker owner, File file)
    {
        // the superclass constructor already builds the chooser, which needs the owner
        this.owner = owner;

        super(file);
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
