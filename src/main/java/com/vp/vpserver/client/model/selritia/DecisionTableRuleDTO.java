/*
 * Serializable holder for one decision table rule: an int width, a string id, documentation and
 * two arrays of cells, one for actions and one for conditions. The cells reach
 * DecisionTableActionDTO and DecisionTableConditionDTO objects through their own getters.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class DecisionTableRuleDTO implements Serializable {
    private int _width;
    private String _id;
    private DocumentationDTO _documentation;

    /**
     * Action and condition cells sit in separate arrays that are set independently. Nothing here
     * ties their lengths to the model's action and condition counts.
     */
    private DecisionTableActionCellDTO[] _actionCells;
    private DecisionTableConditionCellDTO[] _conditionCells;

    public int getWidth() {
        return _width;
    }

    public void setWidth(int width) {
        this._width = width;
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public DecisionTableActionCellDTO[] getActionCells() {
        return _actionCells;
    }

    public void setActionCells(DecisionTableActionCellDTO[] actionCells) {
        this._actionCells = actionCells;
    }

    public DecisionTableConditionCellDTO[] getConditionCells() {
        return _conditionCells;
    }

    public void setConditionCells(DecisionTableConditionCellDTO[] conditionCells) {
        this._conditionCells = conditionCells;
    }

    public DocumentationDTO getDocumentation() {
        return _documentation;
    }

    public void setDocumentation(DocumentationDTO documentation) {
        this._documentation = documentation;
    }
}
