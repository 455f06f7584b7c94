package com.vp.vpserver.client.model.selritia.foe;

/**
 * FlowOfEventExtensionDTO
 */
public class FOEExtensionDTO extends FOEStepDTO {
}
