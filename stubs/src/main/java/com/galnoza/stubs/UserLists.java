// Server replacement (stand-in) for the server's watch lists and queries: triggers and query rules evaluated against the market's current SymbolStats.
package com.galnoza.stubs;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.ws.WebServiceException;

import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.QueryOperator;
import com.galnoza.services.client.QueryOperatorType;
import com.galnoza.services.client.QueryParamDTO;
import com.galnoza.services.client.QueryType;
import com.galnoza.services.client.SearchableItemDTO;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolStats;
import com.galnoza.services.client.SymbolStatsKeys;
import com.galnoza.services.client.WatchListDTO;
import com.galnoza.services.client.WatchListSymbolDTO;
import com.galnoza.services.client.WatchListTriggerDTO;

/**
 * The watch lists and queries of each user, kept in memory. A trigger or a query rule compares one
 * SymbolStats value (named by its SymbolStatsKeys) with the text the user gave, by its
 * QueryOperator, as the value's QueryOperatorType compares: text, numbers or dates (yyyy-MM-dd or
 * MM/dd/yyyy; BETWEEN takes "low,high"). Each change queues its WATCHLIST_* or QUERY_* message.
 * Callers lock on the store.
 */
final class UserLists {

	private static final DateTimeFormatter[] DATES = {DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ofPattern("M/d/yyyy")};

	private final Store store;
	private final Map<Store.User, Map<Long, WatchListDTO>> watchLists = new HashMap<Store.User, Map<Long, WatchListDTO>>();
	private final Map<Store.User, Map<Long, QueryDTO>> queries = new HashMap<Store.User, Map<Long, QueryDTO>>();
	/** The symbols each query matched at its last run, as symbol infos without stats. */
	private final Map<Long, List<SymbolInfoDTO>> matches = new HashMap<Long, List<SymbolInfoDTO>>();

	UserLists(Store store) {
		this.store = store;
	}

	Map<Long, WatchListDTO> watchLists(Store.User user) {
		return watchLists.computeIfAbsent(user, u -> new LinkedHashMap<Long, WatchListDTO>());
	}

	Map<Long, QueryDTO> queries(Store.User user) {
		return queries.computeIfAbsent(user, u -> new LinkedHashMap<Long, QueryDTO>());
	}

	/** The items of the map whose ids are listed, in map order. */
	static <T> List<T> some(Map<Long, T> items, List<Long> ids) {
		List<T> found = new ArrayList<T>();
		for (Map.Entry<Long, T> e : items.entrySet()) {
			if (ids != null && ids.contains(e.getKey())) {
				found.add(e.getValue());
			}
		}
		return found;
	}

	/** Creates a watch list (create) or replaces the one of the same id, then evaluates its triggers. */
	void saveWatchList(Store.User user, WatchListDTO list, boolean create) {
		Map<Long, WatchListDTO> mine = watchLists(user);
		WatchListDTO old = replaced(mine, list, list.getName(), create);
		for (WatchListSymbolDTO s : list.getSymbols()) {
			String name = s.getSymbol() == null ? null : store.market.symbolName(store.market.symbolId(s.getSymbol().getSymbolName()));
			if (name == null) {
				throw new WebServiceException("unknown symbol in watch list " + list.getName());
			}
			if (s.getId() <= 0) {
				s.setId(store.nextId());
			}
			s.setSymbol(store.market.symbolInfo(name, s.getModelName(), false, false));
		}
		list.setId(create ? store.nextId() : old.getId());
		if (list.getCreationDate() == null || list.getCreationDate().isEmpty()) {
			list.setCreationDate(old != null ? old.getCreationDate() : LocalDate.now().format(Market.DATE));
		}
		run(list);
		mine.put(list.getId(), list);
		store.queue(user, create ? MessageType.WATCHLIST_ADDED : MessageType.WATCHLIST_MODIFIED, String.valueOf(list.getId()));
	}

