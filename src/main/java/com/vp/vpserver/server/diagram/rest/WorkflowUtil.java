/*
 * Static helpers for copying workflows. duplicateWorkflow parses a workflow JSON and copies the
 * referenced diagram from its revision into the target folder through the project resource. It
 * rewrites the diagram id and uuid to point at the copy, resets status and drops the process
 * definition key. duplicateWorkflowDiagram hands id remapping of a diagram XML to
 * DiagramModelCopier.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramRevision;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.orm.PersistentException;

import app.org.DiagramModelCopier;

public class WorkflowUtil {

    /**
     * Duplicates the diagram referenced by a workflow JSON and returns the workflow JSON
     * pointing to the copy, marked as draft.
     */
    @SuppressWarnings("deprecation")
    public static String duplicateWorkflow(WDProjectResource resource, int folderId, int projectId, String workflowDiagramXml) throws UnsupportedEncodingException, FileNotFoundException, IOException, PersistentException, OutOfDiskSpaceException {
        JsonParser parser = new JsonParser();
        // Despite the parameter name, the input is parsed as JSON and must be an object, or
        // getAsJsonObject throws.
        JsonObject json = parser.parse(workflowDiagramXml).getAsJsonObject();
        JsonElement diagramObj = json.get("diagram");
        // With no diagram object, nothing is copied, but the status and key changes below still
        // apply.
        if (diagramObj != null && diagramObj.isJsonObject()) {
            JsonObject diagramJson = diagramObj.getAsJsonObject();
            // A missing "id" makes get return null and getAsInt throw; a non-numeric one also
            // throws.
            int oldDiagramId = diagramJson.get("id").getAsInt();

            WebDiagramRevision webDiagramRevision = WDProjectResource.getWebDiagramRevision(projectId, oldDiagramId, null, false);

            // The copy keeps the source revision's diagram name.
            WebDiagram newWebDiagram = resource.duplicateFromRevision(projectId, oldDiagramId, webDiagramRevision.getDiagram().getName(), folderId, webDiagramRevision, false);
            diagramJson.addProperty("id", newWebDiagram.getDiagramId());
            diagramJson.addProperty("uuid", newWebDiagram.getGalleryId());
        }
        // addProperty overwrites any existing status value.
        json.addProperty("status", "draft");
        json.remove("processDefinitionKey");
        return new Gson().toJson(json);
    }

    /**
     * Returns a copy of the workflow diagram XML with its ids remapped.
     */
    public static String duplicateWorkflowDiagram(String diagramXml, int projectId, int folderId, String token) {
        DiagramModelCopier diagramCopier = new DiagramModelCopier();

        String newDiagramXml = diagramCopier.remapIds(token, projectId, folderId, diagramXml, null);

        return newDiagramXml;
    }

}
