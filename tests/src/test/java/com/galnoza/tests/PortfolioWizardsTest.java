package com.galnoza.tests;

import static com.galnoza.tests.StubServerRule.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

import com.galnoza.services.client.AssetCategoryDTO;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioRevisionDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.PortfolioSymbolActionDTO;
import com.galnoza.services.client.PortfolioSymbolDTO;
import com.galnoza.services.client.PortfolioType;

/** The classic wizard, modify, delete, clone, add symbols, revisions, subscriptions, the portfolio limit. */
public class PortfolioWizardsTest {

	/** The main menu's Portfolios menu and its wizard items. */
	static final int[] PORTFOLIOS_MENU = {145, 11}, NEW = {185, 62}, MODIFY = {185, 87}, CLONE = {185, 112},
			CLONE_BUY_HOLD = {185, 137}, DELETE = {185, 162}, REVISIONS = {185, 187}, SUBSCRIPTIONS = {185, 212};
	/** The portfolio type dialog's buttons; the create wizard's symbol entry box and Add Symbols button. */
	static final int[] CLASSIC = {187, 96}, VDAS = {187, 135}, SYMBOL_ENTRY = {383, 218}, ADD_SYMBOLS = {574, 285};
	/** The subscriptions wizard's "Subscribe All Portfolios" box (first page) and UUID field (second page). */
	static final int[] SUBSCRIBE_ALL = {26, 114}, UUID_ENTRY = {381, 120};
	/** Tech Growth's third symbol in the Active Symbols view. */
	static final int[] ACTIVE_SYMBOL_3 = {484, 599};
	/** The default (right) button of the delete question and confirmation. */
	static final int[] YES_OK = {495, 83};

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void classicWizardCreatesAPortfolioThatModifyAndRevisionsChange() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = portfoliosArea(program, "demo");
			program.menu(main, PORTFOLIOS_MENU, NEW);
			program.click(program.waitForWindow("Create Portfolio", 20), CLASSIC);
			String wizard = program.waitForWindow(1200, 685, 20);
			program.keyIn(wizard, "alt+n");
			// A name the user already has and an inception date less than 31 days back keep Next disabled.
			next(program, wizard, "Tech Growth");
			next(program, wizard, "Two Techs");
			next(program, wizard, "12/01/2026");
			next(program, wizard, "06/02/2025");
			for (int page = 0; page < 5; page++) {
				program.keyIn(wizard, "alt+n");
			}
			program.clickAndType(wizard, SYMBOL_ENTRY, "ORBX ZZZQ KLDN");
			program.click(wizard, ADD_SYMBOLS);
			program.keyIn(wizard, "alt+n");
			Thread.sleep(2000);
			program.keyIn(wizard, "alt+f");
			program.keyIn(program.waitForWindow("Create Portfolio", 20), "Return");

			PortfolioServices ps = server.portfolioServices("demo", "demo");
			PortfolioInfoDTO created = named(ps, "Two Techs");
			assertNotNull(created);
			assertEquals("06/02/2025", created.getInceptionDate());
			assertEquals(List.of("KLDN", "ORBX"), symbols(ps, created.getId()));
			// The allocation run fills its stats: the list shows them.
			ProgramDriver.waitFor(() -> named(ps, "Two Techs").getSummaryStats() != null, 30);
			assertNotNull(named(ps, "Two Techs").getSummaryStats());
			// The list reloads (and loses its selection) when the run's message comes.
			Thread.sleep(6000);

			// Premier Core, subscribed (read-only): Modify stays disabled (enabled, its handler would warn).
			program.click(main, row(2));
			program.menu(main, PORTFOLIOS_MENU, MODIFY);
			Thread.sleep(2000);
			assertTrue(program.windowsNamed("No portfolio selected").isEmpty());
			program.keyIn(main, "Escape");
			// Sorted by name, Two Techs is the fifth row.
			program.click(main, row(4));
			program.menu(main, PORTFOLIOS_MENU, MODIFY);
			wizard = program.waitForWindow(1200, 685, 20);
			// Renamed, on and back, then its own name again: that is no duplicate (no error icon).
			next(program, wizard, "Two Techs B");
			program.keyIn(wizard, "alt+b");
			program.keyIn(wizard, "ctrl+a");
			program.type("Two Techs");
			assertFalse(program.showsWizardError(wizard));
			program.keyIn(wizard, "ctrl+a");
			program.type("Two Techs B");
			for (int page = 0; page < 8; page++) {
				program.keyIn(wizard, "alt+n");
			}
			Thread.sleep(2000);
			program.keyIn(wizard, "alt+f");
			ProgramDriver.waitFor(() -> named(ps, "Two Techs B") != null, 20);
			assertEquals(created.getId(), named(ps, "Two Techs B").getId());

