/*
 * Builds a decision table in memory with one condition, one action and one rule whose entries
 * point at them. It then exports the table through a minimal diagram element into an empty XML
 * element, and checks the children by position: conditions first, actions second, rules third,
 * each rule holding its condition entries before its action entries.
 */
package app.pelviria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import core.diagram.ConditionActionElement;
import core.diagram.DiagramElement;
import core.model.Action;
import core.model.ActionRule;
import core.model.Condition;
import core.model.ModelRepository;
import core.model.Rule;
import core.model.RuleAction;
import core.model.RuleCondition;
import util.xml.XmlElement;

/** The decision-table export: the table's conditions and actions, and each rule's entries pointing at them. */
class ConditionActionRuleExporterTest {

    /**
     * Minimal diagram element whose only job is to hand the exporter, through getActionRule, the
     * decision table it was built with.
     */
    static class Table extends DiagramElement implements ConditionActionElement {
        final ActionRule rule;

        Table(ActionRule rule) {
            this.rule = rule;
        }

        public ActionRule getActionRule() {
            return rule;
        }
    }

    @Test
    void rulesReferToTheTablesConditionsAndActions() {
        // Width 120 comes back as the diagram's conditionActionWidth attribute; the 11 is not
        // asserted.
        ActionRule table = new ActionRule("t1", 120, 11);
        table.setModelRepository(new ModelRepository(null));
        Condition adult = new Condition("c1", "Age >= 18");
        table.getConditionList(true).addChild(adult);
        Action admit = new Action("a1", "Admit");
        table.getActionList(true).addChild(admit);
        Rule rule = new Rule("r1", 40);
        // The rule entries hold the table's own condition and action objects, so the export can
        // write their ids c1 and a1 as refid.
        rule.addCondition(new RuleCondition("rc1", "Y", adult));
        rule.addAction(new RuleAction("ra1", "X", admit));
        table.getRuleList(true).addChild(rule);

        XmlElement diagram = new XmlElement("Diagram");
        // Only the table element and the target element matter to the assertions that follow.
        ConditionActionRuleExporter.exportDiagramRules(null, 1, new Table(table), diagram);

        assertEquals("120", diagram.getAttribute("conditionActionWidth"));
        assertEquals("Age >= 18", diagram.getChild(0).getChild(0).getAttribute("value"));
        assertEquals("Admit", diagram.getChild(1).getChild(0).getAttribute("value"));
        // Index 2 is the rule list, after the condition list at 0 and the action list at 1; its
        // first child is rule r1, whose width is 40.
        XmlElement exported = diagram.getChild(2).getChild(0);
        assertEquals("40", exported.getAttribute("width"));
        XmlElement entry = exported.getChild(0).getChild(0);
        assertEquals("c1", entry.getAttribute("refid"));
        assertEquals("Y", entry.getAttribute("value"));
        assertEquals("a1", exported.getChild(1).getChild(0).getAttribute("refid"));
    }
}
