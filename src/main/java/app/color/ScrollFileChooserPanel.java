/*
 * Popup component that wraps a JFileChooser in a borderless scroll pane, starting at a given File
 * or path string and preselecting it. Each constructor builds the chooser at once through initUi,
 * createScrollPane and the overridable createFileChooser. The chooser is then wired to a
 * ChooserApproveListener that writes the approved path back through setValue. setFile and setPath
 * keep the path, the file and the chooser's directory in step.
 */
package app.color;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;

import app.util.InputEvents;

public class ScrollFileChooserPanel extends PopupComponent
{
    JFileChooser chooser;
    private String  path;
    private File    file;

    public ScrollFileChooserPanel()
    {
        // Subclass overrides of createFileChooser run here, before any subclass field is assigned.
        initUi();
    }

    public ScrollFileChooserPanel(String path)
    {
        this.path = path;

        initUi();
    }

    public ScrollFileChooserPanel(File file)
    {
        this.file = file;

        initUi();
    }

    protected void initUi()
    {
        setLayout(new BorderLayout());
        add(createScrollPane(), BorderLayout.CENTER);
    }

    public File getFile()
    {
        return file;
    }

    public void setFile(File file)
    {
        this.file = file;

        // A null file throws a NullPointerException here, before the chooser is touched.
        this.path = this.file.getAbsolutePath();

        if (chooser != null)
            chooser.setCurrentDirectory(this.file);
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;

        // Delegating to setFile replaces the stored path with the file's absolute path.
        setFile(new File(this.path));
    }

    protected JComponent createScrollPane()
    {
        chooser = createFileChooser();

        chooser.addActionListener(new ChooserApproveListener(this));

        InputEvents.install(chooser);

        JScrollPane pane = new JScrollPane(chooser);

        pane.setBorder(BorderFactory.createEmptyBorder());

        return pane;
    }

    protected JFileChooser createFileChooser()
    {
        // A File takes precedence over a path when both are set.
        if (file != null)
        {
            JFileChooser chooser =  new JFileChooser(file);

            chooser.setSelectedFile(file);

            return chooser;
        }

        else
        {
            JFileChooser chooser =  new JFileChooser(path);

            try
            {
                // With a null path, new File(null) throws a NullPointerException; it is swallowed,
                // leaving no selection.
                chooser.setSelectedFile(new File(path));
            }
            catch (Exception e) { }

            return chooser;
        }
    }

    @Override
    public boolean isKeyboardNavigable()
    {
        return false;
    }
}
