package app.color;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

/**
 * Combo box for selection of a color.
 * <p>
 * 
 * The selected color is presented by a color swatch icon, optionally together with
 * the color value text. Selection is done by a color chooser popup.
 */
public class ColorIconComboBox extends ComboHost implements PropertyChangeListener
{
	// -------------------------------------------------------- VARIABLES ---
	
	/** Coding mode of the colors passed to the chooser */
	private int            colorMode              = 1;

	/** Whether the color value text is shown */
	private boolean        valueVisible           = true;

	/** Whether the color icon is shown */
	private boolean        iconVisible            = true;

	/** The color chooser instance */
	private PopupComponent   colorChooser;


	/** Name of property being changed if the color mode changes */
	public static final String MODE_PROPERTY      = "colorMode";
	/** Name of property being changed if the value is set */
	public static final String SELECTED_COLOR_PROPERTY = "selectedColor";
	/** Name of property being changed if set whether the color value is visible in the combo */
	public static final String VALUE_VISIBLE_PROPERTY = "colorValueVisible";
	/** Name of property being changed if set whether the color icon is visible in the combo */
	public static final String ICON_VISIBLE_PROPERTY   = "colorIconVisible";


	/** Whether the color icon is drawn crossed out */
	private boolean        crossedOut             = false;
	/**
	 * When false, selectItem rejects null outside editing with an IllegalArgumentException.
	 */
	private boolean        nullAllowed            = true;
	private boolean        alphaEnabled           = true;
	/** Editing state flag */
	private boolean        editing                = false;

	/** Icon to present chosen color. Used for the chosen color and for the icons within the list. */
	protected ColorIcon    icon;


	// -------------------------------------------------------- CONSTRUCTORS ---
	//
	/** Create selector with default color mode. */
	public ColorIconComboBox()
	{
		super( 0 );
		setWidestTypicalValue( Color.class );
	}


	/** Create selector with given color mode. */
	public ColorIconComboBox( int colorMode )
	{
		super( 0 );
		setWidestTypicalValue( Color.class );
		this.colorMode = colorMode;
	}


	// --------------------------------------------------------- METHODS ---

