package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;

/**
 * J17 Quick Search, S1-S10 the symbol views it fills, S11 the Research area, on the symbols of the
 * server replacement's market.txt.
 */
public class SymbolViewsTest {

	static final int[] RESEARCH_LINK = {1272, 46};
	/** Symbols area: the Quick Search filter and its first row, the tabs of the two view folders. */
	static final int[] SEARCH = {288, 149}, FIRST_ROW = {69, 261};
	static final int[][] BOTTOM_TABS = {{648, 589}, {755, 589}, {858, 589}}, RIGHT_TABS = {{1146, 111}, {1229, 111}, {1319, 111}};
	static final int[] LONG_POSITIONS_TAB = {1400, 111};
	/** Research area: the period labels and the second row of the symbol table. */
	static final int[] DAILY = {55, 141}, MONTHLY = {342, 141}, SECOND_ROW = {69, 369};

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void quickSearchFillsTheSymbolViewsAndResearchSwitchesPeriods() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.click(main, ProgramDriver.SYMBOLS_LINK);
			Thread.sleep(5000);
			program.clickAndType(main, SEARCH, "orbx");
			Thread.sleep(2000);
			program.click(main, FIRST_ROW);
			// The graph: bars with their averages (the 21 bar average is purple) and the PPM plots.
			ProgramDriver.waitFor(() -> shows(program, main, 478, 236, 438, 150, SymbolViewsTest::purple), 30);
			assertTrue("no averages in the Symbol Graph", shows(program, main, 478, 236, 438, 150, SymbolViewsTest::purple));
			// Symbol History, then Stats History, Trade Log and Combined Stats below it; Model
			// Results, Fundamental Snapshot, Resistance and Trade Profile beside it: rows of text.
			assertTrue("no rows in Symbol History", shows(program, main, 466, 700, 500, 175, SymbolViewsTest::text));
			assertTrue("no rows in Model Results", shows(program, main, 1000, 225, 490, 200, SymbolViewsTest::text));
			for (int[] tab : BOTTOM_TABS) {
				program.click(main, tab);
				ProgramDriver.waitFor(() -> shows(program, main, 466, 700, 500, 175, SymbolViewsTest::text), 20);
				assertTrue("no rows under tab " + tab[0], shows(program, main, 466, 700, 500, 175, SymbolViewsTest::text));
			}
			for (int[] tab : RIGHT_TABS) {
				program.click(main, tab);
				ProgramDriver.waitFor(() -> shows(program, main, 1000, 225, 490, 200, SymbolViewsTest::text), 20);
				assertTrue("no rows under tab " + tab[0], shows(program, main, 1000, 225, 490, 200, SymbolViewsTest::text));
			}
			// ORBX is flat: its pie is one "No Position" slice (olive).
			program.click(main, LONG_POSITIONS_TAB);
			ProgramDriver.waitFor(() -> shows(program, main, 1000, 300, 490, 200, SymbolViewsTest::olive), 20);
			assertTrue("no Long Position Breakdown pie", shows(program, main, 1000, 300, 490, 200, SymbolViewsTest::olive));

			// The Research area follows the selection to ORBX's group; its table changes with the
			// period, and choosing a row there redraws the graph.
			program.click(main, RESEARCH_LINK);
			Thread.sleep(5000);
			BufferedImage weekly = program.capture(main, 9, 334, 810, 46);
			program.click(main, MONTHLY);
			ProgramDriver.waitFor(() -> !same(weekly, program.capture(main, 9, 334, 810, 46)), 20);
			assertTrue("monthly research shows the weekly table", !same(weekly, program.capture(main, 9, 334, 810, 46)));
			program.click(main, DAILY);
			Thread.sleep(8000);
			BufferedImage graph = program.capture(main, 852, 202, 594, 144);
			program.click(main, SECOND_ROW);
			ProgramDriver.waitFor(() -> !same(graph, program.capture(main, 852, 202, 594, 144)), 30);
			assertTrue("the graph did not follow the research table", !same(graph, program.capture(main, 852, 202, 594, 144)));
			for (String operation : List.of("AllSymbolInfos", "SymbolInfo", "SymbolData", "SymbolTradeLog", "RawSymbolData", "SymbolStats", "ResearchAreaData")) {
				assertFalse(program.console(), program.console().contains("symbolservices") || program.console().contains("Fault from server: get" + operation + " "));
			}
		}
		// The check the watch list, query and portfolio wizards rest on.
		assertEquals(List.of("1.2a daily", "n/a"), server.symbolServices("demo", "demo").validateSymbols(List.of("ORBX", "NOSUCH"), "1.2a daily"));
	}

	private static boolean shows(ProgramDriver program, String window, int x, int y, int width, int height, Predicate<Color> test) throws Exception {
		return ProgramDriver.anyPixel(program.capture(window, x, y, width, height), test);
	}

	private static boolean purple(Color c) {
		return c.getRed() > 110 && c.getRed() < 190 && c.getGreen() < 60 && c.getBlue() > 110 && c.getBlue() < 190;
	}

	private static boolean text(Color c) {
		return c.getRed() < 60 && c.getGreen() < 60 && c.getBlue() < 60;
	}

	private static boolean olive(Color c) {
		return c.getRed() > 90 && c.getGreen() > 90 && c.getBlue() < 40;
	}

	private static boolean same(BufferedImage a, BufferedImage b) {
		for (int x = 0; x < a.getWidth(); x++) {
			for (int y = 0; y < a.getHeight(); y++) {
				if (a.getRGB(x, y) != b.getRGB(x, y)) {
					return false;
				}
			}
		}
		return true;
	}
}
