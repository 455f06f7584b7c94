/*
 * Converts decision tables between XML elements and two object forms: readModel builds a DTO tree
 * from an element, and writeModel fills an element from a diagram's decision table. Both use the
 * same layout: size attributes on the root, then Conditions, Actions and Rules children, where
 * each rule holds condition and action cells that point back to their row by refid. Reading must
 * take conditions and actions before rules, since cells resolve refid through maps filled in those
 * first passes. Writing renders each non-blank documentation text to HTML and, at the end, copies
 * the resources gathered during rendering to the target path.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.DecisionTableActionCellDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableActionDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableConditionCellDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableConditionDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableModelDTO;
import com.vp.vpserver.client.model.selritia.DecisionTableRuleDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.orm.PersistentException;

import core.decisiontable.DecisionTable;
import core.decisiontable.DecisionTableAction;
import core.decisiontable.DecisionTableActionCell;
import core.decisiontable.DecisionTableActions;
import core.decisiontable.DecisionTableCondition;
import core.decisiontable.DecisionTableConditionCell;
import core.decisiontable.DecisionTableConditions;
import core.decisiontable.DecisionTableRule;
import core.decisiontable.DecisionTableRules;
import core.model.ModelRepository;
import core.diagram.DecisionTableElement;
import core.diagram.DiagramElement;

public class DecisionTableSerializer
{
	/**
	 * Returns a new DTO tree per call. Condition and action DTOs are shared rather than copied:
	 * each cell points to the same object held in the table's conditions or actions array.
	 */
	public static DecisionTableModelDTO readModel(String path, util.xml.XmlElement elem2) throws PersistentException
	{
		DecisionTableModelDTO decisionTable = new DecisionTableModelDTO();
		decisionTable.setFontSize(elem2.getIntAttribute("fontSize"));
		decisionTable.setConditionWidth(elem2.getIntAttribute("conditionActionWidth"));

		// Map row ids to their DTOs so rule cells can be linked by refid. A repeated id keeps the
		// last row in the map while both stay in the list, so cells bind to the later one.
		Map<String,DecisionTableActionDTO>		actionTable 	= new HashMap<String,DecisionTableActionDTO>();
		Map<String,DecisionTableConditionDTO>	conditionTable 	= new HashMap<String,DecisionTableConditionDTO>();

		Iterator<?> iterator;

		// Read Conditions
		List<DecisionTableConditionDTO> conditionList = new ArrayList<DecisionTableConditionDTO>();

		util.xml.XmlElement elem3 = elem2.getChild("Conditions", 0);
		iterator = elem3.getChildren("Condition");
		// A null iterator counts as no rows, so the conditions array becomes empty rather than
		// null.
		while(iterator != null && iterator.hasNext())
		{
			util.xml.XmlElement elem4 = (util.xml.XmlElement) iterator.next();
			DecisionTableConditionDTO condition = new DecisionTableConditionDTO();
			condition.setId(elem4.getAttribute("id", null));
			condition.setValue(elem4.getAttribute("value", null));
			
			// elem4 is reused for the Documentation child only after the condition has taken its
			// id and value from the row element.
			elem4 = elem4.getChild("Documentation", 0);
			if (elem4 != null)
				condition.setDocumentation(PublishExporter.readDocumentation(elem4));

			// Each row goes into both collections: the map for refid lookup and the list, which
			// fixes the order of the DTO array.
			conditionTable.put(condition.getId(), condition);
			conditionList.add(condition);
		}
		decisionTable.setConditions(conditionList.toArray(new DecisionTableConditionDTO[conditionList.size()]));

		// Read Actions
		List<DecisionTableActionDTO> actionList = new ArrayList<DecisionTableActionDTO>();

		elem3 = elem2.getChild("Actions", 0);
		iterator = elem3.getChildren("Action");
		while(iterator != null && iterator.hasNext())
		{
			util.xml.XmlElement elem4 = (util.xml.XmlElement) iterator.next();
			DecisionTableActionDTO action = new DecisionTableActionDTO();
			action.setId(elem4.getAttribute("id", null));
			action.setValue(elem4.getAttribute("value", null));
			
			elem4 = elem4.getChild("Documentation", 0);
			if (elem4 != null)
			{
				action.setDocumentation(PublishExporter.readDocumentation(elem4));
			}
			
			actionTable.put(action.getId(), action);
			actionList.add(action);
		}
		decisionTable.setActions(actionList.toArray(new DecisionTableActionDTO[actionList.size()]));

		// Read Rule matrix
		iterator = elem2.getChild("Rules", 0).getChildren("Rule");
		List<DecisionTableRuleDTO> ruleList = new ArrayList<DecisionTableRuleDTO>();

		// Rules are added in document order, and each rule's cells keep the order of their
		// elements.
		while (iterator != null && iterator.hasNext())
		{
			util.xml.XmlElement elem4 = (util.xml.XmlElement) iterator.next();
			DecisionTableRuleDTO rule = new DecisionTableRuleDTO();
			rule.setId(elem4.getAttribute("id", null));
			// Width is kept per rule, matching the width attribute writeModel stores for each
			// Rule.
			rule.setWidth(elem4.getIntAttribute("width"));
			
			util.xml.XmlElement docElem = elem4.getChild("Documentation", 0);
			if (docElem != null)
				rule.setDocumentation(PublishExporter.readDocumentation(docElem));
			
			util.xml.XmlElement condsElem = elem4.getChild("Conditions", 0);
			// A rule without a Conditions child, which writeModel omits when the rule has no
			// condition cells, gets no setConditionCells call, so its cells stay as the new DTO
			// starts them instead of becoming an empty array.
			if (condsElem != null)
			{
				// Condition Cells
				Iterator<?> conditionCellIter = condsElem.getChildren("Condition");
				List<DecisionTableConditionCellDTO> conditionCellList = new ArrayList<DecisionTableConditionCellDTO>();
	
				while (conditionCellIter != null && conditionCellIter.hasNext())
				{
					util.xml.XmlElement elem5 = (util.xml.XmlElement) conditionCellIter.next();
					DecisionTableConditionCellDTO conditionCell = new DecisionTableConditionCellDTO();
					conditionCell.setId(elem5.getAttribute("id", null));
					conditionCell.setValue(elem5.getAttribute("value", null));
					// HashMap.get returns null for a refid that names no condition read above, so
					// such a cell is kept with no condition rather than causing a failure.
					conditionCell.setCondition(conditionTable.get(elem5.getAttribute("refid")));
	
					elem5 = elem5.getChild("Documentation", 0);
					if (elem5 != null)
						conditionCell.setDocumentation(PublishExporter.readDocumentation(elem5));
					
					conditionCellList.add(conditionCell);
				}
				// Only reached when the Conditions child exists; an empty child still yields an
				// empty array.
				rule.setConditionCells(conditionCellList.toArray(new DecisionTableConditionCellDTO[conditionCellList.size()]));
			}

			util.xml.XmlElement actionsElem = elem4.getChild("Actions", 0);
			if (actionsElem != null)
			{
				// Action Cells
				Iterator<?> actionCellIter = actionsElem.getChildren("Action");
				List<DecisionTableActionCellDTO> actionCellList = new ArrayList<DecisionTableActionCellDTO>();

				while (actionCellIter != null && actionCellIter.hasNext())
				{
					util.xml.XmlElement elem5 = (util.xml.XmlElement) actionCellIter.next();
					DecisionTableActionCellDTO actionCell = new DecisionTableActionCellDTO();
					actionCell.setId(elem5.getAttribute("id", null));
					actionCell.setValue(elem5.getAttribute("value", null));
					// Same lookup as for condition cells, against actionTable; an unknown refid
					// leaves the cell's action null.
					actionCell.setAction(actionTable.get(elem5.getAttribute("refid", null)));

					elem5 = elem5.getChild("Documentation", 0);
					if (elem5 != null)
						actionCell.setDocumentation(PublishExporter.readDocumentation(elem5));

					actionCellList.add(actionCell);
				}
				rule.setActionCells(actionCellList.toArray(new DecisionTableActionCellDTO[actionCellList.size()]));
			}
			
			ruleList.add(rule);
		}
		decisionTable.setRules(ruleList.toArray(new DecisionTableRuleDTO[ruleList.size()]));

		return decisionTable;
	}

	/**
	 * layer must be a DecisionTableElement; any other DiagramElement fails the cast with a
	 * ClassCastException.
	 */
	public static void writeModel(File path, int style, DiagramElement layer, util.xml.XmlElement elem2)
	{
		DecisionTable model = ((DecisionTableElement) (Object) layer).getDecisionTable();
		ModelRepository session = model.getModelRepository();
		// Shared by every renderHtml call below and handed to copyResourceFiles at the end, so it
		// holds one list across conditions, actions, rules and cells.
		ArrayList<String> array = new ArrayList<String>();
		DecisionTableCondition condition;
		DecisionTableAction action;
		
		// Write Font Size and Condition / Action Width
		elem2.setIntAttribute("conditionActionWidth", model.getConditionActionWidth());
		// These attribute names are the ones readModel reads back.
		elem2.setIntAttribute("fontSize", model.getFontSize());

		// Write Conditions
		util.xml.XmlElement elem3 = elem2.addChild("Conditions");

		// The Conditions child is added before this null check, so even a table with no conditions
		// writes the element that readModel expects to find.
		DecisionTableConditions conditions = model.getConditions(false);
		if (conditions != null)
		{
			Iterator<?> iterator = conditions.conditionIterator();
			while (iterator != null && iterator.hasNext())
			{
				condition = (DecisionTableCondition) iterator.next();

				util.xml.XmlElement elem4 = elem3.addChild("Condition");
				elem4.setAttribute("id", condition.getId());
				elem4.setAttribute("value", condition.getNickname());

				// refresh runs before each documentation read. The first read, with true, is only
				// tested for non-blank text and rendered to HTML; the second, plain read supplies
				// the text stored alongside that rendering.
				session.refresh();
				String s2 = core.doc.DocumentationReader.read(condition, true);
				// Whitespace-only text writes no Documentation child, so readModel leaves that
				// condition's documentation unset.
				if (s2 != null && s2.trim().length() > 0)
				{
					NodeGroup group = PublishHtmlRenderer.renderHtml(s2, condition, session, null, style, array);
					util.xml.XmlElement elem6 = elem4.addChild("Documentation");
					session.refresh();
					String s3 = core.doc.DocumentationReader.read(condition);
					PublishExporter.writeDocumentation(s3, group, session.getDocumentContext(), elem6);
				}
			}
		}

		// Write Actions
		util.xml.XmlElement elem4 = elem2.addChild("Actions");
		// Handled like conditions: the Actions child is always present, and a null collection just
		// leaves it empty.
		DecisionTableActions actions = model.getActions(false);
		if (actions != null)
		{
			Iterator<?> iterator = actions.actionIterator();
			while(iterator != null && iterator.hasNext())
			{
				action = (DecisionTableAction) iterator.next();

				util.xml.XmlElement elem5 = elem4.addChild("Action");
				elem5.setAttribute("id", action.getId());
				elem5.setAttribute("value", action.getNickname());

				session.refresh();
				String s2 = core.doc.DocumentationReader.read(action, true);
				if (s2 != null && s2.trim().length() > 0)
				{
					NodeGroup group = PublishHtmlRenderer.renderHtml(s2, action, session, null, style, array);
					util.xml.XmlElement elem6 = elem5.addChild("Documentation");
					session.refresh();
					String s3 = core.doc.DocumentationReader.read(action);
					PublishExporter.writeDocumentation(s3, group, session.getDocumentContext(), elem6);
				}
			}
		}

		// Write Rule matrix
		util.xml.XmlElement elem5 = elem2.addChild("Rules");

		// The Rules child is always written; a null rules collection leaves it empty, and
		// readModel then builds an empty rules array.
		DecisionTableRules rules = model.getRules(false);
		if (rules != null)
		{
			Iterator<?> iterator = rules.ruleIterator();
			while (iterator != null && iterator.hasNext())
			{
				DecisionTableRule rule = (DecisionTableRule) iterator.next();

				util.xml.XmlElement elem6 = elem5.addChild("Rule");
				elem6.setAttribute("id", rule.getId());
				elem6.setIntAttribute("width", rule.getWidth());

				session.refresh();
				String s2 = core.doc.DocumentationReader.read(rule, true);
				if (s2 != null && s2.trim().length() > 0)
				{
					NodeGroup group = PublishHtmlRenderer.renderHtml(s2, rule, session, null, style, array);
					util.xml.XmlElement elem7 = elem6.addChild("Documentation");
					session.refresh();
					String s3 = core.doc.DocumentationReader.read(rule);
					PublishExporter.writeDocumentation(s3, group, session.getDocumentContext(), elem7);
				}

				// Condition Cells
				DecisionTableConditionCell[] conditionCells = rule.getConditionCells();
				// Conditions is added only when the array is non-empty; with zero cells nothing is
				// written, which readModel's null check on that child allows for.
				if (conditionCells != null && conditionCells.length > 0)
				{
					util.xml.XmlElement condsElem = elem6.addChild("Conditions");

					for (DecisionTableConditionCell conditionCell : conditionCells)
					{
						util.xml.XmlElement condElem = condsElem.addChild("Condition");
						condElem.setAttribute("id", conditionCell.getId());
						// refid is the id of the condition row the cell belongs to, the key
						// readModel uses in conditionTable. For example, a cell of condition c1
						// writes refid c1 and reads back pointing at that same condition DTO.
						condElem.setAttribute("refid", conditionCell.getCondition().getId());
						condElem.setAttribute("value", conditionCell.getNickname());

						session.refresh();
						String s3 = core.doc.DocumentationReader.read(conditionCell, true);
						if (s3 != null && s3.trim().length() > 0)
						{
							NodeGroup group = PublishHtmlRenderer.renderHtml(s3, conditionCell, session, null, style, array);
							util.xml.XmlElement elem7 = condElem.addChild("Documentation");
							session.refresh();
							String s4 = core.doc.DocumentationReader.read(conditionCell);
							PublishExporter.writeDocumentation(s4, group, session.getDocumentContext(), elem7);
						}
					}
				}

				// Action Cells
				DecisionTableActionCell[] actionCells = rule.getActionCells();
				if (actionCells != null && actionCells.length > 0)
				{
					util.xml.XmlElement actionElement = elem6.addChild("Actions");

					for (DecisionTableActionCell actionCell : actionCells)
					{
						util.xml.XmlElement actionCellElem = actionElement.addChild("Action");
						actionCellElem.setAttribute("id", actionCell.getId());
						// The action's id becomes refid, the key readModel looks up in actionTable
						// to link the cell to its action row.
						actionCellElem.setAttribute("refid", actionCell.getAction().getId());
						actionCellElem.setAttribute("value", actionCell.getNickname());

						session.refresh();
						String s3 = core.doc.DocumentationReader.read(actionCell, true);
						if (s3 != null && s3.trim().length() > 0)
						{
							NodeGroup group = PublishHtmlRenderer.renderHtml(s3, actionCell, session, null, style, array);
							util.xml.XmlElement actionCellElemD = actionCellElem.addChild("Documentation");
							session.refresh();
							String s4 = core.doc.DocumentationReader.read(actionCell);
							PublishExporter.writeDocumentation(s4, group, session.getDocumentContext(), actionCellElemD);
						}
					}
				}
			}
		}

		// Runs once after every element is written, copying from the project's location to path
		// whatever the renderings put into array.
		PublishExporter.copyResourceFiles(session.getProjectLocation(), path, array);
	}
}
