package app.porter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.CardLayout;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PorterFrameTest {

	@TempDir
	Path dir;

	@Test
	void aProjectIsPortedToTheChosenFileThroughASideFile() throws Exception {
		File original = new File(dir.toFile(), "a.vpp");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(original))) {
			out.putNextEntry(new ZipEntry("model/a.xml"));
			out.write("<a/>".getBytes("UTF-8"));
			out.closeEntry();
		}
		File ported = new File(dir.toFile(), "b.vpp");
		ported.createNewFile();

		assertTrue(new PorterFrame().copyProject(original, ported));

		List<String> names = new ArrayList<>();
		try (ZipFile zip = new ZipFile(ported)) {
			zip.stream().forEach(e -> names.add(e.getName()));
		}
		assertEquals(List.of("model/a.xml"), names);
		assertEquals(List.of("a.vpp", "b.vpp"), List.of(dir.toFile().list()).stream().sorted().toList());
	}

	@Test
	void theSuccessNoticeAndTheCardSwitchRunOnTheEventThread() throws Exception {
		File original = new File(dir.toFile(), "a.vpp");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(original))) {
			out.putNextEntry(new ZipEntry("model/a.xml"));
			out.closeEntry();
		}
		PorterFrame frame = new PorterFrame();
		List<String> calls = new ArrayList<>();
		frame.cardPanel.setLayout(new CardLayout() {
			@Override
			public void show(Container parent, String name) {
				calls.add(name + " " + SwingUtilities.isEventDispatchThread());
			}
		});

		new PortTask(frame, original, new File(dir.toFile(), "b.vpp"),
				() -> calls.add("notice " + SwingUtilities.isEventDispatchThread())).run();
		SwingUtilities.invokeAndWait(() -> { });

		assertEquals(List.of("notice true", "main true"), calls);
	}
}
