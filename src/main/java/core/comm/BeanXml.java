/*
 * Turns protocol message beans into XML bytes and back by reflection. toBytes and toXml make a
 * document with the given root tag and hand the bean to write; read and readArray parse a stream
 * and hand each element to read(XmlElement, Class). Both directions recurse through nested beans
 * and arrays. Both use properties() and setter() to pick properties, so a property travels only
 * when it has a getter and a setter.
 */
package core.comm;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import common.xml.XmlDocument;
import core.xml.XmlParser;
import util.xml.XmlElement;

/**
 * The XML form of the desktop protocol's messages: a message's readable and writable bean
 * properties, simple values (strings, numbers, booleans, enums, dates as milliseconds) as attributes and nested messages
 * or arrays as child elements (files, streams and other JDK objects stay out). Reading fills only the properties of the expected class (or a
 * subclass of it in the same package), so a request cannot make any other class.
 */
public final class BeanXml {

	/**
	 * Holds the simple name of the bean's runtime class; resolve looks it up in the expected
	 * type's package.
	 */
	private static final String CLASS = "class";
	/**
	 * One element per array entry; a null entry still gets an empty one, so indexes keep their
	 * places.
	 */
	private static final String ITEM = "item";

	private BeanXml() {
	}

	/**
	 * A null bean gives a bare root, which read turns back into an instance of the expected type
	 * with its default values, not into null.
	 */
	public static byte[] toBytes(String rootTag, Object bean) throws IOException {
		XmlDocument doc = new XmlDocument();
		XmlElement root = doc.addRoot(rootTag);
		if (bean != null)
			write(root, bean);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.write(out);
		return out.toByteArray();
	}

	public static String toXml(String rootTag, Object bean) throws IOException {
		return new String(toBytes(rootTag, bean), "UTF-8");
	}

	/** The message read from the stream, or null where the stream holds no XML. */
	public static <T> T read(InputStream in, Class<T> type) throws IOException {
		XmlDocument doc = new XmlParser().parse(in);
		if (doc == null || doc.getRoot() == null)
			return null;
		return read(doc.getRoot(), type);
	}

	/** The messages the stream holds as "item" elements of its root, or null where it holds no XML. */
	@SuppressWarnings("unchecked")
	public static <T> T[] readArray(InputStream in, Class<T> type) throws IOException {
		XmlDocument doc = new XmlParser().parse(in);
		if (doc == null || doc.getRoot() == null)
			return null;
		List<T> items = new ArrayList<>();
		// Children other than "item" are ignored.
		for (Iterator<XmlElement> it = doc.getRoot().getChildren(ITEM); it.hasNext();)
			items.add(read(it.next(), type));
		// The array is made for the element type at run time, so the cast holds.
		return items.toArray((T[]) Array.newInstance(type, items.size()));
	}

	public static void write(XmlElement e, Object bean) {
		e.setAttribute(CLASS, bean.getClass().getSimpleName());
		for (PropertyDescriptor p : properties(bean.getClass())) {
			Method getter = p.getReadMethod();
			// Getter-only properties are skipped, so write emits nothing that read could not set.
			if (getter == null || setter(bean.getClass(), p) == null)
				continue;
			Object value;
			try {
				value = getter.invoke(bean);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(ex);
			}
			// Nothing is written for null; read then leaves the constructor's default.
			if (value == null)
				continue;
			// A Date is written as its milliseconds, e.g. new Date(0) as "0".
			if (value instanceof Date) {
				e.setAttribute(p.getName(), String.valueOf(((Date) value).getTime()));
			} else if (isSimple(value.getClass())) {
				e.setAttribute(p.getName(), String.valueOf(value));
			} else if (value.getClass().isArray()) {
				Class<?> ct = value.getClass().getComponentType();
				// Arrays whose element type is a JDK class other than a simple type, such as
				// File[], are left out whole.
				if (!isSimple(ct) && !ct.isArray() && ct.getName().startsWith("java."))
					continue;
				XmlElement list = e.addChild(p.getName());
				for (int i = 0, n = Array.getLength(value); i < n; i++) {
					Object item = Array.get(value, i);
					XmlElement c = list.addChild(ITEM);
					if (item == null)
						continue;
					if (isSimple(item.getClass()))
						c.setText(String.valueOf(item));
					else
						write(c, item);
				}
			} else if (!value.getClass().getName().startsWith("java.")) {
				write(e.addChild(p.getName()), value);
			}
		}
	}

