/*
 * Serializable holder for one decision table action: a string value, a string id and
 * documentation. Its fields match DecisionTableCellDTO, but the class does not extend it.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class DecisionTableActionDTO implements Serializable {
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
