/*
 * Three tests, each starting the program against a fresh stub server and working one dialog
 * reached from the login splash. The first is a password reset using the code the server logs as
 * mail. The second is the license agreement, whose refusal ends the program. The third is the
 * network settings written to the config file.
 */
package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;

/** Password reset, license, network settings: the splash's own dialogs. */
public class SplashDialogsTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void passwordResetWithTheMailedCodeSetsTheNewPassword() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			program.click(program.splash(), ProgramDriver.PASSWORD_RESET);
			String reset = program.waitForWindow("Password Reset", 20);
			program.clickAndType(reset, new int[] {376, 108}, "demo@example.com");
			program.click(reset, new int[] {376, 145});
			program.keyIn(program.waitForWindow("Email Request Sent", 20), "Return");
			// The stub server prints mail to standard output, which the rule copies into its log;
			// the pattern takes the digits after "password reset code:" for the address typed
			// above.
			Matcher code = Pattern.compile("\\[mail to demo@example.com\\] password reset code: (\\d+)").matcher(server.log());
			assertTrue(server.log(), code.find());
			program.clickAndType(reset, new int[] {376, 183}, code.group(1));
			program.clickAndType(reset, new int[] {376, 218}, "newpass");
			program.clickAndType(reset, new int[] {376, 253}, "newpass");
			program.click(reset, new int[] {411, 294});
			program.keyIn(program.waitForWindow("Password Reset Confirmed", 20), "Return");
			// Reaching the main window with the new password is the check that the reset took
			// effect.
			program.logInToMainWindow("demo", "newpass");
		}
	}

	@Test
	public void licenseCanBeReadAndNotAgreeingEndsTheProgram() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			program.click(program.splash(), ProgramDriver.LICENSE);
			program.keyIn(program.waitForWindow("License Agreement", 20), "Return");
			// One second is given for the dialog to close before checking it is gone and the
			// program still runs.
			Thread.sleep(1000);
			assertTrue(program.windowsNamed("License Agreement").isEmpty());
			assertTrue(program.isAlive());

			program.click(program.splash(), ProgramDriver.LICENSE);
			program.click(program.waitForWindow("License Agreement", 20), new int[] {675, 549});
			// The click at (675, 549) is expected to end the process within 20 seconds with exit
			// value 0.
			assertTrue("still running after I Do Not Agree", program.waitForExit(20));
			assertEquals(0, program.exitValue());
		}
	}

	@Test
	public void networkSettingsAreKeptInTheConfigFile() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			program.click(program.splash(), ProgramDriver.NETWORK);
			String network = program.waitForWindow("Network Settings", 20);
			program.clickAndType(network, new int[] {305, 67}, "proxy.example");
			program.clickAndType(network, new int[] {305, 102}, "3128");
			program.click(network, new int[] {361, 144});
			// The file is polled until the port entry appears, and only then are host and port
			// both asserted.
			ProgramDriver.waitFor(() -> program.configFile().contains("proxy_port"), 10);
			String config = program.configFile();
			assertTrue(config, config.contains("proxy_host=proxy.example"));
			assertTrue(config, config.contains("proxy_port=3128"));
		}
	}
}