	/**
	 * The stored item a saved one replaces (null when it is created), once its name is checked: given,
	 * and no other item of the user has it (stored items show their name as displayName).
	 */
	private static <T extends SearchableItemDTO> T replaced(Map<Long, T> mine, T item, String name, boolean create) {
		T old = create ? null : mine.get(item.getId());
		if (!create && old == null) {
			throw new WebServiceException("no such watch list or query");
		}
		if (name == null || name.trim().isEmpty()) {
			throw new WebServiceException("a name is needed");
		}
		for (T other : mine.values()) {
			if (other != old && other.getDisplayName().equals(name)) {
				throw new WebServiceException("the name " + name + " is taken");
			}
		}
		return old;
	}

	/** Evaluates every trigger of the list against the current stats of its symbol and model. */
	private void run(WatchListDTO list) {
		int triggers = 0, tripped = 0;
		for (WatchListSymbolDTO s : list.getSymbols()) {
			SymbolInfoDTO info = s.getSymbol();
			SymbolStats stats = store.market.stats(info.getSymbolName(), s.getModelName());
			for (WatchListTriggerDTO t : s.getTriggers()) {
				t.setSymbold(info.getId());
				t.setSymbolName(info.getSymbolName());
				t.setSymbolSecName(info.getSecurityName());
				t.setSymbolModel(s.getModelName());
				t.setMutualFund(info.isMutualFund());
				t.setLastValue(text(value(stats, t.getSymbolStatsKey())));
				t.setTripped(matches(stats, t.getSymbolStatsKey(), t.getOperator(), t.getTripValue()));
				triggers++;
				tripped += t.isTripped() ? 1 : 0;
			}
		}
		list.setLastRunTime(System.currentTimeMillis());
		list.setDisplayName(list.getName());
		list.setDisplayData("Watch list: " + list.getSymbols().size() + " symbols, " + tripped + " of " + triggers + " triggers tripped");
	}

	void removeWatchLists(Store.User user, List<Long> ids) {
		for (Long id : ids == null ? new ArrayList<Long>() : ids) {
			if (watchLists(user).remove(id) != null) {
				store.queue(user, MessageType.WATCHLIST_REMOVED, String.valueOf(id));
			}
		}
	}

	List<WatchListTriggerDTO> triggers(Store.User user, long id) {
		List<WatchListTriggerDTO> all = new ArrayList<WatchListTriggerDTO>();
		for (WatchListDTO list : some(watchLists(user), List.of(id))) {
			for (WatchListSymbolDTO s : list.getSymbols()) {
				all.addAll(s.getTriggers());
			}
		}
		return all;
	}

	/** The symbols of the listed watch lists with their current stats, the list's name as their container. */
	List<SymbolInfoDTO> watchListSymbols(Store.User user, List<Long> ids) {
		List<SymbolInfoDTO> infos = new ArrayList<SymbolInfoDTO>();
		for (WatchListDTO list : some(watchLists(user), ids)) {
			for (WatchListSymbolDTO s : list.getSymbols()) {
				infos.add(withStats(s.getSymbol(), list.getName()));
			}
		}
		return infos;
	}

	private SymbolInfoDTO withStats(SymbolInfoDTO symbol, String container) {
		SymbolInfoDTO info = store.market.symbolInfo(symbol.getSymbolName(), symbol.getModelName(), true, false);
		info.setContainer(container);
		return info;
	}

	/** Creates a query (create) or replaces the one of the same id; its last run's results stay until it runs again. */
	void saveQuery(Store.User user, QueryDTO query, boolean create) {
		Map<Long, QueryDTO> mine = queries(user);
		QueryDTO old = replaced(mine, query, query.getName(), create);
		query.setId(create ? store.nextId() : old.getId());
		query.setLastRunTime(old != null ? old.getLastRunTime() : Long.valueOf(0));
		query.setNumMatches(old != null ? old.getNumMatches() : 0);
		describe(query);
		mine.put(query.getId(), query);
		store.queue(user, create ? MessageType.QUERY_ADDED : MessageType.QUERY_MODIFIED, String.valueOf(query.getId()));
	}

