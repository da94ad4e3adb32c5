package com.galnoza.tests;

import static com.galnoza.tests.StubServerRule.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;

import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.PortfolioStatus;

/**
 * The Portfolio List (status colours, VPM filter), allocate, the portfolio views, combined stats,
 * the equity chart, and the portfolios in Quick Search.
 */
public class PortfolioViewsTest {

	/** The Portfolio List's rows, sorted by name: Balanced Starter (NEW), Energy Plus (VPM), Premier Core, Tech Growth. */
	static final int[] NEW_ROW = {530, 200}, VPM_ROW = {530, 224}, PREMIER_ROW = {530, 247}, GROWTH_ROW = {530, 270};
	static final int[] VPM_FILTER = {1059, 110}, ALLOCATE = {55, 17}, COMBINED = {55, 42}, PROJECTED_PRICE = {1030, 524};
	/** The tabs of the views stacked below the list, in the Portfolios perspective's order. */
	static final int[][] TABS = {{524, 431}, {657, 431}, {749, 431}, {829, 431}, {927, 431}, {1037, 431}, {1152, 431},
			{1267, 431}, {1382, 431}};
	/** Quick Search's filter and rows (portfolios and symbols by name). */
	static final int[] SEARCH = {280, 149}, ORBX_ROW = {60, 422}, GROWTH_SEARCH_ROW = {60, 514};
	static final int[] PORTFOLIOS_MENU = {145, 11}, NEW_CHART = {190, 37};
	/** The chart's Index Compare drop-down with its first index, and the Link toggle. */
	static final int[] INDEX_COMPARE = {1333, 464}, FIRST_INDEX = {1449, 493}, LINK = {1484, 464};

	@Rule
	public StubServerRule server = new StubServerRule();

	private static final Predicate<Color> TEXT = c -> c.getRed() < 80 && c.getGreen() < 80 && c.getBlue() < 80;

	/** Whether the row of the list (or the first rows of the view below it) shows text. */
	private static boolean shows(ProgramDriver program, String main, int x, int y, int width, int height) throws Exception {
		return ProgramDriver.anyPixel(program.capture(main, x, y, width, height), TEXT);
	}

	/** The colour near the top of the row, where its gradient is strongest. */
	private static Color rowColour(ProgramDriver program, String main, int[] row) throws Exception {
		BufferedImage image = program.capture(main, 1000, row[1] - 6, 1, 1);
		return new Color(image.getRGB(0, 0));
	}

	@Test
	public void listShowsTheSeedPortfoliosTheViewsFillAndAllocateQueuesAndRuns() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.click(main, ProgramDriver.PORTFOLIOS_LINK);
			ProgramDriver.waitFor(() -> shows(program, main, 470, GROWTH_ROW[1] - 6, 500, 12), 30);
			// The NEW portfolio is drawn in the theme's colour for new portfolios (blue).
			Color fresh = rowColour(program, main, NEW_ROW);
			assertTrue(fresh.toString(), fresh.getBlue() > 150 && fresh.getRed() < 120);

			// The Trade Log of a portfolio with fee rows sorts both ways by Projected Price.
			program.click(main, PREMIER_ROW);
			program.click(main, TABS[3]);
			ProgramDriver.waitFor(() -> shows(program, main, 470, 545, 830, 80), 20);
			program.click(main, PROJECTED_PRICE);
			program.click(main, PROJECTED_PRICE);
			Thread.sleep(1000);
			assertFalse(program.console(), program.console().contains("Exception"));

			// Each view shows the selected portfolio's rows.
			program.click(main, GROWTH_ROW);
			for (int[] tab : TABS) {
				program.click(main, tab);
				ProgramDriver.waitFor(() -> shows(program, main, 470, 545, 830, 80), 20);
				assertTrue("no rows under tab " + tab[0], shows(program, main, 470, 545, 830, 80));
			}
			assertTrue("Current vs Projected", shows(program, main, 1160, 195, 300, 150));
			// Combined Stats (pop-up menu) opens on the portfolio's symbols in place of the last view.
			BufferedImage last = program.capture(main, 470, 545, 830, 80);
			program.rightClick(main, GROWTH_ROW);
			program.click(main, new int[] {GROWTH_ROW[0] + COMBINED[0], GROWTH_ROW[1] + COMBINED[1]});
			ProgramDriver.waitFor(() -> difference(last, program.capture(main, 470, 545, 830, 80)) > 0
					&& shows(program, main, 470, 545, 830, 80), 20);
			assertTrue(shows(program, main, 470, 545, 830, 80));

			// Hiding the user's VPM portfolios leaves three rows; the premier one stays.
			program.click(main, VPM_FILTER);
			ProgramDriver.waitFor(() -> !shows(program, main, 470, GROWTH_ROW[1] - 6, 500, 12), 10);
			assertFalse(shows(program, main, 470, GROWTH_ROW[1] - 6, 500, 12));
			program.click(main, VPM_FILTER);
			ProgramDriver.waitFor(() -> shows(program, main, 470, GROWTH_ROW[1] - 6, 500, 12), 10);

