package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J1: the launcher starts the program to its login splash, and Cancel ends it. */
public class StartTest {

	@Test
	public void splashShowsAndCancelEndsTheProgram() throws Exception {
		try (ProgramDriver program = new ProgramDriver(null)) {
			program.click(program.splash(), ProgramDriver.CANCEL);
			assertTrue("still running after Cancel", program.waitForExit(20));
			assertEquals(0, program.exitValue());
		}
	}
}