	private static void describe(QueryDTO query) {
		query.setDisplayName(query.getName());
		query.setDisplayData("Query: " + query.getParams().size() + " rules, " + query.getNumMatches() + " matches");
	}

	void removeQueries(Store.User user, List<Long> ids) {
		for (Long id : ids == null ? new ArrayList<Long>() : ids) {
			if (queries(user).remove(id) != null) {
				matches.remove(id);
				store.queue(user, MessageType.QUERY_REMOVED, String.valueOf(id));
			}
		}
	}

	/**
	 * Runs the listed queries over every symbol, or only over their own symbols when subSearchOnly:
	 * a symbol matches when all (AND) or any (OR) of the enabled rules hold for its stats under the
	 * rule's model.
	 */
	void runQueries(Store.User user, List<Long> ids) {
		for (QueryDTO query : some(queries(user), ids)) {
			List<SymbolInfoDTO> found = new ArrayList<SymbolInfoDTO>();
			List<QueryParamDTO> rules = new ArrayList<QueryParamDTO>();
			for (QueryParamDTO rule : query.getParams()) {
				if (rule.isEnabled()) {
					rules.add(rule);
				}
			}
			for (String symbol : query.isSubSearchOnly() ? query.getQuerySymbols() : store.market.symbolNames()) {
				String name = store.market.symbolName(store.market.symbolId(symbol));
				boolean all = true, any = false;
				for (QueryParamDTO rule : rules) {
					boolean holds = name != null && matches(store.market.stats(name, rule.getModelName()), rule.getKey(), rule.getQueryOperator(), rule.getValue());
					all &= holds;
					any |= holds;
				}
				if (name != null && !rules.isEmpty() && (query.getQueryType() == QueryType.OR ? any : all)) {
					found.add(store.market.symbolInfo(name, rules.get(0).getModelName(), false, false));
				}
			}
			matches.put(query.getId(), found);
			query.setNumMatches(found.size());
			query.setLastRunTime(System.currentTimeMillis());
			describe(query);
			store.queue(user, MessageType.QUERY_MODIFIED, String.valueOf(query.getId()));
		}
	}

	/** The symbols the listed queries matched at their last run, with their current stats. */
	List<SymbolInfoDTO> querySymbols(Store.User user, List<Long> ids) {
		List<SymbolInfoDTO> infos = new ArrayList<SymbolInfoDTO>();
		for (QueryDTO query : some(queries(user), ids)) {
			for (SymbolInfoDTO symbol : matches.getOrDefault(query.getId(), new ArrayList<SymbolInfoDTO>())) {
				infos.add(withStats(symbol, query.getName()));
			}
		}
		return infos;
	}

