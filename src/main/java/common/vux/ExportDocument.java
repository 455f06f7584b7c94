package common.vux;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.sqlite.SQLiteConfig;

import core.model.ImportMode;
import core.model.UserStoryItem;
import lib.jdbc.RlsBuilder;

/**
 * A UeXceler document (.vux): an SQLite file holding one table per part of a project's user-story
 * data (statuses, members, branches, tags, enumerations, use cases and statements, user stories and
 * what hangs off them, sprints, logs, tagged values) and an info row. The server exports a project
 * into one (create, begin, the tables' setItems/setLinks, close) and imports one a client sent
 * (open, connect, the tables' getters, disconnect). Rows name each other by their ids.
 */
public class ExportDocument {
	private final File file;
	private final boolean create;
	private final ImportMode mode;
	private final boolean readOnly;
	private final Object lock;
	private Connection connection;
	private RlsBuilder<?> listener;

	private final DocumentTable<DocumentInfo> info = new DocumentTable<DocumentInfo>("info", DocumentInfo.class);
	private final DocumentTable<StatusItem> statuses = new DocumentTable<StatusItem>("status", StatusItem.class);
	private final DocumentTable<MemberRow> members = new DocumentTable<MemberRow>("member", MemberRow.class);
	private final DocumentTable<BranchRow> branches = new DocumentTable<BranchRow>("branch", BranchRow.class);
	private final DocumentTable<TagItem> tags = new DocumentTable<TagItem>("tag", TagItem.class);
	private final DocumentTable<EnumTypeItem> enumTypes = new DocumentTable<EnumTypeItem>("enum_type", EnumTypeItem.class);
	private final DocumentTable.EnumValueTable enumValues = new DocumentTable.EnumValueTable();
	private final DocumentTable<UseCaseStatementItem> useCaseStatements = new DocumentTable<UseCaseStatementItem>("use_case_statement", UseCaseStatementItem.class);
	private final DocumentTable<UseCaseItem> useCases = new DocumentTable<UseCaseItem>("use_case", UseCaseItem.class);
	private final DocumentTable<UserStoryItem> userStories = new DocumentTable<UserStoryItem>("user_story", UserStoryItem.class);
	private final DocumentTable.StoryTable<Follower> followers = new DocumentTable.StoryTable<Follower>("follower",
			Follower.class, Follower::getUserStoryId);
	private final DocumentTable.StoryTable<ConversationItem> conversations = new DocumentTable.StoryTable<ConversationItem>("conversation", ConversationItem.class, ConversationItem::getUserStoryId);
	private final DocumentTable.StoryTable<ConfirmationItem> confirmations = new DocumentTable.StoryTable<ConfirmationItem>("confirmation", ConfirmationItem.class, ConfirmationItem::getUserStoryId);
	private final DocumentTable.StepTable confirmationSteps = new DocumentTable.StepTable();
	private final DocumentTable.StoryTable<UserStoryTagItem> userStoryTags = new DocumentTable.StoryTable<UserStoryTagItem>("user_story_tag", UserStoryTagItem.class, UserStoryTagItem::getUserStoryId);
	private final DocumentTable.StoryTable<EstimationItem> estimations = new DocumentTable.StoryTable<EstimationItem>("estimation", EstimationItem.class, EstimationItem::getUserStoryId);
	private final DocumentTable<StoryLogRow> logs = new DocumentTable<StoryLogRow>("log", StoryLogRow.class);
	private final DocumentTable<LogMemberRow> logMembers = new DocumentTable<LogMemberRow>("log_member", LogMemberRow.class);
	private final DocumentTable<LogTagRow> logTags = new DocumentTable<LogTagRow>("log_tag", LogTagRow.class);
	private final DocumentTable.StoryTable<ReferenceItem> references = new DocumentTable.StoryTable<ReferenceItem>("reference", ReferenceItem.class, ReferenceItem::getUserStoryId);
	private final DocumentTable<TaggedValueItem> taggedValues = new DocumentTable<TaggedValueItem>("tagged_value",
			TaggedValueItem.class);
	private final DocumentTable<SprintItem> sprints = new DocumentTable<SprintItem>("sprint", SprintItem.class);
	private final DocumentTable.SprintMemberTable sprintMembers = new DocumentTable.SprintMemberTable();
	private final DocumentTable.SprintMemberStoryTable sprintMemberStories = new DocumentTable.SprintMemberStoryTable();

