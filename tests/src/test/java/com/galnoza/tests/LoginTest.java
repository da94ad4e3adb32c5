/*
 * Tests login from the splash window against the stub server. Empty fields and a wrong password
 * each end in an "Authentication Failed" dialog. A user name typed in capitals still logs in as
 * the lower-case user. Remember me writes the credentials to the config file, so a second start in
 * the same instance area logs in with OK alone, as the server's login count shows.
 */
package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

/** Log in, and remember me. */
public class LoginTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void emptyFieldsAndWrongPasswordAreRefusedAndTheRightOneOpensTheMainWindow() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			program.click(program.splash(), ProgramDriver.OK);
			program.keyIn(program.waitForWindow("Authentication Failed", 20), "Return");
			assertFalse("no login is tried with empty fields", server.log().contains("login demo"));

			program.logIn("demo", "wrong");
			program.keyIn(program.waitForWindow("Authentication Failed", 20), "Return");
			// The main window is titled "Huma", so none open means the wrong password let no one
			// in.
			assertTrue(program.windowsNamed("Huma").isEmpty());

			// The fields keep what was typed: clear them first.
			program.click(program.splash(), ProgramDriver.USER_NAME);
			// Select all, then delete.
			program.key("ctrl+a", "BackSpace");
			program.click(program.splash(), ProgramDriver.PASSWORD);
			program.key("ctrl+a", "BackSpace");
			// The capitals still match: the server logs the lower-case name.
			program.logInToMainWindow("DEMO", "demo");
			assertTrue(server.log().contains("login demo (client v.20200322a)"));
		}
	}

	@Test
	public void rememberMeKeepsTheCredentialsForTheNextStart() throws Exception {
		java.io.File instanceArea;
		try (ProgramDriver program = new ProgramDriver(server)) {
			instanceArea = program.instanceArea;
			program.click(program.splash(), ProgramDriver.REMEMBER_ME);
			program.keyIn(program.waitForWindow("Save Warning", 20), "Return");
			program.logInToMainWindow("demo", "demo");
			String config = program.configFile();
			assertTrue(config, config.contains("username=demo"));
			// The password is saved encoded behind an {ENC} prefix, not as typed.
			assertTrue(config, config.contains("userpassword={ENC}ZGVtbw=="));
		}
		// The same instance area makes this start read the config saved above.
		try (ProgramDriver program = new ProgramDriver(instanceArea, server)) {
			program.click(program.splash(), ProgramDriver.OK);
			program.waitForWindow("Huma", 90);
			// With limit -1, split keeps trailing empty pieces, so pieces minus one is the number
			// of matches: "a login demo b login demo" gives 3 pieces, 2 logins, one for each
			// start.
			assertEquals(2, server.log().split("login demo", -1).length - 1);
		}
	}
}
