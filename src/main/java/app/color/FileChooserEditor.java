/*
 * Keeps a file and its text path in step and builds the chooser popup from the editor's current
 * value, using a File-based panel for a File and a text-based one otherwise, then pointing either
 * panel at the stored file.
 */
package app.color;

import java.io.File;

public class FileChooserEditor extends FileChooserSupport {

    private String text;
    private File file;

    @Override
    public PopupComponent createPopupComponent(){
        FileChooserPanel popup;
        Object value = getCurrentValue();
        if(value instanceof File){
            popup = new FileChooserFromFile(this, (File)value);
            popup.setFile(getFile());
            return popup;
        }
        popup = new FileChooserFromText(this, value!=null ? value.toString() : "");
        popup.setFile(getFile());
        return popup;
    }

    public File getFile(){
        return file;
    }

    public void setFile(File file){
        this.file = file;
        this.text = file.getAbsolutePath();
    }

    public String getText(){
        return text;
    }

    /**
     * new File throws a NullPointerException when the text is null.
     */
    public void setText(String text){
        this.text = text;
        this.file = new File(text);
    }
}
