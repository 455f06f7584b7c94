/*
 * Draws the cross and arrow glyphs for the navigation buttons of TabbedPaneOverrideUI, on a
 * transparent, borderless 16x16 button. paintComponent picks a hover circle and a glyph colour
 * from the rollover and pressed states, then draws a glyph chosen by the direction, a few pixels
 * around the centre. For directions 1 and 2 the arrow's orientation depends on the owner's current
 * tab placement, so a placement change shows on the next repaint. Enabled arrows are filled, while
 * disabled ones are drawn as outlines.
 */
package app.laf.aqua;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

import app.menubar.TabNavigationButton;

public class TabArrowButton extends TabNavigationButton  {

    @Override
    public void updateUI() {
        super.updateUI();
        // Reapplied on every updateUI, so the button stays marginless and borderless after a
        // look-and-feel change.
        setMargin(new Insets(0, 0, 0, 0));
        setBorder(BorderFactory.createEmptyBorder());
        setFocusPainted(false);
    }

    /**
     * Only its tabbedPane placement is read, to orient the arrows for directions 1 and 2.
     */
    final TabbedPaneOverrideUI owner;

    public TabArrowButton(TabbedPaneOverrideUI owner) {
        // Direction 0 draws the cross glyph.
        this(owner, 0);
    }

    public TabArrowButton(TabbedPaneOverrideUI on,int orientation) {
        super(on);
        this.owner = on;
        // The button is its own mouse and motion listener, using the handlers it inherits from
        // TabNavigationButton.
        addMouseMotionListener(this);
        addMouseListener(this);
        setContentAreaFilled(false);
        setDirection(orientation);
    }

    @Override
    public Dimension getPreferredSize() {
        // The glyphs reach about 3 pixels from the centre, so 16x16 leaves room for the inset
        // hover circle.
        return new Dimension(16, 16);
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(5, 5);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }




