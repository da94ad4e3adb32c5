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
 * Quick Search, the symbol views it fills, the Research area, on the symbols of the
 * server replacement's market.txt.
 */
public class SymbolViewsTest {

	static final int[] RESEARCH_LINK = {1272, 46};
	/** Symbols area: the Quick Search filter and its first row, the tabs of the two view folders, and where their rows show. */
	static final int[] SEARCH = {288, 149}, FIRST_ROW = {69, 261}, ROWS = {5, 250, 440, 200};
	static final int[] TYPE_MENU = {374, 111}, SHOW_SYMBOLS = {437, 165}, MODEL_COMBO = {370, 187}, DAILY_MODEL = {160, 333};
	static final int[][] BOTTOM_TABS = {{648, 589}, {755, 589}, {858, 589}}, RIGHT_TABS = {{1146, 111}, {1229, 111}, {1319, 111}};
	static final int[] LONG_POSITIONS_TAB = {1400, 111};
	static final int[] GRAPH_TITLE = {478, 200, 438, 28}, GRAPH = {478, 236, 438, 150}, BOTTOM = {466, 700, 500, 175}, RIGHT = {1000, 225, 490, 200}, PIE = {1000, 300, 490, 200};
	/** Research area: the period labels, the symbol table and its second row, the graph. */
	static final int[] DAILY = {55, 141}, MONTHLY = {342, 141}, SECOND_ROW = {69, 369};
	static final int[] RESEARCH_TABLE = {9, 334, 810, 46}, RESEARCH_GRAPH = {852, 202, 594, 144};

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void quickSearchFillsTheSymbolViewsAndResearchSwitchesPeriods() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.click(main, ProgramDriver.SYMBOLS_LINK);
			Thread.sleep(5000);
			assertShows("Quick Search", program, main, ROWS, SymbolViewsTest::text);
			// Its type filter hides the symbols, then shows them again.
			program.click(main, TYPE_MENU);
			assertChanges("Quick Search without symbols", program, main, ROWS, SHOW_SYMBOLS);
			program.menu(main, TYPE_MENU, SHOW_SYMBOLS);
			Thread.sleep(1000);
			program.clickAndType(main, SEARCH, "orbx");
			Thread.sleep(3000);
			program.click(main, FIRST_ROW);
			// The graph: bars with their averages (the 21 bar average is purple) and the PPM plots.
			assertShows("the Symbol Graph", program, main, GRAPH, SymbolViewsTest::purple);
			// The trade system combo gives the symbol another model: the graph's title names it.
			program.click(main, MODEL_COMBO);
			assertChanges("the graph title", program, main, GRAPH_TITLE, DAILY_MODEL);
			// Symbol History, then Stats History, Trade Log and Combined Stats below it; Model
			// Results, Fundamental Snapshot, Resistance and Trade Profile beside it: rows of text.
			assertShows("Symbol History", program, main, BOTTOM, SymbolViewsTest::text);
			assertShows("Model Results", program, main, RIGHT, SymbolViewsTest::text);
			for (int[] tab : BOTTOM_TABS) {
				program.click(main, tab);
				assertShows("the view of tab " + tab[0], program, main, BOTTOM, SymbolViewsTest::text);
			}
			for (int[] tab : RIGHT_TABS) {
				program.click(main, tab);
				assertShows("the view of tab " + tab[0], program, main, RIGHT, SymbolViewsTest::text);
			}
			// ORBX is flat: its pie is one "No Position" slice (olive).
			program.click(main, LONG_POSITIONS_TAB);
			assertShows("Long Position Breakdown", program, main, PIE, SymbolViewsTest::olive);

			// The Research area follows the selection to ORBX's group; its table changes with the
			// period, and choosing a row there redraws the graph.
			program.click(main, RESEARCH_LINK);
			Thread.sleep(5000);
			assertChanges("the research table", program, main, RESEARCH_TABLE, MONTHLY);
			program.click(main, DAILY);
			Thread.sleep(8000);
			assertChanges("the graph", program, main, RESEARCH_GRAPH, SECOND_ROW);
			for (String operation : List.of("AllSymbolInfos", "SymbolInfo", "SymbolData", "SymbolTradeLog", "RawSymbolData", "SymbolStats", "ResearchAreaData")) {
				assertFalse(program.console(), program.console().contains("symbolservices") || program.console().contains("Fault from server: get" + operation + " "));
			}
		}
		// The check the watch list, query and portfolio wizards rest on.
		assertEquals(List.of("1.2a daily", "n/a"), server.symbolServices("demo", "demo").validateSymbols(List.of("ORBX", "NOSUCH"), "1.2a daily"));
	}

	private static boolean shows(ProgramDriver program, String window, int[] area, Predicate<Color> test) throws Exception {
		return ProgramDriver.anyPixel(program.capture(window, area[0], area[1], area[2], area[3]), test);
	}

	private static void assertShows(String what, ProgramDriver program, String window, int[] area, Predicate<Color> test) throws Exception {
		ProgramDriver.waitFor(() -> shows(program, window, area, test), 30);
		assertTrue("nothing in " + what, shows(program, window, area, test));
	}

	/** Clicks and waits for the area to change. */
	private static void assertChanges(String what, ProgramDriver program, String window, int[] area, int[] click) throws Exception {
		BufferedImage before = program.capture(window, area[0], area[1], area[2], area[3]);
		program.click(window, click);
		ProgramDriver.waitFor(() -> !same(before, program.capture(window, area[0], area[1], area[2], area[3])), 30);
		assertFalse(what + " did not change", same(before, program.capture(window, area[0], area[1], area[2], area[3])));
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
