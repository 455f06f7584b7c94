/*
 * Wraps a JFileChooser as popup content. Each constructor stores its starting path or file, then
 * init builds the chooser through the overridable createChooser and places it in the center. The
 * chooser's action events go to PanelActionListener, which turns an approval into the panel's
 * value.
 */
package app.color;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/** Popup panel that embeds a file chooser.
*/
public class FileChooserPanel extends PopupComponent {

    JFileChooser chooser;
    private String path;
    private File file;

    public FileChooserPanel() {
        init();
    }

    public FileChooserPanel(String path) {
        this.path = path;
        // The field is set before init because createChooser reads it.
        init();
    }

    public FileChooserPanel(File file) {
        this.file = file;
        init();
    }

    protected void init(){
        setLayout(new BorderLayout());
        add(createComponent(), BorderLayout.CENTER);
    }

    public File getFile(){
        return file;
    }

    public void setFile(File file){
        this.file = file;
        // Before the chooser exists only the field is stored; a null file leaves the chooser's
        // directory unchanged.
        if(chooser==null) {
            return;
        }
        if(file == null){
            return;
        }
        path = file.getAbsolutePath();
        chooser.setCurrentDirectory(new File(path));
    }

    public String getPath(){
        return path;
    }

    public void setPath(String path){
        this.path = path;
        if(path == null){
            return;
        }
        this.setFile(new File(path));
    }

    protected JComponent createComponent(){
        chooser = createChooser();
        chooser.addActionListener(new PanelActionListener(this));
        setTitle(chooser.getDialogTitle());
        return chooser;
    }

    protected JFileChooser createChooser(){
        // A given file takes precedence over the text path.
        if(file!=null) {
            JFileChooser panel = new JFileChooser(this.file);
            panel.setSelectedFile(this.file);
            return panel;
        }
        JFileChooser panel = new JFileChooser(this.path);
        try {
            // Any exception here, such as new File rejecting a null path, is ignored so the
            // chooser is still returned.
            panel.setSelectedFile(new File(this.path));
        }
        catch(Exception ex) {}
        return panel;
    }

    @Override
    public boolean isKeyboardNavigable(){
        return false;
    }
}
