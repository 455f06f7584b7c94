/*
 * Base type that the refresh message classes extend.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Jackson writes each subclass's logical name into a "type" property and reads it back to choose
 * the subclass.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public class ScRefreshMessageDTO implements java.io.Serializable {
}
