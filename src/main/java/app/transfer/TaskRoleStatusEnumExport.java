/*
 * Exports each task role status value as a TmTaskRoleStatusEnum element with its id, project id,
 * status text and enum index.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmTaskRoleStatusEnum;
import com.vp.vpserver.server.model.TmTaskRoleStatusEnumCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class TaskRoleStatusEnumExport extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<TmTaskRoleStatusEnum> list = new TmTaskRoleStatusEnumCriteria().list();
		for (TmTaskRoleStatusEnum obj : list) {
			XmlElement taskRoleStatusEnum = root.addChild("TmTaskRoleStatusEnum");
			writeStatusEnum(taskRoleStatusEnum, obj);
		}
	}

	/**
	 * projectId is written as a plain number, and the importer stores it back unchanged rather
	 * than resolving it through the cache.
	 */
	protected void writeStatusEnum(XmlElement node, TmTaskRoleStatusEnum obj) {
		super.writeInt(node, "Id", obj.getId());
		super.writeInt(node, "projectId", obj.getProjectId());
		super.writeString(node, "status", obj.getStatus());
		super.writeInt(node, "enumIndex", obj.getEnumIndex());
	}
}
