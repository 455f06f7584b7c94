package app.color;

import app.dialog.Handle;

/**
 * Component that resets its font and colors whenever the UI is updated.
 */
class ThemeResetComponent extends Handle
{
	ThemeResetComponent(DateChooser owner)
	{
		super();
		
		// Get local reference
		this.owner = owner;
	}

	 // override updateUI to reset the style
    @Override
    public void updateUI()
    {
        super.updateUI();
        // Reset after super so the look-and-feel values are cleared. The null font and colors are
        // then inherited from the parent.
        resetStyle();
    }

    private void resetStyle()
    {
        setFont(null);
        setBackground(null);
        setForeground(null);
    }

	final DateChooser owner;
}
