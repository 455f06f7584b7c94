/*
 * Concrete BeanTableModel that adds no behaviour of its own. Each constructor passes its arguments
 * unchanged to the matching superclass constructor.
 */
package app.table;

import java.beans.IntrospectionException;
import java.util.List;

import app.bean.PropertyContainer;
import app.bean.PropertyKey;

public class DefaultBeanTableModel<T> extends BeanTableModel<T> {

	
	public DefaultBeanTableModel() {
		super();
	}

	public DefaultBeanTableModel(List<T> rows, Class beanClass) {
		super(rows, beanClass);
	}

	public DefaultBeanTableModel(List<T> rows, Class beanClass,
			PropertyKey context) {
		super(rows, beanClass, context);
	}

	public DefaultBeanTableModel(List<T> rows, Class beanClass, String[] names)
			throws IntrospectionException {
		super(rows, beanClass, names);
	}

	public DefaultBeanTableModel(List<T> rows, PropertyContainer columnSpec) {
		super(rows, columnSpec);
	}
}
