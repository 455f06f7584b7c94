/*
 * Answers the LibraryContext questions for one palette or specification file by comparing its path
 * with fixed absolute locations. The specification directory name comes from walking up the file's
 * parents to the bundle root. The library id and diagram type come from fixed path-to-value
 * chains, so any file not listed gets null. File.equals compares abstract pathnames, so a relative
 * or differently spelled path to the same file does not match. PaletteExporter creates one per
 * scanned file and reads these values while scanning and parsing it.
 */
package app.publish;

import java.io.File;
import java.util.Stack;

final class FileLibraryContext implements LibraryContext {
    /**
     * The file being described; it is set once at construction and compared by path in every
     * method.
     */
    final File file;

    FileLibraryContext(File file) {
        this.file = file;
    }

    @Override
    public String getSpecificationDirectoryName() {
        // Only a file sitting directly inside a bundle subdirectory yields a name: for
        // bundle/epc_diagram/Specification.json the walk pushes epc_diagram, then reaches bundle,
        // and epc_diagram is returned.
        File bundleDir = new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/");
        String dirName = null;
        Stack<File> stack = new Stack<>();
        File parent = file.getParentFile();
        // Collects each ancestor until the bundle root is reached; if the file is outside that
        // tree the walk runs past the filesystem root and parent ends as null.
        while (parent != null && !bundleDir.equals(parent)) {
            stack.push(parent);
            parent = parent.getParentFile();
        }
        // A null parent means the file is outside the bundle tree. A stack deeper than one means
        // it is nested further down: bundle/a/images/x.png pushes images and then a. Both cases
        // return null, and so does a file placed directly in bundle, which leaves the stack empty.
        if (parent != null && stack.size() == 1) {
            dirName = stack.pop().getName();
        }
        return dirName;
    }

    @Override
    public String getLibraryId() {
        // Only the two listed palette XML files have a library id. Because the match is on the
        // exact path, a renamed or moved file gets null, and PaletteExporter then records no id
        // for its type.
        if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/ROOT/WEB-INF/repository/webdiagram/palettes/pal8263284490263687906.xml").equals(file)) {
            return "0caee08d-66cb-471c-986c-09fcd2ee86a0";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/ROOT/WEB-INF/repository/webdiagram/palettes/pal13287214785514005172.xml").equals(file)) {
            return "7975f341-04c5-44b6-a94d-003b84352773";
        } else {
            return null;
        }
    }

    @Override
    public String getDiagramType() {
        // Each listed bundle's Specification.json maps to one diagram type string. Any other file,
        // including every repository palette file and any other file in these bundle directories,
        // gets null. PaletteExporter passes that null on as the item's diagramType. All the paths
        // differ, so the order of the branches does not change the result.
        if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/mobile_wireflow/Specification.json").equals(file)) {
            return "MobileWireflow";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/epc_diagram/Specification.json").equals(file)) {
            return "EPCDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/ibm_cloud_architecture/Specification.json").equals(file)) {
            return "IBMCloudArchitecture";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/enterprise_architecture_diagram/Specification.json").equals(file)) {
            return "EnterpriseArchitectureDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/wired_ui_diagram/Specification.json").equals(file)) {
            return "WiredUIDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/oracle_cloud_infrastructure/Specification.json").equals(file)) {
            return "OracleCloudInfrastructure";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/bubble_diagram/Specification.json").equals(file)) {
            return "BubbleDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/influence_diagram/Specification.json").equals(file)) {
            return "InfluenceDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/audit_flowchart/Specification.json").equals(file)) {
            return "AuditFlowchart";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/family_tree/Specification.json").equals(file)) {
            // Type names are set for each entry, not derived from the directory name: text_palette
            // becomes TextPalette by its spelling, but seating_chart becomes
            // FloorPlan/SeatingChart. A new bundle therefore needs its own branch here.
            return "FamilyTree";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/fluent_design_wireframe/Specification.json").equals(file)) {
            return "FluentDesignWireframe";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/arrow_diagram/Specification.json").equals(file)) {
            return "ArrowDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/problem_flow_diagram/Specification.json").equals(file)) {
            return "ProblemFlowDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/sdl_diagram/Specification.json").equals(file)) {
            return "SDLDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/timeline_diagram/Specification.json").equals(file)) {
            return "TimelineDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/site_map_diagram/Specification.json").equals(file)) {
            return "SiteMapDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/decision_tree/Specification.json").equals(file)) {
            return "DecisionTree";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/kinship_diagram/Specification.json").equals(file)) {
            return "KinshipDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/seating_chart/Specification.json").equals(file)) {
            // This is the only returned type that contains a slash; it is returned unchanged like
            // the others.
            return "FloorPlan/SeatingChart";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/causal_loop_diagram/Specification.json").equals(file)) {
            return "CausalLoopDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/region_palette/Specification.json").equals(file)) {
            return "RegionPalette";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/memo_palette/Specification.json").equals(file)) {
            return "MemoPalette";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/interrelationship_diagram/Specification.json").equals(file)) {
            return "InterrelationshipDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/font_awesome/Specification.json").equals(file)) {
            return "FontAwesomePalette";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/system_context_diagram/Specification.json").equals(file)) {
            return "SystemContextDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/text_palette/Specification.json").equals(file)) {
            return "TextPalette";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/value_stream_mapping/Specification.json").equals(file)) {
            return "ValueStreamMapping";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/genogram/Specification.json").equals(file)) {
            return "Genogram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/threat_model_diagram/Specification.json").equals(file)) {
            return "ThreatModelDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/tqm_diagram/Specification.json").equals(file)) {
            return "TQMDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/sticky_palette/Specification.json").equals(file)) {
            return "StickyPalette";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/huawei_cloud_infrastructure/Specification.json").equals(file)) {
            return "HuaweiCloudArchitectureDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/dendrogram/Specification.json").equals(file)) {
            return "Dendrogram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/concept_map_diagram/Specification.json").equals(file)) {
            return "ConceptMapDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/information_flow_diagram/Specification.json").equals(file)) {
            return "InformationFlowDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/accounting_flowchart/Specification.json").equals(file)) {
            return "AccountingFlowchart";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/fault_tree_analysis/Specification.json").equals(file)) {
            return "FaultTreeAnalysis";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/affinity_diagram/Specification.json").equals(file)) {
            return "AffinityDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/web_wireflow/Specification.json").equals(file)) {
            return "WebWireflow";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/work_breakdown_structure_diagram/Specification.json").equals(file)) {
            return "WorkBreakdownStructureDiagram";
        } else if (new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/robustness_diagram/Specification.json").equals(file)) {
            return "RobustnessDiagram";
        } else {
            // Any file not listed above, including a bundle directory that has not yet been added
            // to this chain, falls through to null.
            return null;
        }
    }
}