			program.menu(main, PORTFOLIOS_MENU, REVISIONS);
			String revisions = program.waitForWindow(1200, 635, 20);
			// The fourth portfolio, then its one revision, then revert.
			program.click(revisions, new int[] {26, 219});
			program.click(revisions, new int[] {100, 242});
			program.click(revisions, new int[] {599, 547});
			program.keyIn(program.waitForWindow("Revert Portfolio", 20), "Return");
			ProgramDriver.waitFor(() -> named(ps, "Two Techs") != null, 20);
			assertEquals(created.getId(), named(ps, "Two Techs").getId());
			List<Long> rows = new ArrayList<>();
			for (PortfolioRevisionDTO r : ps.getPortfolioRevisions()) {
				if (r.getPortfolioid() == created.getId()) {
					rows.add(r.getRevision());
				}
			}
			assertEquals(List.of(-1L, 2L, 1L), rows);
		}
	}

	@Test
	public void cloneCopiesDeleteRemovesAfterTwoQuestionsAndTheLimitStopsNewAndClone() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = portfoliosArea(program, "demo");
			PortfolioServices ps = server.portfolioServices("demo", "demo");
			for (int[] item : new int[][] {CLONE, CLONE_BUY_HOLD}) {
				// Tech Growth, the fourth row.
				program.click(main, row(3));
				program.menu(main, PORTFOLIOS_MENU, item);
				program.keyIn(program.waitForWindow(607, 336, 20), "alt+f");
				program.keyIn(program.waitForWindow("Portfolio Clone Created", 20), "Return");
				// The list reloads (and loses its selection) when the new portfolio's message comes.
				Thread.sleep(7000);
			}
			PortfolioInfoDTO source = named(ps, "Tech Growth");
			assertEquals(symbols(ps, source.getId()), symbols(ps, named(ps, "Tech Growth -- Clone").getId()));
			for (PortfolioSymbolDTO s : ps.getPortfolioSymbols(named(ps, "Tech Growth -- Passive").getId())) {
				assertEquals("Passive", s.getModelName());
			}
			for (PortfolioSymbolDTO s : ps.getPortfolioSymbols(named(ps, "Tech Growth -- Clone").getId())) {
				assertEquals("1.2a daily", s.getModelName());
			}

			program.click(main, row(4));
			program.menu(main, PORTFOLIOS_MENU, DELETE);
			String question = program.waitForWindow("Delete Portfolios", 20);
			Thread.sleep(1000);
			program.click(question, YES_OK);
			Thread.sleep(1000);
			assertNotNull(named(ps, "Tech Growth -- Clone"));
			program.click(program.waitForWindow("Delete Portfolios", 20), YES_OK);
			ProgramDriver.waitFor(() -> named(ps, "Tech Growth -- Clone") == null, 20);
			assertNull(named(ps, "Tech Growth -- Clone"));

			// demo may own 10: 4 now, 6 more reach the limit.
			for (int i = 1; i <= 6; i++) {
				PortfolioInfoDTO p = ps.getDefaultNewPortfolio();
				p.setName("Z" + i);
				ps.createPortfolio(p, new ArrayList<PortfolioSymbolDTO>());
			}
			// The list reloads (and loses its selection) as their messages come, polled every 5 s: let it settle.
			Thread.sleep(10000);
			program.menu(main, PORTFOLIOS_MENU, NEW);
			program.keyIn(program.waitForWindow("Portfolio Limit Reached", 20), "Return");
			program.click(main, row(3));
			program.menu(main, PORTFOLIOS_MENU, CLONE);
			program.keyIn(program.waitForWindow("Portfolio Limit Reached", 20), "Return");
			assertEquals(11, ps.getPortfolioInfos().size());
		}
	}

	@Test
	public void subscriptionsTakeAPremierPortfolioAndOneByItsIdAndModeratorsSeeEveryPortfolio() throws Exception {
		PortfolioServices newbie = server.portfolioServices("newbie", "beta");
		PortfolioInfoDTO shared = newbie.getDefaultNewPortfolio();
		shared.setName("Newbie Picks");
		newbie.createPortfolio(shared, new ArrayList<PortfolioSymbolDTO>());
		try (ProgramDriver program = new ProgramDriver(server)) {
			String wizard = subscribeToAll(program, "demo", 586);
			program.keyIn(wizard, "alt+n");
			program.clickAndType(wizard, UUID_ENTRY, shared.getUuid());
			program.key("Return");
			Thread.sleep(1000);
			program.keyIn(wizard, "alt+f");
			program.keyIn(program.waitForWindow("Portfolio Subscriptions Updated", 20), "Return");
			assertEquals(List.of("Newbie Picks", "Premier Core", "Premier Income"),
					names(server.portfolioServices("demo", "demo").getSubscribedPortfolios(true, true)));
		}
		try (ProgramDriver program = new ProgramDriver(server)) {
			// One page, no Back and Next: a smaller window.
			String wizard = subscribeToAll(program, "moderator", 635);
			program.keyIn(wizard, "alt+f");
			program.keyIn(program.waitForWindow("Portfolio Subscriptions Updated", 20), "Return");
			List<String> all = names(server.portfolioServices("moderator", "moderator").getSubscribedPortfolios(true, true));
			assertTrue(all.toString(), all.containsAll(List.of("Newbie Picks", "Premier Core", "Tech Growth", "Energy Plus")));
		}
	}

	@Test
	public void addSymbolsFromASymbolSelectionThenTheVdasWizardWithItsOwnAssetCategory() throws Exception {
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = portfoliosArea(program, "demo");
			PortfolioServices ps = server.portfolioServices("demo", "demo");
			// Tech Growth's third active symbol, SLQZ, to Energy Plus, the second portfolio of the wizard's list.
			program.click(main, row(3));
			Thread.sleep(3000);
			program.click(main, ACTIVE_SYMBOL_3);
			program.rightClick(main, ACTIVE_SYMBOL_3);
			// The pop-up menu's "&Add Symbols To Portfolio...".
			program.key("a");
			String wizard = program.waitForWindow(1200, 635, 20);
			program.click(wizard, new int[] {53, 158});
			program.keyIn(wizard, "alt+n");
			program.click(wizard, new int[] {573, 284});
			program.keyIn(wizard, "alt+n");
			Thread.sleep(2000);
			program.keyIn(wizard, "alt+f");
			ProgramDriver.waitFor(() -> symbols(ps, named(ps, "Energy Plus").getId()).contains("SLQZ"), 20);
			assertTrue(symbols(ps, named(ps, "Energy Plus").getId()).contains("SLQZ"));

			program.menu(main, PORTFOLIOS_MENU, NEW);
			program.click(program.waitForWindow("Create Portfolio", 20), VDAS);
			wizard = program.waitForWindow(1200, 685, 20);
			program.keyIn(wizard, "alt+n");
			program.type("Das One");
			for (int page = 0; page < 5; page++) {
				program.keyIn(wizard, "alt+n");
			}
			// Asset categories: a new one.
			program.clickAndType(wizard, new int[] {491, 166}, "Growth Stocks");
			program.clickAndType(wizard, new int[] {491, 201}, "Fast growers");
			program.click(wizard, new int[] {399, 238});
			program.keyIn(wizard, "alt+n");
			program.type("ORBX PTRN");
			program.click(wizard, new int[] {538, 284});
			// ORBX: the new category (third after Unassigned, Cash, Fixed Income), min 10 %, max 60 %.
			program.click(wizard, new int[] {39, 414});
			program.click(wizard, new int[] {223, 583});
			program.key("Down", "Down", "Down", "Return");
			// An emptied min cell leaves the weight as it was.
			program.click(wizard, new int[] {327, 583});
			program.key("ctrl+a", "BackSpace", "Return");
			program.click(wizard, new int[] {327, 583});
			program.key("ctrl+a");
			program.type("10");
			program.key("Return");
			program.click(wizard, new int[] {391, 583});
			program.key("ctrl+a");
			program.type("60");
			program.key("Return");
			program.keyIn(wizard, "alt+n");
			// Min cash reserve 5 % from the inception date.
			program.clickAndType(wizard, new int[] {108, 214}, "5");
			program.click(wizard, new int[] {305, 173});
			program.click(wizard, new int[] {399, 398});
			program.keyIn(wizard, "alt+n");
			// Verify levels, then a manual rebalance.
			program.keyIn(wizard, "alt+n");
			program.click(wizard, new int[] {437, 173});
			program.key("ctrl+a");
			program.type("03/02/2026");
			program.click(wizard, new int[] {399, 378});
			program.keyIn(wizard, "alt+f");
			program.keyIn(program.waitForWindow("Create Portfolio", 20), "Return");

			assertFalse(program.console(), program.console().contains("NumberFormatException"));
			PortfolioInfoDTO das = ps.getPortfolioInfo(named(ps, "Das One").getId());
			assertEquals(PortfolioType.VDAS, das.getPortfolioType());
			assertEquals(1, das.getMinCashReserves().size());
			assertEquals(0, new BigDecimal("5").compareTo(das.getMinCashReserves().get(0).getValue()));
			assertEquals(List.of("03/02/2026"), List.of(das.getRebalances().get(0).getEffectiveDate()));
			PortfolioSymbolActionDTO orbx = null;
			for (PortfolioSymbolDTO s : ps.getPortfolioSymbols(das.getId())) {
				if (s.getSymbolName().equals("ORBX")) {
					orbx = s.getActiveDates().get(0);
				}
			}
			assertEquals("Growth Stocks", orbx.getAssetCategory().getName());
			assertEquals(0, new BigDecimal("60").compareTo(orbx.getMaxWeight()));
			// The category is the user's own: it can go once no portfolio uses it.
			long category = orbx.getAssetCategory().getId();
			ps.removeAssetCategories(List.of(category));
			assertTrue(categoryNames(ps).contains("Growth Stocks"));
			ps.removePortfolios(List.of(das.getId()));
			ps.removeAssetCategories(List.of(category));
			assertEquals(List.of("Cash", "Fixed Income", "International Equity", "US Equity"), categoryNames(ps));
		}
	}

	/** A row of the Portfolio List (sorted by name), 0 the first. */
	private static int[] row(int index) {
		return new int[] {525, 200 + 23 * index};
	}

	/** Logs in (the password is the user name) and shows the Portfolios area once its list has loaded. */
	private static String portfoliosArea(ProgramDriver program, String user) throws Exception {
		String main = program.logInToMainWindow(user, user);
		program.click(main, ProgramDriver.PORTFOLIOS_LINK);
		Thread.sleep(3000);
		return main;
	}

	/** Logs in, opens the subscriptions wizard and ticks "Subscribe All Portfolios". */
	private static String subscribeToAll(ProgramDriver program, String user, int wizardHeight) throws Exception {
		program.menu(portfoliosArea(program, user), PORTFOLIOS_MENU, SUBSCRIPTIONS);
		String wizard = program.waitForWindow(900, wizardHeight, 20);
		program.click(wizard, SUBSCRIBE_ALL);
		return wizard;
	}

	/** Replaces the focused field's text and presses Next. */
	private static void next(ProgramDriver program, String wizard, String text) throws Exception {
		program.keyIn(wizard, "ctrl+a");
		program.type(text);
		program.keyIn(wizard, "alt+n");
	}

	private static List<String> names(List<PortfolioInfoDTO> portfolios) {
		List<String> names = new ArrayList<>();
		for (PortfolioInfoDTO p : portfolios) {
			names.add(p.getName());
		}
		Collections.sort(names);
		return names;
	}

	private static List<String> categoryNames(PortfolioServices ps) {
		List<String> names = new ArrayList<>();
		for (AssetCategoryDTO c : ps.getAssetCategories()) {
			names.add(c.getName());
		}
		Collections.sort(names);
		return names;
	}

	private static List<String> symbols(PortfolioServices ps, long id) {
		List<String> names = new ArrayList<>();
		for (PortfolioSymbolDTO s : ps.getPortfolioSymbols(id)) {
			names.add(s.getSymbolName());
		}
		Collections.sort(names);
		return names;
	}
}
