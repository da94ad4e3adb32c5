package com.galnoza.tests;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the assembled program the way start.sh does, on the X display of the test run, and
 * drives its windows with xdotool.
 */
public class ProgramDriver implements AutoCloseable {

	static final File PRODUCT = new File("../product/target/product").getAbsoluteFile();

	final File instanceArea;
	final File log;
	private final Process process;

	ProgramDriver(String... systemProperties) throws IOException {
		instanceArea = Files.createTempDirectory("huma-instance").toFile();
		log = new File(instanceArea, "console.log");
		List<String> cmd = new ArrayList<>();
		cmd.add("java");
		for (String p : systemProperties) {
			cmd.add("-D" + p);
		}
		cmd.addAll(List.of("-jar", "plugins/org.eclipse.equinox.launcher_1.6.700.jar", "-showsplash", "-consoleLog",
				"-data", instanceArea.getPath()));
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(PRODUCT).redirectErrorStream(true)
				.redirectOutput(log);
		pb.environment().put("GDK_BACKEND", "x11");
		process = pb.start();
	}

	/** Waits for a shown window of this program of the given size and returns its id. */
	String waitForWindow(int width, int height, long seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end && process.isAlive()) {
			for (String id : xdotool("search", "--onlyvisible", "--pid", Long.toString(process.pid())).split("\\s+")) {
				if (!id.isEmpty() && xdotool("getwindowgeometry", id).contains("Geometry: " + width + "x" + height)) {
					return id;
				}
			}
			Thread.sleep(500);
		}
		throw new AssertionError("no " + width + "x" + height + " window; console:\n" + console());
	}

	void click(String window, int x, int y) throws Exception {
		xdotool("mousemove", "--window", window, Integer.toString(x), Integer.toString(y), "click", "1");
	}

	boolean waitForExit(long seconds) throws InterruptedException {
		return process.waitFor(seconds, TimeUnit.SECONDS);
	}

	int exitValue() {
		return process.exitValue();
	}

	String console() throws IOException {
		return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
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
