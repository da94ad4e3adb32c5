package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J1: the launcher starts the program to its login splash, and Cancel ends it. */
public class StartTest {

	/** The splash takes the size of splash.bmp; Cancel sits at the bottom right of it. */
	static final int SPLASH_WIDTH = 720, SPLASH_HEIGHT = 420, CANCEL_X = 582, CANCEL_Y = 392;

	@Test
	public void splashShowsAndCancelEndsTheProgram() throws Exception {
		try (ProgramDriver program = new ProgramDriver()) {
			String splash = program.waitForWindow(SPLASH_WIDTH, SPLASH_HEIGHT, 90);
			// The splash image shows before the login controls are built: click until they answer.
			for (int i = 0; i < 30 && !program.waitForExit(1); i++) {
				program.click(splash, CANCEL_X, CANCEL_Y);
			}
			assertTrue("still running after Cancel", program.waitForExit(10));
			assertEquals(0, program.exitValue());
		}
	}
}
