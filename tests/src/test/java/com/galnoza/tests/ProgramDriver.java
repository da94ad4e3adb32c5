package com.galnoza.tests;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the assembled program the way start.sh does, on the X display of the test run, and
 * drives its windows with xdotool. Positions are relative to a window's top left corner.
 */
public class ProgramDriver implements AutoCloseable {

	static final File PRODUCT = new File("../product/target/product").getAbsoluteFile();

	/** The splash takes the size of splash.bmp; where its controls sit on it. */
	static final int SPLASH_WIDTH = 720, SPLASH_HEIGHT = 420;
	static final int[] USER_NAME = {600, 200}, PASSWORD = {600, 234}, REMEMBER_ME = {508, 266},
			SHOW_SAVED = {508, 294}, PASSWORD_RESET = {77, 271}, LICENSE = {54, 392}, NETWORK = {140, 392},
			CANCEL = {582, 392}, OK = {664, 392};

	/** The main window's menus and their items, and the banner's area links (Home first). */
	static final int[] FILE_MENU = {18, 11}, SAVE_SETTINGS = {80, 38}, REMOVE_SETTINGS = {100, 63},
			CHANGE_PASSWORD = {80, 88}, EXIT = {50, 113};
	static final int[] WINDOW_MENU = {62, 11}, MESSAGE_LOG = {110, 62}, DARK_THEME = {110, 112},
			PREFERENCES = {110, 162};
	static final int[] HOME_LINK = {1164, 46}, PORTFOLIOS_LINK = {1191, 46}, SYMBOLS_LINK = {1299, 46};
	static final int[] REPORTS_LINK = {1245, 46};

	final File instanceArea;
	final File log;
	private final Process process;
	private String splash;

	/** Starts the program on a new instance area, pointed at the server replacement when one is given. */
	ProgramDriver(StubServerRule server, String... systemProperties) throws IOException {
		this(Files.createTempDirectory("huma-instance").toFile(), server, systemProperties);
	}

	ProgramDriver(File instanceArea, StubServerRule server, String... systemProperties) throws IOException {
		this(instanceArea, Map.of(), server, systemProperties);
	}

	/** Starts the program with these variables added to its environment. */
	ProgramDriver(File instanceArea, Map<String, String> environment, StubServerRule server, String... systemProperties)
			throws IOException {
		this.instanceArea = instanceArea;
		log = new File(instanceArea, "console.log");
		List<String> cmd = new ArrayList<>();
		cmd.add("java");
		if (server != null) {
			cmd.add("-Dhuma.services.url=" + server.url() + "/app");
			cmd.add("-Dhuma.rest.url=" + server.url() + "/app/rws");
		}
		for (String p : systemProperties) {
			cmd.add("-D" + p);
		}
		cmd.addAll(List.of("-jar", "plugins/org.eclipse.equinox.launcher_1.6.700.jar", "-showsplash", "-consoleLog",
				"-data", instanceArea.getPath()));
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(PRODUCT).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
		pb.environment().put("GDK_BACKEND", "x11");
		pb.environment().putAll(environment);
		process = pb.start();
	}

	/** Waits for the login splash and for its controls to be built. */
	String splash() throws Exception {
		if (splash == null) {
			splash = waitForWindow(SPLASH_WIDTH, SPLASH_HEIGHT, 90);
			// The splash image shows before the login controls are built.
			Thread.sleep(3000);
		}
		return splash;
	}

	/** Types the user name and password on the splash and presses Enter in the password field. */
	void logIn(String user, String password) throws Exception {
		clickAndType(splash(), USER_NAME, user);
		clickAndType(splash(), PASSWORD, password);
		key("Return");
	}

	/** Logs in and waits for the main window, titled with the product name. */
	String logInToMainWindow(String user, String password) throws Exception {
		logIn(user, password);
		return waitForWindow("Huma", 90);
	}

