// Server replacement (stand-in) for the server's market data and trading models: market.txt and the one price rule that stands in for every model.
package com.galnoza.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.galnoza.services.client.SymbolFundamentals;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolModelAction;
import com.galnoza.services.client.SymbolStats;
import com.galnoza.services.client.SymbolTrendStatsResults;

/**
 * The market data of one server start, read once from market.txt and not changed after: symbols
 * with their daily bars, dividends and fundamentals, plus one index per sector, per industry and
 * for the whole market (equal weight, computed from the members' bars). The one model rule: long
 * while the close is above its RULE_DAYS-bar moving average, flat otherwise; every model name
 * gets the same rule.
 */
final class Market {

	/** Wire date format of the client (MM/dd/yyyy). */
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
	private static final DateTimeFormatter RUN_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.US);
	/** Bars of the rule's moving average. */
	static final int RULE_DAYS = 21;
	/** Ids of the symbols start above the ids the Store hands out for other things. */
	private static final long FIRST_ID = 1000001;
	/** Name of the index of all symbols (the research area's overview symbol). */
	static final String MARKET_INDEX = "^MARKET";

	static final class Bar {
		final LocalDate date;
		final double open, high, low, close;
		final long volume;

		Bar(LocalDate date, double open, double high, double low, double close, long volume) {
			this.date = date;
			this.open = open;
			this.high = high;
			this.low = low;
			this.close = close;
			this.volume = volume;
		}
	}

	static final class Dividend {
		final LocalDate date;
		final double amount;

		Dividend(LocalDate date, double amount) {
			this.date = date;
			this.amount = amount;
		}
	}

	/** One symbol of the data file, or an index computed from them (type "INDEX"). */
	static final class Symbol {
		final long id;
		final String name, securityName, sector, industry, type;
		final double eps, sharesMillions;
		final List<Bar> bars = new ArrayList<Bar>();
		final List<Dividend> dividends = new ArrayList<Dividend>();

		Symbol(long id, String name, String securityName, String sector, String industry, String type, double eps, double sharesMillions) {
			this.id = id;
			this.name = name;
			this.securityName = securityName;
			this.sector = sector;
			this.industry = industry;
			this.type = type;
			this.eps = eps;
			this.sharesMillions = sharesMillions;
		}

		boolean isIndex() {
			return type.equals("INDEX");
		}
	}

	/** One round trip of the rule: bar indexes of entry and exit (exit -1 while still open). */
	static final class Trade {
		final int entry, exit;

		Trade(int entry, int exit) {
			this.entry = entry;
			this.exit = exit;
		}
	}

	private final Map<String, Symbol> byName = new LinkedHashMap<String, Symbol>();
	private final Map<Long, Symbol> byId = new HashMap<Long, Symbol>();
	private final List<String> names = new ArrayList<String>();
	private LocalDate lastDate;

	Market(InputStream in) throws IOException {
		Symbol current = null;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("symbol|")) {
					String[] f = line.split("\\|");
					current = add(f[1], f[2], f[3], f[4], f[5], Double.parseDouble(f[6]), Double.parseDouble(f[7]));
					names.add(current.name);
				} else if (line.startsWith("div|")) {
					String[] f = line.split("\\|");
					current.dividends.add(new Dividend(LocalDate.parse(f[1]), Double.parseDouble(f[2])));
				} else {
					String[] f = line.split(" ");
					current.bars.add(new Bar(LocalDate.parse(f[0]), Double.parseDouble(f[1]), Double.parseDouble(f[2]),
							Double.parseDouble(f[3]), Double.parseDouble(f[4]), Long.parseLong(f[5])));
				}
			}
		}
		List<Symbol> members = new ArrayList<Symbol>(byName.values());
		Map<String, List<Symbol>> sectors = new LinkedHashMap<String, List<Symbol>>();
		Map<String, List<Symbol>> industries = new LinkedHashMap<String, List<Symbol>>();
		for (Symbol s : members) {
			sectors.computeIfAbsent(s.sector, k -> new ArrayList<Symbol>()).add(s);
			industries.computeIfAbsent(s.industry, k -> new ArrayList<Symbol>()).add(s);
			if (lastDate == null || s.bars.get(s.bars.size() - 1).date.isAfter(lastDate)) {
				lastDate = s.bars.get(s.bars.size() - 1).date;
			}
		}
		index(MARKET_INDEX, "All Symbols", "", "", members);
		for (Map.Entry<String, List<Symbol>> e : sectors.entrySet()) {
			index(indexName(e.getKey()), e.getKey() + " Sector", e.getKey(), "", e.getValue());
		}
		for (Map.Entry<String, List<Symbol>> e : industries.entrySet()) {
			index(indexName(e.getKey()), e.getKey() + " Group", e.getValue().get(0).sector, e.getKey(), e.getValue());
		}
	}

	private Symbol add(String name, String securityName, String sector, String industry, String type, double eps, double shares) {
		Symbol s = new Symbol(FIRST_ID + byId.size(), name, securityName, sector, industry, type, eps, shares);
		byName.put(key(name), s);
		byId.put(s.id, s);
		return s;
	}

	/** The index of a sector or industry: "^" and its letters, e.g. "Oil & Gas" is "^OILGAS". */
	static String indexName(String sectorOrIndustry) {
		return "^" + sectorOrIndustry.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
	}

	/** Equal-weight index of the members, 100 on the first date all of them share. */
	private void index(String name, String securityName, String sector, String industry, List<Symbol> members) {
		Symbol index = add(name, securityName, sector, industry, "INDEX", 0, 0);
		List<Map<LocalDate, Bar>> maps = new ArrayList<Map<LocalDate, Bar>>();
		for (Symbol m : members) {
			Map<LocalDate, Bar> map = new HashMap<LocalDate, Bar>();
			for (Bar b : m.bars) {
				map.put(b.date, b);
			}
			maps.add(map);
		}
		double[] base = null;
		for (Bar first : members.get(0).bars) {
			double open = 0, high = 0, low = 0, close = 0;
			long volume = 0;
			boolean all = true;
			for (Map<LocalDate, Bar> map : maps) {
				all &= map.containsKey(first.date);
			}
			if (!all) {
				continue;
			}
			if (base == null) {
				base = new double[maps.size()];
				for (int i = 0; i < maps.size(); i++) {
					base[i] = maps.get(i).get(first.date).close;
				}
			}
			for (int i = 0; i < maps.size(); i++) {
				Bar b = maps.get(i).get(first.date);
				open += b.open / base[i];
				high += b.high / base[i];
				low += b.low / base[i];
				close += b.close / base[i];
				volume += b.volume;
			}
			double f = 100.0 / maps.size();
			index.bars.add(new Bar(first.date, round(open * f), round(high * f), round(low * f), round(close * f), volume));
		}
	}

	private static String key(String name) {
		return name.trim().toUpperCase(Locale.ROOT);
	}

	static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	/** The symbols of the data file, in its order (the computed indexes are not among them). */
	List<String> symbolNames() {
		return Collections.unmodifiableList(names);
	}

	/** Every symbol, indexes included, by name (case-insensitive), or null. */
	Symbol symbol(String name) {
		return name == null ? null : byName.get(key(name));
	}

	Symbol symbol(long id) {
		return byId.get(id);
	}

	long symbolId(String name) {
		Symbol s = symbol(name);
		return s == null ? -1 : s.id;
	}

	String symbolName(long id) {
		Symbol s = byId.get(id);
		return s == null ? null : s.name;
	}

	/** Daily bars, oldest first; empty for an unknown name. */
	List<Bar> bars(String name) {
		Symbol s = symbol(name);
		return s == null ? Collections.<Bar>emptyList() : Collections.unmodifiableList(s.bars);
	}

	/** The bars of a symbol for DAYS, or combined into one bar per week (WEEKS) or month (MONTHS). */
	static List<Bar> bars(List<Bar> daily, ChronoUnit period) {
		if (period == ChronoUnit.DAYS) {
			return daily;
		}
		List<Bar> result = new ArrayList<Bar>();
		int start = 0;
		for (int i = 1; i <= daily.size(); i++) {
			if (i == daily.size() || periodKey(daily.get(i).date, period) != periodKey(daily.get(start).date, period)) {
				double high = 0, low = Double.MAX_VALUE;
				long volume = 0;
				for (Bar b : daily.subList(start, i)) {
					high = Math.max(high, b.high);
					low = Math.min(low, b.low);
					volume += b.volume;
				}
				Bar last = daily.get(i - 1);
				result.add(new Bar(last.date, daily.get(start).open, high, low, last.close, volume));
				start = i;
			}
		}
		return result;
	}

	private static long periodKey(LocalDate date, ChronoUnit period) {
		return period == ChronoUnit.WEEKS ? date.get(IsoFields.WEEK_BASED_YEAR) * 100L + date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
				: date.getYear() * 100L + date.getMonthValue();
	}

	LocalDate lastDate() {
		return lastDate;
	}

	/** The first weekday after the last bar. */
	LocalDate nextMarketDate() {
		return addMarketDays(lastDate, 1);
	}

	static LocalDate addMarketDays(LocalDate date, long days) {
		LocalDate d = date;
		for (long i = 0; i < days; i++) {
			do {
				d = d.plusDays(1);
			} while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY);
		}
		return d;
	}

	/** Simple moving average of the closes ending at each bar (fewer bars at the start). */
	static double[] movingAverage(double[] values, int days) {
		double[] result = new double[values.length];
		double sum = 0;
		for (int i = 0; i < values.length; i++) {
			sum += values[i];
			if (i >= days) {
				sum -= values[i - days];
			}
			result[i] = sum / Math.min(i + 1, days);
		}
		return result;
	}

	static double[] closes(List<Bar> bars) {
		double[] closes = new double[bars.size()];
		for (int i = 0; i < closes.length; i++) {
			closes[i] = bars.get(i).close;
		}
		return closes;
	}

	/** The model rule per bar: 1 = long, 0 = flat. The same rule for every model name. */
	int[] positions(String name, String model) {
		return positions(bars(name), RULE_DAYS);
	}

	static int[] positions(List<Bar> bars, int days) {
		double[] closes = closes(bars);
		double[] average = movingAverage(closes, days);
		int[] positions = new int[closes.length];
		for (int i = days - 1; i < closes.length; i++) {
			positions[i] = closes[i] > average[i] ? 1 : 0;
		}
		return positions;
	}

	/** The round trips of the positions up to bar last (inclusive). */
	static List<Trade> trades(int[] positions, int last) {
		List<Trade> trades = new ArrayList<Trade>();
		int entry = -1;
		for (int i = 0; i <= last; i++) {
			if (positions[i] == 1 && entry < 0) {
				entry = i;
			} else if (positions[i] == 0 && entry >= 0) {
				trades.add(new Trade(entry, i));
				entry = -1;
			}
		}
		if (entry >= 0) {
			trades.add(new Trade(entry, -1));
		}
		return trades;
	}

	/** Net gain (fraction) of the rule with the given moving average up to bar last. */
	private static double net(List<Bar> bars, int[] positions, int last) {
		double equity = 1;
		for (Trade t : trades(positions, last)) {
			equity *= bars.get(t.exit < 0 ? last : t.exit).close / bars.get(t.entry).close;
		}
		return equity - 1;
	}

	/** The current stats of a symbol under the model (daily bars); null for an unknown name. */
	SymbolStats stats(String name, String model) {
		Symbol s = symbol(name);
		return s == null ? null : stats(s, s.bars, positions(s.bars, RULE_DAYS), s.bars.size() - 1);
	}

	/**
	 * The SymbolStats of the rule as of bar last: position, entry, P/L, closed trades, durations
	 * (in bars), the trade profile, drawdown, and the ER ratio (100 = as good as buying and
	 * holding from the first bar the rule can act on).
	 */
	static SymbolStats stats(Symbol s, List<Bar> bars, int[] positions, int last) {
		SymbolStats st = new SymbolStats();
		st.setSymbolId(s.id);
		st.setName(s.name);
		if (last < 0) {
			st.setCurrentPosition(SymbolModelAction.FLAT.value());
			return st;
		}
		Bar bar = bars.get(last);
		st.setDate(bar.date.format(DATE));
		st.setStatsRunTime(bar.date.atTime(18, 0).format(RUN_TIME));
		st.setLastOpen(bar.open);
		st.setLastHigh(bar.high);
		st.setLastLow(bar.low);
		st.setLastClose(bar.close);
		List<Trade> trades = trades(positions, last);
		List<Long> durations = new ArrayList<Long>();
		int wins = 0, losses = 0;
		double winSum = 0, lossSum = 0;
		Trade open = null;
		for (Trade t : trades) {
			if (t.exit < 0) {
				open = t;
				continue;
			}
			double gain = bars.get(t.exit).close / bars.get(t.entry).close - 1;
			if (gain > 0) {
				wins++;
				winSum += gain;
			} else {
				losses++;
				lossSum += gain;
			}
			durations.add((long) (t.exit - t.entry));
		}
		int closed = wins + losses;
		st.setTotalTrades(closed);
		st.setWinningTrades(wins);
		st.setLosingTrades(losses);
		st.setPercentWinners(closed == 0 ? 0 : (double) wins / closed);
		st.setPercentLosers(closed == 0 ? 0 : (double) losses / closed);
		st.setAveWinPercent(wins == 0 ? 0 : winSum / wins);
		st.setAveLossPercent(losses == 0 ? 0 : lossSum / losses);
		st.setAveWLRatio(losses == 0 || lossSum == 0 ? 0 : (winSum / Math.max(wins, 1)) / Math.abs(lossSum / losses));
		double mean = 0, var = 0;
		long min = 0, max = 0;
		if (!durations.isEmpty()) {
			min = Collections.min(durations);
			max = Collections.max(durations);
			for (long d : durations) {
				mean += d;
			}
			mean /= durations.size();
			for (long d : durations) {
				var += (d - mean) * (d - mean);
			}
			var /= durations.size();
		}
		double std = Math.sqrt(var);
		st.setMinDaysHeld(min);
		st.setMaxDaysHeld(max);
		st.setTradeProfileMean(mean);
		st.setTradeProfileStdDev(std);
		st.setProjectedMaxDays(Math.round(mean + 2 * std));
		if (open != null) {
			Bar entry = bars.get(open.entry);
			st.setCurrentPosition(SymbolModelAction.HOLD.value());
			st.setEntryDate(entry.date.format(DATE));
			st.setEntryPrice(entry.close);
			st.setCurrentDuration(last - open.entry);
			st.setCurrentPL(bar.close / entry.close - 1);
			st.setMeanDaysDate(addMarketDays(entry.date, Math.round(mean)).format(DATE));
			st.setMaxDaysDate(addMarketDays(entry.date, max).format(DATE));
			st.setProjectedMaxDate(addMarketDays(entry.date, st.getProjectedMaxDays()).format(DATE));
		} else {
			st.setCurrentPosition(SymbolModelAction.FLAT.value());
		}
		double net = net(bars, positions, last);
		st.setNetProfitPercent(net);
		double best = net;
		for (int days : new int[] { 10, 40 }) {
			best = Math.max(best, net(bars, positions(bars.subList(0, last + 1), days), last));
		}
		st.setOptNetProfitPercent(best);
		int first = Math.min(RULE_DAYS - 1, last);
		double hold = bar.close / bars.get(first).close;
		st.setErRatio(round((1 + net) / hold * 100));
		drawdown(st, bars, positions, last);
		return st;
	}

	/** Average drawdown (fraction, negative) of the rule's equity and the dates of its deepest one. */
	private static void drawdown(SymbolStats st, List<Bar> bars, int[] positions, int last) {
		double equity = 1, peak = 1, sum = 0, deepest = 0;
		int peakAt = 0, count = 0;
		for (int i = 1; i <= last; i++) {
			if (positions[i - 1] == 1) {
				equity *= bars.get(i).close / bars.get(i - 1).close;
			}
			if (equity >= peak) {
				peak = equity;
				peakAt = i;
				continue;
			}
			double dd = equity / peak - 1;
			sum += dd;
			count++;
			if (dd < deepest) {
				deepest = dd;
				st.setDrawdownHighDate(bars.get(peakAt).date.format(DATE));
				st.setDrawdownLowDate(bars.get(i).date.format(DATE));
			}
		}
		st.setAveDrawdown(count == 0 ? 0 : sum / count);
	}

	/**
	 * A symbol as the client reads it: id, names, sector (container) and industry, model,
	 * lastLoadDate, the current stats and trend stats when stats, the fundamentals when fund.
	 * Null for an unknown name.
	 */
	SymbolInfoDTO symbolInfo(String name, String model, boolean stats, boolean fund) {
		return symbolInfo(name, model, stats ? ChronoUnit.DAYS : null, fund);
	}

	/** The same with the stats of the rule on the bars of the period (DAYS, WEEKS, MONTHS), none when period is null. */
	SymbolInfoDTO symbolInfo(String name, String model, ChronoUnit period, boolean fund) {
		Symbol s = symbol(name);
		if (s == null) {
			return null;
		}
		SymbolInfoDTO info = new SymbolInfoDTO();
		info.setId(s.id);
		info.setSymbolName(s.name);
		info.setSecurityName(s.securityName);
		info.setDisplayName(s.name);
		info.setDisplayData(s.securityName);
		info.setContainer(s.sector);
		info.setModelName(model);
		info.setMutualFund(s.type.equals("MUTUAL_FUND"));
		Bar last = s.bars.get(s.bars.size() - 1);
		info.setLastLoadDate(last.date.format(DATE));
		info.setStale(last.date.isBefore(lastDate));
		if (period != null) {
			List<Bar> bars = bars(s.bars, period);
			info.setSymbolStats(stats(s, bars, positions(bars, RULE_DAYS), bars.size() - 1));
			info.setTrendStats(trend(bars));
		}
		if (fund) {
			info.setFundamentals(fundamentals(s));
		}
		return info;
	}

	/** Trend phase from the closes and their 21 and 63 bar averages; the three nearest swing highs above and lows below the close within a year. */
	static SymbolTrendStatsResults trend(List<Bar> bars) {
		SymbolTrendStatsResults t = new SymbolTrendStatsResults();
		double[] closes = closes(bars);
		int last = closes.length - 1;
		double close = closes[last];
		double ma21 = movingAverage(closes, 21)[last], ma63 = movingAverage(closes, 63)[last];
		t.setTrend(close > ma21 && ma21 > ma63 ? "Uptrend" : close < ma21 && ma21 < ma63 ? "Downtrend" : "Sideways");
		int[] positions = positions(bars, RULE_DAYS);
		String reversal = "None";
		for (int i = Math.max(1, last - 4); i <= last; i++) {
			if (positions[i] != positions[i - 1]) {
				reversal = positions[i] == 1 ? "Bullish reversal on " + bars.get(i).date.format(DATE) : "Bearish reversal on " + bars.get(i).date.format(DATE);
			}
		}
		t.setReversal(reversal);
		List<Double> highs = new ArrayList<Double>(), lows = new ArrayList<Double>();
		for (int i = Math.max(5, last - 252); i <= last - 5; i++) {
			boolean high = true, low = true;
			for (int j = i - 5; j <= i + 5; j++) {
				high &= bars.get(j).high <= bars.get(i).high;
				low &= bars.get(j).low >= bars.get(i).low;
			}
			if (high && bars.get(i).high > close) {
				highs.add(bars.get(i).high);
			}
			if (low && bars.get(i).low < close) {
				lows.add(bars.get(i).low);
			}
		}
		Collections.sort(highs);
		Collections.sort(lows, Collections.reverseOrder());
		t.setResistance1(level(highs, 0));
		t.setResistance2(level(highs, 1));
		t.setResistance3(level(highs, 2));
		t.setSupport1(level(lows, 0));
		t.setSupport2(level(lows, 1));
		t.setSupport3(level(lows, 2));
		return t;
	}

	private static String level(List<Double> levels, int i) {
		return i < levels.size() ? String.format(Locale.US, "%.2f", levels.get(i)) : "n/a";
	}

	/** Fundamentals from the last bars, the year's dividends, and the file's EPS and shares. */
	static SymbolFundamentals fundamentals(Symbol s) {
		SymbolFundamentals f = new SymbolFundamentals();
		Bar last = s.bars.get(s.bars.size() - 1);
		double low = Double.MAX_VALUE, high = 0;
		for (Bar b : s.bars) {
			if (b.date.isAfter(last.date.minusYears(1))) {
				low = Math.min(low, b.low);
				high = Math.max(high, b.high);
			}
		}
		double dividend = 0;
		Dividend lastDividend = null;
		for (Dividend d : s.dividends) {
			if (d.date.isAfter(last.date.minusYears(1)) && !d.date.isAfter(last.date)) {
				dividend += d.amount;
				lastDividend = d;
			}
		}
		f.setLastPrice(String.format(Locale.US, "%.2f", last.close));
		f.setOpen(String.format(Locale.US, "%.2f", last.open));
		f.setHlrange(String.format(Locale.US, "%.2f - %.2f", last.low, last.high));
		f.setWk52Lhrange(String.format(Locale.US, "%.2f - %.2f", low, high));
		f.setVolume(String.format(Locale.US, "%,d", last.volume));
		f.setEps(s.eps == 0 ? "n/a" : String.format(Locale.US, "%.2f", s.eps));
		f.setPeratio(s.eps <= 0 ? "n/a" : String.format(Locale.US, "%.2f", last.close / s.eps));
		f.setCapitalization(s.sharesMillions == 0 ? "n/a" : String.format(Locale.US, "%.2fB", last.close * s.sharesMillions / 1000));
		f.setDividend(String.format(Locale.US, "%.3f", dividend));
		f.setDividendYield(String.format(Locale.US, "%.2f%%", dividend / last.close * 100));
		f.setExdivdate(lastDividend == null ? "n/a" : lastDividend.date.format(DATE));
		return f;
	}
}
