/*
 * Drives two runs of the program against one stub server. The first run saves the window layout as
 * "alpha" while the Symbols area is open. The second run loads that layout at login, then removes
 * it. The server's user service is read directly to check what was stored and what was removed.
 */
package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/** Save state, load it at login ("Show Saved Settings"), remove saved states. */
public class SavedSettingsTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void savedSettingsLoadAtTheNextLoginAndCanBeRemoved() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.click(main, ProgramDriver.SYMBOLS_LINK);
			program.menu(main, ProgramDriver.FILE_MENU, ProgramDriver.SAVE_SETTINGS);
			program.enterIn(program.waitForWindow("Save Settings", 20), "alpha");
			// The save may reach the server after enterIn returns, so the name list is polled for
			// up to 20 seconds before the exact list is checked.
			ProgramDriver.waitFor(() -> !server.userServices("demo", "demo").getAllConfigNames().isEmpty(), 20);
			assertEquals(List.of("alpha"), server.userServices("demo", "demo").getAllConfigNames());
			// The stored workbench data are bytes decoded with the platform charset; an active
			// Symbols perspective shows the layout was taken after the click above.
			String saved = new String(server.userServices("demo", "demo").getUserClientConfig("alpha").getWorkbenchData());
			assertTrue(saved, saved.contains("activePerspective=\"Symbols\""));
			program.exit(main);
		}

		// A new instance area: the layout can only come from the server.
		try (ProgramDriver program = new ProgramDriver(server)) {
			program.click(program.splash(), ProgramDriver.SHOW_SAVED);
			program.logIn("demo", "demo");
			program.keyIn(program.waitForWindow("Load Saved Settings", 30), "Return");
			String main = program.waitForWindow("Huma", 90);
			// The workbench file is checked both by its path under the instance area and by its
			// text through the driver.
			assertTrue(new File(program.instanceArea, ".metadata/.plugins/org.eclipse.ui.workbench/workbench.xml").exists());
			assertTrue(program.file(".metadata/.plugins/org.eclipse.ui.workbench/workbench.xml")
					.contains("activePerspective=\"Symbols\""));

			program.menu(main, ProgramDriver.FILE_MENU, ProgramDriver.REMOVE_SETTINGS);
			// The only saved name comes selected.
			program.keyIn(program.waitForWindow("Remove Saved Settings", 20), "Return");
			program.keyIn(program.waitForWindow("Remove Saved Settings Confirmation", 20), "Return");
			ProgramDriver.waitFor(() -> server.userServices("demo", "demo").getAllConfigNames().isEmpty(), 20);
			assertTrue(server.userServices("demo", "demo").getAllConfigNames().isEmpty());
		}
	}
}
