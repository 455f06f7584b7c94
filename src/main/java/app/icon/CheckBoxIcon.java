package app.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.UIManager;

import layout.store.TristateCheckBox;

/**
 * A class that converts a checkbox component, of the look and feel
 * selected, to an icon. The converted icon will change as the look and
 * feel changes.
 * 
 */
public class CheckBoxIcon implements Icon {
    /**
     * A check box component. Uses this component to wrap itself and generate 
     * the check box image.
     */
    private TristateCheckBox checkBoxPanel;
    /**
     * The look and feel's check box icon at the time the cached images were drawn; a different
     * instance means they are stale.
     */
    private Icon defaultIcon;
    
    /**
     * Image for unselected check box.
     */
    private BufferedImage unselectedImage;
    
    /**
     * Image for selected check box.
     */
    private BufferedImage selectedImage;
    
    /**
     * Image for indeterminate check box.
     */
    private BufferedImage indeterminateImage;
    
    /**
     * Check box state: 0 unselected, 1 selected, 2 indeterminate.
     */
    private int state;

    
    /**
     * Recreates the check box and clears the cached images when the
     * look and feel's check box icon changes.
     */
    private void refresh() {
        // Comparison is by reference, so installing a new look and feel that supplies a new icon
        // object forces a rebuild.
        if (checkBoxPanel == null || this.defaultIcon!= UIManager.getDefaults().getIcon("CheckBox.icon")) {
            this.checkBoxPanel = new TristateCheckBox();
            this.checkBoxPanel.setOpaque(false);
            this.defaultIcon = UIManager.getDefaults().getIcon("CheckBox.icon");
            
            // Clearing the images makes the next paint redraw all three states with the new check
            // box.
            this.unselectedImage = null;
            this.selectedImage = null;
            this.indeterminateImage = null;
        }
        
    }

    /**
     * @see javax.swing.Icon#paintIcon(Component, Graphics, int, int)
     */    
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        this.refresh();
        // All three images are rendered together, so a null unselected image means none are
        // cached.
        if (unselectedImage == null) {
            GraphicsConfiguration gc = ((Graphics2D) g).getDeviceConfiguration();
            this.unselectedImage = gc.createCompatibleImage(getIconWidth(), getIconHeight(), Transparency.TRANSLUCENT);
            // The same check box is reused for each state; state and bounds must be set before
            // each paint so each image shows its own state.
            this.checkBoxPanel.setState(0);
            checkBoxPanel.setBounds(0, 0, getIconWidth(), getIconHeight());
            Graphics unselectedGraphics = unselectedImage.getGraphics();
            this.checkBoxPanel.paint(unselectedGraphics);
            unselectedGraphics.dispose();
            
            this.selectedImage = gc.createCompatibleImage(getIconWidth(), getIconHeight(), Transparency.TRANSLUCENT);
            this.checkBoxPanel.setState(1);
            checkBoxPanel.setBounds(0, 0, getIconWidth(), getIconHeight());
            Graphics selectedGraphics = selectedImage.getGraphics();
            this.checkBoxPanel.paint(selectedGraphics);
            selectedGraphics.dispose();
            
            this.indeterminateImage = gc.createCompatibleImage(getIconWidth(), getIconHeight(), Transparency.TRANSLUCENT);
            this.checkBoxPanel.setState(2);
            checkBoxPanel.setBounds(0, 0, getIconWidth(), getIconHeight());
            Graphics indeterminateGraphics = indeterminateImage.getGraphics();
            this.checkBoxPanel.paint(indeterminateGraphics);
            indeterminateGraphics.dispose();
            
        }
            
        // A state outside 0 to 2 draws nothing.
        if (this.getState() == 1) {
            g.drawImage(selectedImage, x, y, null);
        } else if (this.getState() == 0) {
            g.drawImage(unselectedImage, x, y, null);}
        else if (this.getState() == 2) {
            g.drawImage(indeterminateImage, x, y, null);
        }
    }

    /**
     * @see javax.swing.Icon#getIconWidth()
     */
    @Override
    public int getIconWidth() {
        // Size follows the current look and feel, so refresh runs before measuring as well as
        // before painting.
        refresh();
        return checkBoxPanel.getPreferredSize().width;
        
    }

    /**
     * @see javax.swing.Icon#getIconHeight()
     */
    @Override
    public int getIconHeight() {
        refresh();
        return checkBoxPanel.getPreferredSize().height;
    }

    /**
     * Expects 0 unselected, 1 selected or 2 indeterminate.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the state.
     * @return int
     */
    public int getState() {
        return this.state;
    }

}
