/*
 * Drives the logged-in program through ProgramDriver against the StubServerRule server and checks
 * results either in files the program writes under its .metadata folder or by sampling pixels of
 * window captures. Each test opens its own ProgramDriver in try-with-resources, so the program is
 * closed even when an assertion fails. The update-notice test launches twice and sets the
 * stubs.version system property only between the launches, clearing it in finally so tests run
 * later in the same JVM start without it.
 */
package com.galnoza.tests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Rule;
import org.junit.Test;

/** The main window: banner links, update notice, theme, exit, preferences, message log. */
public class WorkbenchTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void bannerLinksSwitchPerspectiveAndExitKeepsTheLayoutAndTheme() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.click(main, ProgramDriver.SYMBOLS_LINK);
			program.menu(main, ProgramDriver.WINDOW_MENU, ProgramDriver.DARK_THEME);
			Thread.sleep(1000);
			// The workbench and preference files are read only after exit, which is when these
			// checks expect the perspective and theme to have been saved.
			program.exit(main);
			String workbench = program.file(".metadata/.plugins/org.eclipse.ui.workbench/workbench.xml");
			assertTrue(workbench, workbench.contains("activePerspective=\"Symbols\""));
			String prefs = program.file(".metadata/.plugins/org.eclipse.core.runtime/.settings/org.eclipse.ui.prefs");
			assertTrue(prefs, prefs.contains("TordaNor.darkTheme"));
		}
	}

	@Test
	public void updateNoticeShowsWhenTheServerVersionDiffers() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			Thread.sleep(3000);
			// With the default version, no yellow may appear in the banner strip 300x60 below the
			// title bar.
			assertFalse(hasNoticeText(program.capture(main, 0, 25, 300, 60)));
			program.exit(main);
		}
		System.setProperty("stubs.version", "v.20990101a");
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			ProgramDriver.waitFor(() -> hasNoticeText(program.capture(main, 0, 25, 300, 60)), 20);
			assertTrue(hasNoticeText(program.capture(main, 0, 25, 300, 60)));
		} finally {
			System.clearProperty("stubs.version");
		}
	}

	/** The notice is drawn in yellow over the logo. */
	private static boolean hasNoticeText(BufferedImage banner) {
		// Yellow means red and green above 200 and blue below 100: (230, 220, 40) counts, white
		// (255, 255, 255) does not because its blue is too high.
		return ProgramDriver.anyPixel(banner, c -> c.getRed() > 200 && c.getGreen() > 200 && c.getBlue() < 100);
	}

	@Test
	public void preferencePageKeepsTheHelperApplicationsChoice() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.menu(main, ProgramDriver.WINDOW_MENU, ProgramDriver.PREFERENCES);
			String prefs = program.waitForWindow("Preferences", 20);
			program.click(prefs, new int[] {210, 62});
			program.click(prefs, new int[] {536, 490});
			String file = ".metadata/.plugins/org.eclipse.core.runtime/.settings/com.privaria.common.prefs";
			// Polls up to 10 for the key to appear at all, then checks its value, so a slow write
			// is not mistaken for a wrong one.
			ProgramDriver.waitFor(() -> program.file(file).contains("useHelperApplications"), 10);
			assertTrue(program.file(file), program.file(file).contains("useHelperApplications=false"));
		}
	}

	@Test
	public void messageLogShowsTheServersUserMessages() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.menu(main, ProgramDriver.WINDOW_MENU, ProgramDriver.MESSAGE_LOG);
			Thread.sleep(2000);
			// Maximized, its first row is below the banner whatever the perspective holds.
			program.keyIn(main, "ctrl+m");
			Thread.sleep(1000);
			BufferedImage before = program.capture(main, 200, 183, 400, 25);
			// Saving settings makes the server send a USER_MESSAGE back to this session.
			program.menu(main, ProgramDriver.FILE_MENU, ProgramDriver.SAVE_SETTINGS);
			program.enterIn(program.waitForWindow("Save Settings", 20), "mine");
			// Any changed pixel in the first-row strip counts as a new message row; the wait
			// allows up to 30.
			ProgramDriver.waitFor(() -> !same(before, program.capture(main, 200, 183, 400, 25)), 30);
			assertNotEquals("no row in the Message Log", 0, difference(before, program.capture(main, 200, 183, 400, 25)));
		}
	}

	private static boolean same(BufferedImage a, BufferedImage b) {
		return difference(a, b) == 0;
	}

	/**
	 * Counts differing pixels over a's size; both captures here are 400x25, so all 10,000
	 * positions are compared and every index is valid in b.
	 */
	private static int difference(BufferedImage a, BufferedImage b) {
		int n = 0;
		for (int x = 0; x < a.getWidth(); x++) {
			for (int y = 0; y < a.getHeight(); y++) {
				if (a.getRGB(x, y) != b.getRGB(x, y)) {
					n++;
				}
			}
		}
		return n;
	}
}
