package com.vp.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command-line clean-up of a project folder: it lists the saved revisions between the first and
 * the latest that one in every FACTOR does not keep, each checked against its reverse diff, and
 * prints the rm command for those the diff can rebuild (none here: the diffs do not verify).
 */
class CompactVPServerProjectFolderTest {

	static String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			CompactVPServerProjectFolder.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	void listsTheRevisionsBetweenTheFirstAndTheLatestThatTheFactorDoesNotKeep(@TempDir Path root) throws Exception {
		assertTrue(run().startsWith("com.vp.cmd.CompactVPServerProjectFolder -projectdir PROJECT_DIR"));

		Path project = root.resolve("P1");
		for (int rev = 1; rev <= 14; rev++) {
			Path month = Files.createDirectories(project.resolve(rev <= 7 ? "202601" : "202602"));
			Files.writeString(month.resolve("P1.v" + rev + ".vpp"), "vpp");
			if (rev != 6) {
				Files.writeString(month.resolve("P1.v" + rev + ".xdif"), "not a diff");
			}
		}
		Files.writeString(project.resolve("202601/other.v3.vpp"), "vpp");

		String printed = run("-projectdir", project.toString(), "-fromrev", "2", "-torev", "12", "-factor", "4");
		List<String> listed = Arrays.stream(printed.split("\n")).filter(l -> l.contains("delete:"))
				.map(l -> l.substring(0, l.indexOf('\t'))).collect(Collectors.toList());
		assertEquals(List.of("202601/P1.v2.vpp", "202601/P1.v3.vpp", "202601/P1.v4.vpp",
				"202601/P1.v7.vpp", "202602/P1.v8.vpp", "202602/P1.v10.vpp", "202602/P1.v11.vpp", "202602/P1.v12.vpp"), listed);
		assertTrue(printed.contains("202601/P1.v2.vpp\t delete: false\t size: 0M"));
		assertTrue(!printed.contains("Delete command:"));
	}
}
