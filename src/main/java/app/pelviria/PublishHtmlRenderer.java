/*
 * Turns markup text into publishable HTML plus a group of diagram and model-element nodes.
 * buildHtml normalizes the text and replaces each marker with HTML, or with a ${id} placeholder
 * tied to a child node, then stores the result as the group's name. renderHtml reparses that HTML
 * through ConvertingHtmlWriter to rewrite image and link URLs, and adds the original URLs to the
 * caller's list. isHtmlSafe separately runs ExternalLinkDetector to report whether the HTML links
 * outside the accepted hosts.
 */
package app.pelviria;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;
import javax.swing.text.html.parser.ParserDelegator;

import base.fs.vFile;
import base.markup.DiagramLink;
import base.markup.LinkInfo;
import base.markup.Marker;
import base.markup.Markup;
import base.markup.ProjectLinkContext;
import base.markup.ResolvedLink;
import core.model.DiagramRef;
import core.model.ModelRepository;
import core.model.ProjectEntry;
import core.model.ExportOptions;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

public class PublishHtmlRenderer {

	/**
	 * The caller's list grows only when the reparse succeeds; on an IOException the group keeps
	 * the unconverted HTML. The ${id} placeholders pass through as plain text because they contain
	 * none of the characters the writer escapes.
	 */
	public static NodeGroup renderHtml(String html, Object owner,
			ModelRepository project, ExportOptions projOpt, int documentId, List<String> imageSrcCollector) {
		NodeGroup nodeGroup = buildHtml(html, owner, project, projOpt);
		String baseHtml = nodeGroup.getName();
		if (baseHtml != null) {
			ParserDelegator p = new ParserDelegator();
			try {
				ConvertingHtmlWriter writer = new ConvertingHtmlWriter(documentId);
				p.parse(new StringReader(baseHtml), writer, true);
				nodeGroup.setName(writer.getOutput());
				imageSrcCollector.addAll(writer.getSources());
			} catch (IOException e) {				
				ErrorLogger.logException(e);
			}
		}
		return nodeGroup;
	}
	
