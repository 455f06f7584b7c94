package app.color;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ItemListener;

import javax.swing.Icon;

import app.layout.DropDownMenu;
import app.ui.BorderLookup;
import app.util.InstanceCounter;
import app.util.Verifier;

/**
 * A dropdown menu that lets the user select a color.
 *
 */
@SuppressWarnings("serial")
public class ColorMenu extends DropDownMenu {
    private Color color;
    MenuIcon swatchIcon;
    Rectangle bounds;
    public ColorChooserPanel item;

    static {

        try {
            if (InstanceCounter.class.getDeclaredMethods().length !=
                    29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        } catch (Exception e) {
            System.exit(-1);
        }

        if (!Verifier.check(4)) {
            InstanceCounter.register(ColorMenu.class.getName(), 4);
        }
    }

    /**
     * Constructor.
     */
    public ColorMenu() {
        this(null);
    }

    public ColorMenu(Icon iconIn) {
        this(iconIn, null);
    }

    /**
     * Constructor.
     *
     * @param bounds The area of the icon covered by the color swatch,
     *               or null for a bar along the bottom of the icon
     */
    public ColorMenu(Icon iconIn, Rectangle bounds) {
        // The swatch icon must exist before createItem runs, because getIconColor and setIconColor
        // use swatchIcon.
        super();
        setSwatchIcon(iconIn);
        this.bounds = bounds;

        // The panel is built through createItem so subclasses can return another
        // ColorChooserPanel. The listener is attached only after the panel is added.
        item = createItem();
        this.add(item);

        itemListener = new ColorItemListener(this);
        item.addItemListener(itemListener);
    }

    protected ColorChooserPanel createItem() {
        ColorChooserPanel item = new ColorMenuItem(this, 1, true, true);

        // This uses the menu item background so the panel matches the other entries in the menu.
        item.setBackground(BorderLookup.getColor("MenuItem.background"));
        return (item);
    }

    public Icon getBaseIcon() {
        return swatchIcon.getIcon();
    }

    public void setSwatchIcon(Icon iconIn) {
        // A new MenuIcon is created on each call, so any swatch color set on the previous icon is
        // not carried over.
        swatchIcon = new MenuIcon(this, iconIn);

        this.setIcon(swatchIcon);
    }

    /**
     * Return the color shown on the swatch icon.
     *
     * @return Return the color shown on the swatch icon.
     */

    public Color getIconColor() {
        return (swatchIcon.getColor());
    }

    public void setIconColor(Color colorIn) {
        swatchIcon.setColor(colorIn);
    }

    public ItemListener itemListener;

    public Color getColor() {
        return color;
    }

    /**
     * Sets the color without firing the menu's own action. The listener is removed while the
     * panel's color changes, so ColorItemListener does not react to a change made in code.
     */
    public void setColor(Color colorIn) {
        color = colorIn;
        item.removeItemListener(itemListener);
        item.setColor(color);
        item.addItemListener(itemListener);
    }
}
