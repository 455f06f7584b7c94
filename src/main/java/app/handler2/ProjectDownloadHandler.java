/*
 * Builds a project package from an uploaded zip and returns the package as another zip. The upload
 * supplies a revision number, a teamwork flag and a data version as first lines of text entries,
 * along with XML lists of content, folder, style, table-style and document items and per-item
 * content entries. It also carries document files, which are extracted into a temporary directory.
 * Everything goes to ServerCommFacade.createPackage, after which the directory is removed. The
 * package is written back with an "xml" entry, an optional "db" entry and one "docx/" entry per
 * document file, and any exception is logged at debug level with no result sent.
 */
package app.handler2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.archive.ArchiveEntry2;
import core.archive.ZipArchive;
import core.archive.ZipEntry2;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;
import core.model.ContentItem;
import core.model.DocItem;
import core.model.DocNumbering;
import core.model.FolderItem;
import core.model.StyleItem;
import core.model.TableStyleItem;
import core.project.ProjectPackage;
import core.xml.ContentItemParser;
import core.xml.DocItemParser;
import core.xml.DocNumberingParser;
import core.xml.FolderParser;
import core.xml.StyleParsers;
import core.xml.XmlWriter;

public class ProjectDownloadHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response)
	{
		response.setContentType("text/html");
		try
		{
			//get user session
			String sessionId = ServerCommFacade.getInstance().resolveSessionKey(request, "sessionId");
			UserSession iWorkItem = ServerCommFacade.getInstance().findSessionById(sessionId);
			
			ServletInputStream oSIS = request.getInputStream();
			ZipArchive oZipIn = new ZipArchive(oSIS);
			ContentItem[] oContentItems = null;			
			FolderItem[] oFolderItems = null;
			StyleItem[] oStyleItems = null;
			TableStyleItem[] oTableStyleItems = null;
			DocItem[] oDocItems = null;
			DocNumbering oDocNumbering = null;
			// Defaults used when the matching entry is absent: revision 0, teamwork false and data
			// version "0".
			int revision = 0;
            boolean teamwork = false;
            String dataVersion = "0";
			
			File oDocxDir = FileCopier.createTempDirectory("docx");
			try
			{
				ZipEntry2 oZipEntry;
				oZipEntry = oZipIn.getEntry("revision");
				if(oZipEntry != null)
				{
					BufferedReader oBR = new BufferedReader(new InputStreamReader(oZipEntry.openStream(), "UTF-8"));
					try
					{
						// Only the first line is read; an empty entry gives null, which makes
						// parseInt throw and aborts the whole request.
						revision = Integer.parseInt(oBR.readLine());
					}
					finally
					{
						oBR.close();
					}
				}
				oZipEntry = oZipIn.getEntry("teamwork");
				if(oZipEntry != null)
				{
					BufferedReader oBR = new BufferedReader(new InputStreamReader(oZipEntry.openStream(), "UTF-8"));
					try
					{
						// parseBoolean is true only for "true" ignoring case, so a null or any
						// other first line gives false.
						teamwork = Boolean.parseBoolean(oBR.readLine());
					}
					finally
					{
						oBR.close();
					}
				}
				oZipEntry = oZipIn.getEntry("dataVersion");
				if(oZipEntry != null)
				{
					BufferedReader oBR = new BufferedReader(new InputStreamReader(oZipEntry.openStream(), "UTF-8"));
					try
					{
						// An empty entry sets dataVersion to null rather than keeping "0".
						dataVersion = oBR.readLine();
					}
					finally
					{
						oBR.close();
					}
				}
				
				oZipEntry = oZipIn.getEntry("xml");
				if(oZipEntry != null)
				{
					oContentItems = new ContentItemParser().parse(oZipEntry.openStream());
					if(oContentItems != null)
					{
						// External items get no content. Each internal item looks up
						// "content/<name>", decodes it as UTF-8 and keeps no content if that entry
						// is missing; the style and table-style loops below follow the same
						// pattern.
						for(ContentItem oContentItem : oContentItems)
							if(!oContentItem.isExternal())
							{
								oZipEntry = oZipIn.getEntry("content/" + oContentItem.getName());
								if(oZipEntry != null)
								{
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									FileCopier.copy(oZipEntry.openStream(), bos);
									oContentItem.setContent(bos.toString("UTF-8"));
								}
							}
					}
				}
				
				oZipEntry = oZipIn.getEntry("folderxml");
				if(oZipEntry != null)
					oFolderItems = new FolderParser().parse(oZipEntry.openStream());
				
				oZipEntry = oZipIn.getEntry("stylexml");
				if(oZipEntry != null)
				{
					oStyleItems = StyleParsers.getStyleParser().parse(oZipEntry.openStream());
					if(oStyleItems != null)
					{
						for(StyleItem style : oStyleItems)
							if(!style.isExternal())
							{
								oZipEntry = oZipIn.getEntry("stylecontent/" + style.getName() );
								if(oZipEntry != null)
								{
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									FileCopier.copy(oZipEntry.openStream(), bos);
									style.setContent(bos.toString("UTF-8"));
								}
							}
					}
				}
				
				oZipEntry = oZipIn.getEntry("tablestylexml");
				if(oZipEntry != null)
				{
					oTableStyleItems = StyleParsers.getTableStyleParser().parse(oZipEntry.openStream());
					if(oTableStyleItems != null)
					{
						for(TableStyleItem tableStyle : oTableStyleItems)
							if(!tableStyle.isExternal())
							{
								oZipEntry = oZipIn.getEntry("tablestylecontent/" + tableStyle.getName() );
								if(oZipEntry != null)
								{
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									FileCopier.copy(oZipEntry.openStream(), bos);
									tableStyle.setContent(bos.toString("UTF-8"));
								}
							}
					}
				}
				
				oZipEntry = oZipIn.getEntry("docxml");
				if(oZipEntry != null)
				{
					oDocItems = new DocItemParser().parse(oZipEntry.openStream());
					if(oDocItems != null)
					{
						for(DocItem oDocItem : oDocItems)
							if(!oDocItem.isExternal())
							{
								oZipEntry = oZipIn.getEntry("docx/" + oDocItem.getPath() );
								if(oZipEntry != null)
								{
									// For example, a path "a/b.docx" becomes <tempdir>/a/b.docx,
									// with its parent folders created before the copy.
									File oFile = new File(oDocxDir, oDocItem.getPath());
									// skip entries that would be written outside the temporary directory
									if(!oFile.getCanonicalPath().startsWith(oDocxDir.getCanonicalPath() + File.separator))
										continue;
									oFile.getParentFile().mkdirs();
									FileCopier.copyToFile(oZipEntry.openStream(), oFile);
								}
							}
					}
				}
				
				oZipEntry = oZipIn.getEntry("docnumberingxml");
				if(oZipEntry != null)
					oDocNumbering = new DocNumberingParser().parse(oZipEntry.openStream());
			}
			catch(Exception e)
			{
				// Deleted here before rethrowing because a parse failure never reaches the later
				// createPackage step, whose finally is the other place the directory is removed.
				FileCopier.deleteRecursively(oDocxDir);
				throw e;
			}
			finally
			{
				// The input zip and request stream are closed here even if parsing fails; the
				// temporary directory is then removed as well.
				oZipIn.close();
				oSIS.close();
			}
			
			ProjectPackage oProjectPackage;
			try
			{
				oProjectPackage = ServerCommFacade.getInstance().createPackage( iWorkItem, revision, teamwork,
						dataVersion, oContentItems, oFolderItems, oStyleItems, oTableStyleItems,
						oDocItems, oDocNumbering, oDocxDir );
			}
			finally
			{
				// Also reached when createPackage throws, so the extracted files never stay on
				// disk.
				FileCopier.deleteRecursively(oDocxDir);
			}
			
			ZipArchive oZipOut = new ZipArchive();
			
			// The package XML goes in as UTF-8 bytes, while the "db" and "docx/" entries refer to
			// files supplied by the package.
			oZipOut.putBytes("xml", new XmlWriter().write(oProjectPackage).getBytes("UTF-8"));
			if(oProjectPackage.getDbFile() != null)
				oZipOut.addEntry(new ArchiveEntry2("db", oProjectPackage.getDbFile(), true));
			Map<String, File> docxEntries = oProjectPackage.getDocxFiles();
			if(docxEntries != null)
				for(Map.Entry<String, File> e2 : docxEntries.entrySet())
					oZipOut.addEntry(new ArchiveEntry2("docx/" + e2.getKey(), e2.getValue(), false));
			
			sendResult(response, oZipOut);
			oZipOut.close();
		}
		catch(Exception x)
		{
			ErrorLogger.debug(x);
		}
	}
}
