/*
 * Lists a repository folder for a session and returns it as a zip archive: an XML listing under
 * "xmlString" plus one entry for each readable thumbnail image. Request keys give the session, an
 * optional folder id, a name filter and a thumbnail switch. For each TwFileItem in an error-free
 * listing, the item's own thumbnail and each of its diagrams' thumbnails are read into memory and
 * stored under a freshly generated key. The object-to-key map then goes to
 * ProjectFolderListingWriter so the XML can refer to those image entries.
 */
package app.handler2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import core.archive.ZipArchive;
import core.io.FileCopier;
import core.project.DiagramItem;
import core.comm.DiffRequest;
import core.project.ProjectFolderListing;
import core.project.ProjectFolderListingWriter;
import core.project.TwFileItem;
import v.AppLog;
import v.AppLog.IdGenerator;

public class GetProjectForSessionHandler extends StreamResponseHandler {
    @Override
    public void handle(RequestContext context, HttpServletRequest req, HttpServletResponse resp) {
        long t1 = System.nanoTime();
        try {           
            resp.setContentType("text/html"); 
            ServerCommFacade s = ServerCommFacade.getInstance();
            String sessionId = s.resolveSessionKey(req, "sessionId");
            String folderIdStr = s.resolveSessionKey(req, "folderId");
            String nameFilter = s.resolveSessionKey(req, "nameFilter");
            // Thumbnails are on by default: only the exact string "false" turns them off, and a
            // null or any other value keeps them on.
            boolean getImages = !Boolean.FALSE.toString().equals(s.resolveSessionKey(req, "thumbnail"));
                   
            // A missing folder id stays null and is passed on as null; a non-numeric one throws
            // and is only logged.
            Integer folderId = (folderIdStr == null) ? null : Integer.parseInt(folderIdStr);
    
            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            if (session != null) {
                ProjectFolderListing result = ServerCommFacade.getInstance().getRepositoryItem(session, folderId, nameFilter);
                byte[] xmlStringByte;
                // thumbnail images keyed by the archive entry name they are stored under
                Map diagramImageMap = null;
                // The archive is created before the null check, so the "false" reply and the full
                // listing share the same send-and-dispose path.
                ZipArchive output = new ZipArchive();   
                if (result == null) {
                    // A null listing is answered with the plain bytes of "false" under the same
                    // "xmlString" entry, not with XML.
                    xmlStringByte = "false".getBytes();
                } else {
                    // The map stays null when thumbnails are off or the listing reports an error,
                    // and the writer then receives null.
                    if (!result.hasError() && getImages) {
                        DiffRequest[] files = result.getItems();
                        diagramImageMap = new HashMap<>(files.length);
                        String key;
                        for (DiffRequest file : files) {
                            // Only TwFileItem entries are searched for thumbnails; other
                            // DiffRequest types are skipped.
                            if (file instanceof TwFileItem) {
                                TwFileItem twFile = (TwFileItem) file;
                                if (twFile.getThumbnailPath() != null) {
                                    try {
                                        File f = new File(twFile.getThumbnailPath());
                                        // Missing, non-regular or unreadable files are skipped
                                        // silently, so that item gets no map entry and no image in
                                        // the archive.
                                        if (f.exists() && f.isFile() && f.canRead()) {
                                            // Each image gets a new id as its entry name, so two
                                            // items that point at the same thumbnail path are
                                            // stored twice under different keys.
                                            key = IdGenerator.nextId();
                                            FileInputStream in = new FileInputStream(f);
                                            // The buffer is presized to the file length, so the
                                            // copy normally needs no regrowth.
                                            ByteArrayOutputStream out = new ByteArrayOutputStream((int) f.length());
                                            try {
                                                FileCopier.copy(in, out);
                                            } finally {
                                                in.close();
                                            }
                                            output.putBytes(key, out.toByteArray());
                                            out.close();
                                            
                                            // The map key is the TwFileItem object itself, which
                                            // the writer uses to find the item's image entry.
                                            diagramImageMap.put(twFile, key);
                                        }
                                    } catch (Throwable t) {
                                        // A failure reading one thumbnail is logged at info and
                                        // drops only that image; the loop goes on with the rest.
                                        AppLog.info(t);
                                    }
                                }
                                // Diagram thumbnails go through the same read, store and map
                                // steps, keyed by the DiagramItem object.
                                if (twFile.hasDiagrams()) {
                                    for (DiagramItem d : twFile.getDiagrams()) {
                                        if (d.getThumbnailPath() != null) {
                                            try {
                                                File f = new File(d.getThumbnailPath());
                                                if (f.exists() && f.isFile() && f.canRead()) {
                                                    key = IdGenerator.nextId();
                                                    FileInputStream in = new FileInputStream(f);
                                                    ByteArrayOutputStream out = new ByteArrayOutputStream((int) f.length());
                                                    try {
                                                        FileCopier.copy(in, out);
                                                    } finally {
                                                        in.close();
                                                    }
                                                    output.putBytes(key, out.toByteArray());
                                                    out.close();								
                                                    
                                                    diagramImageMap.put(d, key);
                                                }
                                            } catch (Throwable t) {
                                                AppLog.info(t);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The listing XML is encoded as UTF-8, with image references taken from the
                    // map.
                    xmlStringByte  = new ProjectFolderListingWriter().write(result, diagramImageMap).getBytes("UTF-8");
                }
                // The XML entry is added after all image entries, always under the fixed name
                // "xmlString".
                output.putBytes("xmlString", xmlStringByte); 
                try {
                    sendResult(resp, output);
                } finally {
                    // Disposal runs even if sending throws.
                    output.dispose();
                }
            }
        } catch (Exception ex) {
            AppLog.debug(ex);
        } finally {
        	// Elapsed nanoseconds divided by 1,000,000 give whole milliseconds; for example,
        	// 2,500,000 ns logs 2. Being in finally, this runs after errors and unknown sessions
        	// too.
        	AppLog.debug("[GetProjectForSessionHandler]: Total " +(System.nanoTime()-t1)/1000000);
        }     
    }
}
