/*
 * Starts the program twice, once given null instead of the rule and once given the stub server.
 * Each run reads the splash's status line by colour: red text when the server can't be reached and
 * green when it is connected. The first test also checks that Cancel ends the process with exit
 * value 0.
 */
package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;

/** The launcher starts the program to its login splash, which shows the network status; Cancel ends it. */
public class StartTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void splashShowsTheServerUnreachableAndCancelEndsTheProgram() throws Exception {
		// Given null in place of the rule, the splash is expected to report Failed To Connect in
		// red.
		try (ProgramDriver program = new ProgramDriver(null)) {
			String splash = program.splash();
			ProgramDriver.waitFor(() -> statusHas(program, splash, RED), 20);
			assertTrue("no red Failed To Connect", statusHas(program, splash, RED));
			program.click(splash, ProgramDriver.CANCEL);
			assertTrue("still running after Cancel", program.waitForExit(20));
			assertEquals(0, program.exitValue());
		}
	}

	@Test
	public void splashShowsTheServerConnected() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String splash = program.splash();
			ProgramDriver.waitFor(() -> statusHas(program, splash, GREEN), 20);
			assertTrue("no green Connected", statusHas(program, splash, GREEN));
		}
	}

	static final Predicate<Color> RED = c -> c.getRed() > 150 && c.getGreen() < 80 && c.getBlue() < 80;
	static final Predicate<Color> GREEN = c -> c.getGreen() > 80 && c.getRed() < 60 && c.getBlue() < 60;

	/** Whether the status line, right of the Network button, has text of that colour. */
	private static boolean statusHas(ProgramDriver program, String splash, Predicate<Color> colour) throws Exception {
		// One pixel of the colour anywhere in the 230 by 20 strip at (185, 382) of the splash
		// counts as a match.
		return ProgramDriver.anyPixel(program.capture(splash, 185, 382, 230, 20), colour);
	}
}
