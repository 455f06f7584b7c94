/*
 * Keeps a file and its text path in step and builds the file chooser popup from the combo's
 * selected item, choosing a File-based or text-based panel by the item's type and then pointing it
 * at the stored file.
 */
package app.color;

import java.io.File;

public class ComboFileEditor extends FileChooserEditorBase {

    private String text;
    private File file;

    @Override
    public PopupComponent createPopupComponent(){
        FileChooserPanel popup;
        Object value = getSelectedItem();
        if(value instanceof File){
            popup = new ComboFileChooserFromFile(this, (File)value);
            popup.setFile(getFile());
            return popup;
        }
        popup = new ComboFileChooserFromText(this, value!=null ? value.toString() : "");
        popup.setFile(getFile());
        return popup;
    }

    public File getFile(){
        return file;
    }

    /**
     * The file must be non-null, since its absolute path becomes the text.
     */
    public void setFile(File file){
        this.file = file;
        this.text = file.getAbsolutePath();
    }

    public String getText(){
        return text;
    }

    public void setText(String text){
        this.text = text;
        this.file = new File(text);
    }
}
