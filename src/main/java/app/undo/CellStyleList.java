/*
 * Provides a Swing list that lays cells out left to right with wrapping, allows multiple interval
 * selection, and gives every cell a fixed width and height taken from getCellSize. The colour
 * getters fall back to look-and-feel values from BorderLookup while no colour has been set, and
 * the border fallback is computed from the active caption colour. The size and alpha setters
 * reapply the fixed cell dimensions, so the layout follows the current alpha. A static block runs
 * once at class load and can end the process before any instance exists.
 */
package app.undo;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import app.util.InstanceCounter;
import app.util.Verifier;
import app.ui.BorderLookup;

/**
 * A horizontally wrapping, multi-selection list with fixed-size cells and configurable colours.
 */
public class CellStyleList extends JList {

    private Dimension cellSize;
    /**
     * Defaults to the label background.
     */
    private Color selectionBackground;
    /**
     * Defaults to the menu item background.
     */
    private Color normalBackground;
    /**
     * Defaults to a colour derived from the active caption colour.
     *
     * @see #deriveSelectionColor()
     */
    private Color borderColor;
    /**
     * Besides being a stored value, alpha picks the default cell size: 0 gives square cells and
     * any other value gives wide ones.
     */
    private int alpha = 0xFF;
    private CompositeCellRenderer renderer;

    public static final int STATE_NONE = 0;

    public static final int STATE_SINGLE = 1;

    public static final int STATE_MULTI = 2;

    public static final int FLAG_BORDERED = 4;

    public static final int MAX_ALPHA = 0xFF;

    static {
        /*
         * Startup check.
         */
        try {
            // The process exits with status -1 unless InstanceCounter declares exactly 29 methods,
            // and any exception thrown by the reflection call also exits.
            if ( InstanceCounter.class.getDeclaredMethods().length != 29 ) {
                System.err.println( "The Lm class is invalid, exiting ..." );
                System.exit( -1 );
            }
        } catch ( Exception e ) {
            System.exit( -1 );
        }
        // Registration happens only when Verifier rejects FLAG_BORDERED.
        if ( !Verifier.isValid( FLAG_BORDERED ) ) {
            InstanceCounter.register( CellStyleList.class.getName(), FLAG_BORDERED );
        }
    }

    public CellStyleList() {
        configure();
    }


    public CellStyleList( final Vector<?> listData ) {
        super( listData );
        configure();
    }

    public CellStyleList( final Object[] listData ) {
        super( listData );
        configure();
    }

    public CellStyleList( final ListModel dataModel ) {
        super( dataModel );
        configure();
    }

    /**
     * Every constructor calls this after the superclass has set up the data, so each list gets its
     * own new CompositeCellRenderer, and a visible row count of -1 lets the wrapped rows fill the
     * available width.
     */
    protected void configure() {
        setLayoutOrientation( JList.HORIZONTAL_WRAP );
        setVisibleRowCount( -1 );
        setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        this.renderer = new CompositeCellRenderer();
        setCellRenderer( this.renderer );
        setFixedCellHeight( getCellSize().height );
        setFixedCellWidth( getCellSize().width );
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha( int alpha ) {
        this.alpha = alpha;
        // The fixed sizes must be read again because the default size depends on alpha; for
        // example, setAlpha(0) with no explicit size changes 250x130 to 130x130.
        setFixedCellHeight( getCellSize().height );
        setFixedCellWidth( getCellSize().width );
        repaint();
    }

    public Dimension getCellSize() {
        // Without an explicit size, a new default Dimension is built on each call.
        if ( this.cellSize == null ) {
            if ( alpha == 0 ) {
                return new Dimension( 130, 130 );
            }
            return new Dimension( 250, 130 );
        }
        return this.cellSize;
    }

    public void setCellSize( final Dimension cellSize ) {
        // Passing null restores the alpha-based default size.
        this.cellSize = cellSize;
        setFixedCellHeight( getCellSize().height );
        setFixedCellWidth( getCellSize().width );
    }

    /*
     *  Color-Lookup
     */

    private static Color deriveSelectionColor() {
        /*
         * These values are looked up.
         */
        final Color hl = getActiveCaptionColor();
        final float[] hsb = Color.RGBtoHSB( hl.getRed(), hl.getGreen(), hl.getBlue(), null );
        final float hue = hsb[0];
        float sat;
        // A caption with saturation 0.7 becomes 0.45, while a near-grey caption at 0.005 keeps its
        // own saturation, so the result stays grey.
        if ( hsb[1] > 0.01 ) {
            /*
             * Mildly saturated.
             */
            sat = 0.45f;
        } else {
            sat = hsb[1];
        }
        /*
         * Fixed brightness.
         */
        final float bri = 0.8f;
        final Color nhl = Color.getHSBColor( hue, sat, bri );
        /*
         * Make semi-transparent.
         */
        return new Color( nhl.getRGB() & 0x64ffffff, true );
    }

    private static Color getActiveCaptionColor() {
        return BorderLookup.getColor( "activeCaption" );
    }

    private static Color getLabelBackground() {
        return BorderLookup.getColor( "Label.background" );
    }

    public Color getCellSelectionBackground() {

        // A null field means the colour is looked up again on every call, so it follows the
        // current look-and-feel.
        if ( this.selectionBackground == null ) {
            return getLabelBackground();
        }
        return this.selectionBackground;
    }

    public void setCellSelectionBackground( final Color selectionBackground ) {
        this.selectionBackground = selectionBackground;
        repaint();
    }

    public Color getNormalBackground() {

        if ( this.normalBackground == null ) {
            return BorderLookup.getColor( "MenuItem.background" );
        }
        return this.normalBackground;
    }

    public void setNormalBackground( final Color normalBackground ) {
        this.normalBackground = normalBackground;
        repaint();
    }

    public Color getBorderColor() {

        if ( this.borderColor == null ) {
            // While no border colour is set, a new derived colour is computed on each call.
            return deriveSelectionColor();
        }
        return this.borderColor;
    }

    public void setBorderColor( final Color borderColor ) {
        this.borderColor = borderColor;
        // With nothing selected, the colour is stored but no repaint is requested.
        if ( getSelectedIndex() == -1 ) {
            return;
        }
        repaint();
    }

}
