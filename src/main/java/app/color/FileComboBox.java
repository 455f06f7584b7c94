/*
 * Combo box holding File values, with a swatch or panel editor chosen by usesSwatchEditor and a
 * popup file browser opened at the selected value's text.
 */
package app.color;

import java.io.File;

public class FileComboBox extends ComboBoxBase
{
    public FileComboBox()
    {
        super(1);

        setValueType(File.class);

        installEditor();
    }

    @Override
    public ColorEditor createEditor()
    {
        if (usesSwatchEditor())
            return new SwatchEditorBase(this, getEditorMode());

        return new PanelEditorBase(this, getEditorMode());
    }


    @Override
    public PopupComponent createPopupComponent()
    {
        return new FileBrowserPanel("" + getSelectedValue());
    }
}
