/*
 * Holds the diagram values that the SelriTia mail builders share: a thumbnail scaled to at most
 * 120 pixels wide, its inline content id and cid URL, the diagram link and the diagram name.
 * Subclasses supply an image description.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublishDiagram;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import app.org.InstanceConfig;
import v.AppLog.ErrorLogger;

abstract class DiagramMailContent
{
  public final String imageWidth;
  public final String imageHeight;
  public final File thumbnailFile;
  public final String thumbnailContentId;
  public final String imageUrl;
  public final String contentType = "image/png";
  public final String diagramUrl;
  public final String diagramName;

  protected abstract String getImageDescription();
  
  DiagramMailContent(String baseUrl, TWPublishDiagram d, File thumbnailFile) throws IOException
  {
    if (thumbnailFile.exists())
    {
      this.thumbnailFile = thumbnailFile;
      BufferedImage img = ImageIO.read(thumbnailFile);
      double width = img.getWidth();
      double height = img.getHeight();
      double maxWidth = 120;
      // The thumbnail only ever shrinks, never grows. A 300x200 image gives scale 0.4 and a size
      // of 120x80, while a 100x50 image keeps scale 1.0 and stays 100x50.
      double scale = Math.min(1.0, maxWidth / width);
      imageWidth = String.valueOf((int)Math.floor(width * scale));
      imageHeight = String.valueOf((int)Math.floor(height * scale));
    }
    else
    {
      this.thumbnailFile = null;
      // A missing thumbnail leaves thumbnailFile null, which the callers test to skip the
      // attachment, and both size strings become "0".
      imageWidth = (imageHeight = "0");
      ErrorLogger.error("Thumbnail for SelriTia email not exists " + thumbnailFile.getAbsolutePath() + ", diagramId = " + d.getDiagramId() + ", orgId = " + d.getOrgId());
    }
    thumbnailContentId = "diagramThumbnail";
    imageUrl = "cid:" + thumbnailContentId;
    diagramUrl = InstanceConfig.getServerBaseUrl() + "selritia.jsp#did=" + d.getDiagramId();
    diagramName = d.getName();
  }
}
