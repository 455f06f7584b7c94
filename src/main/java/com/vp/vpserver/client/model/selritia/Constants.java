/*
 * Gathers shared int, short, String and enum constants for this package on top of those inherited
 * from BasicConstants. Code that refers to them compares stored codes and key strings against
 * these values. Changing a literal therefore changes what matches, while renaming a constant
 * affects only Java source.
 */
package com.vp.vpserver.client.model.selritia;

import com.vp.vpserver.client.model.BasicConstants;

public interface Constants extends BasicConstants {

    /**
     * Notification codes are plain values, not bit flags: 0x3 equals 0x1 | 0x2, so they have to be
     * tested with ==. No constant here uses 0x4.
     */
    public static final int NOTIFICATION_TYPE_REPLY_ME = 0x1;
    public static final int NOTIFICATION_TYPE_DISCUSSIONS = 0x2;
    public static final int NOTIFICATION_TYPE_DIAGRAM_UPDATE = 0x3;
    public static final int NOTIFICATION_TYPE_NOTIFY_ME = 0x5;
    public static final int NOTIFICATION_TYPE_DIAGRAM_CREATE = 0x6;

    /**
     * Action codes skip 1 and 7; each listed value is distinct.
     */
    public static final int ACTION_TYPE_DISCUSSION = 0;
    public static final int ACTION_TYPE_DESCISION_TABLE = 2;
    public static final int ACTION_TYPE_DOCUMENTATION = 3;
    public static final int ACTION_TYPE_REFERENCE = 4;
    public static final int ACTION_TYPE_PROCEDURE = 5;
    public static final int ACTION_TYPE_FLOW_OF_EVENT = 6;
    public static final int ACTION_TYPE_ATTRIBUTE = 8;
    public static final int ACTION_TYPE_OPERATION = 9;
    public static final int ACTION_TYPE_COLUMN = 10;
    public static final int ACTION_TYPE_TAGGED_VALUE = 11;
    public static final int ACTION_TYPE_REQUIREMENT = 12;

    /**
     * These strings are lowercase, while the PROP_ names below start with capitals and may contain
     * spaces, so any equals comparison has to match the text exactly.
     */
    public static final String MODEL_TYPE_ATTRIBUTE = "attribute";
    public static final String MODEL_TYPE_OPERATION = "operation";
    public static final String MODEL_TYPE_COLUMN = "column";

    /**
     * Tagged value types run from 0 to 10 with no gaps, one code per kind.
     */
    public static final int TAGGED_VALUE_TYPE_STRING = 0;
    public static final int TAGGED_VALUE_TYPE_MODEL_ELEMENT = 1;
    public static final int TAGGED_VALUE_TYPE_ENUMERATION = 2;
    public static final int TAGGED_VALUE_TYPE_HTML_STRING = 3;
    public static final int TAGGED_VALUE_TYPE_MULTILINE_STRING = 4;
    public static final int TAGGED_VALUE_TYPE_INTEGER = 5;
    public static final int TAGGED_VALUE_TYPE_FLOATING_POINT_NUMBER = 6;
    public static final int TAGGED_VALUE_TYPE_BOOLEAN = 7;
    public static final int TAGGED_VALUE_TYPE_DATE = 8;
    public static final int TAGGED_VALUE_TYPE_TIME = 9;
    public static final int TAGGED_VALUE_TYPE_CURRENCY = 10;

    /**
     * MIME codes run from 0 to 7 with no gaps.
     */
    public static final int MIME_TYPE_UNKNOW = 0;
    public static final int MIME_TYPE_IMAGE = 1;
    public static final int MIME_TYPE_PDF = 2;
    public static final int MIME_TYPE_POWER_POINT = 3;
    public static final int MIME_TYPE_VPP = 4;
    public static final int MIME_TYPE_WORD = 5;
    public static final int MIME_TYPE_ZIP = 6;
    public static final int MIME_TYPE_EXCEL = 7;

    /**
     * Each status carries its short code in value, fixed by its constructor argument. Reordering
     * the constants would change ordinal() but not value; Approved keeps 2 either way.
     */
    public static enum MergeRequestStatus {
        Pending((short) 0),
        Requested((short) 1),
        Approved((short) 2),
        Rejected((short) 3);

        /**
         * value is public and final, so code reads it directly and cannot reassign it.
         */
        public final short value;

        private MergeRequestStatus(short value) {
            this.value = value;
        }

    }

    /**
     * Share layer modes are declared as short, so they can be assigned to short fields without a
     * cast.
     */
    public static final short SHARE_LAYER_FOLLOW_DIAGRAM = 0;
    public static final short SHARE_LAYER_ALL_LAYERS = 1;
    public static final short SHARE_LAYER_SPECIFIC_LAYERS = 2;
    public static final short SHARE_LAYER_EXCLUDE_SPECIFIC_LAYERS = 3;

    //model property
    public static final String PROP_ABSTRACT = "Abstract";
    public static final String PROP_INCLUDE_IN_PRIMARY_KEY = "Include in Primary Key";
    public static final String PROP_FOREIGN_KEY = "Foreign Key";
    public static final String PROP_NULLABLE = "Nullable";
    public static final String PROP_TYPE = "Type";
    public static final String PROP_LENGTH = "Length";
    public static final String PROP_INITIAL_VALUE = "Initial value";
    public static final String PROP_VISIBILITY = "Visibility";
    public static final String PROP_RETURN_TYPE = "Return type";

    /**
     * Each key string is distinct, so entries stored under these keys cannot collide. String
     * comparison is case sensitive, so "projectID" and "projectId" count as different keys.
     */
    public static final String PROJECT_ID = "projectID";
    public static final String NOTIFICATION_TYPE = "notificationType";
    public static final String SHOW_READ = "showRead";
    public static final String START = "start";
    public static final String COUNT = "count";
    public static final String TOPIC_ID = "topicID";
    public static final String CONTENT_ID = "contentID";
    public static final String NOTIFICATION_IDS = "notificationIDs";
    public static final String DIAGRAM_ID = "diagramID";
    public static final String SHAPE_ID = "shapeID";
    public static final String MODEL_ID = "modelID";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String X = "x";
    public static final String Y = "y";
    public static final String WATCH = "watch";
    public static final String TW_PROJECT_ID = "twProjectID";
    public static final String MARK_READED = "markReaded";
    public static final String NOTIFY_USER_IDS = "notifyUserIDs";
    public static final String SESSION_INVALID = "__SESSION_INVALID__";
    public static final String ACTION_TYPE = "selriTiaActionType";

}
