package com.vp.vpserver.shared.webdiagram;

/**
 * What saving a diagram answers (PipelineUtils.IWDProjectResourceSaveDiagram). No caller in this
 * tree reads a member of it, so it carries none yet.
 */
public class WDDiagramSaveResult implements java.io.Serializable {
}
