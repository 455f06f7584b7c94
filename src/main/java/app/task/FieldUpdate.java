/*
 * Contract for one task field change: needsUpdate, then apply, then recording on a story with a
 * type code and affected stage ids.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;

import org.orm.PersistentException;

interface FieldUpdate<T> {

	boolean needsUpdate(TmTask task);

	Short getType();

	T apply(TmTask task) throws PersistentException;

	void applyToStory(TmStory story);

	Integer[] getStageIds();
}
