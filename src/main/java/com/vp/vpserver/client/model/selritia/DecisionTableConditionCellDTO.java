/*
 * Decision table cell that adds a reference to its condition on top of the inherited value, id and
 * documentation.
 */
package com.vp.vpserver.client.model.selritia;

public class DecisionTableConditionCellDTO extends DecisionTableCellDTO {
    private DecisionTableConditionDTO _condition;

    public DecisionTableConditionDTO getCondition() {
        return _condition;
    }

    public void setCondition(DecisionTableConditionDTO condition) {
        this._condition = condition;
    }
}
