/*
 * Drives the running program to upload a solid red PNG as the header logo from the banner's pop-up
 * menu, then to clear the custom images. Each step is checked twice: on screen, by sampling one
 * pixel of the main window's capture after waiting for it to change, and on the stub server, by
 * reading the logo back through the user's image service.
 */
package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galnoza.services.client.ImageType;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;

/** Change the logo from the banner's pop-up menu, then clear the custom images. */
public class HeaderImageTest {

	/**
	 * Each is an {x, y} pair used with the main window: the banner, then two entries of its pop-up
	 * menu.
	 */
	static final int[] BANNER = {500, 50}, CHANGE_LOGO = {570, 67}, CLEAR = {760, 118};

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void changedLogoIsKeptOnTheServerAndShownUntilCleared() throws Exception {
		// The whole 500x60 image is red, so whatever part of it is drawn under the sampled pixel
		// reads as pure red.
		BufferedImage red = new BufferedImage(500, 60, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = red.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 500, 60);
		File logo = File.createTempFile("logo", ".png");
		ImageIO.write(red, "png", logo);

		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.rightClick(main, BANNER);
			program.click(main, CHANGE_LOGO);
			String files = program.waitForWindow("Logo Image Load", 20);
			program.keyIn(files, "ctrl+l");
			program.enterIn(files, logo.getPath());
			program.keyIn(program.waitForWindow("Image Load", 20), "Return");
			ProgramDriver.waitFor(() -> logoPixel(program, main).equals(Color.RED), 30);
			assertEquals(Color.RED, logoPixel(program, main));
			// The upload must also reach the server, read back with the same credentials.
			assertNotNull(server.userServices("demo", "demo").getImage(ImageType.HEADER_LOGO));

			program.rightClick(main, BANNER);
			program.click(main, CLEAR);
			program.keyIn(program.waitForWindow("Clear Logos", 20), "Return");
			ProgramDriver.waitFor(() -> !logoPixel(program, main).equals(Color.RED), 30);
			assertNotEquals(Color.RED, logoPixel(program, main));
			// Clearing drops every stored image, so the server now gives null for the logo.
			assertNull(server.userServices("demo", "demo").getImage(ImageType.HEADER_LOGO));
		}
	}

	/**
	 * new Color(int) ignores the alpha byte of getRGB, so equals compares only the red, green and
	 * blue values; a pixel that is even slightly off red does not match.
	 */
	private static Color logoPixel(ProgramDriver program, String main) throws Exception {
		return new Color(program.capture(main, 20, 40, 1, 1).getRGB(0, 0));
	}
}
