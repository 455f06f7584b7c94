/*
 * Writes each status of a status list as a persisted user story status for the main project. A
 * branch id ends the call early with success, so branches add no statuses. Each status is given
 * fresh ids, hex colour strings and a list position that counts up from 0 in list order. The
 * method returns true once the loop finishes.
 */
package app.export;

import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusDAO;

import java.awt.Color;
import java.util.ArrayList;

import org.orm.PersistentException;

import v.AppLog.IdGenerator;
import common.modeldata.StatusListModel;
import common.modeldata.StatusModel;

public class StatusMigrator {

	public boolean migrateStatuses(String projectId, String projectName, String branchId, String branchName, StatusListModel statuses) throws PersistentException {
		if (branchId != null) {
			return true;
		}
		UxUserStoryStatus status;
		long timestamp = System.currentTimeMillis();

		int i = 0;
		for (StatusModel s : (ArrayList<StatusModel>) (ArrayList) statuses.statuses) {
			status = UxUserStoryStatusDAO.createUxUserStoryStatus();
			status.setVpId(IdGenerator.nextId());
			status.setBaggageId(IdGenerator.nextId());
			status.setAllConfirmationsCompleted(s.allConfirmationsCompleted);
			// Only the RGB bits are kept; for example 0xFF8000 becomes "#FF8000".
			Color color = new Color(s.bgColor);
			String colorText = String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
			status.setBgColor(colorText);
			color = new Color(s.fgColor);
			colorText = String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
			status.setFgColor(colorText);
			status.setModifiedAt(timestamp);
			status.setName(s.name);
			status.setDescription(s.description);
			// Positions run 0, 1, 2 and so on, unlike the steps of 100 used for other lists.
			status.setProjectListIndex(i++);
			status.setReadOnly(s.readOnly);
			status.setReadOnlyExceptConfirmations(s.readOnlyExceptConfirmations);
			// Narrowed to short, so values outside the short range wrap around.
			status.setStatusId((short)s.statusId);
			status.setTwProjectId(projectId);
			UxUserStoryStatusDAO.save(status);
		}
		return true;
	}
	
}