	private static NodeGroup buildHtml(String html, Object owner,
			ModelRepository project, ExportOptions projOpt) {
		
		NodeGroup ngOut = new NodeGroup();
		if (html != null && html.length() > 0) {
	    	String normalized = Markup.normalize(html);
	    	
			// Without markers, the original text is kept rather than the normalized form.
			if (Markup.containsMarkers(normalized)) {
				ModelRepository proj = project;
				StringBuffer sb = new StringBuffer();
				
		    	Marker[] markers = Markup.findMarkers(normalized);
		    	int pos = 0;
		    	int markerCount = markers == null ? 0 : markers.length;
		    	for(int i = 0; i < markerCount; i++) {
		    		Marker marker = markers[i];
		    		
		    		// Copies the text between the previous marker's end and this marker's start,
		    		// so markers must come in ascending, non-overlapping order or substring
		    		// throws.
		    		sb.append(normalized.substring(pos, marker.start));
		    		if (marker.isUrl) {
		    			LinkInfo linkElements = LinkInfo.parse(marker.text);
		    			sb.append("<a href=\"").append(escapeAttribute(linkElements.getUrl())).append("\" target=\"_blank\">");
		    			sb.append(linkElements.getText());
		    			sb.append("</a>");
		    		}
		    		else if (marker.isDiagram) {
		    			// Resolves the target within the project's workspace; an unresolved
		    			// diagram becomes a text note and adds no node.
		    			DiagramRef obj = DiagramRef.resolve(DiagramLink.parse(marker.text).getTarget(), proj.getWorkspace());
		    			if (obj.getDiagram() == null) {
		    				sb.append("(diagram not found)");
		    			}else {
		    				
		    				String id = IdGenerator.nextId();
		    				DiagramNode diaNd;
		    				diaNd = new DiagramNode(id, obj);
		    				ngOut.addChild(diaNd);
		    				// The placeholder ties this spot in the HTML to the child node just
		    				// added under the same generated id.
		    				sb.append("${").append(id).append("}");
		    			}		    			
		    		}
		    		else if (marker.isElement) {
		    			String eleUrl = null;
						ProjectEntry po = proj.findEntry(marker.text);
						if (po == null){
							sb.append("(model element not found)");
						}else {
				    		// The entry exists at this point, but the resolved URL can still be
				    		// null, and then the node is built with a null URL.
				    		ResolvedLink result = Markup.resolve(marker, "(model element not found)", owner, project, projOpt, new ProjectLinkContext(project));
				    		if (result != null) {
				    			eleUrl = result.value;
				    		}
				    		
				    		String id = IdGenerator.nextId();
		    				ElementNode eleNd;
		    				eleNd = new ElementNode(id, po, eleUrl);
		    				ngOut.addChild(eleNd);
		    				sb.append("${").append(id).append("}");

						}
		    		}
				
		    		else if (marker.isReference){
		    			// References are inlined as resolved text with no node, and a null result
		    			// adds nothing.
		    			ResolvedLink result = Markup.resolve(marker, "(model element not found)", owner, project, projOpt, null);
		    			if (result != null) 
		    				sb.append(result.value);
		    		}	
		    		else if (marker.isImage){
		    			String imageMarker = marker.text;
		    			// The rest after [image] holds the file path, a char-1 separator and the
		    			// zoom; for example, pic.png, the separator and 1.5 give imageFile pic.png
		    			// and zoom 1.5.
		    			String imgCn = imageMarker.substring(imageMarker.indexOf("[image]")+"[image]".length());
		    			
		    			String imageLink,imageFile;
		    			// the zoom factor follows the last separator (char 1)
		    			int maxLenOfFilePath=imgCn.lastIndexOf(1);
		    			imageFile = imgCn.substring(0, maxLenOfFilePath);
		    			
		    			// When executionType is 1 the image is not embedded. Instead, an anchor
		    			// with class convert points at the file, so ConvertingHtmlWriter rewrites
		    			// and collects that href, and a fixed icon with class not-convert is shown
		    			// inside it.
		    			if(projOpt!=null && projOpt.executionType==1 )
		    			{
		    				imageLink=imageFile;
		    				sb.append("<")
		    				.append(Tag.A).append(" ")
		    				.append(Attribute.TARGET).append("='_blank'")
		    				.append(" ")
		    				.append(Attribute.HREF).append("='")
		    				.append(escapeAttribute(imageLink)).append("'")
		    				.append(" ")
		    				.append(Attribute.CLASS).append("='convert'")
		    				.append(">");
		    				sb.append("<")
		    				.append(Tag.IMG).append(" ")	    					
		    				.append(Attribute.SRC).append("='")
		    				.append("/images/selritia/").append("ImageShape.png'").append(" ")
		    				.append(Attribute.CLASS).append("='not-convert'") //class to indicate that it is not convert url by @link ExternalLinkDetector and @link ConvertingHtmlWriter
		    				.append(" width='18px' height='18px'>");	
		    				sb.append("</"+Tag.A+">");	
		    				
		    			}
		    			else //general mode
		    			{
		    				
		    				// The file is embedded as the img src. Width and height are added only
		    				// if the zoom parses and the file can be read, and the tag is closed
		    				// afterwards either way.
		    				sb.append("<")
		    				.append(Tag.IMG).append(" ")
		    				.append(Attribute.SRC).append("='")
		    				.append(escapeAttribute(imageFile)).append("'");

		    				String zom = imgCn.substring(maxLenOfFilePath+1);
		    				InputStream pis = null;
		    				try {
								float pxPerm = Float.parseFloat(zom);
					
								String file_url = imageFile;
								
								vFile lpFile= proj.getWorkspace().getFileSystem().getFile(file_url);
			    				if(lpFile!=null)
			    				{
			    					pis=lpFile.openStream();
			    				
			    					BufferedImage img = ImageIO.read(pis);
			    					// Size is the image's pixel size times the zoom, truncated: a
			    					// 200 by 75 image at 1.5 gives 300px by 112px.
			    					sb.append(" width=\"")
			    					 .append((int)(img.getWidth()*pxPerm))
			    					 .append("px\" height=\"")
			    					 .append((int)(img.getHeight()*pxPerm))
			    					 .append("px\"");
			    				}else
			    				{
			    					ErrorLogger.logError("Cannot found the image file from project FS: "+file_url);
			    				}
							} catch (Throwable e) {								
								ErrorLogger.logException(e);
								ErrorLogger.logError("Cannot parse zoom radio: "+imgCn);
							}finally
							{
								if(pis!=null)
								{
									try {
										pis.close();
									} catch (Throwable e) {
										ErrorLogger.logException(e);
										ErrorLogger.logError("Cannot close the project file: "+imgCn);
									}
								}
			    				
			    			}
		    				
		    				sb.append(">");		    				
		    			}
		    			
		    			
		    		}
		    		else if (marker.isStyle) {
		    			if (marker.isStyleEnd) {
		    				sb.append("</span>");
		    			}
		    			else {
		    				StringBuffer cssStyle = new StringBuffer();
		    				try {
		    					// Takes the text between [style and the closing bracket. For
		    					// example, [style font-bold: x; color: red] becomes
		    					// font-weight:bold;color:red; because the bold and italic keys
		    					// ignore their given value.
		    					String strEStyle = marker.text.substring("[style ".length(), marker.text.length()-1);
			    				String[] arrStyle = strEStyle.split(";");
			    				for (String d : arrStyle) {
			    					try {
			    						d = d.trim();
			    						int colon = d.indexOf(":");
			    						// A part without a colon makes substring throw, and the
			    						// catch below then copies that part unchanged, followed by
			    						// a semicolon.
			    						String key = d.substring(0, colon);
			    						String value = d.substring(colon + 1).trim();
			    							 
				    					// map the markup style keys to CSS properties
				    					if ("font-italic".equals(key)) {
				    						key = "font-style";
				    						value = "italic";
				    					}
				    					else if ("font-bold".equals(key)) {
				    						key = "font-weight";
				    						value = "bold";
				    					}
				    					
			    						cssStyle.append(key).append(":").append(value);			    					
			    					}catch(Throwable t) {
			    						ErrorLogger.logError("Cannot parse style: "+d);
			    						cssStyle.append(d);
			    					}
		    						cssStyle.append(";");
			    				}
		    				}catch(Throwable t) {
		    					ErrorLogger.logError("Cannot extract style from: "+marker.text);
		    				}
		    				// The opened span is closed by a later style-end marker, which appends
		    				// </span>.
		    				sb.append("<span style=\""+escapeAttribute(cssStyle.toString())+"\">");
		    			}
		    		}
		    		else {
		    			sb.append(marker.text);
		    		}
		    		// Resuming after marker.end + 1 treats end as the index of the marker's last
		    		// character, not one past it.
		    		pos = marker.end+1;
		    	}
		    	sb.append(normalized.substring(pos));

		    	ngOut.setName(sb.toString());
		    			    	
			} else {
				ngOut.setName(html);
	    	}
		}else {
			ngOut.setName(html);
		}
		
    	return ngOut;
    	
	}
	
	private static String escapeAttribute(String s) {
		if (s == null) {
			return s;
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Returns true for null or empty HTML, and also when parsing throws an IOException, which is
	 * logged; otherwise it returns true only if the detector found no external link.
	 */
	public static boolean isHtmlSafe(String html) {
		if (html == null || html.length() == 0) {
			return true;
		}
		ParserDelegator p = new ParserDelegator();
		try {
			ExternalLinkDetector linkDetector = new ExternalLinkDetector();
			p.parse(new StringReader(html), linkDetector, true);
			return !linkDetector.hasExternalLink();
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
		return true;
	}	
}
