/*
 * Renders diagram XML onto a Java2D canvas and streams the result to an HTTP response as either a
 * raster image or a PDF. exportImage fixes up the filename and background colour, then hands off
 * to exportPdf or writeImage. Both of those get a caching canvas from createCanvas and pass it to
 * renderXml, which SAX-parses the XML and lets an mxSaxOutputHandler turn the elements into
 * drawing calls. One SAXParserFactory, configured in the constructor, supplies a fresh parser for
 * each render. Failures are logged and, if nothing has been sent yet, become a 500 response.
 */
package app.publish;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AsianFontMapper;
import com.lowagie.text.pdf.PdfWriter;
import com.mxgraph.canvas.mxGraphicsCanvas2D;
import com.mxgraph.canvas.mxICanvas2D;
import com.mxgraph.reader.mxSaxOutputHandler;
import com.mxgraph.util.mxUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import v.AppLog.ErrorLogger;

public class DiagramExporter {

	/**
	 * Marks cached images that could not be loaded.
	 */
	public static BufferedImage placeholderImage;
	static {
	    try {
	      // A single 1x1 RGB image, created once when the class loads.
	      placeholderImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
	    } catch (Exception e) {
	    }
	}
  
  /**
   * Kept for the exporter's lifetime; transient, so it is left out of Java serialization.
   */
  private transient SAXParserFactory saxParserFactory;

  public DiagramExporter()
  {
    super();
    saxParserFactory = SAXParserFactory.newInstance();
    // Keeps external entities and DTDs out of the parsed diagram XML.
    try
    {
      saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    catch (Exception e)
    {
      ErrorLogger.log(e);
    }
  }

  /**
	 * Exports the diagram XML as an image or PDF to the given response.
	 */
	public void exportImage(String format, String filename, int width, int height, String bg, String xml, HttpServletResponse response)
	{
	  // This assigns a static field, so the value is shared by every mxGraphicsCanvas2D in the
	  // process, not just this export.
	  mxGraphicsCanvas2D.IMAGE_SCALING = 8;
    

		if (filename != null && filename.toLowerCase().endsWith(".xml"))
		{
			// Only the extension letters are replaced and the dot is kept: "chart.xml" with format
			// "png" becomes "chart.png". The check is case-insensitive, so "A.XML" becomes
			// "A.png".
			filename = filename.substring(0, filename.length() - 3) + format;
		}
		
    Color bgColor;
    if (bg != null)
    {
      bgColor = mxUtils.parseColor(bg);
    }
    else
    {
      bgColor = null;
    }

		// PNG keeps a transparent background when no colour was given or the colour parsed to
		// null; every other format, PDF included, is filled with white.
		if (bgColor == null && !format.equals("png"))
		{
		  bgColor = Color.WHITE;
		}
		
		try
		{
			if (format.equals("pdf"))
			{
				exportPdf(filename, width, height, bgColor, xml, response);
			}
			else
			{
			    writeImage(format, filename, width, height, bgColor, xml, response);
			}
		}
		catch (Exception e)
		{
	    ErrorLogger.error("Exception when export image. File name: "
	        + filename + ", format: " + format);
			ErrorLogger.log(e);
			// Reset and status can only be applied before headers or body bytes are sent; after
			// commit the client keeps whatever partial output was already streamed.
			if (!response.isCommitted())
			{
				response.reset();
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}
	
	/**
	 * Returns the request parameter 'xml', URL-decoded if it is encoded.
	 */
	protected String getXmlParameter(HttpServletRequest request) throws IOException, UnsupportedEncodingException
	{
		String xml = request.getParameter("xml");

		// "%3C" is the URL-encoded '<', so only XML that starts with an encoded tag is decoded;
		// plain XML is returned unchanged.
		if (xml != null && xml.startsWith("%3C"))
		{
			xml = URLDecoder.decode(xml, "UTF-8");
		}

		return xml;
	}
	
	/**
	 * Writes a given image format to the output stream of the given response.
	 */
	protected void writeImage(String format, String filename, int width, int height, Color bg, String xml,
			HttpServletResponse response) throws IOException, SAXException, ParserConfigurationException
	{
		BufferedImage image = mxUtils.createBufferedImage(width, height, bg);
		
		// If no image is created, nothing is written and the response body stays empty.
		if (image != null)
		{
			Graphics2D g2 = image.createGraphics();
      mxUtils.setAntiAlias(g2, true, true);

			// Renders the XML file into the canvas
			renderXml(xml, createCanvas(g2));

			if (filename != null)
			{
				// With a filename, a generic content type plus an attachment header makes the
				// client download the file. Without one, the MIME type comes from the format, e.g.
				// "PNG" gives "image/png".
				response.setContentType("application/x-unknown");
				response.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
			}
			else if (format != null)
			{
				response.setContentType("image/" + format.toLowerCase());
			}

			ImageIO.write(image, format, response.getOutputStream());
		}
	}
	
	/**
	 * Writes the diagram as a PDF to the output stream of the given response.
	 */
	protected void exportPdf(String filename, int width, int height, Color bg, String xml,
			HttpServletResponse response) throws DocumentException, IOException, SAXException,
			ParserConfigurationException
	{
		response.setContentType("application/pdf");

		if (filename != null)
		{
			response.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
		}

		// The page is one unit larger in each dimension to make room for the (1,1) translation
		// below; for example, 400x300 gives a 401x301 page.
		width += 1;
		height += 1;

		Document document = new Document(new Rectangle(width, height));
		PdfWriter writer = PdfWriter.getInstance(document, response.getOutputStream());
		document.open();

		Graphics2D g2 = writer.getDirectContent().createGraphics(width, height,
				new AsianFontMapper("STSong-Light", "UniGB-UCS2-H"));

		mxGraphicsCanvas2D canvas = createCanvas(g2);
		canvas.translate(1, 1);

		// Renders the XML file into the canvas
		renderXml(xml, canvas);

		// The graphics are disposed before the document closes so the drawing is completed on the
		// page first.
		canvas.getGraphics().dispose();

		document.close();
		writer.flush();
		writer.close();
	}
	
	/**
	 * Parses the XML and draws it onto the given canvas.
	 */
	protected void renderXml(String xml, mxICanvas2D canvas) throws SAXException, ParserConfigurationException,
			IOException
	{
		// A new parser is made on each call, and each one inherits the entity and DTD features set
		// in the constructor.
		XMLReader reader = saxParserFactory.newSAXParser().getXMLReader();
		mxSaxOutputHandler handler = new mxSaxOutputHandler(canvas);
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
	}
	
	/**
	 * Creates a canvas that caches the images it loads.
	 */
	protected mxGraphicsCanvas2D createCanvas(Graphics2D g2)
	{
		// The cache lives only as long as this canvas, so images are reused within one render but
		// not across exports.
		Hashtable imageCache = new Hashtable();
		return new CachingCanvas(this, g2,imageCache );
	}

}