	/** Waits for a shown window of this program of the given size and returns its id. */
	String waitForWindow(int width, int height, long seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end && process.isAlive()) {
			for (String id : windowsNamed("")) {
				if (xdotool("getwindowgeometry", id).contains("Geometry: " + width + "x" + height)) {
					return id;
				}
			}
			Thread.sleep(500);
		}
		throw new AssertionError("no " + width + "x" + height + " window; console:\n" + console());
	}

	/** Waits for a shown window of this program whose title starts with the given text. */
	String waitForWindow(String title, long seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end && process.isAlive()) {
			List<String> ids = windowsNamed(title);
			if (!ids.isEmpty()) {
				return ids.get(0);
			}
			Thread.sleep(500);
		}
		throw new AssertionError("no window '" + title + "'; console:\n" + console());
	}

	List<String> windowsNamed(String title) throws Exception {
		List<String> ids = new ArrayList<>();
		for (String id : xdotool("search", "--onlyvisible", "--pid", Long.toString(process.pid())).split("\\s+")) {
			if (!id.isEmpty() && xdotool("getwindowname", id).startsWith(title)) {
				ids.add(id);
			}
		}
		return ids;
	}

	void click(String window, int[] at) throws Exception {
		xdotool("mousemove", "--window", window, Integer.toString(at[0]), Integer.toString(at[1]), "click", "1");
		Thread.sleep(300);
	}

	void doubleClick(String window, int[] at) throws Exception {
		xdotool("mousemove", "--window", window, Integer.toString(at[0]), Integer.toString(at[1]), "click", "--repeat", "2",
				"--delay", "80", "1");
		Thread.sleep(300);
	}

	void menu(String window, int[] menu, int[] item) throws Exception {
		click(window, menu);
		Thread.sleep(500);
		click(window, item);
	}

	void rightClick(String window, int[] at) throws Exception {
		xdotool("mousemove", "--window", window, Integer.toString(at[0]), Integer.toString(at[1]), "click", "3");
		Thread.sleep(500);
	}

	/** Chooses File > Exit, confirms, and waits for the program to end. */
	void exit(String mainWindow) throws Exception {
		menu(mainWindow, FILE_MENU, EXIT);
		waitForWindow("Exit", 10);
		key("Return");
		if (!waitForExit(30)) {
			throw new AssertionError("still running after Exit; console:\n" + console());
		}
	}

	/** What the screen shows in a rectangle of a window. */
	BufferedImage capture(String window, int x, int y, int width, int height) throws Exception {
		String geometry = xdotool("getwindowgeometry", window);
		Matcher m = Pattern.compile("Position: (\\d+),(\\d+)").matcher(geometry);
		m.find();
		return new Robot().createScreenCapture(new Rectangle(Integer.parseInt(m.group(1)) + x,
				Integer.parseInt(m.group(2)) + y, width, height));
	}

	/** Whether a wizard shows the error icon in its title area, beside an error message. */
	boolean showsWizardError(String wizard) throws Exception {
		return anyPixel(capture(wizard, 0, 28, 40, 20), c -> c.getRed() > 180 && c.getGreen() < 120 && c.getBlue() < 120);
	}

	/** Whether any pixel of the image has a colour that passes the test. */
	static boolean anyPixel(BufferedImage image, Predicate<Color> test) {
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (test.test(new Color(image.getRGB(x, y)))) {
					return true;
				}
			}
		}
		return false;
	}

	void clickAndType(String window, int[] at, String text) throws Exception {
		click(window, at);
		type(text);
	}

	void type(String text) throws Exception {
		xdotool("type", "--delay", "40", text);
	}

	void key(String... keys) throws Exception {
		List<String> args = new ArrayList<>(List.of("key", "--delay", "100"));
		args.addAll(List.of(keys));
		xdotool(args.toArray(new String[0]));
		Thread.sleep(300);
	}

	/**
	 * Moves the pointer into the window, so that it has the keyboard (there is no window manager to
	 * give it), then presses the keys.
	 */
	void keyIn(String window, String... keys) throws Exception {
		pointInto(window);
		key(keys);
	}

	private void pointInto(String window) throws Exception {
		Matcher m = Pattern.compile("Geometry: (\\d+)x(\\d+)").matcher(xdotool("getwindowgeometry", window));
		m.find();
		xdotool("mousemove", "--window", window, Integer.toString(Integer.parseInt(m.group(1)) / 2),
				Integer.toString(Integer.parseInt(m.group(2)) / 2));
		Thread.sleep(300);
	}

	/** Types into the window's focused control, then presses Enter. */
	void enterIn(String window, String text) throws Exception {
		pointInto(window);
		type(text);
		key("Return");
	}

	boolean waitForExit(long seconds) throws InterruptedException {
		return process.waitFor(seconds, TimeUnit.SECONDS);
	}

	int exitValue() {
		return process.exitValue();
	}

	boolean isAlive() {
		return process.isAlive();
	}

	String console() throws IOException {
		return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
	}

	String configFile() throws IOException {
		return file("config.txt");
	}

	/** A file of the instance area, "" when there is none. */
	String file(String path) throws IOException {
		File f = new File(instanceArea, path);
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void waitFor(Check check, long seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (!check.ok() && System.currentTimeMillis() < end) {
			Thread.sleep(300);
		}
	}

	static String xdotool(String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of("xdotool"));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		p.waitFor();
		return out;
	}

	@Override
	public void close() throws Exception {
		process.destroy();
		if (!process.waitFor(10, TimeUnit.SECONDS)) {
			process.destroyForcibly();
		}
	}
}
