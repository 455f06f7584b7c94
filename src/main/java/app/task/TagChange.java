package app.task;

import com.vp.vpserver.server.model.TmTag;

import org.orm.PersistentException;

/**
 * Object-oriented abstraction around modification of a tag's details
 */
interface TagChange<T> {

	/**
	 * Method to modify the tag
	 *
	 * @param tag
	 * @return result of the change
	 * @throws PersistentException
	 */
	T execute(TmTag tag) throws PersistentException;

	/**
	 * Whether other clients showing the tag must refresh after this change.
	 */
	boolean isRefreshRequired();
}