    @Override
    protected void paintComponent(Graphics g1) {
        // Clearing both states on a disabled button suppresses the hover circle, and the button
        // starts clean when re-enabled.
        if(!isEnabled()){
            setRolloverState(false);
            setPressedState(false);
        }
        FolderTree.setAntialiasing(g1,true);
        // Restored at the end so the caller's Graphics keeps its colour.
        Color prev = g1.getColor();

        // Hover plus press gives a grey circle with a dark glyph, hover alone gives a grey circle
        // with a near-white glyph, and otherwise only a grey glyph is drawn.
        if (isRolloverState() && isPressedState()) {
            g1.setColor(TabbedPaneOverrideUI.borderColor);
            // The circle is inset 2 pixels on every side, so a 16x16 button gets a 12x12 circle at
            // (2,2).
            g1.fillOval(2,2,
                    getWidth() - 4, getHeight() - 4);
            g1.setColor(TabbedPaneOverrideUI.darkBorderColor);

        } else if (isRolloverState()) {
            //   isHovering
            g1.setColor(TabbedPaneOverrideUI.borderColor);
            g1.fillOval(2,2,
                    getWidth() - 4, getHeight() - 4);
            g1.setColor(TabbedPaneOverrideUI.lightBorderColor);


        } else {
            g1.setColor(TabbedPaneOverrideUI.borderColor);

        }
        // Halving gives the centre: for 16x16, w = h = 8.
        int w = getWidth() >> 1;
        int h = getHeight() >> 1;

        switch( getDirection() ) {
            case 0:
                // When enabled, each diagonal is doubled with a one-pixel offset for a thicker
                // cross; when disabled, a thin 7-pixel cross is drawn.
                if(isEnabled()){
                    g1.drawLine(w - 2, h - 2, w + 2, h + 2);
                    g1.drawLine(w - 3, h - 2, w + 1, h + 2);
                    g1.drawLine(w + 2, h - 2, w - 2, h + 2);
                    g1.drawLine(w + 1, h - 2, w - 3, h + 2);
                }else{
                    g1.drawLine(w - 3, h - 3, w + 3, h + 3);
                    g1.drawLine(w + 3, h - 3, w - 3, h + 3);

                }
                break;
            case 1:

                // Left or right placement draws a downward arrow; top or bottom draws one pointing
                // right.
                if ((owner.tabbedPane.getTabPlacement() != JTabbedPane.TOP)&&
                        (owner.tabbedPane.getTabPlacement() != JTabbedPane.BOTTOM)) {
                    // Example: h goes from 8 to 10, and rows 7 to 10 shrink from 7 pixels to 1,
                    // with the tip at (8,10).
                    h = h + 2;
                    if(isEnabled()){
                        g1.drawLine(w - 3, h - 3, w + 3, h - 3);
                        g1.drawLine(w - 2, h - 2, w + 2, h - 2);
                        g1.drawLine(w - 1, h - 1, w + 1, h - 1);
                        g1.drawLine(w, h, w, h);
                    }else{
                        g1.drawLine(w - 3, h - 3, w , h );
                        g1.drawLine(w - 3, h - 3, w + 3, h - 3);
                        g1.drawLine(w + 3, h - 3, w , h );
                    }

                } else {
                    w = w + 2;
                    if(isEnabled()){
                        g1.drawLine(w - 3, h - 3, w - 3, h + 3);
                        g1.drawLine(w - 2, h - 2, w - 2, h + 2);
                        g1.drawLine(w - 1, h - 1, w - 1, h + 1);
                        g1.drawLine(w, h, w, h);
                    }else{
                        g1.drawLine(w - 3, h - 3, w , h );
                        g1.drawLine(w - 3, h - 3, w - 3, h + 3);
                        g1.drawLine(w - 3, h + 3, w , h );
                    }

                }
                break;
            case 2:
                // Mirror of case 1: an upward arrow for left or right placement, and a
                // left-pointing arrow for top or bottom.
                if ((owner.tabbedPane.getTabPlacement() != JTabbedPane.TOP)&&
                        (owner.tabbedPane.getTabPlacement() != JTabbedPane.BOTTOM)) {
                    h = h - 2;
                    if(isEnabled()){
                        g1.drawLine(w, h, w, h);
                        g1.drawLine(w - 1, h + 1, w + 1, h + 1);
                        g1.drawLine(w - 2, h + 2, w + 2, h + 2);
                        g1.drawLine(w - 3, h + 3, w + 3, h + 3);
                    }else{
                        g1.drawLine(w , h , w - 3, h + 3);
                        g1.drawLine(w , h , w + 3, h + 3);
                        g1.drawLine(w - 3, h + 3, w + 3, h + 3);
                    }

                } else {
                    // With w = 8 this gives 5, so the tip sits at x = 5 and the 7-pixel base at x
                    // = 8.
                    w = w - 3;
                    if(isEnabled()){
                        g1.drawLine(w, h, w, h);
                        g1.drawLine(w + 1, h - 1, w + 1, h + 1);
                        g1.drawLine(w + 2, h - 2, w + 2, h + 2);
                        g1.drawLine(w + 3, h - 3, w + 3, h + 3);
                    }else{
                        g1.drawLine(w , h , w + 3, h -3);
                        g1.drawLine(w , h , w + 3, h + 3);
                        g1.drawLine(w +3, h -3, w + 3, h + 3);
                    }


                }
                break;


            case 5:
                // Direction 5 always draws the filled downward arrow, whatever the placement or
                // enabled state.
                h = h + 2;
                g1.drawLine(w - 3, h - 3, w + 3, h - 3);
                g1.drawLine(w - 2, h - 2, w + 2, h - 2);
                g1.drawLine(w - 1, h - 1, w + 1, h - 1);
                g1.drawLine(w, h, w, h);
                break;
        }

        g1.setColor(prev);
        FolderTree.setAntialiasing(g1,false);
    }

    @Override
    public boolean isOpaque() {
        // Non-opaque, so the parent shows through everywhere except the hover circle and glyph.
        return false;
    }
}