	/** Create the chooser for the selection popup and remember it. */
	@Override
	public PopupComponent createChooser()
	{
		// Color mode, alpha and null settings are read only here. The setters do not forward them
		// to a chooser that already exists.
		ColorChooserPanel l_colorChooser = new ColorChooserPanel( getColorMode(), getAlphaEnabled(), getNullAllowed(), getLocale() );
		l_colorChooser.addPropertyChangeListener( SELECTED_COLOR_PROPERTY, this );

		// A chooser created with no color selected keeps its own default alpha.
		if ( getSelectedItem() instanceof Color )
		{
			Color l_currentColor = (Color) getSelectedItem();
			int l_nAlpha = l_currentColor != null? l_currentColor.getAlpha() : 255;
			l_colorChooser.setAlpha( l_nAlpha );
		}
		
		// Kept so that selectItem can push the alpha of later selections into the open chooser.
		colorChooser = l_colorChooser;
		return l_colorChooser;
	}

	
	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		String propName = SELECTED_COLOR_PROPERTY;
		// Only selected color events from the chooser change the selection. Every event is still
		// passed on to super.
		if ( propName.equals( e.getPropertyName() ) )
		{
			Object oldColor = getSelectedItem();
			// This selects without the editing flag, so a null color from the chooser throws when
			// null is not allowed.
			selectItem( e.getNewValue(), false );
			// Item listeners see the deselection of the old color before the selection of the new
			// one.
			fireItemStateChanged( new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED, oldColor, ItemEvent.DESELECTED ) );
			fireItemStateChanged( new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED, e.getNewValue(), ItemEvent.SELECTED ) );
			repaint();
		}
		super.propertyChange( e );
	}
	
	
	/** Return coding mode of colors. */
	public int getColorMode()
	{
		return colorMode;
	}
	
	
	/** Set coding mode of colors. */
	public void setColorMode( int a_nColorMode )
	{
		int oldMode = colorMode;
		// An unchanged mode fires no property change.
		if ( oldMode == a_nColorMode )
			return;
		colorMode = a_nColorMode;
		firePropertyChange( MODE_PROPERTY, oldMode, colorMode );
	}

	

	/** Is a null color allowed or not. */
	public boolean getNullAllowed()
	{
		return nullAllowed;
	}
	
	
	/** Set if a null color is allowed or not. */
	public void setNullAllowed( boolean newNullAllowed )
	{
		nullAllowed = newNullAllowed;
	}


	/** Return if alpha editing is enabled. */
	public boolean getAlphaEnabled()
	{
		return alphaEnabled;
	}
	
	
	/** Set if alpha editing is enabled. */
	public void setAlphaEnabled( boolean newAlphaEnabled )
	{
		alphaEnabled = newAlphaEnabled;
	}


	/** Commit the editor value, then return the selected color or null. */
	public Color getSelectedColor( )
	{
		// Commit first so that a color typed in the editor but not yet taken over is returned.
		commitEditorValue();
		Object selectedItem = getSelectedItem();
		return selectedItem instanceof Color? (Color)getSelectedItem() : null;
	}


	/** Take over a changed editor color, or clear the selection if the editor is empty. */
	protected void commitEditorValue()
	{
		Object editorValue = getEditor().getItem();
		Object selectedItem = getSelectedItem();
		// A differing editor color wins over the selection. An equal color is not selected again.
		if ( ( editorValue instanceof Color ) && ( !editorValue.equals( selectedItem ) ) )
		{
			selectItem( editorValue, false );
			return;
		}
		// An empty editor clears the selection. This throws when null is not allowed and the combo
		// is not editing.
		if ( ( editorValue == null ) && ( selectedItem != null ) )
			selectItem( null, false );
	}


	/** Set selected color. */
	public void setSelectedColor( Color a_color )
	{
		setSelectedItem( a_color );
	}


	/**
	 * Select the given item and pass its alpha to the chooser.
	 * @throws IllegalArgumentException if null is given while null colors are not allowed
	 */
	@Override
	public void selectItem( Object itemObject, boolean editing ) throws IllegalArgumentException
	{
		// Outside editing only colors or null are accepted
		if ( !( itemObject instanceof Color ) && ( !isEditing() ) && ( itemObject != null ) )
		{
			// An unexpected item type outside editing is treated as no color, so the null check
			// below applies to it.
			itemObject = null;
			// This assigns the parameter, which hides the field. Super receives false; the editing
			// state is unchanged.
			editing = false;
		}
		// The null check uses the editing field, not the parameter.
		if ( !isEditing() )
		{
			if ( ( itemObject == null ) && ( !getNullAllowed() ) )
				throw new IllegalArgumentException( "Null color not accepted." );
		}
		// Select in super first, then keep the chooser's alpha in step with the new item.
		super.selectItem( itemObject, editing );
		if ( itemObject instanceof Color )
		{
			// Before the popup exists there is no chooser to update. instanceof also covers null.
			if ( !(colorChooser instanceof ColorChooserPanel) )
				return;
			int nAlpha = ((Color)itemObject).getAlpha();
			( (ColorChooserPanel) colorChooser).setAlpha( nAlpha );
			return;
		}

		// No color resets the chooser to opaque alpha 255.
		if ( itemObject == null )
		{
			if ( colorChooser == null )
				return;
			if ( ! (colorChooser instanceof ColorChooserPanel) )
				return;
			( (ColorChooserPanel) colorChooser).setAlpha( 255 );
			return;
		}
		// A non-color item gets here only while editing. It also resets the chooser to opaque.
		if ( !isEditing() )
			return;
		if ( colorChooser == null )
			return;
		if ( ! (colorChooser instanceof ColorChooserPanel) )
			return;
		( (ColorChooserPanel) colorChooser).setAlpha( 255 );
	}
	
	// --------------------------------------------------------- METHODS ---
	public boolean  isCrossedOut()
	{
		return crossedOut;
	}


	/**
	 * Crossed out makes the icon draw two diagonals instead of the checkerboard.
	 */
	public void setCrossedOut( boolean a_crossedOut )
	{
		if ( crossedOut == a_crossedOut )
			return;
		crossedOut = a_crossedOut;
		repaint();
	}


	@Override
	public Dimension getPreferredSize()
	{
		Dimension l_preferredSize = super.getPreferredSize();
		// Room for the swatch beside the text. A hidden icon adds nothing.
		if ( getIconVisible() )
			l_preferredSize.width += 20;
		return l_preferredSize;
	}
	
	
	public boolean getValueVisible()
	{
		return valueVisible;
	}


	public void setValueVisible(boolean newVisible)
	{
		boolean oldVisible = valueVisible;
		if ( oldVisible == newVisible )
			return;
		valueVisible = newVisible;
		firePropertyChange( VALUE_VISIBLE_PROPERTY, oldVisible, newVisible );
		// Invalidate so the layout asks for the preferred size again.
		invalidate();
		repaint();
	}


	public boolean getIconVisible()
	{
		return iconVisible;
	}


	public void setIconVisible(boolean newIconVisible)
	{
		boolean oldIconVisible = iconVisible;
		if ( oldIconVisible == newIconVisible )
			return;
		iconVisible = newIconVisible;
		firePropertyChange( ICON_VISIBLE_PROPERTY, oldIconVisible, newIconVisible );
		invalidate();
		repaint();
	}


	/** Return editing state. */
	public boolean isEditing()
	{
		return editing;
	}


	/** Set editing state. */
	public void setEditing(boolean newEditing)
	{
		// No property change is fired for the editing state.
		editing = newEditing;
	}


	/** Add the color swatch icon to the renderer and hide the text if the value is not visible. */
	@Override
	public void configureRenderer( Component renderer, Object value, int index, boolean selected, boolean hasFocus )
	{
		super.configureRenderer( renderer, value, index, selected, hasFocus );
		// Other renderers keep the configuration from super only.
		if ( ! (renderer instanceof JLabel) )
			return;

		// Create the swatch icon lazily
		if ( icon == null )
			icon = new ColorIcon( this );

		// Null and non-color values draw an empty swatch.
		if ( value instanceof Color )
		{
			icon.setColor( (Color)value );
		} else {
			icon.setColor( null );
		}

		( (JLabel)renderer ).setIcon( getIconVisible()? icon : null );		
		( (JLabel)renderer ).setIconTextGap( 10 );
		
		// Cleared after super so that only the swatch shows.
		if ( !getValueVisible() )
			( (JLabel)renderer ).setText( "" );		
	}

} // ColorIconComboBox
