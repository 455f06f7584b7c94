/*
 * Decision table cell that adds a reference to its action on top of the inherited value, id and
 * documentation.
 */
package com.vp.vpserver.client.model.selritia;

public class DecisionTableActionCellDTO extends DecisionTableCellDTO {
    private DecisionTableActionDTO _action;

    public DecisionTableActionDTO getAction() {
        return _action;
    }

    public void setAction(DecisionTableActionDTO action) {
        this._action = action;
    }
}
