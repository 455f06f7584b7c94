/*
 * Base serializable cell for decision tables, holding a string value, a string id and
 * documentation. The action and condition cell classes extend it and reach these private fields
 * only through the getters and setters.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class DecisionTableCellDTO implements Serializable {
    private String _value;
    private String _id;
    private DocumentationDTO _documentation;

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        this._value = value;
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public DocumentationDTO getDocumentation() {
        return _documentation;
    }

    public void setDocumentation(DocumentationDTO documentation) {
        this._documentation = documentation;
    }
}
