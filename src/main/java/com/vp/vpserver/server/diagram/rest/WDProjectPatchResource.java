/*
 * Runs one-off data patches over a project's stored web diagrams and, in one method, over the book
 * assets of many organizations. Each diagram method resolves the caller, checks project permission
 * and lists the project's diagrams with a WDSearchCriteriaDTO. It then walks each diagram's
 * revision, loads its content, edits it and writes it back with saveDiagramContent, and most
 * methods also stamp one timestamp on the revision, the diagram and its thumbnail file. Most
 * methods run the whole loop in one persistent transaction and return a list of per-diagram result
 * lines. Several catch failures per diagram, so one bad diagram is reported and the rest still
 * run. traverseNodes and removeNodeStyles walk the nested children arrays of a mind map tree, and
 * the flipbook patch switches the current organization before reading that organization's books.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramDAO;
import com.vp.vpserver.server.model.WebDiagramRevision;
import com.vp.vpserver.server.model.WebDiagramRevisionDAO;
import com.vp.vpserver.shared.webdiagram.WDDiagramDTO;
import com.vp.vpserver.shared.webdiagram.WDSearchCriteriaDTO;
import com.vp.vpserver.shared.webdiagram.WDUpdateAssetDTO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.hibernate.criterion.Projections;
import org.json.JSONArray;
import org.json.JSONObject;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.org.LoginSession;
import app.publish.AesCipher;
import app.publish.DiagramUtils;
import app.publish.DiagramFiles;
import app.publish.AiBookAssist;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import common.content.Config;
import app.org.FileUtils2;

@Path("/patch")
public class WDProjectPatchResource extends WDProjectResource {
    
    /**
     * Converts the chart diagrams of the project into web charts.
     */
    public Response convertChartWebDiagramToWebChart(
    		@PathParam(value="projectId") int projectId
    	) throws PersistentException, UnsupportedEncodingException, FileNotFoundException, IOException {
    	
        // The caller id resolved here is passed as the listing user to
        // listProjectDiagramsInternal, so the diagrams converted are those listed for this caller
        // after the project permission check.
        int userInfoId = validateAndGetUserInfoId();
        validateProjectPermission(projectId, null, userInfoId, false);
        
        // Unlike the later patches, this criteria passes null as the eleventh argument, the place
        // where they pass a type code, and sets the eighth boolean to true. The listing is
        // therefore not narrowed by a type code, and chart diagrams are picked out afterwards by
        // their type string.
        WDSearchCriteriaDTO criteria = new WDSearchCriteriaDTO(projectId, false, false, false, false, false, false, true, false, false, null, null, null, false);
        criteria.setTemplate(false);
        Collection diagramList = this.listProjectDiagramsInternal(criteria, null, userInfoId, false);
    	
    	// diagramIds holds the charts to convert. results gets one SUCCESS or FAILED line per
    	// chart attempted and is returned as the response body.
    	List<Integer> diagramIds = new ArrayList<Integer>();
    	List<String> results = new ArrayList<String>();
    	
    	//List chart diagram ids
    	for(Object o: diagramList) {
            WDDiagramDTO wdDiagramDTO = (WDDiagramDTO)o;
            int diagramId = wdDiagramDTO.getId();
            String dType = wdDiagramDTO.getType();
            // Only diagrams whose type string DiagramUtils.isChartType accepts are collected.
            // Every other listed diagram is ignored and gets no result line.
            if (DiagramUtils.isChartType(dType)) {
            	diagramIds.add(diagramId);
            }
        }
    	
    	PersistentTransaction transaction = null;
    	
    	try {
        	// One transaction covers the whole batch. It is committed only after every chart has
        	// been tried, and an exception that escapes the per-chart try rolls back all of them.
        	transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
        	
	        if (diagramIds.size() > 0) {
	        	for (int dIdx=0; dIdx<diagramIds.size(); dIdx++) {
	        		
	        		int diagramId = diagramIds.get(dIdx);
	        		// The revision found here supplies both the diagram entity and the revision
	        		// number that the content load uses.
	        		WebDiagramRevision projectDiagramRevisionSelected = getWebDiagramRevision(projectId, diagramId, null, false);
	        		WebDiagram diagram = projectDiagramRevisionSelected.getDiagram();
	        		
	        		WebDiagram webDiagram = diagram;
	        		WebDiagramRevision revision = projectDiagramRevisionSelected;
	        		
	        		String bookName = "";
	        		
	        		try {
	        			String diagramContent = null;
	        			
		        		// The project is reloaded from the diagram's own project id rather than
		        		// from the path projectId. The raw stored content is then split by
		        		// Config.parseContent into a map of named parts, with no AesCipher step in
		        		// this method.
		        		diagramContent = loadDiagramContent(TWProjectDAO.loadByProjectId(webDiagram.getProjectId()), diagram.getDiagramId(), revision.getRevision());
		        		
		        		String decryptedContent = "";
		        		
		        		Config configProcessor = new Config();
		        		Map<String, String> content = configProcessor.parseContent(diagramContent);
		        		
		        		// Only the first entry the map's iterator yields is converted. A null or
		        		// empty map leaves the diagram untouched and adds no result line for that
		        		// chart.
		        		if (content != null && content.size() > 0) {
		        			Iterator<Map.Entry<String, String>> entries = content.entrySet().iterator();
		        			if (entries.hasNext()) {
		        	            Map.Entry<String, String> entry = entries.next();
		        	            // The entry's text is turned into bytes with the platform default
		        	            // charset and Base64 encoded. That encoded text becomes the
		        	            // diagram's new stored content.
		        	            byte[] diagramModel = entry.getValue().getBytes();
		        	            
		        	            String encodedModel = Base64.getEncoder().encodeToString(diagramModel);
		        	            
		        	            // The kind is set to 17 and the diagram is saved before the
		        	            // content is written. The same value 17 goes to saveDiagramContent
		        	            // below, and the chartEditorPatch methods use it as their listing
		        	            // type code.
		        	            webDiagram.setKind((short)17);
		        	            
		        	            WebDiagramDAO.save(webDiagram);
		        	            
		        	            // The save targets the diagram's latest revision, not the revision
		        	            // number used for loading. Its long result is treated as a size by
		        	            // the disk usage accounting below.
		        	            long newVersion = this.saveDiagramContent(encodedModel, TWProjectDAO.loadByProjectId(projectId), webDiagram.getDiagramId(), 
		        	            		webDiagram.getLatestRevision(), (short)17);
		        	            
		        	            // Report the saved content size
		        	            if (InstanceConfig.isCloudOrEmbedded()) {
		        	                // In cloud or embedded instances the returned value is
		        	                // formatted by SizeFormatter and added to the organization's
		        	                // disk usage under the type character 'o'. Other instances
		        	                // skip this accounting entirely.
		        	                long sizeOutMb = SizeFormatter.format(newVersion);
		        	                InstanceConfig.getInstance().getServerContext().accumulateOrganizationDiskUsageOfType(sizeOutMb, 'o', true);
		        	            }
		        	            
		        	            results.add("[SUCCESS] Chart - " + webDiagram.getDiagramId() + ", name: " + webDiagram.getName() + " - converted.");
		        			}
		        		}
		        		
	        		}catch (Exception ex) {
	    	        	// A failure on one chart is logged and recorded as a FAILED line with the
	    	        	// exception message, and the loop moves on to the next chart. The shared
	    	        	// transaction is still committed once the loop ends.
	    	        	ErrorLogger.debug(ex);
	    	            ErrorLogger.error("Conversion failed: " + ex.getMessage());
	    	            results.add("[FAILED] Chart - " + webDiagram.getDiagramId() + " name: " + webDiagram.getName() + " - " + ex.getMessage());
	    			}
	        	}
	        }
	        
	        transaction.commit();
	        return Response.ok(results).build();
        	
        } catch (Exception ex) {
        	// Only an exception outside the per-chart try reaches here, for example from opening
        	// or committing the transaction. The batch is rolled back and the client gets a bare
        	// 500 with no result list.
        	if (transaction != null) {
        		transaction.rollback();
        	}
        	ErrorLogger.debug(ex);
            ErrorLogger.error("Failed to convert chart web diagram to web chart: " + ex.getMessage());
            return Response.serverError().build();
        }
    }
    
    
    /**
     * Adds extra Google Fonts to the mind maps of the project.
     * @param projectId
     * @return
     */
    public Response mindMapPatch250109(
    		@PathParam(value="projectId") int projectId
    	) throws PersistentException {
    	// Adds fonts to each listed diagram's mindMapData. The listing is filtered by type code
    	// 14, and every listed id is taken with no further type check.
    	int userInfoId = validateAndGetUserInfoId();
    	validateProjectPermission(projectId, null, userInfoId, false);
    	
    	List<Integer> diagramIds = new ArrayList<Integer>();
    	// dType serves both as the listing filter and as the type passed back to
    	// saveDiagramContent. A change here therefore affects which diagrams are read and the type
    	// they are saved with.
    	Short dType = (short)14;
    	
    	// The project entity is loaded once and used for thumbnail lookups and saves. Content
    	// loads still reload the project from each diagram's own project id.
    	TWProject project = TWProjectDAO.loadByProjectId(projectId);
    	
        WDSearchCriteriaDTO criteria = new WDSearchCriteriaDTO(projectId, false, false, false, false, false, false, false, false, false, dType, null, null, false);
        criteria.setTemplate(false);
        Collection diagramList = this.listProjectDiagramsInternal(criteria, null, userInfoId, false);
        
        //List mind map diagram ids
    	for(Object o: diagramList) {
            WDDiagramDTO wdDiagramDTO = (WDDiagramDTO)o;
            int diagramId = wdDiagramDTO.getId();
            String dType2 = wdDiagramDTO.getType();
            diagramIds.add(diagramId);
        }
    	
    	// This method opens no transaction and has no per-diagram try. The first exception ends
    	// the loop and returns a 500 whose body names the error, and later diagrams are not
    	// visited.
    	try {
	        if (diagramIds.size() > 0) {
	        	
	        	Gson gson = new Gson();
	        	
	        	for (int dIdx=0; dIdx<diagramIds.size(); dIdx++) {
	        		int diagramId = diagramIds.get(dIdx);
	        		WebDiagramRevision revision = getWebDiagramRevision(projectId, diagramId, null, false);
	        		WebDiagram diagram = revision.getDiagram();
	        		
	        		WebDiagram webDiagram = diagram;
	        		
	        		// The thumbnail file with index 1 is looked up up front, so that its modified
	        		// time can be set to the same timestamp as the saved revision.
	        		File currentFile = DiagramFiles.getThumbnailFile(project, diagramId, 1);
	        		
	        		String diagramContent = loadDiagramContent(TWProjectDAO.loadByProjectId(webDiagram.getProjectId()), diagram.getDiagramId(), revision.getRevision());
	        		// decrypt first
	        		String decryptedContent = AesCipher.decrypt(diagramContent);
	        		
	        		boolean contentEncrypted = DiagramUtils.isEncryptedContent(decryptedContent);
	        		// Only the payload part of the decrypted text is parsed, and Gson turns it
	        		// into untyped maps and lists. Edits to mindMapData therefore change map in
	        		// place and are included when map is serialized again.
	        		String payload = DiagramUtils.getPayload(decryptedContent);
	        		
	        		Map map = gson.fromJson(payload, Map.class);
	        		Map mindMapData = (Map)map.get("mindMapData");
	        		if (mindMapData != null && !mindMapData.isEmpty()) {
	        			if (mindMapData.containsKey("googleFonts")) {
	        				// When a font list already exists, four names are appended and the
	        				// list is passed through a HashSet to drop duplicates, so a second run
	        				// leaves one copy of each. Example: a list holding A and ZCOOL+XiaoWei
	        				// becomes five distinct names, A plus the four added, in the set's
	        				// iteration order rather than the original order.
	        				List googleFonts = (List)mindMapData.get("googleFonts");
	        				googleFonts.add("ZCOOL+XiaoWei");
	        				googleFonts.add("Zhi+Mang+Xing");
	        				googleFonts.add("Noto+Serif+SC");
	        				googleFonts.add("Noto+Sans+SC");
	        				HashSet<String> set = new HashSet(googleFonts);
	        				mindMapData.put("googleFonts", new ArrayList(set));
	        			} else {
	        				// Default Google Fonts
		        			mindMapData.put("googleFonts", DiagramUtils.FONT_FAMILIES);
	        			}
	        			
	        			// Only content reported as encrypted is written back. It is re-encrypted
	        			// with AesCipher into the same revision number it was loaded from. For
	        			// other diagrams the in-memory edit is dropped and nothing is stamped.
	        			if (contentEncrypted) {
	        				// Save the diagram
	        				saveDiagramContent(AesCipher.encrypt(gson.toJson(map)), project, diagramId, revision.getRevision(), dType);
		                    
		                    // One timestamp is shared by the revision, the diagram and the
		                    // thumbnail file, so all three report the same modification time.
		                    long now = System.currentTimeMillis();
		                    revision.setModifiedAt(now);
		                    webDiagram.setLastModifiedAt(now);
		                    if (currentFile.exists()) {
		                    	currentFile.setLastModified(now);
		                    }
		                    
		                    WebDiagramDAO.save(webDiagram);
		    				WebDiagramRevisionDAO.save(revision);
	        			}
	        		}
	        	}
	        	
	        } else {
	        	// An empty listing is only logged, and the method still answers 200 OK.
	        	ErrorLogger.error("No patch mind map fonts: " + diagramIds.size());
	        }
        	
        } catch (Exception ex) {
        	ErrorLogger.debug(ex);
            ErrorLogger.error("Failed to patch mind map fonts: " + ex.getMessage());
            return Response.serverError().entity("Failed to patch mind map fonts: " + ex.getMessage()).build();
        }
        
        return Response.ok().build();
    }


    /**
     * Lists the AI assist root folder of the project's mind maps and, unless reviewing, patches it.
     * @param projectId
     * @param review
     * @return
     */
    public Response mindMapPatch250121(
    		@PathParam(value="projectId") int projectId,
    		@PathParam(value="review") boolean review
    	) throws PersistentException {
    	// The review path parameter selects a read-only run. When it is true the method only
    	// reports each mind map's AI assist fields, and no content, timestamp or thumbnail is
    	// changed.
    	int userInfoId = validateAndGetUserInfoId();
    	validateProjectPermission(projectId, null, userInfoId, false);

    	List<String> results = new ArrayList<String>();

    	List<Integer> diagramIds = new ArrayList<Integer>();
    	Short dType = (short)14;

    	TWProject project = TWProjectDAO.loadByProjectId(projectId);

        WDSearchCriteriaDTO criteria = new WDSearchCriteriaDTO(projectId, false, false, false, false, false, false, false, false, false, dType, null, null, false);
        criteria.setTemplate(false);
        Collection diagramList = this.listProjectDiagramsInternal(criteria, null, userInfoId, false);

        //List mind map diagram ids
    	for(Object o: diagramList) {
            WDDiagramDTO wdDiagramDTO = (WDDiagramDTO)o;
            int diagramId = wdDiagramDTO.getId();
            String dType2 = wdDiagramDTO.getType();
            diagramIds.add(diagramId);
        }

    	PersistentTransaction transaction = null;
    	try {
	        if (diagramIds.size() > 0) {

	        	Gson gson = new Gson();

	        	// The transaction is opened only when there are diagrams, which is why the commit
	        	// below checks for null.
	        	transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

	        	for (int dIdx=0; dIdx<diagramIds.size(); dIdx++) {
	        		Integer diagramId = diagramIds.get(dIdx);
	        		WebDiagramRevision revision = getWebDiagramRevision(projectId, diagramId, null, false);
	        		WebDiagram diagram = revision.getDiagram();

	        		WebDiagram webDiagram = diagram;

	        		File currentFile = DiagramFiles.getThumbnailFile(project, diagramId, 1);

	        		String diagramContent = loadDiagramContent(TWProjectDAO.loadByProjectId(webDiagram.getProjectId()), diagram.getDiagramId(), revision.getRevision());
	        		// decrypt first
	        		String decryptedContent = AesCipher.decrypt(diagramContent);

	        		String payloadContent = null;
	        		String oldPayloadContent = null;
	        		boolean rootFolderChanged = false;

	        		JSONObject payloadJson = null;
	        		JSONObject payloadContentOld = null;

	        		// Review mode parses the whole decrypted text. Otherwise the payload content
	        		// is preferred: a non-empty payload sets rootFolderChanged at once, so it is
	        		// saved back even if no field changes below. An empty payload falls back to
	        		// the whole text, with no forced save.
	        		if (review) {
	        			// Review only, read the whole content
	        			payloadJson = new JSONObject(decryptedContent);
	        		} else {
	        			// Read the payload content and the old payload content
	        			payloadContent = DiagramUtils.getPayloadContent(decryptedContent);
	        			oldPayloadContent = DiagramUtils.getOldPayloadContent(decryptedContent);
	        			if (payloadContent != null && !payloadContent.isEmpty()) {
	        				rootFolderChanged = true;
	        				payloadJson = new JSONObject(payloadContent);
	        			} else {
	        				// Fall back to the whole content
	        				payloadJson = new JSONObject(decryptedContent);
	        			}
	        		}

	        		// These three values default to empty strings and only feed the report line.
	        		// Each is read only when every enclosing key exists, and currentProjectPath is
	        		// read only when aiAssistRootFolder is also present.
	        		String currentRootFolder = "";
	        		String currentProjectPath = "";
	        		String currentProjectPathNestedRoot = "";

	        		if (payloadJson != null) {
	        			if (payloadJson.has("aiAssistRootFolder")) {
		        			currentRootFolder = payloadJson.getString("aiAssistRootFolder");
		        			if (payloadJson.has("aiAssistData")) {
		        				JSONObject aiAssistDataJson = payloadJson.getJSONObject("aiAssistData");
		        				if (aiAssistDataJson.has("mindMapAiOperationData")) {
		        					JSONObject aiDataOperation = aiAssistDataJson.getJSONObject("mindMapAiOperationData");
		        					if (aiDataOperation.has("project")) {
		        						currentProjectPath = aiDataOperation.getString("project");
		        					}
		        				}
		        			}
		        		}

	        			if (payloadJson.has("mindMapData")) {
	        				JSONObject mindMapDataJson = payloadJson.getJSONObject("mindMapData");
	        				if (mindMapDataJson.has("root")) {
	        					JSONObject rootJson = mindMapDataJson.getJSONObject("root");
	        					if (rootJson.has("data")) {
	        						JSONObject nestedDataJson = rootJson.getJSONObject("data");
	        						if (nestedDataJson.has("mindMapAiOperationData")) {
		        						JSONObject mindMapAiOperationData = nestedDataJson.getJSONObject("mindMapAiOperationData");
		        						if (mindMapAiOperationData.has("project")) {
			        						currentProjectPathNestedRoot = mindMapAiOperationData.getString("project");
		        						}
	        						}
		        				}
	        				}
	        			}

		        		// When the root folder is empty and old payload content exists, that old
		        		// content becomes the root folder and aiAssistData is reset to an empty
		        		// object. payloadContent is then rebuilt from payloadJson so the save
		        		// writes these edits. oldPayloadContent is read only outside review mode,
		        		// so this branch cannot run in review.
		        		if ((currentRootFolder == null || currentRootFolder.isEmpty()) &&
		        				oldPayloadContent != null && !oldPayloadContent.isEmpty()) {
		        			// Use the old payload content as root folder when missing
		        			currentRootFolder = oldPayloadContent;
		        			payloadJson.put("aiAssistRootFolder", currentRootFolder);
		        			payloadJson.put("aiAssistData", new JSONObject());
		        			rootFolderChanged = true;
		        			payloadContent = payloadJson.toString();
		        		}
	        		}

        			// Outside review mode the content is saved only if rootFolderChanged. The
        			// revision, diagram and thumbnail timestamps, however, are updated for every
        			// listed mind map, changed or not.
        			if (!review) {
	        			// Save the diagram
	        			if (rootFolderChanged) {
	        				saveDiagramContent(AesCipher.encrypt(payloadContent), project, diagramId, revision.getRevision(), dType);
	        			}

	                    long now = System.currentTimeMillis();
	                    revision.setModifiedAt(now);
	                    webDiagram.setLastModifiedAt(now);
	                    if (currentFile.exists()) {
	                    	currentFile.setLastModified(now);
	                    }

	                    WebDiagramDAO.save(webDiagram);
	    				WebDiagramRevisionDAO.save(revision);
        			}

        			// A report line is added for every diagram in both modes. In a non-review run
        			// the last modified value shown is the new timestamp.
        			results.add(
        				"Id: " + diagramId + " - Name: " + webDiagram.getName() +
        				" - Root folder: " + currentRootFolder +
        				" - Project path: " + currentProjectPath +
        				" - Project path in root: " + currentProjectPathNestedRoot +
        				" - last modified at: " + webDiagram.getLastModifiedAt()
        			);
	        	}

	        } else {
	        	ErrorLogger.error("No patch mind map root folder: " + diagramIds.size());
	        }

	        // With an empty listing no transaction was begun. Nothing is committed and an empty
	        // result list is returned with 200.
	        if (transaction != null) {
	        	transaction.commit();
	        }

        	return Response.ok(results).build();
        } catch (Exception ex) {
        	// Any exception from any diagram lands here and rolls back the whole batch, because
        	// this method has no per-diagram try.
        	if (transaction != null) {
        		transaction.rollback();
        	}

        	ErrorLogger.debug(ex);
            ErrorLogger.error("Failed to patch mind map root folder: " + ex.getMessage());
            return Response.serverError().entity("Failed to patch mind map root folder: " + ex.getMessage()).build();
        }
    }

    /**
     * Updates the last modified time of the project's charts.
     */
    public Response chartEditorPatch250122(
    		@PathParam(value="projectId") int projectId
    	) throws PersistentException {
    	// Touches timestamps only: no diagram content is read or written. The listing is filtered
    	// by type code 17.
    	int userInfoId = validateAndGetUserInfoId();
    	validateProjectPermission(projectId, null, userInfoId, false);

    	List<Integer> diagramIds = new ArrayList<Integer>();
    	Short dType = (short)17;

    	TWProject project = TWProjectDAO.loadByProjectId(projectId);

        WDSearchCriteriaDTO criteria = new WDSearchCriteriaDTO(projectId, false, false, false, false, false, false, false, false, false, dType, null, null, false);
        criteria.setTemplate(false);
        Collection diagramList = this.listProjectDiagramsInternal(criteria, null, userInfoId, false);

		PersistentTransaction transaction = null;

    	try {
    		// The transaction begins before the id loop, so an empty listing still opens and
    		// commits an empty transaction.
    		transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

	        //List chart diagram ids
	    	for(Object o: diagramList) {
	            WDDiagramDTO wdDiagramDTO = (WDDiagramDTO)o;
	            int diagramId = wdDiagramDTO.getId();
	            String dType2 = wdDiagramDTO.getType();
				diagramIds.add(diagramId);
	        }

	        if (diagramIds.size() > 0) {
	        	for (int dIdx=0; dIdx<diagramIds.size(); dIdx++) {

	        		int diagramId = diagramIds.get(dIdx);
	        		WebDiagramRevision revision = getWebDiagramRevision(projectId, diagramId, null, false);
	        		WebDiagram diagram = revision.getDiagram();

	        		WebDiagram webDiagram = diagram;

					File currentFile = DiagramFiles.getThumbnailFile(project, diagramId, 1);

					// Each chart takes its own reading of the clock. That value is set on its
					// revision, its diagram and, when present, its thumbnail file.
					long now = System.currentTimeMillis();
					revision.setModifiedAt(now);
					webDiagram.setLastModifiedAt(now);
					if (currentFile.exists()) {
						currentFile.setLastModified(now);
					}

					WebDiagramDAO.save(webDiagram);
					WebDiagramRevisionDAO.save(revision);
	        	}
	        }

	        transaction.commit();

        	return Response.ok().build();

        } catch (Exception ex) {
        	if (transaction != null) {
        		transaction.rollback();
        	}
    		ErrorLogger.debug(ex);
            ErrorLogger.error("Failed to update chart's last modified: " + ex.getMessage());
            return Response.serverError().entity("Failed to update chart's last modified: " + ex.getMessage()).build();
        }
    }

    /**
     * Adjusts the node and theme settings of fishbone and mind map layouts of the project's mind maps.
     */
    public Response mindMapPatch250225(
            @PathParam(value="projectId") int projectId
    ) throws PersistentException {
        // Resizes and restyles fishbone and mind map layouts. Layouts logicalStructure and
        // logicalStructureLeft are first rewritten to mindMap. Fishbone and mindMap layouts then
        // get fixed sizes, refactored children and theme margins. Any other layout is left as is
        // and adds no result line.
        int userInfoId = validateAndGetUserInfoId();
        validateProjectPermission(projectId, null, userInfoId, false);

        List<String> results = new ArrayList<>();
        List<Integer> diagramIds = new ArrayList<>();
        Short dType = (short)14;

        TWProject project = TWProjectDAO.loadByProjectId(projectId);

        WDSearchCriteriaDTO criteria = new WDSearchCriteriaDTO(
                projectId, false, false, false, false, false, false, false, false, false,
                dType, null, null, false
        );
        criteria.setTemplate(false);
        Collection diagramList = this.listProjectDiagramsInternal(criteria, null, userInfoId, false);

        for(Object o: diagramList) {
            WDDiagramDTO wdDiagramDTO = (WDDiagramDTO) o;
            diagramIds.add(wdDiagramDTO.getId());
        }

        PersistentTransaction transaction = null;
        // currentDiagramId tracks the diagram in progress so the outer failure log can name it. It
        // stays null if the failure happens before the loop starts.
        Integer currentDiagramId = null;

        try {
            if (!diagramIds.isEmpty()) {
                transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

                for (Integer idx : diagramIds) {
                    currentDiagramId = idx;
                    WebDiagramRevision revision = getWebDiagramRevision(projectId, idx, null, false);
                    WebDiagram diagram = revision.getDiagram();
                    WebDiagram webDiagram = diagram;
                    File currentFile = DiagramFiles.getThumbnailFile(project, idx, 1);

                    // Failures inside this try become a FAILED line and the batch continues. This
                    // includes org.json exceptions from a missing required key. Failures before
                    // it, in getWebDiagramRevision or the thumbnail lookup, reach the outer catch
                    // and roll back the whole batch.
                    try {
                        String diagramContent = loadDiagramContent(
                                TWProjectDAO.loadByProjectId(webDiagram.getProjectId()),
                                diagram.getDiagramId(),
                                revision.getRevision()
                        );
                        String decryptedContent = AesCipher.decrypt(diagramContent);
                        JSONObject decryptedContentJson = new JSONObject(decryptedContent);

                        JSONObject mindMapData;
                        if (decryptedContentJson.has("mindMapData")) {
                            mindMapData = decryptedContentJson.getJSONObject("mindMapData");
                        } else {
                            // Unlike mindMapPatch250311 and mindMapPatch250411, content without
                            // mindMapData is not treated as bare map data here. It is rejected,
                            // and this message appears in the diagram's FAILED line.
                            throw new Exception("Missing ['mindMapData'], not a valid mindmap diagram");
                        }

                        // layout, root, theme and root.data are all required. org.json throws
                        // JSONException when any of them is missing, which reports the diagram as
                        // FAILED with nothing saved.
                        String layout = mindMapData.getString("layout");
                        JSONObject root = mindMapData.getJSONObject("root");
                        JSONObject theme = mindMapData.getJSONObject("theme");
                        JSONObject rootData = root.getJSONObject("data");

                        // Example: layout logicalStructure sets isReverse, and isFishbone and
                        // isMindMap both start false. The layout is rewritten to mindMap and
                        // isMindMap is set, so the mind map branch below patches it in the same
                        // pass.
                        boolean isReverse = layout.equals("logicalStructure") || layout.equals("logicalStructureLeft");
                        boolean shouldPatch = false;

                        boolean isFishbone =
                                layout.equals("fishbone") ||
                                        layout.equals("fishboneReverse");
                        boolean isMindMap = layout.equals("mindMap");

                        if (isReverse) {
                            // Convert reverse layout to standard MindMap layout.
                            mindMapData.put("layout", "mindMap");
                            isMindMap = true;
                        }

                        // Fishbone branch: the root gets wrap width 280 and font size 18, and its
                        // children are refactored in fishbone mode. config.fishboneDeg is set to
                        // 55, with config created when absent.
                        if (isFishbone) {
                            rootData.put("nodeTextWrapWidth", 280);
                            rootData.put("fontSize", 18);

                            if (root.has("children")) {
                                JSONArray child = root.getJSONArray("children");
                                DiagramUtils.refactorChildren(child, "fishbone");
                            }

                            JSONObject configData = null;
                            if (mindMapData.has("config")) {
                                configData = mindMapData.getJSONObject("config");
                                configData.put("fishboneDeg", 55);
                            } else {
                                configData = new JSONObject();
                                configData.put("fishboneDeg", 55);
                                mindMapData.put("config", configData);
                            }

                            // theme.config must exist. Only its second and node children are
                            // created when missing. An existing second keeps its marginY and gets
                            // marginX -40, while a new one also gets marginY 38. node gets marginX
                            // -210 either way.
                            JSONObject themeConfig = theme.getJSONObject("config");

                            JSONObject secondData = null;
                            if (themeConfig.has("second")) {
                                secondData = themeConfig.getJSONObject("second");
                                secondData.put("marginX", -40);
                            } else {
                                secondData = new JSONObject();
                                secondData.put("marginX", -40);
                                secondData.put("marginY", 38);
                                themeConfig.put("second", secondData);
                            }

                            JSONObject nodeData = null;
                            if (themeConfig.has("node")) {
                                nodeData = themeConfig.getJSONObject("node");
                                nodeData.put("marginX", -210);
                            } else {
                                nodeData = new JSONObject();
                                nodeData.put("marginX", -210);
                                themeConfig.put("node", nodeData);
                            }
                            shouldPatch = true;
                        } else if (isMindMap) {
                            // Mind map branch: the root gets wrap width 280 and font size 20, and
                            // its children are refactored in mindmap mode. fishboneDeg is not
                            // touched here.
                            rootData.put("nodeTextWrapWidth", 280);
                            rootData.put("fontSize", 20);

                            if (root.has("children")) {
                                JSONArray child = root.getJSONArray("children");
                                DiagramUtils.refactorChildren(child, "mindmap");
                            }

                            JSONObject themeConfig = theme.getJSONObject("config");

                            // An existing second only gets marginX 40, while a created one also
                            // gets marginY 29. An existing node only gets marginY 10, while a
                            // created one also gets marginX 50.
                            JSONObject secondData = null;
                            if (themeConfig.has("second")) {
                                secondData = themeConfig.getJSONObject("second");
                                secondData.put("marginX", 40);
                            } else {
                                secondData = new JSONObject();
                                secondData.put("marginX", 40);
                                secondData.put("marginY", 29);
                                themeConfig.put("second", secondData);
                            }

                            JSONObject nodeData = null;
                            if (themeConfig.has("node")) {
                                nodeData = themeConfig.getJSONObject("node");
                                nodeData.put("marginY", 10);
                            } else {
                                nodeData = new JSONObject();
                                nodeData.put("marginY", 10);
                                nodeData.put("marginX", 50);
                                themeConfig.put("node", nodeData);
                            }

                            shouldPatch = true;
                        }

                        // The whole decryptedContentJson is saved, because mindMapData and its
                        // subtrees were edited in place. It is re-encrypted into the revision it
                        // was loaded from, and then the diagram and revision are stamped.
                        if (shouldPatch) {
                            // Save the diagram
                            this.saveDiagramContent(
                                    AesCipher.encrypt(decryptedContentJson.toString()),
                                    project,
                                    idx,
                                    revision.getRevision(),
                                    dType
                            );

                            long now = System.currentTimeMillis();
                            revision.setModifiedAt(now);
                            webDiagram.setLastModifiedAt(now);

                            WebDiagramDAO.save(webDiagram);
                            WebDiagramRevisionDAO.save(revision);

                            if (currentFile.exists()) {
                                currentFile.setLastModified(now);
                            }

                            results.add("[SUCCESS] Id: " + idx
                                    + " - Name: " + webDiagram.getName()
                                    + " - last modified at: " + webDiagram.getLastModifiedAt());
                        }

                    } catch (Exception ex) {
                        ErrorLogger.debug(ex);
                        ErrorLogger.error("Failed to patch mind map: " + ex.getMessage());
                        results.add("[FAILED] Id: " + idx
                                + " - Name: " + webDiagram.getName()
                                + " - " + ex.getMessage());
                    }
                }
            }

            // transaction is null when the listing was empty, and in that case the response is 200
            // with an empty list.
            if (transaction != null) {
                transaction.commit();
            }
            return Response.ok(results).build();

        } catch (Exception ex) {
            if (transaction != null) {
                transaction.rollback();
            }
            ErrorLogger.debug(ex);
            ErrorLogger.error("Failed to patch the mind map - " + currentDiagramId + ", " + ex.getMessage());
            return Response.serverError()
                    .entity("Failed to patch the mind map " + ex.getMessage())
                    .build();
        }
    }

    /**
     * Strips style keys from node.data and from each generalization entry, then recurses into
     * children with level plus one. A node without data is left unchanged, but its children are
     * still visited. A missing key is simply not removed.
     */
    private void removeNodeStyles(JSONObject node, int level) {
        if (node.has("data")) {
            JSONObject nodeData = node.getJSONObject("data");

            nodeData.remove("paddingX");
            nodeData.remove("paddingY");
            nodeData.remove("lineColor");
            nodeData.remove("lineWidth");
            nodeData.remove("fillColor");
            nodeData.remove("borderColor");
            nodeData.remove("color");
            nodeData.remove("borderWidth");
            nodeData.remove("borderRadius");
            nodeData.remove("fontSize");
            nodeData.remove("fontFamily");
            nodeData.remove("shape");

            // Example: the root passed at level 1 keeps textAutoWrapWidth and nodeTextWrapWidth.
            // Its children at level 2 and every deeper node lose both.
            if (level > 1) {
                nodeData.remove("textAutoWrapWidth");
                nodeData.remove("nodeTextWrapWidth");
            }

            if (nodeData.has("generalization")) {
                // generalization must be an array of objects here. Otherwise getJSONArray or
                // getJSONObject throws, and the caller's per-diagram try reports the diagram as
                // FAILED.
                JSONArray generalization = nodeData.getJSONArray("generalization");
                for (int i = 0; i < generalization.length(); i++) {
                    JSONObject generalizationNodeData = generalization.getJSONObject(i);
                    generalizationNodeData.remove("fontSize");
                    generalizationNodeData.remove("fillColor");
                    generalizationNodeData.remove("borderColor");
                    generalizationNodeData.remove("borderWidth");
                    generalizationNodeData.remove("color");
                }
            }
        }

        if (node.has("children")) {
            JSONArray children = node.getJSONArray("children");
            for (int i = 0; i < children.length(); i++) {
                removeNodeStyles(children.getJSONObject(i), level + 1);
            }
        }
    }

    /**
     * Applies a theme template to catalog organization mind maps and removes their node styles.
     * @param projectId
     * @return
     * @throws PersistentException
     */
    public Response mindMapPatch250311(
    		@PathParam(value="projectId") int projectId
    	) throws PersistentException {
    	// Patches only catalogOrganization layouts. Each gets the next theme template in a fixed
    	// rotation, fixed padding, wrap width, line width and margins, and loses theme line and
    	// background settings and per-node styles.
    	int userInfoId = validateAndGetUserInfoId();
    	validateProjectPermission(projectId, null, userInfoId, false);

    	List<String> results = new ArrayList<String>();

    	Short dType = (short)14;

    	TWProject project = TWProjectDAO.loadByProjectId(projectId);

        WDSearchCriteriaDTO criteria = new WDSearchCriteriaDTO(projectId, false, false, false, false, false, false, false, false, false, dType, null, null, false);
        criteria.setTemplate(false);
        Collection diagramList = this.listProjectDiagramsInternal(criteria, null, userInfoId, false);

    	PersistentTransaction transaction = null;

    	try {
	        // An empty listing skips the transaction entirely and returns 200 with an empty list.
	        if (diagramList.size() > 0) {

	        	// Fifteen template names in fixed order. The iterator is created once per request
	        	// and shared across diagrams, and it advances only for catalogOrganization
	        	// diagrams. Example: the sixteenth such diagram in listing order gets calmSeas
	        	// again.
	        	List templates = Arrays.asList(new String[] { "calmSeas", "sunnyDelight", "modernMint",
	        	"elegantNeutrals", "sereneBlues", "mutedEarthTones", "modernPastels", "peachySunset",
	        	"softLavender", "aquaCalm", "urbanTwilight", "deepForest", "cosmicPurple", "elegantNight",
	        	"midnightOcean"});

	        	List l = templates;
	        	Iterator idx = l.iterator();

	        	transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

	        	for (Object o : diagramList) {
	        		WDDiagramDTO wdDiagramDTO = (WDDiagramDTO) o;
	        		int diagramId = wdDiagramDTO.getId();
	        		WebDiagramRevision revision = getWebDiagramRevision(projectId, diagramId, null, false);
	        		WebDiagram diagram = revision.getDiagram();

	        		WebDiagram webDiagram = diagram;

	        		File currentFile = DiagramFiles.getThumbnailFile(project, diagramId, 1);

	        		try {

	        			String diagramContent = loadDiagramContent(TWProjectDAO.loadByProjectId(webDiagram.getProjectId()), diagram.getDiagramId(), revision.getRevision());
		        		String decryptedContent = AesCipher.decrypt(diagramContent);
		        		JSONObject decryptedContentJson = new JSONObject(decryptedContent);
		        		// When there is no mindMapData key, the top-level object itself is treated
		        		// as the mind map data. Both wrapped and bare content are therefore read
		        		// the same way.
		        		JSONObject mindMapData = null;
		        		// try to get mindMap data node
		        		if (decryptedContentJson.has("mindMapData")) {
		        				mindMapData = decryptedContentJson.getJSONObject("mindMapData");
		        		} else {
		        			mindMapData = decryptedContentJson;
		        		}

		        		if (mindMapData.has("layout")) {
		        			String layout = mindMapData.getString("layout");
		        			boolean shouldPatch = false;

		        			if (layout.equals("catalogOrganization")) {
		        				// find theme info
		        				JSONObject theme = mindMapData.getJSONObject("theme");
		        				JSONObject config = theme.getJSONObject("config");
		        				// cycle through the templates
		        				if (!idx.hasNext()) {
		        					idx = l.iterator();
		        				}
		        				Object currentIdx = idx.next();
		        				theme.put("template", currentIdx);
		        				// update paddingX, paddingY, lineWidth, textAutoWrapWidth
		        				config.put("paddingX", 10);
		        				config.put("paddingY", 10);
		        				config.put("textAutoWrapWidth", 130);
		        				config.put("lineWidth", 2);

		        				// create second data if missing
		        				if (!config.has("second")) {
	        						config.put("second", new JSONObject());
	        					}
	        					JSONObject second = config.getJSONObject("second");
	        					second.put("marginX", 20);
		        				second.put("marginY", 60);

	        					if (!config.has("node")) {
	        						config.put("node", new JSONObject());
	        					}
	        					JSONObject node = config.getJSONObject("node");

		        				node.put("marginY", 16);

		        				// remove the theme styles
		        				config.remove("backgroundColor");
		        				config.remove("lineColor");
		        				config.remove("lineStyle");
		        				config.remove("generalizationLineWidth");
		        				config.remove("generalizationLineColor");

		        				JSONObject root = null;
		        				if (mindMapData.has("root")) {
		        					root = mindMapData.getJSONObject("root");
		        					// The walk starts at level 1, so the root keeps its wrap
		        					// widths while every deeper node loses them.
		        					removeNodeStyles(root, 1);
		        				}

		        				shouldPatch = true;
			        		}

							// Diagrams whose layout is not catalogOrganization add no result line.
							// Only patched diagrams, failures and diagrams without a layout key
							// are reported.
							if (shouldPatch) {
								// Save the diagram
	        	            	this.saveDiagramContent(AesCipher.encrypt(decryptedContentJson.toString()), project, diagramId, revision.getRevision(), dType);

	                            long now = System.currentTimeMillis();
	        	            	revision.setModifiedAt(now);
	        	            	webDiagram.setLastModifiedAt(now);

	        	            	WebDiagramDAO.save(webDiagram);
	        					WebDiagramRevisionDAO.save(revision);

	        					if (currentFile.exists()) {
		                        	currentFile.setLastModified(now);
	                            }

	        	            	results.add("Id: " + diagramId + " - Name: " + webDiagram.getName() + " - last modified at: " + webDiagram.getLastModifiedAt());
							}
		        		} else {
		        			// A missing layout is reported but not thrown, so this line carries no
		        			// FAILED prefix and the diagram is not saved.
		        			results.add("Id: " + diagramId + " - Name: " + webDiagram.getName() + " -  Missing ['layout'], not a valid mindmap diagram");
		        		}

		        	} catch (Exception ex) {
	    	        	ErrorLogger.debug(ex);
	    	            ErrorLogger.error("Failed to patch mind map: " + ex.getMessage());
	    	            results.add("[FAILED] Id: " + diagramId + " - Name: " + webDiagram.getName() + " - " + ex.getMessage());
	    			}
	        	}

	        	transaction.commit();
        	}

        	return Response.ok(results).build();

        } catch (Exception ex) {
        	if (transaction != null) {
        		transaction.rollback();
        	}
        	ErrorLogger.debug(ex);
            ErrorLogger.error("Failed to patch the mind map " + ex.getMessage());
            return Response.serverError().entity("Failed to patch the mind map " + ex.getMessage()).build();
        }
    }

    /**
     * Adjusts the font sizes and theme settings of fishbone mind maps.
     */
    public Response mindMapPatch250411(
            @PathParam(value="projectId") int projectId
    	) throws PersistentException {
    	// Patches only fishbone and fishboneReverse layouts. It sets font sizes by depth over the
    	// whole tree, fishboneDeg, theme margins and padding. Other layouts are skipped with no
    	// line, and content without a layout key gets a report line.
    	int userInfoId = validateAndGetUserInfoId();
    	validateProjectPermission(projectId, null, userInfoId, false);

    	List<String> results = new ArrayList<String>();

        Short dType = (short)14;

        TWProject project = TWProjectDAO.loadByProjectId(projectId);

        WDSearchCriteriaDTO criteria = new WDSearchCriteriaDTO(projectId, false, false, false, false, false, false, false, false, false, dType, null, null, false);
        criteria.setTemplate(false);
        Collection diagramList = this.listProjectDiagramsInternal(criteria, null, userInfoId, false);

    	PersistentTransaction transaction = null;

        Integer currentDiagramId = null;
    	try {
	        if (diagramList.size() > 0) {

	        	transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

	        	for (Object o : diagramList) {
	        		WDDiagramDTO wdDiagramDTO = (WDDiagramDTO) o;
	        		int diagramId = wdDiagramDTO.getId();
	        		// Recorded before any lookup, so the outer failure log names the diagram whose
	        		// revision or thumbnail lookup failed.
	        		currentDiagramId = diagramId;
	        		WebDiagramRevision revision = getWebDiagramRevision(projectId, diagramId, null, false);
	        		WebDiagram diagram = revision.getDiagram();

	        		WebDiagram webDiagram = diagram;

	        		File currentFile = DiagramFiles.getThumbnailFile(project, diagramId, 1);

	        		try {

	        			String diagramContent = loadDiagramContent(TWProjectDAO.loadByProjectId(webDiagram.getProjectId()), diagram.getDiagramId(), revision.getRevision());
		        		String decryptedContent = AesCipher.decrypt(diagramContent);
		        		JSONObject decryptedContentJson = new JSONObject(decryptedContent);
		        		JSONObject mindMapData = null;
		        		// try to get mindMap data node
		        		if (decryptedContentJson.has("mindMapData")) {
	        				mindMapData = decryptedContentJson.getJSONObject("mindMapData");
		        		} else {
		        			mindMapData = decryptedContentJson;
		        		}

		        		if (mindMapData.has("layout")) {
		        			String layout = mindMapData.getString("layout");
		        			boolean shouldPatch = false;

		        			boolean isFishbone = layout.equals("fishbone") || layout.equals("fishboneReverse");
		        			if (isFishbone) {
		        				JSONObject root = mindMapData.getJSONObject("root");

		        				// set the font size of every node by its depth
		        				traverseNodes(root, 1, (node, depth) -> {
		        					if (!node.has("data")) {
		        						node.put("data", new JSONObject());
		        					}
		        				
			    					JSONObject recursiveNodeData = node.getJSONObject("data");
			    					if (depth == 1) {
			    						recursiveNodeData.put("fontSize", 18);
			    						recursiveNodeData.put("textAutoWrapWidth", 250);
			    					} else if (depth == 2) {
			    						recursiveNodeData.put("fontSize", 18);
			    					} else {
			    						recursiveNodeData.put("fontSize", 16);
			    					}
			    					recursiveNodeData.remove("paddingX");
			    					recursiveNodeData.remove("paddingY");
		        				});
		        				
		        				// config is created when missing. fishboneDeg 50 overwrites any
		        				// earlier value, such as the 55 written by mindMapPatch250225.
		        				if (!mindMapData.has("config")) {
		        					mindMapData.put("config", new JSONObject());
			    				}
		        				JSONObject mindMapConfig = mindMapData.getJSONObject("config");
			    				mindMapConfig.put("fishboneDeg", 50);

			    				// theme and theme.config are required, and second and node are
			    				// created empty when missing. second.marginX 0, node marginX -120
			    				// and marginY 4, and config paddingX 10 and paddingY 3 all
			    				// overwrite existing values.
			    				JSONObject theme = mindMapData.getJSONObject("theme");
		        				JSONObject themeNodeData = theme.getJSONObject("config");
		        				if (!themeNodeData.has("second")) {
		        					themeNodeData.put("second", new JSONObject());
		        				}
		        				JSONObject second = themeNodeData.getJSONObject("second");
		        				second.put("marginX", 0);

		        				if (!themeNodeData.has("node")) {
		        					themeNodeData.put("node", new JSONObject());
		        				}
		        				JSONObject orgNode = themeNodeData.getJSONObject("node");
		        				orgNode.put("marginX", -120);
			    				orgNode.put("marginY", 4);
			    				themeNodeData.put("paddingX", 10);
			    				themeNodeData.put("paddingY", 3);

			    				shouldPatch = true;
		        			}

							if (shouldPatch) {
								// Save the diagram
	        	            	this.saveDiagramContent(AesCipher.encrypt(decryptedContentJson.toString()), project, diagramId, revision.getRevision(), dType);

	                            long now = System.currentTimeMillis();
	        	            	revision.setModifiedAt(now);
	        	            	webDiagram.setLastModifiedAt(now);

	        	            	WebDiagramDAO.save(webDiagram);
	        					WebDiagramRevisionDAO.save(revision);

	        					if (currentFile.exists()) {
		                        	currentFile.setLastModified(now);
	                            }

	        	            	results.add("[SUCCESS] Id: " + diagramId + " - Name: " + webDiagram.getName() + " - last modified at: " + webDiagram.getLastModifiedAt());
							}
		        		} else {
		        			results.add("Id: " + diagramId + " - Name: " + webDiagram.getName() + " -  Missing ['layout'], not a valid mindmap diagram");
		        		}

		        	} catch (Exception ex) {
	    	        	ErrorLogger.debug(ex);
	    	            ErrorLogger.error("Failed to patch mind map: " + ex.getMessage());
	    	            results.add("[FAILED] Id: " + diagramId + " - Name: " + webDiagram.getName() + " - " + ex.getMessage());
	    			}
	        	}

	        	transaction.commit();
        	}

        	return Response.ok(results).build();

        } catch (Exception ex) {
        	if (transaction != null) {
        		transaction.rollback();
        	}
        	ErrorLogger.debug(ex);
            ErrorLogger.error("Failed to patch the mind map - " + currentDiagramId + ", " + ex.getMessage());
            return Response.serverError().entity("Failed to patch the mind map " + ex.getMessage()).build();
        }
    }
    
    /**
     * Depth-first, pre-order walk: the processor sees a node before any of its children, and each
     * child gets depth plus one. Children must be JSON objects in a children array, or org.json
     * throws to the caller. Recursion depth follows the tree's depth.
     */
    private void traverseNodes(JSONObject node, int depth, NodeProcessor processor) {
    	processor.process(node, depth);
    	if (node.has("children")) {
			JSONArray children = node.getJSONArray("children");
			for (int i = 0; i < children.length(); i++) {
				traverseNodes(children.getJSONObject(i), depth + 1, processor);
			}
		}
    }

    /**
     * Adds font options for the axes to the infochartOptions of the project's charts.
     */
    public Response chartEditorPatch250415(
    		@PathParam(value="projectId") int projectId
    	) throws PersistentException, IOException {
    	// Adds fontOptions under infochartOptions for charts listed with type code 17 whose
    	// options hold an xAxis or a yAxis and which already carry infochartOptions.
    	int userInfoId = validateAndGetUserInfoId();
    	validateProjectPermission(projectId, null, userInfoId, false);
    	
    	List<String> results = new ArrayList<String>();
    	List<Integer> diagramIds = new ArrayList<Integer>();
    	Short dType = (short)17;
    	
    	TWProject project = TWProjectDAO.loadByProjectId(projectId);
    	
        WDSearchCriteriaDTO criteria = new WDSearchCriteriaDTO(projectId, false, false, false, false, false, false, false, false, false, dType, null, null, false);
        criteria.setTemplate(false);
        Collection diagramList = this.listProjectDiagramsInternal(criteria, null, userInfoId, false);
        
        //List chart diagram ids
    	for(Object o: diagramList) {
            WDDiagramDTO wdDiagramDTO = (WDDiagramDTO)o;
            int diagramId = wdDiagramDTO.getId();
            String dType2 = wdDiagramDTO.getType();
            diagramIds.add(diagramId);
        }
    	
    	PersistentTransaction transaction = null;
    	
    	try {
	        // The transaction begins before the size check, so an empty listing still commits an
	        // empty transaction and returns an empty list.
	        transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

	        if (diagramIds.size() > 0) {
	        	
	        	for (int dIdx=0; dIdx<diagramIds.size(); dIdx++) {
	        		int diagramId = diagramIds.get(dIdx);
	        		WebDiagramRevision revision = getWebDiagramRevision(projectId, diagramId, null, false);
	        		WebDiagram diagram = revision.getDiagram();
	        		
	        		WebDiagram webDiagram = diagram;
	        		
	        		// shouldPatch and message record each chart's outcome. message becomes the
	        		// chart's result line when no exception is thrown.
	        		boolean shouldPatch = false;
	        		boolean useSourceNodeForPatch = false;
	        		
	        		String message = "";
	        		
	        		try {
	        		
	        			File currentFile = DiagramFiles.getThumbnailFile(project, diagramId, 1);
	        			
	        			String diagramContent = loadDiagramContent(TWProjectDAO.loadByProjectId(webDiagram.getProjectId()), diagram.getDiagramId(), revision.getRevision());
		        		String decryptedContent = AesCipher.decrypt(diagramContent);
		        		JSONObject decryptedContentJson = new JSONObject(decryptedContent);
		        		
		        		if (decryptedContentJson.has("options")) {
		        			JSONObject options = decryptedContentJson.getJSONObject("options");
		        			
		        			boolean hasXAxis = options.has("xAxis");
		        			boolean hasYAxis = options.has("yAxis");
		        			
			        		// A chart is patched only when infochartOptions exists and options has
			        		// at least one axis. Otherwise it is reported as SKIP and nothing is
			        		// saved.
			        		if (decryptedContentJson.has("infochartOptions") && (hasXAxis || hasYAxis)) {
			        			shouldPatch = true;
			        			useSourceNodeForPatch = true;
			        			message = "[SUCCESS] Chart - " + diagramId + " name: " + webDiagram.getName() + " - Patched";
			        		} else {
			        			shouldPatch = false;
			        			message = "[SKIP] Chart - " + diagramId + " name: " + webDiagram.getName() + " - infochartOptions not found";
			        		}
			        		
			        		if (shouldPatch) {
			        			JSONObject infochartOptions = null;
			        			if (useSourceNodeForPatch) {
			        				infochartOptions = decryptedContentJson.getJSONObject("infochartOptions");
			        			} else {
			        				infochartOptions = decryptedContentJson.getJSONObject("options");
			        			}
			        			
	        					/**
	        					 * infochartOptions: {
		        						fontOptions: {
			        						xAxis: [{axisLabel: {textStyle: {fontSize: true}}}],
			        						yAxis: [{axisLabel: {textStyle: {fontSize: true}}}]
	        							}
	        						}
			        			 */
	        					JSONObject fontOptions = new JSONObject();
        						// Builds one array holding axisLabel.textStyle.fontSize true. The
        						// same JSONArray instance goes under xAxis and yAxis when both
        						// exist, so the two keys serialize to identical text.
        						JSONObject dataZero = null;
        						JSONArray axisArray = new JSONArray();
	        					JSONObject dataAxisLabel = new JSONObject();
	        					JSONObject dataAxisLabelFontSize = new JSONObject();
	        					dataAxisLabelFontSize.put("fontSize", true);
	        					dataAxisLabel.put("textStyle", dataAxisLabelFontSize);
	        					dataZero = new JSONObject();
	        					dataZero.put("axisLabel", dataAxisLabel);
	        					axisArray.put(dataZero);
	        					
	        					if (hasXAxis) {
	        						fontOptions.put("xAxis", axisArray);
	        					}
	        					
	        					if (hasYAxis) {
	        						fontOptions.put("yAxis", axisArray);
	        					}
	        					
	        					// put replaces any earlier fontOptions, so running the patch again
	        					// writes the same structure rather than adding to it.
	        					infochartOptions.put("fontOptions", fontOptions);
	        					
			        			if (shouldPatch) {
			        				// Save the diagram
		        	            	this.saveDiagramContent(AesCipher.encrypt(decryptedContentJson.toString()), project, diagramId, revision.getRevision(), dType);
		        	            	
		                            long now = System.currentTimeMillis();
		        	            	revision.setModifiedAt(now);
		        	            	webDiagram.setLastModifiedAt(now);
		        	            	
		        	            	WebDiagramDAO.save(webDiagram);
		        					WebDiagramRevisionDAO.save(revision);
		        					
		        					if (currentFile.exists()) {
			                        	currentFile.setLastModified(now);
		                            }
			        			}
			        		}
		        			
		        			
		        		} else {
		        			// A chart without options throws. The catch then records a FAILED line
		        			// carrying the message Options not found, and the chart is not saved.
		        			shouldPatch = false;
		        			message = "[FAILED] Chart - " + diagramId + " name: " + webDiagram.getName() + " - Missing options";
		        			throw new Exception("Options not found");
		        		}
		        		
	        			// Reached for both patched and skipped charts, so each chart without an
	        			// exception gets exactly one line.
	        			results.add(message);
	        			
	        		} catch (Exception ex) {
	    	        	ErrorLogger.debug(ex);
	    	            ErrorLogger.error("Failed to patch 250415a: " + ex.getMessage());
	    	            results.add("[FAILED] Chart - " + diagramId + " name: " + webDiagram.getName() + " - " + ex.getMessage());
	    			}
	        	}
	        	
	        }
	        
	        transaction.commit();
        	return Response.ok(results).build();
	        	
        } catch (Exception ex) {
        	if (transaction != null) {
        		transaction.rollback();
        	}
        	ErrorLogger.debug(ex);
            ErrorLogger.error(": " + ex.getMessage());
            return Response.serverError().entity(": " + ex.getMessage()).build();
        }
    }

    /**
     * Sets the AI assist root folder of mind maps that have AI assist data but no root folder.
     */
    public Response mindMapPatch250415(
    		@PathParam(value="projectId") int projectId
    	) throws PersistentException {
    	// Fills aiAssistRootFolder for mind maps whose AI assist data names a project path but
    	// whose root folder is missing or empty.
    	int userInfoId = validateAndGetUserInfoId();
    	validateProjectPermission(projectId, null, userInfoId, false);

    	List<String> results = new ArrayList<String>();

    	List<Integer> diagramIds = new ArrayList<Integer>();
    	Short dType = (short)14;

    	TWProject project = TWProjectDAO.loadByProjectId(projectId);

        WDSearchCriteriaDTO criteria = new WDSearchCriteriaDTO(projectId, false, false, false, false, false, false, false, false, false, dType, null, null, false);
        criteria.setTemplate(false);
        Collection diagramList = this.listProjectDiagramsInternal(criteria, null, userInfoId, false);

        //List mind map diagram ids
    	for(Object o: diagramList) {
            WDDiagramDTO wdDiagramDTO = (WDDiagramDTO)o;
            int diagramId = wdDiagramDTO.getId();
            String dType2 = wdDiagramDTO.getType();
            diagramIds.add(diagramId);
        }

    	PersistentTransaction transaction = null;
    	try {
	        if (diagramIds.size() > 0) {

	        	transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
	        	// The project keys are fetched once per request and matched against each diagram's
	        	// project path.
	        	List<String> projectKeys = DiagramUtils.getProjectKeys();

	        	for (int dIdx=0; dIdx<diagramIds.size(); dIdx++) {
	        		int diagramId = diagramIds.get(dIdx);
	        		WebDiagramRevision revision = getWebDiagramRevision(projectId, diagramId, null, false);
	        		WebDiagram diagram = revision.getDiagram();

	        		WebDiagram webDiagram = diagram;

	        		boolean shouldPatch = false;

	        		String message = "";
	        		String projectPath = "";

	        		try {

	        			File currentFile = DiagramFiles.getThumbnailFile(project, diagramId, 1);

	        			String diagramContent = loadDiagramContent(TWProjectDAO.loadByProjectId(webDiagram.getProjectId()), diagram.getDiagramId(), revision.getRevision());
		        		String decryptedContent = AesCipher.decrypt(diagramContent);
		        		JSONObject decryptedContentJson = new JSONObject(decryptedContent);

		        		if (decryptedContentJson.has("aiAssistData")) {
		        			JSONObject aiAssistData = decryptedContentJson.getJSONObject("aiAssistData");
		        			if (aiAssistData != null) {
		        				// aiAssistData.mindMapAiOperationData.project is read first, and
		        				// aiAssistData.data.mindMapAiOperationData.project is the
		        				// fallback. optJSONObject returns null for a missing key, so an
		        				// absent level just leaves projectPath empty.
		        				JSONObject mindMapAiOperationData = aiAssistData.optJSONObject("mindMapAiOperationData");
		        				if (mindMapAiOperationData != null && mindMapAiOperationData.has("project")) {
		        					projectPath = mindMapAiOperationData.getString("project");
		        				} else {
		        					JSONObject data = aiAssistData.optJSONObject("data");
		        					if (data != null) {
		        						JSONObject mindMapAiOperationData2 = data.optJSONObject("mindMapAiOperationData");
		        						if (mindMapAiOperationData2 != null && mindMapAiOperationData2.has("project")) {
		        							projectPath = mindMapAiOperationData2.getString("project");
		        						}
		        					}
		        				}

		        			}
		        		}

		        		if (!projectPath.equals("")) {
		        			shouldPatch = true;
		        			message = "[SUCCESS] MindMap - " + diagramId + " name: " + webDiagram.getName() + " - Patched";

		        			// A non-empty match from the project keys is used as the root folder
		        			// as it stands. An empty match makes the folder be derived from the
		        			// path itself.
		        			String firstMatchedKey = DiagramUtils.firstMatch(projectPath, projectKeys);

		        			if (decryptedContentJson.has("aiAssistRootFolder")) {
		        				String rootFolder = decryptedContentJson.getString("aiAssistRootFolder");
			        			if (rootFolder.isEmpty() || rootFolder.equals("")) {
			        				if (!firstMatchedKey.isEmpty()) {
			        					decryptedContentJson.put("aiAssistRootFolder", firstMatchedKey);
			        				} else {
			        					// The derived folder is the text between the first /data/
			        					// and the last slash. Example: x/data/team/alpha/file.json
			        					// gives team/alpha. Without /data/, indexOf returns -1 and
			        					// the start becomes 5. substring throws when that start
			        					// passes the last slash, which reports the diagram as
			        					// FAILED.
			        					firstMatchedKey = projectPath.substring(projectPath.indexOf("/data/") + 6, projectPath.lastIndexOf("/"));
			        					decryptedContentJson.put("aiAssistRootFolder", firstMatchedKey);
			        				}
			        			} else {
			        				// An existing non-empty root folder is left unchanged and
			        				// reported as SKIP.
			        				shouldPatch = false;
			        				message = "[SKIP] MindMap - " + diagramId + " name: " + webDiagram.getName() + " - no patch needed";
			        			}
		        			} else {
		        				if (!firstMatchedKey.isEmpty()) {
		        					shouldPatch = true;
		        					decryptedContentJson.put("aiAssistRootFolder", firstMatchedKey);
	        					} else {
	        						shouldPatch = true;
		        					firstMatchedKey = projectPath.substring(projectPath.indexOf("/data/") + 6, projectPath.lastIndexOf("/"));
		        					decryptedContentJson.put("aiAssistRootFolder", firstMatchedKey);
		        				}
		        			}
		        		} else {
		        			// No project path was found, whether aiAssistData is absent or lacks a
		        			// project field. The diagram is reported as SKIP and nothing is saved.
		        			shouldPatch = false;
		        			message = "[SKIP] MindMap - " + diagramId + " name: " + webDiagram.getName() + " - no ai assist data";
		        		}

		        		// Only diagrams given a root folder are re-encrypted into their current
		        		// revision and stamped.
		        		if (shouldPatch) {
		        			// Save the diagram
	        	            this.saveDiagramContent(AesCipher.encrypt(decryptedContentJson.toString()), project, diagramId, revision.getRevision(), dType);

	                        long now = System.currentTimeMillis();
	        	            revision.setModifiedAt(now);
	        	            webDiagram.setLastModifiedAt(now);

	        	            WebDiagramDAO.save(webDiagram);
	        				WebDiagramRevisionDAO.save(revision);

	        				if (currentFile.exists()) {
	        					currentFile.setLastModified(now);
	                        }
		        		}

	    	            results.add(message);

		        	} catch (Exception ex) {
	    	        	ErrorLogger.debug(ex);
	    	            ErrorLogger.error("Failed to patch AI assist root folder: " + ex.getMessage());
	    	            results.add("[FAILED] MindMap - " + diagramId + " name: " + webDiagram.getName() + " - " + ex.getMessage());
	    			}
	        	}
	        }

	        // transaction is null when the listing was empty, and the method then returns 200 with
	        // an empty list.
	        if (transaction != null) {
	        	transaction.commit();
	        }
        	return Response.ok(results).build();

        } catch (Exception ex) {
        	ErrorLogger.debug(ex);
            ErrorLogger.error("Failed to patch AI assist root folder: " + ex.getMessage());
            return Response.serverError().entity("Failed to patch AI assist root folder: " + ex.getMessage()).build();
        }
    }

    /**
     * Clears the axis label font size of the project's charts.
     */
    public Response chartEditorPatch250424(
            @PathParam(value="projectId") int projectId
        ) throws PersistentException, IOException {
        // Removes fontSize from axisLabel.textStyle of the first xAxis and first yAxis entries in
        // options. Charts listed with type code 17 that have neither axis are reported as SKIP.
        int userInfoId = validateAndGetUserInfoId();
        validateProjectPermission(projectId, null, userInfoId, false);

        List<String> results = new ArrayList<String>();
        List<Integer> diagramIds = new ArrayList<Integer>();
        Short dType = (short)17;

        TWProject project = TWProjectDAO.loadByProjectId(projectId);

        WDSearchCriteriaDTO criteria = new WDSearchCriteriaDTO(projectId, false, false, false, false, false, false, false, false, false, dType, null, null, false);
        criteria.setTemplate(false);
        Collection diagramList = this.listProjectDiagramsInternal(criteria, null, userInfoId, false);

        //List chart diagram ids
        for(Object o: diagramList) {
            WDDiagramDTO wdDiagramDTO = (WDDiagramDTO)o;
            int diagramId = wdDiagramDTO.getId();
            String dType2 = wdDiagramDTO.getType();
            diagramIds.add(diagramId);
        }

        PersistentTransaction transaction = null;
        try {
            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            if (diagramIds.size() > 0) {
                for (int dIdx=0; dIdx < diagramIds.size(); dIdx++) {
                    int diagramId = diagramIds.get(dIdx);
                    WebDiagramRevision revision = getWebDiagramRevision(projectId, diagramId, null, false);
                    WebDiagram diagram = revision.getDiagram();

                    WebDiagram webDiagram = diagram;

                    boolean shouldPatch = false;

                    String message = "";

                    boolean hasXAxis = false;
                    boolean hasYAxis = false;

                    try {
                        File currentFile = DiagramFiles.getThumbnailFile(project, diagramId, 1);

                        String diagramContent = loadDiagramContent(TWProjectDAO.loadByProjectId(webDiagram.getProjectId()), diagram.getDiagramId(), revision.getRevision());
                        String decryptedContent = AesCipher.decrypt(diagramContent);
                        JSONObject decryptedContentJson = new JSONObject(decryptedContent);

                        if (decryptedContentJson.has("options")) {
                            JSONObject options = decryptedContentJson.getJSONObject("options");

                            hasXAxis = options.has("xAxis");
                            hasYAxis = options.has("yAxis");

                            // The two checks are complementary: no axis gives SKIP, and any axis
                            // gives SUCCESS. A chart whose first axis entries lack textStyle is
                            // still saved and stamped, and its line lacks the X axis and Y axis
                            // suffixes.
                            if (!hasXAxis && !hasYAxis) {
                                shouldPatch = false;
                                message = "[SKIP] Chart - " + diagramId + " name: " + webDiagram.getName() + " - No axis found, no patch needed";
                            }

                            if (hasXAxis || hasYAxis) {
                                shouldPatch = true;
                                message = "[SUCCESS] Chart - " + diagramId + " name: " + webDiagram.getName() + " - Patched";
                                if (hasXAxis) {
                                    // optJSONArray returns null when xAxis is not an array, so
                                    // such a chart gets no X edit, and only index 0 is edited. In
                                    // org.json, put with a null value removes the key. Example
                                    // line: [SUCCESS] Chart - 42 name: Sales - Patched, X axis, Y
                                    // axis.
                                    JSONArray xAxisArray = options.optJSONArray("xAxis");
                                    if (xAxisArray != null && xAxisArray.length() > 0) {
                                        JSONObject xAxisFirst = xAxisArray.getJSONObject(0);
                                        if (xAxisFirst.has("axisLabel")) {
                                            JSONObject xAxisLabelTextStyle = xAxisFirst.getJSONObject("axisLabel").optJSONObject("textStyle");
                                            if (xAxisLabelTextStyle != null) {
                                                xAxisLabelTextStyle.put("fontSize", (Object) null);
                                                message = message + ", X axis";
                                            }
                                        }
                                    }

                                }

                                if (hasYAxis) {
                                    JSONArray yAxisArray = options.optJSONArray("yAxis");
                                    if (yAxisArray != null && yAxisArray.length() > 0) {
                                        JSONObject yAxisFirst = yAxisArray.getJSONObject(0);
                                        if (yAxisFirst.has("axisLabel")) {
                                            JSONObject yAxisLabelTextStyle = yAxisFirst.getJSONObject("axisLabel").optJSONObject("textStyle");
                                            if (yAxisLabelTextStyle != null) {
                                                yAxisLabelTextStyle.put("fontSize", (Object) null);
                                                message = message + ", Y axis";
                                            }
                                        }
                                    }
                                }
                            }

                            if (shouldPatch) {
                                // Save the diagram
                                this.saveDiagramContent(AesCipher.encrypt(decryptedContentJson.toString()), project, diagramId, revision.getRevision(), dType);

                                long now = System.currentTimeMillis();
                                revision.setModifiedAt(now);
                                webDiagram.setLastModifiedAt(now);

                                WebDiagramDAO.save(webDiagram);
                                WebDiagramRevisionDAO.save(revision);

                                if (currentFile.exists()) {
                                    currentFile.setLastModified(now);
                                }
                            }
                        } else {
                            shouldPatch = false;
                            message = "[FAILED] Chart - " + diagramId + " name: " + webDiagram.getName() + " - Missing options";
                            // Charts without options throw, and the catch records a FAILED line
                            // with Options not found instead of this message.
                            throw new Exception("Options not found");
                        }

                        results.add(message);

                    } catch (Exception ex) {
                        ErrorLogger.debug(ex);
                        ErrorLogger.error("Failed to patch 250415a: " + ex.getMessage());
                        results.add("[FAILED] Chart - " + diagramId + " name: " + webDiagram.getName() + " - " + ex.getMessage());
                    }
                }

            }

            transaction.commit();

            return Response.ok(results).build();
        } catch (Exception ex) {
            if (transaction != null) {
                transaction.rollback();
            }

            ErrorLogger.debug(ex);
            ErrorLogger.error(": " + ex.getMessage());
            return Response.serverError().entity(": " + ex.getMessage()).build();
        }
    }

    /**
     * Adds AI generated content to the published books of each organization
     * and patches their publish content and asset; for an administrator only.
     */
    @GET
    @Path("/250627/flipbook/")
    @Produces("application/json")
    public Response patchFlipbookWithAiContent(
        @QueryParam("next-org-id") Integer nextPatchOrgId,
        @QueryParam("count") Integer orgPatchCount
    ) throws PersistentException, IOException, ParseException {
        // validateAndGetUserInfoId runs first. The session must then be an admin session, or a
        // ForbiddenException ends the request before any organization is read.
        validateAndGetUserInfoId();
        if (!LoginSession.isAdmin(servletRequest.getSession())) {
            throw new ForbiddenException("Require admin login");
        }

        // Defaults: start at organization id 1, and take 10 organizations when count is missing or
        // 0.
        if (nextPatchOrgId == null) {
            nextPatchOrgId = 1;
        }

        if (orgPatchCount == null || orgPatchCount == 0) {
            orgPatchCount = 10;
        }

        try {
            VPOrganizationCriteria criteria = new VPOrganizationCriteria();
            // The query returns only ids, at least the start id, in ascending order and capped at
            // count. Example: next-org-id 21 with count 5 processes the first five ids from 21
            // upward, which are not 21 to 25 if ids have gaps.
            criteria.setProjection(Projections.property("id"));
            criteria.id.ge(nextPatchOrgId);
            criteria.id.order(true);
            criteria.setMaxResults(orgPatchCount);

            List orgs = criteria.list();
            List<String> messages = new ArrayList<String>();

            int currentPatchingOrgId = nextPatchOrgId;
            String logPrefix = "[Organization: " + nextPatchOrgId + "] - ";
            // A page with no organizations throws, and the outer catch answers 500, so a start id
            // past the last organization ends in an error response.
            if (orgs.size() == 0) {
                throw new Exception("Empty organization list");
            }

            // Any exception for any organization or book stops the whole run here. The messages
            // gathered so far, plus a line naming the organization it stopped at, are returned
            // with a 500.
            try {
                for (Object orgObj: orgs) {
                    int id = Integer.parseInt(orgObj.toString());
                    currentPatchingOrgId = id;

                    logPrefix = "[Organization: " + id + "] - ";

                    ErrorLogger.debug(logPrefix + "[INFO] - Current organization: " + id);
                    ErrorLogger.debug(logPrefix + "[INFO] - Patch start");

                    // Set current patching context
                    InstanceConfig.setDefaultOrganizationId(id);

                    // setDefaultOrganizationId has just been called with this id. The lock and
                    // expiry checks, the book query and the organization lookups that follow take
                    // no id argument and run after that switch. Locked or expired organizations
                    // get a SKIP line and no SUCCESS line.
                    if (InstanceConfig.isOrganizationLocked()) {
                        messages.add(logPrefix + "[SKIP] - Organization is locked");
                        ErrorLogger.debug(logPrefix + "[INFO] - Organization is locked, skip...");
                        continue;
                    }

                    if (InstanceConfig.isOrganizationExpired()) {
                        messages.add(logPrefix + "[SKIP] - Organization is suspened");
                        ErrorLogger.debug(logPrefix + "[INFO] - Organization is suspened, skip...");
                        continue;
                    }

                    // Get all books in this organization
                    WebAssetCriteria criteriaBook = new WebAssetCriteria();
                    // Only assets of type book are listed. An organization with none is skipped
                    // with a debug log and no message line.
                    criteriaBook.type.eq("book");

                    WebAsset[] assets = criteriaBook.listWebAsset();
                    if (assets.length == 0) {
                        ErrorLogger.debug(logPrefix + "[INFO] - has no book on this organization, skip...");
                        continue;
                    }

                    for (WebAsset asset: assets) {
                        // Each book's stored file is read as text and parsed as JSON. A read or
                        // parse failure is not caught per book and stops the whole run.
                        File assetFile = WDAssetResource.getAssetFile(asset.getAssetId(), false);
                        String assetContentStr = FileUtils2.readFileToString(assetFile);

                        JSONObject assetContentJson = new JSONObject(assetContentStr);

                        boolean shouldPatch = false;
                        if (assetContentJson != null) {
                            String bookId = asset.getAssetId();
                            String bookName = assetContentJson.optString("name");
                            boolean isPublicBook = assetContentJson.optBoolean("isPublic");
                            JSONObject publishContent = assetContentJson.optJSONObject("publishContent");
                            boolean hasDefaultColorSkin = false;

                            // A book has contents only when isPublic is true and publishContent is
                            // an object. hasDefaultColorSkin is true only when
                            // publishContent.aiResult exists with a non-empty handled string, and
                            // such books are skipped.
                            boolean hasBookContents = isPublicBook && publishContent != null;

                            if (hasBookContents) {
                                // Check for AI Result
                                JSONObject oldAiResult = publishContent.optJSONObject("aiResult");
                                if (oldAiResult != null) {
                                    String ifBookAnalyzed = oldAiResult.optString("handled");
                                    hasDefaultColorSkin = (ifBookAnalyzed != null) && !ifBookAnalyzed.isEmpty();
                                }
                            }

                            // publishContentExists is checked by book id for every book, published
                            // or not.
                            boolean hasBookTextContents = DiagramUtils.publishContentExists(bookId);

                            // Only patch published books that have no AI result yet
                            if (!hasDefaultColorSkin && hasBookContents && hasBookTextContents && !bookId.isEmpty() && !bookName.isEmpty()) {
                                ErrorLogger.debug(logPrefix + "[INFO] - Book: " + bookId + " does not contain AI content, processing...");

                                // Add AI Content
                                JSONObject genBookMetaData = AiBookAssist.generateBookMetadata(bookName);
                                // The generated metadata replaces any aiResult that lacked a
                                // handled value. publishContent is the object held inside
                                // assetContentJson, so the next put reassigns that same object.
                                publishContent.put("aiResult", genBookMetaData);
                                assetContentJson.put("publishContent", publishContent);
                                shouldPatch = true;
                                ErrorLogger.debug(logPrefix + "[INFO] - Added AI content to Book: " + bookId);
                            }

                            if (shouldPatch) {
                                ErrorLogger.debug(logPrefix + "[INFO] - Patching book: " + bookId);
                                try {
                                    // The publish content is converted from org.json into a Gson
                                    // JsonObject and tagged with the current organization's
                                    // __domain and __workspaceId before patchPublishContentImpl
                                    // gets it. The asset file update runs only if that call
                                    // returns without throwing.
                                    String publishContentStr = publishContent.toString();
                                    JsonParser parser = new JsonParser();
                                    JsonObject patchPostBody = parser.parse(publishContentStr).getAsJsonObject();
                                    patchPostBody.addProperty("__domain", InstanceConfig.getOrganization().getDomain());
                                    patchPostBody.addProperty("__workspaceId", InstanceConfig.getOrganization().getWorkspaceId());

                                    WDAssetResource.patchPublishContentImpl(bookId, patchPostBody);
                                    ErrorLogger.debug(logPrefix + "[INFO] - Patched publish content for book: " + bookId);

                                    // Also need to update the book file itself
                                    // create a byte array from the asset content string
                                    byte[] assetContentBytes = assetContentJson.toString().getBytes("UTF-8");
                                    // encode the byte array into Base64
                                    String encoded = Base64.getEncoder().encodeToString(assetContentBytes);

                                    // The Base64 text of the full asset JSON, including the new
                                    // aiResult, is sent as the asset content. The update also
                                    // takes this request's _sessionId and servletRequest.
                                    WDUpdateAssetDTO updateAssetDTO = new WDUpdateAssetDTO();
                                    updateAssetDTO.setContent(encoded);
                                    WDAssetResource.updateAssetImpl(bookId, updateAssetDTO, null, null, true, _sessionId, servletRequest);
                                    ErrorLogger.debug(logPrefix + "[INFO] - Updated asset for book: " + bookId);

                                    // Wait 30 seconds before the next book
                                    TimeUnit.SECONDS.sleep(30);

                                    // Each patched book waits 30 seconds before its success line
                                    // is added. A page with ten patched books therefore keeps the
                                    // request open for at least five minutes.
                                    messages.add(logPrefix + "[SUCCESS] - Book: " + bookId + " - " + bookName + " - Patched");
                                    ErrorLogger.debug(logPrefix + "[INFO] - Patched book: " + bookId);

                                } catch (Exception patchEx) {
                                    messages.add(logPrefix + "[FAILED] - Book: " + bookId + " - " + bookName + " - Error: " + patchEx.getMessage());
                                    ErrorLogger.error(logPrefix + "[FAILED] - Book: " + bookId + " - " + bookName + " - Error: " + patchEx);
                                    // The rethrow skips every remaining book and organization in
                                    // this request, and the organization-level catch returns the
                                    // partial messages.
                                    throw patchEx; // Re-throw to be caught by outer try-catch
                                }
                            } else {
                                // Skip reasons overwrite each other, so the last failing check
                                // wins. Example: an unpublished book with no database publish
                                // content reports book has no publish content on database. A book
                                // skipped only for an empty id or name gets no reason.
                                String skipReason = "";
                                if (hasDefaultColorSkin) {
                                    skipReason = " - book has AI Result already";
                                }
                                if (!hasBookContents) {
                                    skipReason = " - book is not published";
                                }
                                if (!hasBookTextContents) {
                                    skipReason = " - book has no publish content on database";
                                }
                                messages.add(logPrefix + "[SKIP] - Book: " + bookId + " - " + bookName + skipReason);
                                ErrorLogger.debug(logPrefix + "[SKIP] - Skipped book: " + bookName + skipReason);
                            }
                        } else {
                            messages.add(logPrefix + "[SKIP] - Book: No book object");
                            ErrorLogger.debug(logPrefix + "[SKIP] - Skipped book: No book object");
                        }
                    }

                    // Reached once every book of an organization has been patched or skipped.
                    // Locked, expired or bookless organizations continue before this point and get
                    // no SUCCESS line.
                    ErrorLogger.debug(logPrefix + "[INFO] - Patched, switching to next organization...");
                    messages.add(logPrefix + "[SUCCESS] - Organization patched.");
                }
            } catch (Exception ex2) {
                ErrorLogger.error(logPrefix + "[ERROR]:" + " Failed to patch current organization: " + ex2);
                messages.add("[ERROR] PATCH STOPPED AT ORGANIZATION: " + currentPatchingOrgId + " - Error message: " + ex2.getMessage());
                return Response.serverError().entity(messages).build();
            }
            // When every organization in the page finishes, the accumulated messages are returned
            // with 200.
            return Response.ok().entity(messages).build();
        } catch (Exception ex) {
            ErrorLogger.error("[ERROR]: Failed to patch" + ": " + ex);
            return Response.serverError().entity("[ERROR]: Failed to patch" + ": " + ex.getMessage()).build();
        }
    }

	/**
	 * A procedure which processes a JSON node.
	 */
	@FunctionalInterface
	public interface NodeProcessor {
	    /**
	     * Receives one node's JSON together with the size passed in for that node.
	     */
	    void process(JSONObject nodeJson, int nodeSize);
	}
}
