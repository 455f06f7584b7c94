/*
 * Writes debug log lines when Hibernate deletes an entity or saves one that has no identifier yet,
 * and otherwise keeps the base interceptor's behavior.
 */
package app.diskusage;

import java.io.Serializable;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

import v.AppLog.ErrorLogger;

public class AuditInterceptor extends EmptyInterceptor {

	@Override
	public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
		ErrorLogger.debug("---------------------------------- onDelete: " + entity.getClass().getName() + ", " + id);
	}

	@Override
	public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
		if (id == null) {
			ErrorLogger.debug("---------------------------------- onSave: " + entity.getClass().getName() + ", " + id);
		}
		// Returns the base result, so the interceptor reports the entity state as unmodified.
		return super.onSave(entity, id, state, propertyNames, types);
	}

}
