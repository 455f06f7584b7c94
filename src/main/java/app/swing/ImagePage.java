/*
 * Panel that tiles an image over its whole area and reports the image's size as its preferred
 * size. The image's width and height are measured once in the constructor and reused when
 * painting. The public static flag is shared by every class in this package: when it is zero the
 * normal branches run, and when it is nonzero several methods take other paths.
 */
package app.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

public class ImagePage extends IconPanel {
  public ImagePage() {
    this(null);
  }

  /**
   * ImageIcon is used only to read the image's pixel size. A null image leaves both sizes at 0,
   * and painting then skips the image.
   */
  public ImagePage(final Image image) {
    super();
    final int mark = ImagePage.flag;
    this.image = image;
    if (mark == 0) {
      if (image != null) {
        final ImageIcon imageIcon = new ImageIcon(image);
        imageWidth = imageIcon.getIconWidth();
        imageHeight = imageIcon.getIconHeight();
        return;
      }
      imageWidth = 0;
    }
    imageHeight = 0;
  }

  /**
   * Tiles from (0,0) in steps of the image size. Example: a 200x100 image on a 450x250 panel gives
   * columns at 0, 200 and 400 and rows at 0, 100 and 200, which is nine draws with the edge tiles
   * clipped. The checks for a size of 0 or less matter, because a step of 0 would never end the
   * loops.
   */
  @Override
  protected void paintComponent(final Graphics g) {
    final int mark = ImagePage.flag;
    super.paintComponent(g);

    if (mark == 0) {
      if (image == null) {
        return;
      }
    }
    // width is reused in turn for the image width, the image height and the panel width; with a
    // nonzero flag it stays the image width.
    int width = imageWidth;
    if (mark == 0) {
      if (width <= 0) {
        return;
      }

      width = imageHeight;
    }
    if (mark == 0) {
      if (width <= 0) {
        return;
      }

      width = getWidth();
    }

    final int width2 = width;
    final int height = getHeight();

    // Tiles the image over the whole page
    for (int i = 0; i < width2; i += imageWidth) {
      for (int j = 0; j < height; j += imageHeight) {
        g.drawImage(image, i, j, imageWidth, imageHeight,
                getBackground(), this);
        // With a nonzero flag only the tile at (0,0) is drawn.
        if (mark != 0)
          break;
      }
      if (mark != 0)
        break;
    }
  }

  //=========================================================================
  // Provides the page's preferred size
  //=========================================================================
  @Override
  public Dimension getPreferredSize() {
    // Falls back to the superclass size when there is no image.
    if (ImagePage.flag == 0) {
      if (image != null) {
        return new Dimension(imageWidth, imageHeight);
      }
    }
    return super.getPreferredSize();
  }

  protected Image image;
  protected int imageWidth;
  protected int imageHeight;
  /**
   * Set by WizardDefaults.installWizard97Defaults and read by most classes in this package.
   */
  public static int flag;
}
