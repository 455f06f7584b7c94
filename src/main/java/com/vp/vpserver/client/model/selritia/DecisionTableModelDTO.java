/*
 * Top-level serializable holder for a decision table: a font size, a condition width and arrays of
 * rules, conditions and actions. Each DecisionTableRuleDTO holds its own condition and action
 * cells, and those cells can refer to the same condition and action objects listed here, so one
 * object may be reachable both from these arrays and from rule cells.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class DecisionTableModelDTO implements Serializable {
    /**
     * _fontSize and _conditionWidth are ints with no range check; an unset model reports 0 for
     * both.
     */
    private int _fontSize;
    private int _conditionWidth;
    private DecisionTableRuleDTO[] _rules;

    private DecisionTableConditionDTO[] _conditions;
    private DecisionTableActionDTO[] _actions;

    public int getFontSize() {
        return _fontSize;
    }

    public void setFontSize(int fontSize) {
        this._fontSize = fontSize;
    }

    public int getConditionWidth() {
        return _conditionWidth;
    }

    public void setConditionWidth(int conditionWidth) {
        this._conditionWidth = conditionWidth;
    }

    public DecisionTableRuleDTO[] getRules() {
        return _rules;
    }

    public void setRules(DecisionTableRuleDTO[] rules) {
        this._rules = rules;
    }

    public DecisionTableConditionDTO[] getConditions() {
        return _conditions;
    }

    public void setConditions(DecisionTableConditionDTO[] conditions) {
        this._conditions = conditions;
    }

    public DecisionTableActionDTO[] getActions() {
        return _actions;
    }

    public void setActions(DecisionTableActionDTO[] actions) {
        this._actions = actions;
    }
}
