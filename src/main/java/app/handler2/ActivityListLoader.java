/*
 * Lists stored activities as ActivityDto objects. A criteria query selects activities that have a
 * file path, sorted by name, and each result is copied into a DTO that holds only its id and
 * last-update time. A PersistentException is logged and makes the reply null rather than an empty
 * array.
 */
package app.handler2;

import com.vp.vpserver.server.model.PmActivity;
import com.vp.vpserver.server.model.PmActivityCriteria;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;
import shared.dto.ActivityDto;

/**
 * Loads activities to populate the ActivityDto array.
 */
public class ActivityListLoader extends JsonRequestHandler<Void, ActivityDto[]> {
	
	public ActivityListLoader() {
		super(Void.class);
	}
	
	/**
	 * Handles the request.
	 * 
	 * @param sessionId the user session
	 * @param _void unused
	 * @return list of team work activities.
	 */
	@Override
	protected ActivityDto[] handle(UserSession sessionId, Void _void) {
		try {
			PmActivityCriteria criteria = new PmActivityCriteria();
			// Activities by the built-in author are filtered out unless the downloadworkitems
			// system property equals the include value; an unset property also filters them out.
			if (!"IncludeVisualParadigm".equals(System.getProperty("com.vp.vpserver.downloadworkitems")))
				criteria.author.ne("Visual Paradigm");
			criteria.filePath.isNotNull();
			criteria.name.order(true);
			
			PmActivity[] lst = criteria.listPmActivity();
			
			List out = new ArrayList();
			for (PmActivity activity : lst) {
				ActivityDto dto = new ActivityDto();
				dto.setActivityId(activity.getActivityId());
				dto.setLastUpdatedAt(activity.getLastUpdatedAt());
				
				out.add(dto);
			}
			
			ActivityDto[] results = (ActivityDto[]) out.toArray(new ActivityDto[out.size()]);
			return results;
		} catch (PersistentException e) {
			ErrorLogger.logException(e);
		}
        return null;
	}
}
