package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Rule;
import org.junit.Test;

/** J1: the launcher starts the program to its login splash, which shows the network status; Cancel ends it. */
public class StartTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void splashShowsTheServerUnreachableAndCancelEndsTheProgram() throws Exception {
		try (ProgramDriver program = new ProgramDriver(null)) {
			String splash = program.splash();
			ProgramDriver.waitFor(() -> statusHas(program, splash, Color.RED), 20);
			assertTrue("no red Failed To Connect", statusHas(program, splash, Color.RED));
			program.click(splash, ProgramDriver.CANCEL);
			assertTrue("still running after Cancel", program.waitForExit(20));
			assertEquals(0, program.exitValue());
		}
	}

	@Test
	public void splashShowsTheServerConnected() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String splash = program.splash();
			ProgramDriver.waitFor(() -> statusHas(program, splash, Color.GREEN), 20);
			assertTrue("no green Connected", statusHas(program, splash, Color.GREEN));
		}
	}

	/** Whether the status line, right of the Network button, has text mostly of that colour's channel. */
	private static boolean statusHas(ProgramDriver program, String splash, Color colour) throws Exception {
		BufferedImage status = program.capture(splash, 185, 382, 230, 20);
		for (int x = 0; x < status.getWidth(); x++) {
			for (int y = 0; y < status.getHeight(); y++) {
				Color c = new Color(status.getRGB(x, y));
				boolean red = c.getRed() > 150 && c.getGreen() < 80 && c.getBlue() < 80;
				boolean green = c.getGreen() > 80 && c.getRed() < 60 && c.getBlue() < 60;
				if (colour.equals(Color.RED) ? red : green) {
					return true;
				}
			}
		}
		return false;
	}
}
