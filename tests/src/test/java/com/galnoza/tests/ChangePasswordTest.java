package com.galnoza.tests;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

/** Change password from the File menu, and the forced change of the default password "beta". */
public class ChangePasswordTest {

	static final int[] FIRST = {283, 19}, SECOND = {283, 55}, APPLY = {304, 96};

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void fileMenuChangesThePasswordOnTheServer() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.menu(main, ProgramDriver.FILE_MENU, ProgramDriver.CHANGE_PASSWORD);
			changePassword(program, "secret2");
			assertTrue(server.userServices("demo", "secret2").getAllConfigNames().isEmpty());
		}
	}

	@Test
	public void defaultPasswordMustBeChanged() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("newbie", "beta");
			// Leaving the Home page shows the area's views, which start the symbol bundle and its check.
			program.click(main, ProgramDriver.PORTFOLIOS_LINK);
			program.keyIn(program.waitForWindow("Password Change", 60), "Return");
			// Fields typed in and emptied again leave Apply disabled: no empty password is sent.
			String dialog = program.waitForWindow("Change Password", 20);
			program.clickAndType(dialog, FIRST, "a");
			program.key("BackSpace");
			program.clickAndType(dialog, SECOND, "a");
			program.key("BackSpace");
			program.click(dialog, APPLY);
			Thread.sleep(1000);
			assertTrue(program.windowsNamed("Password Change Error").isEmpty());
			changePassword(program, "secret3");
			assertTrue(server.log().contains("password of newbie changed"));
			assertTrue(server.userServices("newbie", "secret3").getAllConfigNames().isEmpty());
		}
	}

	private static void changePassword(ProgramDriver program, String password) throws Exception {
		String dialog = program.waitForWindow("Change Password", 20);
		program.clickAndType(dialog, FIRST, password);
		program.clickAndType(dialog, SECOND, password);
		program.click(dialog, APPLY);
		program.keyIn(program.waitForWindow("Password Change Confirmed", 20), "Return");
	}
}
