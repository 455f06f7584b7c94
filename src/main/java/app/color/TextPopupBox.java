/*
 * Combo host with String values whose popup is a TextPopupPanel started from the selected item's
 * text.
 */
package app.color;

public class TextPopupBox extends ComboHost
{
    public TextPopupBox()
    {
        super(1);

        setValueType(String.class);
    }

    @Override
    public PopupComponent createPopupComponent()
    {
        return new TextPopupPanel("" + getSelectedItem());
    }
}
