package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.QueryType;
import com.galnoza.services.client.SymbolServices;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The Queries area: new query (no rules refused; two rules, match all), run, modify to
 * match any, run, add a Quick Search symbol and limit the search to it, Combined Stats, delete.
 */
public class QueryTest {

	/** Main window: the Queries link, the Queries table, its first row and that row's pop-up items. */
	static final int[] QUERIES_LINK = {1218, 46}, QUERIES = {1000, 400}, NEW_ITEM = {1040, 417}, ROW = {600, 200},
			MODIFY_ITEM = {650, 242}, RUN_ITEM = {650, 267}, DELETE_ITEM = {650, 292}, COMBINED_ITEM = {650, 317},
			LAST_RUN = {1100, 192};
	/** The query wizard: add-rule button, second rule's operator, the match-any choice; the symbols page. */
	static final int[] ADD_RULE = {643, 173}, RULE2_OPERATOR = {480, 313}, MATCH_ANY = {260, 231}, ADD_SYMBOLS = {348, 273},
			LIMIT_SEARCH = {198, 152}, BACK = {610, 602};

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void queryIsCreatedRunModifiedLimitedAndDeleted() throws Exception {
		SymbolServices symbols = server.symbolServices("demo", "demo");
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.click(main, QUERIES_LINK);
			Thread.sleep(3000);

			program.rightClick(main, QUERIES);
			program.click(main, NEW_ITEM);
			String wizard = program.waitForWindow(WatchListTest.WIZARD_WIDTH, WatchListTest.WIZARD_HEIGHT, 20);
			program.clickAndType(wizard, WatchListTest.NAME, "Gainers");
			// No rules yet: Finish does nothing.
			program.click(wizard, WatchListTest.FINISH);
			assertTrue(symbols.getUserQueries().isEmpty());
			// Two rules, "% Losers contains ''" (every symbol) and "doesn't contain ''" (none).
			program.click(wizard, ADD_RULE);
			program.click(wizard, ADD_RULE);
			program.click(wizard, RULE2_OPERATOR);
			program.key("Down", "Return");
			program.click(wizard, new int[] {300, 500});
			program.click(wizard, WatchListTest.FINISH);
			program.keyIn(program.waitForWindow("Create Query", 20), "Return");
			ProgramDriver.waitFor(() -> !symbols.getUserQueries().isEmpty(), 20);
			QueryDTO query = symbols.getUserQueries().get(0);
			assertEquals(2, query.getParams().size());
			assertEquals(Long.valueOf(0), query.getLastRunTime());

			// Run, matching all rules: nothing matches; the view shows when it ran.
			ProgramDriver.waitFor(() -> WatchListTest.hasText(program.capture(main, 420, 192, 100, 16)), 20);
			assertFalse(WatchListTest.hasText(program.capture(main, LAST_RUN[0], LAST_RUN[1], 140, 16)));
			run(program, main);
			ProgramDriver.waitFor(() -> symbols.getUserQueries().get(0).getLastRunTime() > 0, 20);
			assertEquals(0, symbols.getUserQueries().get(0).getNumMatches());
			ProgramDriver.waitFor(() -> WatchListTest.hasText(program.capture(main, LAST_RUN[0], LAST_RUN[1], 140, 16)), 20);
			assertTrue(WatchListTest.hasText(program.capture(main, LAST_RUN[0], LAST_RUN[1], 140, 16)));

			// Modify to match any rule, run: every symbol matches.
			program.rightClick(main, ROW);
			program.click(main, MODIFY_ITEM);
			wizard = program.waitForWindow(WatchListTest.WIZARD_WIDTH, WatchListTest.WIZARD_HEIGHT, 20);
			program.click(wizard, WatchListTest.NEXT);
			// Renamed, back and on again, then its own name again: that is no duplicate.
			rename(program, wizard, "Losers");
			program.click(wizard, BACK);
			program.click(wizard, WatchListTest.NEXT);
			rename(program, wizard, "Gainers");
			program.click(wizard, MATCH_ANY);
			program.click(wizard, WatchListTest.FINISH);
			program.keyIn(program.waitForWindow("Modify Query", 20), "Return");
			program.keyIn(program.waitForWindow("Modify Query", 20), "Return");
			ProgramDriver.waitFor(() -> symbols.getUserQueries().get(0).getQueryType() == QueryType.OR, 20);
			assertEquals("Gainers", symbols.getUserQueries().get(0).getName());
			long ran = symbols.getUserQueries().get(0).getLastRunTime();
			run(program, main);
			ProgramDriver.waitFor(() -> symbols.getUserQueries().get(0).getLastRunTime() > ran, 20);
			assertEquals(symbols.getAllSymbolInfos().size(), symbols.getUserQueries().get(0).getNumMatches());

			// A symbol from Quick Search, and the search limited to it.
			program.clickAndType(main, WatchListTest.SEARCH, "SLQZ");
			Thread.sleep(1500);
			program.click(main, WatchListTest.SEARCH_ROW1);
			program.rightClick(main, WatchListTest.SEARCH_ROW1);
			// "Add Symbols To Query..." is the third item from the bottom of the pop-up menu.
			program.key("Up", "Up", "Up", "Return");
			wizard = program.waitForWindow(WatchListTest.WIZARD_WIDTH, WatchListTest.WIZARD_HEIGHT, 20);
			program.click(wizard, WatchListTest.FIRST_LIST);
			program.click(wizard, WatchListTest.NEXT);
			program.click(wizard, ADD_SYMBOLS);
			Thread.sleep(2000);
			program.click(wizard, LIMIT_SEARCH);
			program.click(wizard, WatchListTest.FINISH);
			program.keyIn(program.waitForWindow("Modify Query", 20), "Return");
			program.keyIn(program.waitForWindow("Modify Query", 20), "Return");
			ProgramDriver.waitFor(() -> symbols.getUserQueries().get(0).isSubSearchOnly(), 20);
			assertEquals(List.of("SLQZ"), symbols.getUserQueries().get(0).getQuerySymbols());
			run(program, main);
			ProgramDriver.waitFor(() -> symbols.getUserQueries().get(0).getNumMatches() == 1, 20);
			assertEquals(1, symbols.getUserQueries().get(0).getNumMatches());

			// Combined Stats of the query shows its match.
			program.click(main, ROW);
			program.rightClick(main, ROW);
			program.click(main, COMBINED_ITEM);
			ProgramDriver.waitFor(() -> WatchListTest.hasText(program.capture(main, 470, 512, 200, 18)), 20);
			assertTrue(WatchListTest.hasText(program.capture(main, 470, 512, 200, 18)));

			// Delete after both confirmations.
			program.click(main, ROW);
			program.rightClick(main, ROW);
			program.click(main, DELETE_ITEM);
			program.keyIn(program.waitForWindow("Delete Queries", 20), "Return");
			Thread.sleep(1000);
			program.keyIn(program.waitForWindow("Delete Queries", 20), "Return");
			ProgramDriver.waitFor(() -> symbols.getUserQueries().isEmpty(), 20);
			assertTrue(symbols.getUserQueries().isEmpty());
		}
	}

	private static void rename(ProgramDriver program, String wizard, String name) throws Exception {
		program.click(wizard, WatchListTest.NAME);
		program.key("ctrl+a");
		program.type(name);
	}

	private static void run(ProgramDriver program, String main) throws Exception {
		program.click(main, ROW);
		program.rightClick(main, ROW);
		program.click(main, RUN_ITEM);
		program.keyIn(program.waitForWindow("Run Queries Request", 20), "Return");
	}
}
