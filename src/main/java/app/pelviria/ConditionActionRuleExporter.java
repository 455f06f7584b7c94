/*
 * Serializes the condition, action and rule tables of one condition-action diagram element into
 * XML, one child block per table. exportDiagramRules walks the element's conditions, then actions,
 * then rules. It writes each entry's id and label and, when the entry has non-blank documentation,
 * a Documentation child built from its rendered HTML. Rules also hold their own condition and
 * action cells, and each cell points back to a top-level entry through a refid. Messages produced
 * while rendering go into one list, which is passed to the final resource-file copy.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublisherTopicCriteria;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import core.model.ActionList;
import core.model.ActionRule;
import core.model.ConditionList;
import core.model.ModelRepository;
import core.model.RuleAction;
import core.model.RuleCondition;
import core.model.RuleList;
import core.model.Rule;
import core.model.Action;
import core.model.Condition;
import core.doc.DocumentationReader;
import core.diagram.ConditionActionElement;
import core.diagram.DiagramElement;
import util.xml.XmlElement;

public class ConditionActionRuleExporter {
	
	/**
	 * Counts the publisher-topic rows that match both the project id and the model id. The
	 * row-count projection makes uniqueResult return a single Number instead of entities, and that
	 * Number is narrowed to an int.
	 */
	private static int countPublisherTopics(String projectId, String modelId) throws PersistentException {
		TWPublisherTopicCriteria criteria = new TWPublisherTopicCriteria();
		criteria.projectId.eq(projectId);
		criteria.modelId.eq(modelId);
		criteria.setProjection(Projections.rowCount());
		return ((Number) criteria.uniqueResult()).intValue();
	}
	
	/**
	 * The diagram element must be a ConditionActionElement, or the cast fails. The Conditions,
	 * Actions and Rules blocks are always added to dElement, even when the matching list is null,
	 * so an empty table still produces an empty block.
	 */
	public static void exportDiagramRules(File file, int docVersion, DiagramElement de, XmlElement dElement) {
    	ConditionActionElement caElement = (ConditionActionElement)de;
		ActionRule actionRule = caElement.getActionRule();
		ModelRepository rep = actionRule.getModelRepository();
        ArrayList<String> messages = new ArrayList<String>();
        dElement.setProperty("conditionActionWidth", actionRule.getConditionActionWidth());
        dElement.setProperty("fontSize", actionRule.getFontSize());

        XmlElement ce = dElement.addChild("Conditions");
        ConditionList list = actionRule.getConditionList(false);
        if (list != null)
        {
        	// The iterator is raw, so each entry is cast to Condition. If the list returns a null
        	// iterator, the loop writes no Condition children.
        	Iterator iterator = list.iterator();
        	while (iterator != null && iterator.hasNext())
        	{
        		Condition cItem = (Condition)iterator.next();
        		XmlElement c = ce.addChild("Condition");
        		c.setAttribute("id", cItem.getId());
        		c.setAttribute("value", cItem.getNickname());
	            // The repository is refreshed before the HTML documentation is read and again
	            // after rendering, so the plain documentation passed to writeDocumentation is read
	            // after the render step.
	            rep.refresh();
	            String html = DocumentationReader.read(cItem, true);
	            // Documentation that is null, empty or only whitespace produces no Documentation
	            // child.
	            if (html != null && html.trim().length() > 0) 
	            {
	                NodeGroup helper = PublishHtmlRenderer.renderHtml(html, cItem, rep, null, docVersion, messages);
	                rep.refresh();
	        		// writeDocumentation receives both the stored text (the one-argument read) and
	        		// the nodes rendered from the HTML form of the same documentation.
	        		PublishExporter.writeDocumentation(DocumentationReader.read(cItem), helper, rep.getElementRepository(), c.addChild("Documentation")); 
	        	}
        	}
        }
        // Actions follow the same steps as conditions, and ce is reused as their parent block.
        ce = dElement.addChild("Actions");
        ActionList aList = actionRule.getActionList(false);
        if (aList != null)
        {
        	Iterator iterator = aList.iterator();
        	while (iterator != null && iterator.hasNext())
        	{
        		Action cItem = (Action)iterator.next();
        		XmlElement c = ce.addChild("Action");
        		c.setAttribute("id", cItem.getId());
        		c.setAttribute("value", cItem.getNickname());
	            rep.refresh();
	            String html = DocumentationReader.read(cItem, true);
	            if (html != null && html.trim().length() > 0) 
	            {
	                NodeGroup helper = PublishHtmlRenderer.renderHtml(html, cItem, rep, null, docVersion, messages);
	                rep.refresh();
	        		PublishExporter.writeDocumentation(DocumentationReader.read(cItem), helper, rep.getElementRepository(), c.addChild("Documentation")); 
	        	}
        	}
        }
        ce = dElement.addChild("Rules");
    	RuleList rList = actionRule.getRuleList(false);
    	if (rList != null)
    	{
    		Iterator iterator = rList.iterator();
        	while (iterator != null && iterator.hasNext())
        	{
        		Rule cItem = (Rule)iterator.next();
        		// A rule carries a width property instead of a value attribute.
        		XmlElement e = ce.addChild("Rule");
        		e.setAttribute("id", cItem.getId());
        		e.setProperty("width", cItem.getWidth());
	            rep.refresh();
	            String html = DocumentationReader.read(cItem, true);
	            if (html != null && html.trim().length() > 0) 
	            {
	                NodeGroup helper = PublishHtmlRenderer.renderHtml(html, cItem, rep, null, docVersion, messages);
	                rep.refresh();
	        		PublishExporter.writeDocumentation(DocumentationReader.read(cItem), helper, rep.getElementRepository(), e.addChild("Documentation")); 
	        	}
	            
	            // A rule's own Conditions block is written only when it has at least one cell. The
	            // top-level blocks, by contrast, are always written.
	            RuleCondition[] cList = cItem.getConditions();
	    		if (cList != null && cList.length > 0)
	    		{
	    			XmlElement ceElement = e.addChild("Conditions");
	    			for (RuleCondition cItem1 : cList)
	    			{
	    				XmlElement c = ceElement.addChild("Condition");
	    				c.setAttribute("id", cItem1.getId());
	    				// getRef() is dereferenced without a check, so every condition cell must
	    				// reference an entry. The refid is the id of that referenced entry.
	    				String refId = cItem1.getRef().getId();
	    				c.setAttribute("refid", refId);
	    				c.setAttribute("value", cItem1.getNickname());
	    	            rep.refresh();
	    	            String html1 = DocumentationReader.read(cItem1, true);
	    	            if (html1 != null && html1.trim().length() > 0) 
	    	            {
	    	                NodeGroup helper = PublishHtmlRenderer.renderHtml(html1, cItem1, rep, null, docVersion, messages);
	    	                rep.refresh();
	    	        		PublishExporter.writeDocumentation(DocumentationReader.read(cItem1), helper, rep.getElementRepository(), c.addChild("Documentation")); 
	    	        	}
	    			}
	    		}
	    		// Action cells follow the same rules as condition cells: the block is written only
	    		// if there is at least one cell, and each cell needs a referenced entry for its
	    		// refid.
	    		RuleAction[] aList1 = cItem.getActions();
	    		if (aList1 != null && aList1.length > 0)
	    		{
	    			XmlElement ceElement = e.addChild("Actions");
	    			for (RuleAction cItem1 : aList1)
	    			{
	    				XmlElement c = ceElement.addChild("Action");
	    				c.setAttribute("id", cItem1.getId());
	    				String refId = cItem1.getRef().getId();
	    				c.setAttribute("refid", refId);
	    				c.setAttribute("value", cItem1.getNickname());
	    	            rep.refresh();
	    	            String html1 = DocumentationReader.read(cItem1, true);
	    	            if (html1 != null && html1.trim().length() > 0) 
	    	            {
	    	                NodeGroup helper = PublishHtmlRenderer.renderHtml(html1, cItem1, rep, null, docVersion, messages);
	    	                rep.refresh();
	    	        		PublishExporter.writeDocumentation(DocumentationReader.read(cItem1), helper, rep.getElementRepository(), c.addChild("Documentation")); 
	    	        	}
	    			}
	    		}
        	}
    	}
        // Resources collected while rendering are copied relative to the output file, and any
        // messages from the copy join the same list.
        PublishExporter.copyResourceFiles(rep.getDocument(), file, messages);
	}
}