	public static <T> T read(XmlElement e, Class<T> type) {
		Class<? extends T> actual = resolve(type, e.getAttribute(CLASS));
		T bean;
		try {
			// The class needs a no-argument constructor that can be called; otherwise an
			// IllegalArgumentException names it.
			bean = actual.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("cannot make " + actual.getName(), ex);
		}
		for (PropertyDescriptor p : properties(actual)) {
			Method setter = setter(actual, p);
			if (setter == null)
				continue;
			// The branch is picked by the declared property type, not by what the element holds.
			Class<?> t = p.getPropertyType();
			Object value = null;
			if (Date.class.isAssignableFrom(t)) {
				String s = e.getAttribute(p.getName());
				if (s != null) {
					try {
						// Any Date subclass is built through its long constructor from the stored
						// milliseconds.
						value = t.getConstructor(long.class).newInstance(Long.parseLong(s));
					} catch (ReflectiveOperationException ex) {
						throw new IllegalArgumentException(p.getName(), ex);
					}
				}
			} else if (isSimple(t)) {
				String s = e.getAttribute(p.getName());
				// A missing attribute keeps the default; a malformed number throws from parse.
				if (s != null)
					value = parse(s, t);
			} else if (t.isArray()) {
				XmlElement list = e.getChild(p.getName());
				if (list != null) {
					Class<?> ct = t.getComponentType();
					List<Object> items = new ArrayList<>();
					for (Iterator<XmlElement> it = list.getChildren(ITEM); it.hasNext();) {
						XmlElement c = it.next();
						if (isSimple(ct))
							items.add(c.hasText() ? parse(c.getText(), ct) : null);
						else
							items.add(c.getAttribute(CLASS) == null ? null : read(c, ct));
					}
					value = Array.newInstance(ct, items.size());
					// Null entries are left at the array's default, 0 or false for primitive
					// element types.
					for (int i = 0; i < items.size(); i++)
						if (items.get(i) != null)
							Array.set(value, i, items.get(i));
				}
			} else if (!Modifier.isInterface(t.getModifiers()) && t.getName().indexOf('.') > 0
					&& !t.getName().startsWith("java.")) {
				XmlElement c = e.getChild(p.getName());
				if (c != null)
					value = read(c, t);
			}
			if (value != null) {
				try {
					setter.invoke(bean, value);
				} catch (ReflectiveOperationException ex) {
					throw new IllegalArgumentException(p.getName(), ex);
				}
			}
		}
		return bean;
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> resolve(Class<T> type, String simpleName) {
		// A class name that does not load, or loads a class that is not a subtype, falls back to
		// the expected type; e.g. "Foo" read as ConflictCheckRequest tries core.comm.Foo. The
		// class is loaded without being initialised.
		if (simpleName == null || simpleName.equals(type.getSimpleName()))
			return type;
		try {
			Class<?> c = Class.forName(type.getPackage().getName() + "." + simpleName, false, type.getClassLoader());
			if (type.isAssignableFrom(c))
				return (Class<? extends T>) c;
		} catch (ClassNotFoundException ex) {
			// not one of the expected messages: read as the expected type
		}
		return type;
	}

	/** The property's setter, also one that returns its object for chaining. */
	private static Method setter(Class<?> c, PropertyDescriptor p) {
		// The fallback finds a public method "set" plus the capitalised name taking the property
		// type, with any return type, e.g. setProjectId(String) returning this.
		if (p.getWriteMethod() != null)
			return p.getWriteMethod();
		// Indexed-only properties have no plain type and are skipped.
		if (p.getPropertyType() == null)
			return null;
		String name = "set" + Character.toUpperCase(p.getName().charAt(0)) + p.getName().substring(1);
		try {
			return c.getMethod(name, p.getPropertyType());
		} catch (NoSuchMethodException ex) {
			return null;
		}
	}

	private static PropertyDescriptor[] properties(Class<?> c) {
		try {
			// Stopping at Object keeps getClass out of the properties.
			BeanInfo info = Introspector.getBeanInfo(c, Object.class);
			return info.getPropertyDescriptors();
		} catch (IntrospectionException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static boolean isSimple(Class<?> t) {
		return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class
				|| t == Character.class || t.isEnum();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object parse(String s, Class<?> t) {
		if (t == String.class)
			return s;
		if (t == int.class || t == Integer.class)
			return Integer.valueOf(s);
		if (t == long.class || t == Long.class)
			return Long.valueOf(s);
		if (t == boolean.class || t == Boolean.class)
			return Boolean.valueOf(s);
		if (t == double.class || t == Double.class)
			return Double.valueOf(s);
		if (t == float.class || t == Float.class)
			return Float.valueOf(s);
		if (t == short.class || t == Short.class)
			return Short.valueOf(s);
		if (t == byte.class || t == Byte.class)
			return Byte.valueOf(s);
		if (t == char.class || t == Character.class)
			return s.isEmpty() ? null : s.charAt(0);
		if (t.isEnum())
			return Enum.valueOf((Class<Enum>) t, s);
		// Types with no case here read back as unset.
		return null;
	}
}
