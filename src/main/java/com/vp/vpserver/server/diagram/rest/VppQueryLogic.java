/*
 * Opens a VPP project file through VppQuery, either to list its diagrams as DTOs or to fetch one
 * diagram's preview bytes, and defines plain data classes for those results. Each call opens its
 * own VppQuery on the absolute path and closes it in finally, so no handle outlives the call.
 * Errors inside the query are logged and turned into an empty list or null rather than propagated.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vppquery.Diagram;
import com.vp.vppquery.VppQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import v.AppLog.ErrorLogger;

/**
 * Business logic for querying VPP project files.
 * Uses the VppQuery library to list diagrams and extract thumbnails.
 */
public class VppQueryLogic {

    /**
     * Lists all diagrams in a VPP file.
     *
     * @param vppFile The VPP file to query
     * @return List of diagram DTOs
     */
    public static List<VppDiagramDTO> listDiagramsFromVpp(File vppFile) {
        // The list is created before the checks, so a null or missing file gives an empty list,
        // never null.
        List<VppDiagramDTO> result = new ArrayList<>();

        if (vppFile == null || !vppFile.exists()) {
            return result;
        }

        // The constructor runs before the try, so an exception it throws is not caught here and
        // reaches the caller.
        VppQuery vppQuery = new VppQuery(vppFile.getAbsolutePath());
        try {
            Diagram[] diagrams = vppQuery.listDiagrams();
            // A null array from listDiagrams is treated the same as no diagrams.
            if (diagrams != null) {
                for (Diagram d : diagrams) {
                    // If a getter throws partway through, the entries already added stay in result
                    // and are returned, so a failure can yield a partial list.
                    result.add(new VppDiagramDTO(
                        d.getId(),
                        d.getName(),
                        d.getType(),
                        d.getPmCreateDateTime(),
                        d.getPmLastModified()
                    ));
                }
            }
        } catch (Exception e) {
            ErrorLogger.error("Failed to list diagrams from VPP: " + vppFile.getAbsolutePath());
            ErrorLogger.logException(e);
        } finally {
            // close runs on every path once the query was built, including after an exception.
            vppQuery.close();
        }

        return result;
    }

    /**
     * Gets the thumbnail preview of a diagram from a VPP file.
     *
     * @param vppFile The VPP file
     * @param diagramId The diagram ID
     * @return Preview image bytes, or null if unavailable
     */
    public static byte[] getDiagramThumbnail(File vppFile, String diagramId) {
        // A null here cannot be told apart from a failed or empty preview, since all three return
        // null.
        if (vppFile == null || !vppFile.exists() || diagramId == null) {
            return null;
        }

        VppQuery vppQuery = new VppQuery(vppFile.getAbsolutePath());
        try {
            // The preview is obtained before finally closes the query, and its value, null
            // included, is returned as is.
            return vppQuery.getDiagramPreview(diagramId);
        } catch (Exception e) {
            ErrorLogger.error("Failed to get diagram thumbnail: " + diagramId);
            ErrorLogger.logException(e);
        } finally {
            vppQuery.close();
        }

        // Reached only when getDiagramPreview threw.
        return null;
    }

    /**
     * DTO for diagram information.
     */
    public static class VppDiagramDTO {
        private String id;
        private String name;
        private String type;
        private Long pmCreateDateTime;
        private Long pmLastModified;

        public VppDiagramDTO() {}

        public VppDiagramDTO(String id, String name, String type, Long pmCreateDateTime, Long pmLastModified) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.pmCreateDateTime = pmCreateDateTime;
            this.pmLastModified = pmLastModified;
        }

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }

        public Long getPmCreateDateTime() { return pmCreateDateTime; }
        public void setPmCreateDateTime(Long pmCreateDateTime) { this.pmCreateDateTime = pmCreateDateTime; }

        public Long getPmLastModified() { return pmLastModified; }
        public void setPmLastModified(Long pmLastModified) { this.pmLastModified = pmLastModified; }
    }

    /**
     * Response DTO for diagram list with project info.
     */
    public static class VppDiagramResponseDTO {
        private int projectId;
        private String projectTwId;
        private String projectName;
        private int vppRevision;
        /**
         * setDiagrams stores the caller's list reference, so later changes to that list show
         * through getDiagrams.
         */
        private List<VppDiagramDTO> diagrams;

        public int getProjectId() { return projectId; }
        public void setProjectId(int projectId) { this.projectId = projectId; }

        public String getProjectTwId() { return projectTwId; }
        public void setProjectTwId(String projectTwId) { this.projectTwId = projectTwId; }

        public String getProjectName() { return projectName; }
        public void setProjectName(String projectName) { this.projectName = projectName; }

        public int getVppRevision() { return vppRevision; }
        public void setVppRevision(int vppRevision) { this.vppRevision = vppRevision; }

        public List<VppDiagramDTO> getDiagrams() { return diagrams; }
        public void setDiagrams(List<VppDiagramDTO> diagrams) { this.diagrams = diagrams; }
    }
}