	private final DocumentTable<?>[] tables = { info, statuses, members, branches, tags, enumTypes, enumValues,
			useCaseStatements, useCases, userStories, followers, conversations, confirmations, confirmationSteps,
			userStoryTags, estimations, logs, logMembers, logTags, references, taggedValues, sprints, sprintMembers,
			sprintMemberStories };

	/**
	 * create: the file may be new and gets the document's tables; else it must exist. mode IMPORT: the
	 * file must hold a document (its info row). readOnly: the file is opened for reading only. lock:
	 * what connecting and disconnecting synchronize on (the document itself when null).
	 */
	private ExportDocument(File file, boolean create, ImportMode mode, boolean readOnly, Object lock) {
		this.file = file;
		this.create = create;
		this.mode = mode;
		this.readOnly = readOnly;
		this.lock = lock != null ? lock : this;
	}

	/** A new document to be written into the (fresh) file. */
	public static ExportDocument create(File file) {
		return new ExportDocument(file, true, null, false, null);
	}

	/** A written document, to be read. */
	public static ExportDocument open(File file) {
		return new ExportDocument(file, false, null, true, null);
	}

	public static ExportDocument open(File file, boolean create, ImportMode mode, boolean readOnly, Object lock) {
		return new ExportDocument(file, create, mode, readOnly, lock);
	}