	/** The stats value a key names: a String or a Number; null when there are no stats. */
	static Object value(SymbolStats s, SymbolStatsKeys key) {
		if (s == null || key == null) {
			return null;
		}
		switch (key) {
		case ENTRY_DATE: return s.getEntryDate();
		case ENTRY_PRICE: return s.getEntryPrice();
		case LAST_OPEN: return s.getLastOpen();
		case LAST_HIGH: return s.getLastHigh();
		case LAST_LOW: return s.getLastLow();
		case LAST_CLOSE: return s.getLastClose();
		case CURRENT_PL: return s.getCurrentPL();
		case ER_RATIO: return s.getErRatio();
		case STATS_RUN_TIME: return s.getStatsRunTime();
		case CURRENT_POSITION: return s.getCurrentPosition();
		case CURRENT_DURATION: return s.getCurrentDuration();
		case TRADE_PROFILE_MEAN: return s.getTradeProfileMean();
		case TRADE_PROFILE_STD_DEV: return s.getTradeProfileStdDev();
		case MAX_DAYS_HELD: return s.getMaxDaysHeld();
		case MIN_DAYS_HELD: return s.getMinDaysHeld();
		case MAX_DAYS_DATE: return s.getMaxDaysDate();
		case MEAN_DAYS_DATE: return s.getMeanDaysDate();
		case PROJECTED_MAX_DAYS: return s.getProjectedMaxDays();
		case PROJECTED_MAX_DATE: return s.getProjectedMaxDate();
		case TOTAL_TRADES: return s.getTotalTrades();
		case WINNING_TRADES: return s.getWinningTrades();
		case LOSING_TRADES: return s.getLosingTrades();
		case PERCENT_WINNERS: return s.getPercentWinners();
		case PERCENT_LOSERS: return s.getPercentLosers();
		case AVE_WIN_PERCENT: return s.getAveWinPercent();
		case AVE_LOSS_PERCENT: return s.getAveLossPercent();
		case NET_PROFIT_PERCENT: return s.getNetProfitPercent();
		case AVE_WL_RATIO: return s.getAveWLRatio();
		case OPTIMIZED_NET_PROFIT_PERCENT: return s.getOptNetProfitPercent();
		case AVE_DRAWDOWN: return s.getAveDrawdown();
		case DRAWDOWN_HIGH_DATE: return s.getDrawdownHighDate();
		default: return s.getDrawdownLowDate();
		}
	}

	static String text(Object value) {
		return value == null ? "" : value instanceof Double ? String.format(Locale.US, "%.2f", value) : value.toString();
	}

	/** Whether the stats value of the key stands in the operator's relation to the wanted text. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static boolean matches(SymbolStats stats, SymbolStatsKeys key, QueryOperator op, String wanted) {
		Object actual = value(stats, key);
		if (actual == null || op == null || wanted == null) {
			return false;
		}
		if (op == QueryOperator.CONTAINS || op == QueryOperator.DOESNT_CONTAIN) {
			return text(actual).toUpperCase().contains(wanted.trim().toUpperCase()) == (op == QueryOperator.CONTAINS);
		}
		QueryOperatorType type = QueryOperatorType.getType(key);
		String[] bounds = op == QueryOperator.BETWEEN ? wanted.split(",") : new String[] {wanted.replace(",", "")};
		Comparable a = comparable(actual, type);
		if (a == null || bounds.length != (op == QueryOperator.BETWEEN ? 2 : 1)) {
			return false;
		}
		int[] c = new int[bounds.length];
		for (int i = 0; i < bounds.length; i++) {
			Comparable b = comparable(bounds[i], type);
			if (b == null) {
				return false;
			}
			c[i] = a.compareTo(b);
		}
		switch (op) {
		case EQUALS: return c[0] == 0;
		case NOT_EQUALS: return c[0] != 0;
		case GREATER_THAN: return c[0] > 0;
		case LESS_THAN: return c[0] < 0;
		case GREATER_THAN_EQUAL: return c[0] >= 0;
		case LESS_THAN_EQUAL: return c[0] <= 0;
		default: return c[0] >= 0 && c[1] <= 0;
		}
	}

	/** A value as its type compares: upper-cased text, a Double or a LocalDate; null when it does not parse. */
	private static Comparable<?> comparable(Object value, QueryOperatorType type) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		String text = value.toString().trim();
		try {
			if (type == QueryOperatorType.STRING) {
				return text.toUpperCase();
			}
			if (type != QueryOperatorType.DATE) {
				return Double.valueOf(text);
			}
			String day = text.split(" ")[0];
			for (DateTimeFormatter format : DATES) {
				try {
					return LocalDate.parse(day, format);
				} catch (DateTimeParseException e) {
					// the next format
				}
			}
		} catch (NumberFormatException e) {
			// not a number
		}
		return null;
	}
}
