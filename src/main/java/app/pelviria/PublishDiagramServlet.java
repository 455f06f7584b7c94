/*
 * Serves published diagrams as SVG and diagram or topic thumbnails as PNG. For
 * /publish/diagram/[old/<rev>/]<diagramId> it resolves the session, checks access and finds the
 * current or old VPP revision and its cached SVG file. If layers were requested or the file is
 * missing, it opens the project at that revision and renders the diagram. The render is written to
 * the cache through a temporary file, or a layer-filtered render is streamed directly. For
 * /publish/thumbnail/ it loads a topic image or a diagram thumbnail and can scale it down to a
 * height or width. Authorization failures are answered with a PNG showing the error text.
 */
package app.pelviria;

import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import core.io.FileCopier;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.orm.PersistentException;

import app.task.ImageScaler;
import app.task.ScaleMode;
import app.task.ScaleQuality;
import app.org.AccessChecker;
import app.org.PublishDiagramHelper;
import app.org.ProjectLoader;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.cyvivel.SelriTia;
import app.teamwork.SessionUtil;

import core.cache.ModelCache;
import core.event.EventSink;
import core.index.ModelIndexer;
import core.layers.LayerFilter;
import core.listeners.ListenerAdapter;
import core.listeners.ViewFactory;
import v.AppLog.ErrorLogger;
import core.project.ProjectDocument;
import core.model.ProjectEntry;
import core.model.WireframeData;
import core.model.DiagramUtils;
import core.diagram.ViewOptions;
import core.diagram.DiagramElement;
import core.diagram.RenderMode;
import core.diagram.WireframeOptions;
import core.diagram.DiagramRenderParams;
import core.diagram.DiagramModel;
import core.diagram.WireframeDiagram;
import core.services.AppServices;
import core.svg.SvgImage;
import core.svg.SvgWriter;
import core.model.ModelListenerHub;
import core.watermark.TextWatermark;

