/*
 * Re-reads the task XML so that each task can be linked to its active stage in a later step. parse
 * runs the normal task import, then records task id to stage id. init looks both ids up in the
 * shared cache, sets the link and saves the task again. Tasks with no activeStage value keep what
 * TaskImport gave them.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskStage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class TaskActiveStageLinkImport extends TaskImport {
	/**
	 * Keyed by the exported task id; a repeated task id keeps the last stage read for it.
	 */
	private Map<Integer, Integer> activeStageByTaskId = new HashMap<>();
	@Override
	protected void parse(XmlElement root) throws PersistentException {
		super.parse(root);
		Iterator iterator = root.getChildren("TmTask");
		while (iterator.hasNext()) {
			XmlElement element = (XmlElement) iterator.next();
			Integer activeStageId = super.readIntegerOrNull("activeStage", element);
			if (activeStageId != null){
				int taskId = super.readInt("Id", element);
				activeStageByTaskId.put(taskId, activeStageId);				
			}
		}
	}
	@Override
	public void init() throws PersistentException {
		super.init();
		for (Map.Entry<Integer, Integer> entry : activeStageByTaskId.entrySet()){
			Object taskObj = cache.getObject("TmTask", entry.getKey());
			// A null result, from an id the cache does not hold, fails instanceof and is skipped.
			if (taskObj instanceof TmTask){
				TmTask task = (TmTask) taskObj;
				task.setActiveStage((TmTaskStage) cache.getObject("TmTaskStage", entry.getValue()));
				TmTaskDAO.save(task);
			}
		}
	}	
}
