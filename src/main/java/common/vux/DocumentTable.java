package common.vux;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * One table of a UeXceler document. Its columns are the fields of its row class (a field
 * userStoryId is the column user_story_id; booleans are 0/1, colours RGB ints, images PNG). Rows
 * are written in the order given and read back in that order. Rows set are kept in memory and
 * written when the document is closed; the rows read when it is connected stay in memory, so
 * lookups need no connection.
 */
public class DocumentTable<T> {
	private final String name;
	private final Class<T> type;
	private final Field[] fields;
	private List<T> rows = new ArrayList<T>();
	private boolean changed;

	DocumentTable(String name, Class<T> type) {
		this.name = name;
		this.type = type;
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			List<Field> own = new ArrayList<Field>();
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
					f.setAccessible(true);
					own.add(f);
				}
			}
			list.addAll(0, own);
		}
		this.fields = list.toArray(new Field[list.size()]);
	}

	/** The column of a field: its name with each capital as "_" and the letter in lower case. */
	static String column(Field f) {
		return f.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) return "TEXT";
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
		if (t == BufferedImage.class) return "BLOB";
		return "INTEGER";
	}

	void create(Connection c) throws SQLException {
		StringBuilder sql = new StringBuilder("create table if not exists \"").append(name).append("\" (");
		for (int i = 0; i < fields.length; i++) {
			sql.append(i > 0 ? ", \"" : "\"").append(column(fields[i])).append("\" ").append(sqlType(fields[i].getType()));
		}
		try (Statement s = c.createStatement()) {
			s.execute(sql.append(')').toString());
		}
	}

	/** Reads the rows of the table; a document without the table has none. */
	void load(Connection c) throws SQLException {
		List<T> read = new ArrayList<T>();
		try (ResultSet t = c.getMetaData().getTables(null, null, name, null)) {
			if (!t.next()) {
				rows = read;
				return;
			}
		}
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("select * from \"" + name + "\" order by rowid")) {
			while (rs.next()) {
				T row = type.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					Object v = rs.getObject(column(f));
					if (v != null) {
						f.set(row, fromColumn(f.getType(), v));
					}
				}
				read.add(row);
			}
		} catch (ReflectiveOperationException | IOException e) {
			throw new SQLException("Cannot read table " + name, e);
		}
		rows = read;
	}

	/** Replaces the rows of the table in the document with the ones set, when rows were set. */
	void store(Connection c) throws SQLException {
		if (!changed) {
			return;
		}
		try (Statement s = c.createStatement()) {
			s.execute("delete from \"" + name + "\"");
		}
		StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			cols.append(i > 0 ? ", \"" : "\"").append(column(fields[i])).append('"');
			marks.append(i > 0 ? ", ?" : "?");
		}
		try (PreparedStatement ps = c.prepareStatement("insert into \"" + name + "\" (" + cols + ") values (" + marks + ")")) {
			for (T row : rows) {
				for (int i = 0; i < fields.length; i++) {
					toColumn(ps, i + 1, fields[i].get(row));
				}
				ps.executeUpdate();
			}
		} catch (IllegalAccessException | IOException e) {
			throw new SQLException("Cannot write table " + name, e);
		}
		changed = false;
	}

	private static void toColumn(PreparedStatement ps, int i, Object v) throws SQLException, IOException {
		if (v == null) {
			ps.setNull(i, Types.NULL);
		} else if (v instanceof Boolean) {
			ps.setInt(i, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Float || v instanceof Double) {
			ps.setDouble(i, ((Number) v).doubleValue());
		} else if (v instanceof Number) {
			ps.setLong(i, ((Number) v).longValue());
		} else if (v instanceof BufferedImage) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write((BufferedImage) v, "png", png);
			ps.setBytes(i, png.toByteArray());
		} else {
			ps.setString(i, v.toString());
		}
	}

	private static Object fromColumn(Class<?> t, Object v) throws IOException {
		if (t == String.class) return v.toString();
		if (t == BufferedImage.class) return ImageIO.read(new ByteArrayInputStream((byte[]) v));
		Number n = (Number) v;
		if (t == int.class || t == Integer.class) return n.intValue();
		if (t == long.class || t == Long.class) return n.longValue();
		if (t == short.class || t == Short.class) return n.shortValue();
		if (t == float.class || t == Float.class) return n.floatValue();
		if (t == double.class || t == Double.class) return n.doubleValue();
		if (t == boolean.class || t == Boolean.class) return n.intValue() != 0;
		throw new IOException("Column type not handled: " + t);
	}

	public void setItems(T[] items) {
		rows = new ArrayList<T>(Arrays.asList(items));
		changed = true;
	}

	public void setLinks(T[] links) {
		setItems(links);
	}

	public T[] getAll() {
		return select(r -> true);
	}

	/** The row of the given id, or null. */
	public Row getRow(int id) {
		for (T r : rows) {
			if (r instanceof Row && ((Row) r).getId() == id) {
				return (Row) r;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	protected T[] select(Predicate<T> p) {
		List<T> out = new ArrayList<T>();
		for (T r : rows) {
			if (p.test(r)) out.add(r);
		}
		return out.toArray((T[]) Array.newInstance(type, out.size()));
	}

	/** A table whose rows belong to a user story. */
	public static class StoryTable<T> extends DocumentTable<T> {
		private final java.util.function.Function<T, Integer> story;

		StoryTable(String name, Class<T> type, java.util.function.Function<T, Integer> story) {
			super(name, type);
			this.story = story;
		}

		public T[] getByUserStory(int userStoryId) {
			return select(r -> story.apply(r) != null && story.apply(r) == userStoryId);
		}
	}

	public static class StepTable extends DocumentTable<ConfirmationStep> {
		StepTable() { super("confirmation_step", ConfirmationStep.class); }

		public ConfirmationStep[] getByConfirmation(int confirmationId) {
			return select(r -> r.getConfirmationId() == confirmationId);
		}
	}

	public static class EnumValueTable extends DocumentTable<EnumValueItem> {
		EnumValueTable() { super("enum_value", EnumValueItem.class); }

		public EnumValueItem[] getByEnumType(int enumId) {
			return select(r -> r.getEnumId() == enumId);
		}
	}

	public static class SprintMemberTable extends DocumentTable<SprintMemberItem> {
		SprintMemberTable() { super("sprint_member", SprintMemberItem.class); }

		public SprintMemberItem[] getBySprint(int sprintId) {
			return select(r -> r.getSprintId() == sprintId);
		}
	}

	public static class SprintMemberStoryTable extends DocumentTable<SprintMemberStoryItem> {
		SprintMemberStoryTable() { super("sprint_member_story", SprintMemberStoryItem.class); }

		/** The stories of the sprint's member of the given user info id, in their order. */
		public SprintMemberStoryItem[] getBySprintMember(int sprintId, int userInfoId) {
			return select(r -> r.getSprintId() == sprintId && r.getUserInfoId() == userInfoId);
		}
	}
}
