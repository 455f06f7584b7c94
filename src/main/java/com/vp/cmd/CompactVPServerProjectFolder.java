/*
 * Finds revision snapshot files named "<project folder name>.v<N>.vpp" in each subfolder of a
 * project directory, sorts them by N, and picks which ones may be removed. The oldest and newest
 * files are never candidates, nor are revisions outside fromrev..torev or those with N mod factor
 * equal to 1. A candidate is listed only when a sibling ".xdif" file exists and
 * DatabaseDiffer.checkDiff returns true; the list is printed as an rm command for the user to run.
 */
package com.vp.cmd;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.torvodor.DatabaseDiffer;

import util.cli.CommandLineParser;

public class CompactVPServerProjectFolder {
	/**
	 * Shared by parseRevision and the subfolder filter, so main must compile it before either
	 * runs.
	 */
	static Pattern revisionPattern;

	/**
	 * Returns the digits after ".v" as a number, so "Demo.v42.vpp" gives 42, or -1 when the name
	 * does not match.
	 */
	static int parseRevision(String fileName) {
		Matcher m = revisionPattern.matcher(fileName);
		if (m.matches()) {
			return Integer.parseInt(m.group(1));
		} else {
			return -1;
		}
	}

	public static void main(String[] args) {
		Properties prop = CommandLineParser.parse(args);
		String projectDir = prop.getProperty("projectdir");
		if (projectDir == null) {
			System.out
					.println("com.vp.cmd.CompactVPServerProjectFolder -projectdir PROJECT_DIR [-fromrev REV] [-torev REV] [-factor FACTOR]");
			return;
		}

		int fromRev = Integer.parseInt(prop.getProperty("fromrev", "1"));
		int toRev = Integer.parseInt(prop.getProperty("torev", String.valueOf(Integer.MAX_VALUE)));
		// Used as a divisor below, so factor must not be zero.
		int factor = Integer.parseInt(prop.getProperty("factor", "10"));

		File projectDirFile = new File(projectDir);
		File[] listFiles = projectDirFile.listFiles();
		// listFiles gives null only when the path is not a readable directory; an empty directory
		// yields an empty array.
		if (listFiles == null) {
			System.err.println("Project dir is empty");
			return;
		}

		// Pattern.quote makes dots in the folder name literal; folder "Demo" matches "Demo.v7.vpp"
		// but not "Other.v7.vpp".
		revisionPattern = Pattern.compile(Pattern.quote(projectDirFile.getName()) + "\\.v([0-9]+)\\.vpp$");

		List<File> files = new ArrayList<File>();

		// Only one level down is searched: plain files in the project directory are skipped.
		for (File f : listFiles) {
			if (!f.isDirectory()) {
				continue;
			}

			File[] listFiles2 = f.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					return (pathname.isFile() && revisionPattern.matcher(pathname.getName()).matches());
				}
			});
			if (listFiles2 == null) {
				continue;
			}

			for (File f2 : listFiles2) {
				files.add(f2);
			}
		}

		// Ascending revision order puts the oldest file at index 0 and the newest at the end,
		// which the removals below rely on.
		files.sort(new Comparator<File>() {
			public int compare(File o1, File o2) {
				return Integer.compare(parseRevision(o1.getName()), parseRevision(o2.getName()));
			}
		});

		// the first and the latest saved revisions are always kept
		if (files.size() < 2) {
			return;
		}

		// remove the first saved revision
		files.remove(0);

		// remove the latest saved revision
		files.remove(files.size() - 1);

		List<File> filteredFiles = new ArrayList<File>();
		for (File f : files) {
			int rev = parseRevision(f.getName());
			if (rev < fromRev || rev > toRev) {
				continue;
			}
			// With factor 10, revisions 1, 11, 21 are kept and revision 20 stays a candidate.
			if (rev % factor == 1) { // keep one revision in every factor revisions
				continue;
			}
			filteredFiles.add(f);
		}

		deleteMergedFiles(filteredFiles);
	}

	private static void deleteMergedFiles(List<File> files) {
		List<File> deleteFiles = new ArrayList<File>();

		DatabaseDiffer differ = new DatabaseDiffer();
		for (File f : files) {
			// Swaps the trailing "vpp" for "xdif", so "Demo.v7.vpp" pairs with "Demo.v7.xdif" in
			// the same folder.
			File diffFile = new File(f.getParentFile(), f.getName().substring(0, f.getName().length() - 3) + "xdif");
			if (!diffFile.exists()) {
				continue;
			}

			boolean f2DiffExists;
			f2DiffExists = differ.checkDiff(diffFile, f);

			// Size is whole megabytes, truncated by integer division.
			System.out.println(f.getParentFile().getName() + "/" + f.getName() + "\t delete: " + f2DiffExists + "\t size: "
					+ (f.length() / 1024 / 1024) + "M");
			if (f2DiffExists) {
				deleteFiles.add(f);
			}
		}

		if (!deleteFiles.isEmpty()) {
			System.out.println("");
			System.out.println("Delete command:");
			System.out.println("-----------------------");

			System.out.print("rm");
			for (File f : deleteFiles) {
				// Backslash continuations let the printed command be pasted into a shell as one
				// line.
				System.out.print(" \\\n" + f.getAbsolutePath());
			}

			System.out.println("\n");
		}
	}
}