	private Connection openConnection() throws SQLException {
		if (!create && !file.isFile()) {
			throw new SQLException("No UeXceler document at " + file);
		}
		SQLiteConfig config = new SQLiteConfig();
		config.setReadOnly(readOnly);
		return DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath(), config.toProperties());
	}

	/** Opens the document and reads its tables. */
	public void connect() throws SQLException {
		synchronized (lock) {
			if (connection != null) {
				return;
			}
			Connection c = openConnection();
			try {
				for (DocumentTable<?> t : tables) {
					if (create) {
						t.create(c);
					}
					t.load(c);
				}
				if (mode == ImportMode.IMPORT && info.getAll().length == 0) {
					throw new SQLException("Not a UeXceler document: " + file);
				}
			} catch (SQLException e) {
				c.close();
				throw e;
			}
			connection = c;
		}
	}

	public void disconnect() throws SQLException {
		synchronized (lock) {
			if (connection != null) {
				try {
					if (!connection.getAutoCommit()) {
						connection.commit();
					}
				} finally {
					connection.close();
					connection = null;
				}
			}
		}
	}

	/** Opens the document for writing: what is written until close is kept together or not at all. */
	public void begin() throws SQLException {
		connect();
		connection.setAutoCommit(false);
	}

	/** Writes the rows set since connecting, runs the listener on the document, keeps it all and closes it. */
	public void close() throws SQLException {
		synchronized (lock) {
			if (connection != null) {
				for (DocumentTable<?> t : tables) {
					t.store(connection);
				}
				if (listener != null) {
					listener.execute(connection);
				}
			}
		}
		disconnect();
	}

	/** Closes the document, dropping what was written and not kept. */
	public void dispose() {
		synchronized (lock) {
			if (connection != null) {
				try {
					if (!connection.getAutoCommit()) {
						connection.rollback();
					}
					connection.close();
				} catch (SQLException e) {
					// closing anyway
				}
				connection = null;
			}
		}
	}

	private Connection connection() throws SQLException {
		if (connection == null) {
			throw new SQLException("UeXceler document not connected: " + file);
		}
		return connection;
	}

	public void setListener(RlsBuilder<?> listener) {
		this.listener = listener;
	}

	/** Runs the query on the document's connection; one of its own when the document is not connected. */
	public <T> T execute(RlsBuilder<T> query) {
		try {
			if (connection != null) {
				return query.execute(connection);
			}
			try (Connection c = openConnection()) {
				return query.execute(c);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the document is the scrum variant: it holds a scrum table whose flag is set. */
	public boolean isScrum() throws SQLException {
		Connection c = connection();
		try (ResultSet t = c.getMetaData().getTables(null, null, "scrum", null)) {
			if (!t.next()) {
				return false;
			}
		}
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("select scrum from scrum")) {
			return rs.next() && rs.getBoolean(1);
		}
	}

	/** The checksum of the document: the MD5 of its file, in lower-case hex. */
	public String getContent() throws SQLException {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				md.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			throw new SQLException("Cannot read UeXceler document " + file, e);
		}
	}

	/** The info row, or null when the document has none. */
	public DocumentInfo getInfo() throws SQLException {
		connection();
		DocumentInfo[] all = info.getAll();
		return all.length > 0 ? all[0] : null;
	}

	public void setInfo(DocumentInfo documentInfo) {
		info.setItems(new DocumentInfo[] { documentInfo });
	}

	/** Writes the info row into the document now. */
	public void updateInfo(DocumentInfo documentInfo) throws SQLException {
		setInfo(documentInfo);
		info.store(connection());
	}

	public DocumentTable<StatusItem> statuses() { return statuses; }
	public DocumentTable<MemberRow> members() { return members; }
	public DocumentTable<BranchRow> branches() { return branches; }
	public DocumentTable<TagItem> tags() { return tags; }
	public DocumentTable<EnumTypeItem> enumTypes() { return enumTypes; }
	public DocumentTable.EnumValueTable enumValues() { return enumValues; }
	public DocumentTable<UseCaseStatementItem> useCaseStatements() { return useCaseStatements; }
	public DocumentTable<UseCaseItem> useCases() { return useCases; }
	public DocumentTable<UserStoryItem> userStories() { return userStories; }
	public DocumentTable.StoryTable<Follower> followers() { return followers; }
	public DocumentTable.StoryTable<ConversationItem> conversations() { return conversations; }
	public DocumentTable.StoryTable<ConfirmationItem> confirmations() { return confirmations; }
	public DocumentTable.StepTable confirmationSteps() { return confirmationSteps; }
	public DocumentTable.StoryTable<UserStoryTagItem> userStoryTags() { return userStoryTags; }
	public DocumentTable.StoryTable<EstimationItem> estimations() { return estimations; }
	public DocumentTable<StoryLogRow> logs() { return logs; }
	public DocumentTable<LogMemberRow> logMembers() { return logMembers; }
	public DocumentTable<LogTagRow> logTags() { return logTags; }
	public DocumentTable.StoryTable<ReferenceItem> references() { return references; }
	public DocumentTable<TaggedValueItem> taggedValues() { return taggedValues; }
	public DocumentTable<SprintItem> sprints() { return sprints; }
	public DocumentTable.SprintMemberTable sprintMembers() { return sprintMembers; }
	public DocumentTable.SprintMemberStoryTable sprintMemberStories() { return sprintMemberStories; }

	public DocumentTable<StatusItem> getStatusTable() { return statuses; }
	public DocumentTable<MemberRow> getMemberTable() { return members; }
	public DocumentTable<BranchRow> getBranchTable() { return branches; }
	public DocumentTable<TagItem> getTagTable() { return tags; }
	public DocumentTable<EnumTypeItem> getEnumTypeTable() { return enumTypes; }
	public DocumentTable.EnumValueTable getEnumValueTable() { return enumValues; }
	public DocumentTable<UseCaseStatementItem> getUseCaseStatementTable() { return useCaseStatements; }
	public DocumentTable<UseCaseItem> getUseCaseTable() { return useCases; }
	public DocumentTable<UserStoryItem> getUserStoryTable() { return userStories; }
	public DocumentTable.StoryTable<Follower> getFollowerTable() { return followers; }
	public DocumentTable.StoryTable<ConversationItem> getConversationTable() { return conversations; }
	public DocumentTable.StoryTable<ConfirmationItem> getConfirmationTable() { return confirmations; }
	public DocumentTable.StepTable getConfirmationStepTable() { return confirmationSteps; }
	public DocumentTable.StoryTable<UserStoryTagItem> getUserStoryTagTable() { return userStoryTags; }
	public DocumentTable.StoryTable<EstimationItem> getEstimationTable() { return estimations; }
	public DocumentTable.StoryTable<ReferenceItem> getReferenceTable() { return references; }
	public DocumentTable<TaggedValueItem> getTaggedValueTable() { return taggedValues; }
	public DocumentTable<SprintItem> getSprintTable() { return sprints; }
	public DocumentTable.SprintMemberTable getSprintMemberTable() { return sprintMembers; }
	public DocumentTable.SprintMemberStoryTable getSprintMemberUserStoryTable() { return sprintMemberStories; }
}
