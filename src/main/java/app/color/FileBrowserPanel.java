/*
 * Popup panel that wraps a file browser in a borderless scroll pane and reports the approved file
 * through BrowserApproveListener. Construction builds the browser from the stored path and takes
 * the panel title from the browser's dialog title. When the browser's UI is a BrowserUi, it then
 * moves the browser to that UI's current path through setPath.
 */
package app.color;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import app.menubar.BrowserUi;
import layout.store.FileBrowser;
import app.util.InputEvents;
import javax.swing.filechooser.FileSystemView;

public class FileBrowserPanel extends PopupComponent
{
    FileBrowser browser;
    private String path;

    /**
     * Leaves path null, so createBrowser hands null to the FileBrowser.
     */
    public FileBrowserPanel()
    {
        initUi();
    }

    public FileBrowserPanel(String path)
    {
        this.path = path;

        initUi();
    }


    protected void initUi()
    {
        setLayout(new BorderLayout());
        add(createScrollPane(), BorderLayout.CENTER);
    }


    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;

        File file = new File(this.path);

        // file system roots are shown as directories named by their full path
        if (FileSystemView.getFileSystemView().isFileSystemRoot(file))
            file = new RootFolderFile(this, file, "");

        browser.setCurrentDirectory(file);
    }


    protected JComponent createScrollPane()
    {
        // The field must be assigned before setPath runs below, because setPath calls
        // setCurrentDirectory on it.
        browser = createBrowser();
        browser.addActionListener(new BrowserApproveListener(this));
        InputEvents.install(browser);
        JScrollPane pane = new JScrollPane(browser);
        pane.setBorder(BorderFactory.createEmptyBorder());
        setTitle(browser.getDialogTitle());

        if (browser != null)
        {
            if (browser.getUI() instanceof BrowserUi)
            {
                setPath(((BrowserUi) browser.getUI()).getCurrentPath());
            }
        }

        return pane;
    }


    protected FileBrowser createBrowser()
    {
        return new FileBrowser(path);
    }

    @Override
    public boolean isKeyboardNavigable()
    {
        return false;
    }
}
