package app.publish;

import com.mxgraph.canvas.mxGraphicsCanvas2D;

import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Hashtable;

/**
 * Canvas that caches loaded images, including images that failed to load.
 */
class CachingCanvas extends mxGraphicsCanvas2D {

  final Hashtable imageCache;
  final DiagramExporter exporter;

  CachingCanvas(DiagramExporter exporter, Graphics2D g2, Hashtable imageCache)
  {
    super(g2);
    this.exporter = exporter;
    this.imageCache = imageCache;
  }

  /**
   * Returns the cached image for the URL, loading it on first use; null if it cannot be loaded.
   */
  public Image getCachedImage(String imageUrl)
  {
    Hashtable imageCache = this.imageCache;
    Image image = (Image) imageCache.get(imageUrl);

    if (image == null)
    {
      image = super.loadImage(imageUrl);    

      if (image != null)
      {
        imageCache.put(imageUrl, image);
      }
      else
      {
        imageCache.put(imageUrl, DiagramExporter.placeholderImage);
      }
    }
    else if (image == DiagramExporter.placeholderImage)
    {
      image = null;
    }

    return image;
  }


}
