/*
 * Combo host whose popup is a file browser panel started at the selected item's text.
 */
package app.color;

public class BrowserPopupBox extends ComboHost
{
    public BrowserPopupBox()
    {
        super(1);
    }

    @Override
    public PopupComponent createPopupComponent()
    {
        return new FileBrowserPanel("" + getSelectedItem());
    }
}