public class PublishDiagramServlet extends HttpServlet {
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		try
		{
			// A session named in the header skips the general access check; otherwise the check
			// runs and the login session of the HTTP session is used.
			String sess = request.getHeader("TWSessionId");
			UserSession session2 = null;
			if (sess != null)
				session2 = ServerCommFacade.getInstance().findSessionById(sess);
			if (session2 == null) {
				AccessChecker.checkAccess(request, false);
				session2 = SessionUtil.getLoginSession(request.getSession());
			}
			
			String path = request.getRequestURI();
			// A doubled leading slash loses one character, so '//publish/diagram/5' still matches
			// the prefix below.
			if (path.startsWith("//"))
				path = path.substring("/".length());
			
			if (path.startsWith("/publish/diagram/"))
			{
				path = path.substring("/publish/diagram/".length());
				
				String[] ids = path.split("/");
				boolean old = false;
				int rev = -1;
				int id;
				// e.g. 'old/7/42' gives rev 7 and id 42, while '42' gives id 42 with rev -1; id is
				// matched against the diagramId column below.
				if (ids.length >= 3 && ids[0].equals("old"))
				{
					old = true;
					rev = Integer.parseInt(ids[1]);
					id = Integer.parseInt(ids[2]);
				}
				else
				{
					id = Integer.parseInt(ids[0]);
				}
				
				String[] layers = null;
				// Parameter l is a comma-separated layer list; an empty value counts as no layers.
				String layerStr = request.getParameter("l");
				if (layerStr != null && layerStr.length() > 0)
					layers = layerStr.split(",");
					
				try
				{
					TWPublishDiagram diag = TWPublishDiagramDAO.loadTWPublishDiagramByQuery("diagramId=" + id, null);
					if (diag != null)
					{
						TWProject prj = diag.getProject();
						TWBranch branch = diag.getBranch();
						// The second check is scoped to the branch's or project's id and to this
						// diagram's id.
						AccessChecker.checkAccess(request, (branch != null ? branch.getTwId() : prj.getTwId()), diag.getId());
						int vppRev;
						if (old)
						{
							// The requested revision number is mapped to a VPP revision of the
							// branch or project; the current case takes the latest one.
							vppRev = (branch != null ? PublisherHelper
									.findBranchVppRevision(branch, rev) : PublisherHelper
									.findProjectVppRevision(prj, rev));
						}
						else
						{
							vppRev = (branch != null ? PublisherHelper
									.getLatestBranchVppRevision(branch) : PublisherHelper
									.getLatestProjectVppRevision(prj));
						}
						
						// check if up to date file exists
						File svgFile;
						if (old)
						{
							svgFile = PublisherHelper.getOldDiagramSvgFile(
									branch != null ? branch.getProjectDir() : prj.getProjectDir(),
									diag, vppRev);
							// Only old-revision SVGs are handed to TimedFileCache for expiry;
							// current files are left in place.
							TimedFileCache.scheduleExpiry(svgFile);
						}
						else
						{
							svgFile = PublisherHelper.getCurrentDiagramSvgFile(
									branch != null ? branch.getProjectDir() : prj.getProjectDir(),
									diag, vppRev);
						}
						
						// render if required
						if (layers != null || !svgFile.exists())
						{
							// Rendering happens when layers were given or no cached file exists. A
							// layered render never goes into the cache file, which is written only
							// when layers is null.
							ProjectDocument doc = null;
							try
							{
								// Prefers a session from ProjectLoader for this diagram id and the
								// caller's access level, and falls back to the caller's own
								// session.
								UserSession session = ProjectLoader.findSharedRevision(diag.getId(), session2.getAccessLevel());
								if (session == null)
									session = session2;
								doc = PublisherHelper
									.openProjectForRendering(session,
											(branch != null ? branch.getTwId() : prj.getTwId()),
											vppRev);
								DiagramModel model = doc.getDiagramModel();
								DiagramElement diagramElem = model.findElement(diag.getVpId());
								if (diagramElem != null)
								{
									Rectangle size = new Rectangle();
									// The placeholder is written straight to svgFile and served by
									// the send step below; write failures are only logged.
									if ("DTBDecisionTableEditorDiagram".equals(diagramElem.getTypeName()))
									{
										// decision table diagrams get an empty placeholder SVG
										try 
										{
											PrintWriter writer = new PrintWriter(svgFile);
											writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                                            writer.println("<!DOCTYPE svg PUBLIC '-//W3C//DTD SVG 1.0//EN' 'http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd'>");
                                            writer.println("<svg fill-opacity=\"0\" color-rendering=\"auto\" color-interpolation=\"auto\" stroke=\"rgb(0,0,0)\" text-rendering=\"auto\" stroke-linecap=\"square\" width=\"4\" stroke-miterlimit=\"10\" stroke-opacity=\"0\" shape-rendering=\"auto\" fill=\"rgb(0,0,0)\" stroke-dasharray=\"none\" font-weight=\"normal\" stroke-width=\"1\" height=\"4\" xmlns=\"http://www.w3.org/2000/svg\" font-family=\"&apos;Dialog&apos;\" font-style=\"normal\" stroke-linejoin=\"miter\" font-size=\"12\" stroke-dashoffset=\"0\" image-rendering=\"auto\"/>");
                                            writer.close();
                                        }
										catch (Throwable e)
										{
											ErrorLogger.logThrowable(e);
                                        }
										
									}
									else
									{
										// Model events reach the sink through DiagramCallback, and
										// the sink's hub feeds the reference indexer and model
										// cache while the render runs.
										EventSink sink = new EventSink();
										ViewFactory factory = new DiagramCallback(this, sink);
										model.addListener(new ListenerAdapter(factory));
										
										PublishDiagramHelper.registerListener(doc);
										
										ModelCache modelCache = new ModelCache(AppServices.getInstance().getStore());
										ModelIndexer refIndexer = new ModelIndexer(doc.getRootModel());
										
										ModelListenerHub hub = sink.getListenerHub();
										hub.addListener(refIndexer);
										hub.addListener(modelCache);
										
										boolean isUI = false;
										if ("UserInterfaceDiagram".equals(diagramElem.getTypeName()))
											isUI = true;
										
										// bounds gets an empty Rectangle passed to the render
										// together with a fixed scale level of 2, borders and
										// overlay.
										DiagramRenderParams params = new DiagramRenderParams();
										params.element = diagramElem;
										params.includeBorders = true;
										params.useOverlay = true;
										params.scaleLevel = 2;
										params.renderMode = RenderMode.DEFAULT;
										params.bounds = size;
										// Diagrams flagged for a watermark get the text
										// 'evaluation copy' drawn over the render.
										if (diag.getWatermark()) {
											TextWatermark wm = new TextWatermark();
											wm.setText("evaluation copy");
											params.setWatermark(wm);
										}
										
										if (diagramElem.getTypeName().equals("Brainstorm"))
										{
											params.brainstorm = true;
										}
										// Wireframe diagrams render with wireframe options
										// enabled; the stored wireframe state is applied only when
										// the store has an entry for the diagram's state id.
										if (diagramElem instanceof WireframeDiagram) {
											WireframeOptions opt = new WireframeOptions();
											opt.setEnabled(true);
											ProjectEntry state = doc.getWireframeStore().getState(diag.getVpWireframeStateId());
											if (state != null) {
												opt.setWireframe(DiagramUtils.createWireframe((WireframeDiagram)diagramElem, (WireframeData)state));
											}
											opt.setVisible(true);
											opt.setViewOptions(new ViewOptions());
											params.wireframeOptions = opt;
										}
										
										// create the layer filter for the diagram
										LayerFilter filter = PublishDiagramHelper.createShareOption(diag, diagramElem, layers);
										// A non-null filter is wrapped in DelegatingFilter; null
										// leaves the render unfiltered.
										if (filter != null)
											filter = new DelegatingFilter(filter);
										params.setFilter(filter);
										
										// The indexer is closed and the cache cleared after the
										// render and before the sink is notified of the diagram
										// element.
										Image image = PublishDiagramHelper.renderImage(model, params, isUI);
										
										refIndexer.close();
										modelCache.clear();
										
										sink.notifyChange(diagramElem);
										
										if (image != null)
										{
											response.setContentType("image/svg+xml");
											if (layers == null)
											{
												// The temporary file sits in the target folder and
												// is renamed into place, so svgFile appears only
												// once fully written. The finally delete removes the
												// leftover if the rename fails and does nothing
												// after a successful rename.
												File tmpFile = File.createTempFile("svg", ".tmp", svgFile.getParentFile());
												try
												{
													FileOutputStream fos = new FileOutputStream(tmpFile);
													try
													{
														new SvgWriter((SvgImage) image).write(fos);
													}
													finally
													{
														fos.close();
													}
													tmpFile.renameTo(svgFile);
												}
												finally
												{
													tmpFile.delete();
												}
											}
											else
											{
												// A layered render is streamed and the method
												// returns, skipping the cached-file send below.
												ServletOutputStream out = response.getOutputStream();
												new SvgWriter((SvgImage) image).write(out);
												out.close();
												return;
											}
										}
									}
								}
								else
								{
									ErrorLogger.logMessage("Diagram " + diag.getVpId() + " not found");
								}
							}
							catch (Throwable e)
							{
								// Any render failure is logged and control falls through to the
								// send step, which serves whatever file exists.
								ErrorLogger.logThrowable(e);
							}
							finally
							{
								// The listener is unregistered before the document is released;
								// both run on success, failure and the early return alike.
								if (doc != null)
								{
									PublishDiagramHelper.unregisterListener(doc);
									ProjectDocument.release(doc);
								}
							}
						}
						
						// send the cached file
						if (svgFile.exists())
						{
							response.setContentType("image/svg+xml");
							
							ServletOutputStream out = response.getOutputStream();
							FileCopier.copy(svgFile, out);
							out.close();
						}
						else
						{
							// Reached when rendering failed, the diagram element was missing, or
							// no image was produced.
							response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
						}
					}
				}
				catch (PersistentException e) {
					ErrorLogger.logThrowable(e);
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}
			}
			else if (path.startsWith("/publish/thumbnail/"))
			{
				path = path.substring("/publish/thumbnail/".length());
				File imgFile = null;
				// 'topic/<id>' serves a topic image; any other path must be a bare numeric diagram
				// id.
				if (path.startsWith("topic/"))
				{
					int id = Integer.parseInt(path.substring("topic/".length()));
					imgFile = PublisherHelper.getTopicImageFile(id);
				}
				else
				{
					int id = Integer.parseInt(path);
					// Parameter k is passed on as the thumbnail key, and a missing k becomes the
					// empty string.
					String key = request.getParameter("k");
					if (key == null)
						key = "";
					try 
					{
						File defImg = new File(getServletContext().getRealPath("/WEB-INF") + "/generating_preview.png");
						imgFile = SelriTia.getInstance().getDiagramThumbnail(id, key, defImg);
						// Compared by identity, so only the very defImg object returned from the
						// lookup counts as the placeholder.
						if (imgFile == defImg)
						{
							// don't cache 'progress' image
							response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
							response.setHeader("Pragma", "no-cache");
							response.setDateHeader("Expires", 0);
						}
					}
					catch (PersistentException e)
					{
						ErrorLogger.logThrowable(e);
					}
					
					
				}
				
				// A null or missing image file sends nothing, and the response keeps its default
				// status.
				if (imgFile != null && imgFile.exists())
				{
					response.setContentType("image/png");
					ServletOutputStream out = response.getOutputStream();
					if (request.getParameter("height") != null)
					{
						try {
							int h = Integer.parseInt(request.getParameter("height"));
							BufferedImage bi = ImageIO.read(imgFile);
							// The factor is capped at 1, so images are only shrunk; e.g.
							// height=150 on a 400×300 image gives f=0.5 and a 200×150 PNG, while
							// height=500 keeps 400×300.
							double f = Math.min(1.0, (double)h / (double)bi.getHeight());
							BufferedImage out2 = ImageScaler.scale(bi,
									ScaleQuality.ULTRA_QUALITY, ScaleMode.FIT_EXACT,
									(int)(bi.getWidth() * f), (int)(bi.getHeight() * f));
							ImageIO.write(out2, "png", out);
						}
						catch (Throwable e)
						{
							ErrorLogger.logMessage("Error on resizing image.");
							ErrorLogger.logThrowable(e);
						}
					}
					else if (request.getParameter("width") != null)
					{
						try {
							int w = Integer.parseInt(request.getParameter("width"));
							
							BufferedImage bi = ImageIO.read(imgFile);
							// Same rule by width; e.g. width=100 on a 400×300 image gives f=0.25
							// and a 100×75 PNG.
							double f = Math.min(1.0, (double)w / (double)bi.getWidth());
							BufferedImage out2 = ImageScaler.scale(bi,
									ScaleQuality.ULTRA_QUALITY, ScaleMode.FIT_EXACT,
									(int)(bi.getWidth() * f), (int)(bi.getHeight() * f));
							ImageIO.write(out2, "png", out);
						}
						catch (Throwable e)
						{
							ErrorLogger.logMessage("Error on resizing image.");
							ErrorLogger.logThrowable(e);
						}
					}
					else
					{
						// Without a size parameter, the stored PNG bytes are copied unchanged.
						FileCopier.copy(imgFile, out);
						out.close();
					}
				}
			}
		}
		catch (AuthorizationException e)
		{
			ErrorLogger.logThrowable(e);
			
			// return image with error message
			response.setContentType("image/png");

			// A 400×50 canvas filled white, with the message drawn in black.
			BufferedImage bi = new BufferedImage(400, 50, BufferedImage.TYPE_4BYTE_ABGR);
			Graphics g = bi.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			g.setColor(Color.BLACK);
			FontMetrics fm = g.getFontMetrics();
			// Centres the text: x is (400 minus text width) / 2, and the baseline is (50 minus
			// font height) / 2 plus the ascent, so the glyph box sits mid-height.
			g.drawString(e.getMessage(), (bi.getWidth() - fm.stringWidth(e.getMessage())) / 2, (bi.getHeight() - fm.getHeight()) / 2 + fm.getAscent());
			
			ServletOutputStream out = response.getOutputStream();
			ImageIO.write(bi, "png", out);
			out.close();
		}
	}
}