			// Allocate the NEW portfolio: queued (amber) until the server has run it.
			program.click(main, NEW_ROW);
			program.rightClick(main, NEW_ROW);
			program.click(main, new int[] {NEW_ROW[0] + ALLOCATE[0], NEW_ROW[1] + ALLOCATE[1]});
			program.keyIn(program.waitForWindow("Portfolio Allocation Request", 20), "Return");
			Thread.sleep(1000);
			// Selected rows are drawn in the selection colour: select another one.
			program.click(main, GROWTH_ROW);
			Predicate<Color> amber = c -> c.getRed() > c.getGreen() + 30 && c.getGreen() > c.getBlue() + 30;
			ProgramDriver.waitFor(() -> amber.test(rowColour(program, main, NEW_ROW)), 20);
			assertTrue(rowColour(program, main, NEW_ROW).toString(), amber.test(rowColour(program, main, NEW_ROW)));
			PortfolioServices ps = server.portfolioServices("demo", "demo");
			ProgramDriver.waitFor(() -> named(ps, "Balanced Starter").getPortfolioStatus() == PortfolioStatus.VALIDATED, 30);
			assertEquals(PortfolioStatus.VALIDATED, named(ps, "Balanced Starter").getPortfolioStatus());
			assertNotNull(named(ps, "Balanced Starter").getSummaryStats());
			ProgramDriver.waitFor(() -> shows(program, main, 610, NEW_ROW[1] - 6, 300, 12), 20);
			assertTrue("no stats in the allocated row", shows(program, main, 610, NEW_ROW[1] - 6, 300, 12));
		}
	}

	@Test
	public void quickSearchFindsPortfoliosAndANamedChartShowsLinkedOnesWithASymbolAndAnIndex() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.click(main, ProgramDriver.PORTFOLIOS_LINK);
			ProgramDriver.waitFor(() -> shows(program, main, 10, GROWTH_SEARCH_ROW[1] - 6, 300, 12), 30);
			program.clickAndType(main, SEARCH, "growth");
			ProgramDriver.waitFor(() -> !shows(program, main, 10, 278, 300, 12), 10);
			// Only Tech Growth is left, in the first row.
			assertTrue(shows(program, main, 10, 254, 300, 12));
			assertFalse(shows(program, main, 10, 278, 300, 12));
			// The text matches literally: no name holds "|".
			program.key("ctrl+a");
			program.type("|");
			ProgramDriver.waitFor(() -> !shows(program, main, 10, 254, 300, 12), 10);
			assertFalse(shows(program, main, 10, 254, 300, 12));
			program.click(main, SEARCH);
			program.key("ctrl+a", "BackSpace");

			program.menu(main, PORTFOLIOS_MENU, NEW_CHART);
			program.enterIn(program.waitForWindow("Name Chart", 20), "Growth and ORBX");
			Thread.sleep(3000);
			// Linked (its default): the portfolio and the symbol selected in Quick Search, each a coloured line.
			program.click(main, GROWTH_SEARCH_ROW);
			ProgramDriver.xdotool("keydown", "ctrl");
			program.click(main, ORBX_ROW);
			ProgramDriver.xdotool("keyup", "ctrl");
			Predicate<Color> green = c -> c.getGreen() > 180 && c.getRed() < 100 && c.getBlue() < 100;
			ProgramDriver.waitFor(() -> ProgramDriver.anyPixel(chart(program, main), green), 30);
			assertTrue(ProgramDriver.anyPixel(chart(program, main), green));

			// An index to compare with adds a third line (magenta).
			program.click(main, INDEX_COMPARE);
			program.click(main, FIRST_INDEX);
			Predicate<Color> magenta = c -> c.getRed() > 180 && c.getBlue() > 180 && c.getGreen() < 100;
			ProgramDriver.waitFor(() -> ProgramDriver.anyPixel(chart(program, main), magenta), 30);
			assertTrue(ProgramDriver.anyPixel(chart(program, main), magenta));

			// The Link toggle (LinkEquityChartHandler), pressed twice, unlinks: a new selection leaves the chart as it is.
			program.click(main, LINK);
			program.click(main, LINK);
			BufferedImage before = chart(program, main);
			program.click(main, PREMIER_ROW);
			Thread.sleep(5000);
			assertTrue(ProgramDriver.anyPixel(chart(program, main), magenta));
			assertEquals(0, difference(before, chart(program, main)));
		}
	}

	private static int difference(BufferedImage a, BufferedImage b) {
		int n = 0;
		for (int x = 0; x < a.getWidth(); x++) {
			for (int y = 0; y < a.getHeight(); y++) {
				n += a.getRGB(x, y) == b.getRGB(x, y) ? 0 : 1;
			}
		}
		return n;
	}

	private static BufferedImage chart(ProgramDriver program, String main) throws Exception {
		return program.capture(main, 470, 490, 1000, 330);
	}
}
