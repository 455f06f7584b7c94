package app.color;

/**
 * Folder combo whose value is the folder's path as a String rather than a File.
 */
public class FolderNameComboBox extends FileComboBox
{
    public FolderNameComboBox()
    {
        setValueType(String.class);
    }
}
