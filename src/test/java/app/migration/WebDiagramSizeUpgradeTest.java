package app.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vp.vpserver.server.model.TestSchema;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The patch's data statement (the subquery form, PostgreSQL's) on a throwaway schema of the local PostgreSQL. */
class WebDiagramSizeUpgradeTest {
	static final String SCHEMA = "web_diagram_size_upgrade_test";

	@Test
	void aDiagramWithoutARevisionRowKeepsItsValueAndTheOthersTakeTheirRevisionTime() throws Exception {
		TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
		TestSchema.execute("CREATE SCHEMA " + SCHEMA);
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(TestSchema.URL + "?currentSchema=" + SCHEMA, "vpserver", "vpserver");
				Statement st = c.createStatement()) {
			st.execute("CREATE TABLE WebDiagram (Id int4 NOT NULL, OrgId int4, LatestRevision int4, LastModifiedAt int8 DEFAULT 0 NOT NULL)");
			st.execute("CREATE TABLE WebDiagramRevision (Id int4 NOT NULL, WebDiagramId int4, OrgId int4, Revision int4, ModifiedAt int8)");
			// diagram 2 was made without content, so it has no revision row
			st.execute("INSERT INTO WebDiagram (Id, OrgId, LatestRevision) VALUES (1, 1, 2), (2, 1, 1)");
			st.execute("INSERT INTO WebDiagramRevision VALUES (1, 1, 1, 1, 100), (2, 1, 1, 2, 200)");
			for (String sql : new WebDiagramSizeUpgrade().getExtraStatements())
				st.execute(sql);
			try (ResultSet rs = st.executeQuery("SELECT Id, LastModifiedAt FROM WebDiagram ORDER BY Id")) {
				while (rs.next())
					rows.add(rs.getInt(1) + ":" + rs.getLong(2));
			}
		} finally {
			TestSchema.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
		}
		assertEquals(List.of("1:200", "2:0"), rows);
	}
}
