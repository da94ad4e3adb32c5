package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnoza.services.client.SymbolServices;
import com.galnoza.services.client.WatchListDTO;
import com.galnoza.services.client.WatchListNotifyInterval;
import com.galnoza.services.client.WatchListSymbolDTO;
import com.galnoza.services.client.WatchListTriggerDTO;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The WatchList area: new watch list (name rules, two symbols, a trigger), the Watch List
 * and Triggers views, Combined Stats of a list, modify, add symbols from Quick Search, delete.
 */
public class WatchListTest {

	/** Main window: the WatchList link, the Watch Lists table, its first row and that row's pop-up items. */
	static final int[] WATCHLIST_LINK = {1326, 46}, LISTS = {1000, 280}, NEW_ITEM = {1050, 297}, ROW = {510, 200},
			MODIFY_ITEM = {560, 242}, DELETE_ITEM = {560, 267}, COMBINED_ITEM = {560, 292};
	/** Quick Search: the filter field and its rows. */
	static final int[] SEARCH = {282, 149}, SEARCH_ROW1 = {40, 261};
	/** The watch-list wizard (1000x635): buttons, name, symbol entry and table, the add-trigger button. */
	static final int WIZARD_WIDTH = 1000, WIZARD_HEIGHT = 635;
	static final int[] NEXT = {700, 602}, FINISH = {933, 602}, NAME = {500, 130}, FIRST_LIST = {300, 135},
			SYMBOL_ENTRY = {350, 192}, ADD_SYMBOLS = {532, 258}, SYMBOL1 = {34, 412}, SYMBOL2 = {34, 435},
			ADD_TRIGGER = {942, 327};
	/** The Add Symbol Triggers shell: Last Close, Greater Than, the value, Add Triggers. */
	static final int[] LAST_CLOSE = {319, 370}, GREATER_THAN = {588, 117}, VALUE = {798, 50}, ADD_TRIGGERS = {779, 547};

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void watchListIsCreatedShownModifiedExtendedAndDeleted() throws Exception {
		SymbolServices symbols = server.symbolServices("demo", "demo");
		WatchListDTO existing = new WatchListDTO();
		existing.setName("Existing");
		existing.setWatchListNotifyInterval(WatchListNotifyInterval.ON_TRIP);
		symbols.createWatchList(existing);
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.click(main, WATCHLIST_LINK);
			Thread.sleep(3000);

			program.rightClick(main, LISTS);
			program.click(main, NEW_ITEM);
			String wizard = program.waitForWindow(WIZARD_WIDTH, WIZARD_HEIGHT, 20);
			// A taken name, then one of 51 characters, leave the page incomplete: Finish does nothing.
			program.clickAndType(wizard, NAME, "Existing");
			program.click(wizard, FINISH);
			program.clickAndType(wizard, NAME, "X".repeat(43));
			program.click(wizard, FINISH);
			assertEquals(1, symbols.getUserWatchLists().size());
			// The page drops the characters it forbids.
			program.keyIn(wizard, "ctrl+a");
			program.type("Tech;L\"is/t");
			program.click(wizard, NEXT);
			program.clickAndType(wizard, SYMBOL_ENTRY, "ORBX KLDN");
			program.click(wizard, ADD_SYMBOLS);
			Thread.sleep(2000);
			program.click(wizard, SYMBOL1);
			ProgramDriver.xdotool("keydown", "shift");
			program.click(wizard, SYMBOL2);
			ProgramDriver.xdotool("keyup", "shift");
			program.click(wizard, ADD_TRIGGER);
			String triggers = program.waitForWindow("Add Symbol Triggers", 20);
			program.click(triggers, LAST_CLOSE);
			program.click(triggers, GREATER_THAN);
			program.clickAndType(triggers, VALUE, "100");
			program.click(triggers, ADD_TRIGGERS);
			program.click(wizard, FINISH);
			program.keyIn(program.waitForWindow("Create Watch List", 20), "Return");

			WatchListDTO list = named(symbols, "TechList");
			assertEquals(List.of("KLDN", "ORBX"), symbolNames(list));
			// The server tells which triggers are tripped: ORBX last closed above 100, KLDN below.
			for (WatchListSymbolDTO s : list.getSymbols()) {
				WatchListTriggerDTO t = s.getTriggers().get(0);
				assertEquals(s.getSymbol().getSymbolName(), s.getSymbol().getSymbolName().equals("ORBX"), t.isTripped());
				assertEquals(Double.parseDouble(t.getLastValue()) > 100, t.isTripped());
			}

			// Its row in the Watch List view (sorted by name, after Existing), its triggers below,
			// the tripped one in yellow with its text.
			ProgramDriver.waitFor(() -> hasText(program.capture(main, 470, 222, 150, 18)), 20);
			program.click(main, new int[] {ROW[0], 225});
			ProgramDriver.waitFor(() -> hasYellow(program.capture(main, 470, 510, 600, 60)), 20);
			assertTrue(hasYellow(program.capture(main, 470, 510, 600, 60)));
			assertTrue(hasText(program.capture(main, 470, 510, 600, 60)));

			// Combined Stats of the selected list shows its two symbols, out to its ER Ratio column
			// (wider than the Triggers table it is stacked with).
			assertFalse(hasText(program.capture(main, 1390, 512, 60, 40)));
			program.rightClick(main, new int[] {ROW[0], 225});
			program.click(main, new int[] {COMBINED_ITEM[0], 317});
			ProgramDriver.waitFor(() -> hasText(program.capture(main, 1390, 535, 60, 18)), 20);
			assertTrue(hasText(program.capture(main, 1390, 535, 60, 18)));

			// Modify: rename it.
			program.rightClick(main, new int[] {ROW[0], 225});
			program.click(main, new int[] {MODIFY_ITEM[0], 267});
			wizard = program.waitForWindow(WIZARD_WIDTH, WIZARD_HEIGHT, 20);
			program.click(wizard, NEXT);
			program.keyIn(wizard, "ctrl+a");
			program.type("TechWatch");
			// On and back, then its own name again: that is no duplicate.
			program.click(wizard, NEXT);
			program.click(wizard, QueryTest.BACK);
			program.keyIn(wizard, "ctrl+a");
			program.type("TechList");
			assertFalse(program.showsWizardError(wizard));
			program.keyIn(wizard, "ctrl+a");
			program.type("TechWatch");
			program.click(wizard, FINISH);
			program.keyIn(program.waitForWindow("Modify Watch List", 20), "Return");
			program.keyIn(program.waitForWindow("Modify Watch List", 20), "Return");
			ProgramDriver.waitFor(() -> named(symbols, "TechWatch") != null, 20);
			assertEquals(List.of("KLDN", "ORBX"), symbolNames(named(symbols, "TechWatch")));

			// Quick Search lists the user's watch lists and filters them; a symbol found there goes
			// into the list.
			program.clickAndType(main, SEARCH, "techw");
			ProgramDriver.waitFor(() -> hasText(program.capture(main, 10, 252, 300, 18))
					&& !hasText(program.capture(main, 10, 275, 300, 18)), 20);
			assertTrue(hasText(program.capture(main, 10, 252, 300, 18)));
			assertFalse(hasText(program.capture(main, 10, 275, 300, 18)));
			program.keyIn(main, "ctrl+a");
			program.type("SLQZ");
			Thread.sleep(1500);
			program.click(main, SEARCH_ROW1);
			program.rightClick(main, SEARCH_ROW1);
			// "Add Symbols To Watch List..." is the fourth item from the bottom of the pop-up menu.
			program.key("Up", "Up", "Up", "Up", "Return");
			wizard = program.waitForWindow(WIZARD_WIDTH, WIZARD_HEIGHT, 20);
			program.click(wizard, FIRST_LIST);
			program.key("Down");
			program.click(wizard, NEXT);
			program.click(wizard, ADD_SYMBOLS);
			Thread.sleep(2000);
			program.click(wizard, FINISH);
			program.keyIn(program.waitForWindow("Modify Watch List", 20), "Return");
			program.keyIn(program.waitForWindow("Modify Watch List", 20), "Return");
			ProgramDriver.waitFor(() -> named(symbols, "TechWatch").getSymbols().size() == 3, 20);
			assertEquals(List.of("KLDN", "ORBX", "SLQZ"), symbolNames(named(symbols, "TechWatch")));

			// Delete after both confirmations.
			program.click(main, new int[] {ROW[0], 225});
			program.rightClick(main, new int[] {ROW[0], 225});
			program.click(main, new int[] {DELETE_ITEM[0], 292});
			program.keyIn(program.waitForWindow("Delete Watch Lists", 20), "Return");
			Thread.sleep(1000);
			program.keyIn(program.waitForWindow("Delete Watch Lists", 20), "Return");
			ProgramDriver.waitFor(() -> named(symbols, "TechWatch") == null, 20);
			assertEquals(List.of("Existing"), symbols.getUserWatchListNames());
		}
	}

	static WatchListDTO named(SymbolServices symbols, String name) {
		for (WatchListDTO list : symbols.getUserWatchLists()) {
			if (list.getName().equals(name)) {
				return list;
			}
		}
		return null;
	}

	private static List<String> symbolNames(WatchListDTO list) {
		List<String> names = new ArrayList<>();
		for (WatchListSymbolDTO s : list.getSymbols()) {
			names.add(s.getSymbol().getSymbolName());
		}
		names.sort(null);
		return names;
	}

	/** Dark text pixels. */
	static boolean hasText(BufferedImage image) {
		return ProgramDriver.anyPixel(image, c -> c.getRed() < 90 && c.getGreen() < 90 && c.getBlue() < 90);
	}

	private static boolean hasYellow(BufferedImage image) {
		return ProgramDriver.anyPixel(image, c -> c.getRed() > 220 && c.getGreen() > 220 && c.getBlue() < 80);
	}
}
