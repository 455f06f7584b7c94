/*
 * Shared string key constants; interface fields are implicitly public, static and final, so each
 * is a compile-time constant.
 */
package com.vp.vpserver.client.model.task;

public interface Properties {
    static final String PROP_NAME = "name";
    static final String PROP_DESCRIPTION = "description";
    static final String PROP_STATUS = "status";

    static final String PROP_COLOR = "color";
    static final String PROP_FG_COLOR = "fgcolor";
}
