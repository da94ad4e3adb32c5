// Server replacement (stand-in) for the server's portfolio allocation runs: simulates one portfolio on the market data from its own settings.
package com.galnoza.stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import com.galnoza.DrawdownResult;
import com.galnoza.MathUtil;
import com.galnoza.StatsResult;
import com.galnoza.services.client.MgmtFeesType;
import com.galnoza.services.client.MonthYearStats;
import com.galnoza.services.client.PortfolioDayValue;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioOrderDTO;
import com.galnoza.services.client.PortfolioStatsKeys;
import com.galnoza.services.client.PortfolioStatus;
import com.galnoza.services.client.PortfolioSymbolActionDTO;
import com.galnoza.services.client.PortfolioSymbolActionType;
import com.galnoza.services.client.PortfolioSymbolDTO;
import com.galnoza.services.client.SymbolReturnsStats;
import com.galnoza.services.client.SymbolStats;

/**
 * One allocation run of a portfolio, day by day from its inception date to the market's last date:
 * the model position of each symbol at a close is traded at the next open; a buy takes the equity
 * of the last close times the initial allocation factor over the number of symbols, as far as the
 * cash covers it and when that is at least the minimum transaction; every trade pays the trade cost;
 * management fees are taken from the cash at each month or quarter end. The signals of the last
 * close give the orders for the next market date.
 */
final class PortfolioRun {

	static final String BUY = "Model Buy", START = "User Start", SELL = "Model Sell", USER_SELL = "User Sell";

	/** A held position. */
	static final class Holding {
		long shares;
		LocalDate entryDate;
		double entryPrice;
		String lastTrade;
		int daysHeld;
	}

	final List<PortfolioDayValue> dayValues = new ArrayList<PortfolioDayValue>();
	final List<PortfolioOrderDTO> tradeLog = new ArrayList<PortfolioOrderDTO>();
	final List<PortfolioOrderDTO> orders = new ArrayList<PortfolioOrderDTO>();
	final Map<String, Holding> holdings = new LinkedHashMap<String, Holding>();
	final Map<String, SymbolReturnsStats> returns = new LinkedHashMap<String, SymbolReturnsStats>();
	final Map<PortfolioStatsKeys, String> stats = new EnumMap<PortfolioStatsKeys, String>(PortfolioStatsKeys.class);
	final MonthYearStats monthYear = new MonthYearStats();
	/** Symbols active on the last date, and on the next market date. */
	final List<String> active = new ArrayList<String>();
	PortfolioStatus status = PortfolioStatus.VALIDATED;

	private final Market market;
	private final PortfolioInfoDTO settings;
	private final List<PortfolioSymbolDTO> symbols;
	private double cash;

	PortfolioRun(Market market, PortfolioInfoDTO settings, List<PortfolioSymbolDTO> symbols) {
		this.market = market;
		this.settings = settings;
		this.symbols = symbols;
		run();
	}

	static String format(LocalDate date) {
		return date.format(Market.DATE);
	}

	static LocalDate parse(String date) {
		return LocalDate.parse(date.trim(), Market.DATE);
	}

	private static BigDecimal money(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
	}

	private static double value(BigDecimal value) {
		return value == null ? 0 : value.doubleValue();
	}

	/** Whether the symbol takes part on the date: its latest action on or before it is not OFF (no actions: always). */
	static boolean isActive(PortfolioSymbolDTO symbol, LocalDate date) {
		PortfolioSymbolActionType type = PortfolioSymbolActionType.ON;
		LocalDate latest = null;
		for (PortfolioSymbolActionDTO action : symbol.getActiveDates()) {
			LocalDate effective = action.getEffectiveDate() == null ? null : parse(action.getEffectiveDate());
			if (effective != null && !effective.isAfter(date) && (latest == null || !effective.isBefore(latest))) {
				latest = effective;
				type = action.getType();
			}
		}
		return type != PortfolioSymbolActionType.OFF;
	}

	private void run() {
		LocalDate inception = parse(settings.getInceptionDate());
		Map<String, Map<LocalDate, Integer>> index = new HashMap<String, Map<LocalDate, Integer>>();
		Map<String, int[]> positions = new HashMap<String, int[]>();
		TreeSet<LocalDate> dates = new TreeSet<LocalDate>();
		for (PortfolioSymbolDTO s : symbols) {
			if (market.symbolId(s.getSymbolName()) < 0) {
				status = PortfolioStatus.INVALIDATED;
				continue;
			}
			Map<LocalDate, Integer> byDate = new HashMap<LocalDate, Integer>();
			List<Market.Bar> bars = market.bars(s.getSymbolName());
			for (int i = 0; i < bars.size(); i++) {
				byDate.put(bars.get(i).date, i);
				if (!bars.get(i).date.isBefore(inception)) {
					dates.add(bars.get(i).date);
				}
			}
			index.put(s.getSymbolName(), byDate);
			positions.put(s.getSymbolName(), market.positions(s.getSymbolName(), s.getModelName()));
			returns.put(s.getSymbolName(), newReturns());
		}
		cash = value(settings.getStartingEquity());
		double factor = value(settings.getMaxAllocation()) / Math.max(1, symbols.size());
		double tradeCost = value(settings.getTradeCost());
		double minTransaction = value(settings.getMinTransaction());
		List<Double> longPerDay = new ArrayList<Double>();
		List<Double> daysLong = new ArrayList<Double>();
		Map<String, Integer> tradesPerMonth = new TreeMap<String, Integer>();
		List<LocalDate> dateList = new ArrayList<LocalDate>(dates);
		double equity = cash;
		for (int k = 0; k < dateList.size(); k++) {
			LocalDate date = dateList.get(k);
			int trades = 0;
			// Sells first, so their cash is there for the buys of the same open.
			for (int pass = 0; pass < 2; pass++) {
				for (PortfolioSymbolDTO s : symbols) {
					Integer i = index.containsKey(s.getSymbolName()) ? index.get(s.getSymbolName()).get(date) : null;
					if (i == null) {
						continue;
					}
					Market.Bar bar = market.bars(s.getSymbolName()).get(i);
					boolean on = isActive(s, date);
					boolean want = on && i > 0 && positions.get(s.getSymbolName())[i - 1] == 1;
					Holding h = holdings.get(s.getSymbolName());
					SymbolReturnsStats r = returns.get(s.getSymbolName());
					if (pass == 0 && h != null && !want) {
						double proceeds = h.shares * bar.open - tradeCost;
						cash += proceeds;
						tradeLog.add(order(s, date, on ? SELL : USER_SELL, h.shares, bar.open, bar.open, 0, 0));
						double pl = proceeds - (h.shares * h.entryPrice + tradeCost);
						if (on) {
							r.setModelTrades(r.getModelTrades() + 1);
							r.setModelSalesSum(r.getModelSalesSum().add(money(proceeds)));
							r.setModelTradeDollarPL(r.getModelTradeDollarPL().add(money(pl)));
						} else {
							r.setReallocTrades(r.getReallocTrades() + 1);
							r.setReallocSalesSum(r.getReallocSalesSum().add(money(proceeds)));
							r.setReallocDollarPL(r.getReallocDollarPL().add(money(pl)));
						}
						if (pl > 0) {
							r.setWinners(r.getWinners() + 1);
						} else {
							r.setLosers(r.getLosers() + 1);
						}
						daysLong.add((double) h.daysHeld);
						holdings.remove(s.getSymbolName());
						trades++;
					} else if (pass == 1 && h == null && want) {
						double amount = Math.min(equity * factor, cash - tradeCost);
						long shares = (long) Math.floor(amount / bar.open);
						if (amount < minTransaction || shares < 1) {
							continue;
						}
						cash -= shares * bar.open + tradeCost;
						h = new Holding();
						h.shares = shares;
						h.entryDate = date;
						h.entryPrice = bar.open;
						h.lastTrade = format(date);
						holdings.put(s.getSymbolName(), h);
						tradeLog.add(order(s, date, k == 0 ? START : BUY, shares, bar.open, bar.open, 0, 0));
						r.setPurchaseSum(r.getPurchaseSum().add(money(shares * bar.open + tradeCost)));
						trades++;
					}
				}
			}
			double stocks = 0;
			for (Map.Entry<String, Holding> e : holdings.entrySet()) {
				e.getValue().daysHeld++;
				stocks += e.getValue().shares * close(e.getKey(), index, date);
			}
			equity = cash + stocks;
			double fee = 0;
			boolean monthEnd = k + 1 < dateList.size() && dateList.get(k + 1).getMonthValue() != date.getMonthValue();
			boolean quarterly = settings.getManagementFeesType() == MgmtFeesType.QUARTERLY;
			if (monthEnd && (!quarterly || date.getMonthValue() % 3 == 0)) {
				fee = equity * value(settings.getManagementFeesAnnualPercent()) / (quarterly ? 4 : 12);
				cash -= fee;
				equity -= fee;
			}
			PortfolioDayValue v = new PortfolioDayValue();
			v.setDate(format(date));
			v.setCash(money(cash));
			v.setStocks(money(stocks));
			v.setInterest(BigDecimal.ZERO);
			v.setFees(money(fee));
			v.setTradeCosts(money(trades * tradeCost));
			dayValues.add(v);
			longPerDay.add((double) holdings.size());
			tradesPerMonth.merge(date.getYear() + ":" + date.getMonthValue(), trades, Integer::sum);
		}
		for (Holding h : holdings.values()) {
			daysLong.add((double) h.daysHeld);
		}
		LocalDate last = dateList.isEmpty() ? inception : dateList.get(dateList.size() - 1);
		LocalDate next = market.nextMarketDate();
		double projectedCash = cash;
		double projectedInvested = 0;
		int projectedLong = 0;
		int projectedActive = 0;
		for (PortfolioSymbolDTO s : symbols) {
			if (isActive(s, last)) {
				active.add(s.getSymbolName());
			}
			if (!index.containsKey(s.getSymbolName())) {
				continue;
			}
			boolean on = isActive(s, next);
			projectedActive += on ? 1 : 0;
			int[] p = positions.get(s.getSymbolName());
			boolean want = on && p.length > 0 && p[p.length - 1] == 1;
			Holding h = holdings.get(s.getSymbolName());
			double close = close(s.getSymbolName(), index, last);
			double current = h == null ? 0 : h.shares * close;
			SymbolReturnsStats r = returns.get(s.getSymbolName());
			r.setNetDollarPL(money(value(r.getModelSalesSum()) + value(r.getReallocSalesSum()) + current - value(r.getPurchaseSum())));
			r.setNetPercentPL(r.getPurchaseSum().signum() == 0 ? BigDecimal.ZERO
					: r.getNetDollarPL().divide(r.getPurchaseSum(), 6, RoundingMode.HALF_UP));
			int closed = r.getWinners() + r.getLosers();
			r.setPercentWinningTrades(closed == 0 ? 0 : (double) r.getWinners() / closed);
			SymbolStats symbolStats = market.stats(s.getSymbolName(), s.getModelName());
			r.setSymbolErRatio(BigDecimal.valueOf(symbolStats.getErRatio()).setScale(4, RoundingMode.HALF_UP));
			r.setPortfolioErRatio(r.getPurchaseSum().signum() == 0 ? BigDecimal.ZERO
					: BigDecimal.valueOf(1 + value(r.getNetPercentPL())).setScale(4, RoundingMode.HALF_UP));
			if (h != null && !want) {
				orders.add(order(s, next, on ? SELL : USER_SELL, h.shares, 0, close, current / equity, 0));
				projectedCash += h.shares * close - value(settings.getTradeCost());
			} else if (h == null && want) {
				long shares = (long) Math.floor(equity * factor / close);
				orders.add(order(s, next, BUY, shares, 0, close, 0, shares * close / equity));
				projectedCash -= shares * close + value(settings.getTradeCost());
				projectedInvested += shares * close;
				projectedLong++;
			} else if (h != null) {
				projectedInvested += current;
				projectedLong++;
			}
		}
		if (projectedCash < 0 && status == PortfolioStatus.VALIDATED) {
			status = PortfolioStatus.OUTOFCASH;
		}
		summarize(dateList, last, equity, projectedCash, projectedInvested, projectedLong, projectedActive, longPerDay,
				daysLong, tradesPerMonth);
	}

	private double close(String name, Map<String, Map<LocalDate, Integer>> index, LocalDate date) {
		Map<LocalDate, Integer> byDate = index.get(name);
		List<Market.Bar> bars = market.bars(name);
		Integer i = byDate.get(date);
		if (i == null) {
			// No bar that day: the last close before it.
			i = 0;
			while (i + 1 < bars.size() && !bars.get(i + 1).date.isAfter(date)) {
				i++;
			}
		}
		return bars.get(i).close;
	}

	private static SymbolReturnsStats newReturns() {
		SymbolReturnsStats r = new SymbolReturnsStats();
		r.setPurchaseSum(BigDecimal.ZERO);
		r.setModelSalesSum(BigDecimal.ZERO);
		r.setModelTradeDollarPL(BigDecimal.ZERO);
		r.setReallocSalesSum(BigDecimal.ZERO);
		r.setReallocDollar(BigDecimal.ZERO);
		r.setReallocDollarPL(BigDecimal.ZERO);
		return r;
	}

	/** An order; filled is 0 for the orders not yet filled, the percents are of the equity before and after it. */
	private PortfolioOrderDTO order(PortfolioSymbolDTO s, LocalDate date, String type, long shares, double filled,
			double projected, double currentPercent, double projectedPercent) {
		PortfolioOrderDTO o = new PortfolioOrderDTO();
		o.setDate(format(date));
		o.setOrderType(type);
		o.setShares(shares);
		o.setFilledPrice(BigDecimal.valueOf(filled));
		o.setProjectedPrice(BigDecimal.valueOf(projected));
		o.setSymbolName(s.getSymbolName());
		o.setSymbolModel(s.getModelName());
		o.setSymbolId(market.symbolId(s.getSymbolName()));
		o.setSymbolSecurityName(market.symbol(s.getSymbolName()).securityName);
		o.setSymbolType(Portfolios.symbolType(market, s.getSymbolName()));
		o.setPortfolioName(settings.getName());
		o.setCurrentPercent(BigDecimal.valueOf(currentPercent).setScale(6, RoundingMode.HALF_UP));
		o.setProjectedPercent(BigDecimal.valueOf(projectedPercent).setScale(6, RoundingMode.HALF_UP));
		o.setPercentRedux(BigDecimal.valueOf(Math.max(0, currentPercent - projectedPercent)).setScale(6, RoundingMode.HALF_UP));
		o.setPercentIncrease(BigDecimal.valueOf(Math.max(0, projectedPercent - currentPercent)).setScale(6, RoundingMode.HALF_UP));
		return o;
	}

	private void put(PortfolioStatsKeys key, Object value) {
		stats.put(key, value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value));
	}

	/** An average or deviation to two places (the trade profile shows them as they come). */
	private static double two(double value) {
		return Math.round(value * 100) / 100.0;
	}

	private static double mean(StatsResult s, List<Double> data) {
		return data.isEmpty() ? 0 : two(s.getMean());
	}

	private void summarize(List<LocalDate> dates, LocalDate last, double equity, double projectedCash,
			double projectedInvested, int projectedLong, int projectedActive, List<Double> longPerDay,
			List<Double> daysLong, Map<String, Integer> tradesPerMonth) {
		double start = value(settings.getStartingEquity());
		List<Date> days = new ArrayList<Date>();
		List<BigDecimal> values = new ArrayList<BigDecimal>();
		double[] equities = new double[dayValues.size()];
		double yearStart = start;
		for (int i = 0; i < dayValues.size(); i++) {
			PortfolioDayValue v = dayValues.get(i);
			equities[i] = value(v.getCash()) + value(v.getStocks());
			values.add(money(equities[i]));
			// Local midnight: MathUtil reads the dates with the default Calendar.
			days.add(Date.from(dates.get(i).atStartOfDay(ZoneId.systemDefault()).toInstant()));
			if (dates.get(i).getYear() < last.getYear()) {
				yearStart = equities[i];
			}
		}
		double previous = equities.length > 1 ? equities[equities.length - 2] : start;
		put(PortfolioStatsKeys.PERFORMANCE_PERCENT, start == 0 ? 0.0 : equity / start - 1);
		put(PortfolioStatsKeys.LAST_PERIOD_PERFORMANCE_PERCENT, previous == 0 ? 0.0 : equity / previous - 1);
		put(PortfolioStatsKeys.YTD_PERFORMANCE_PERCENT, yearStart == 0 ? 0.0 : equity / yearStart - 1);
		put(PortfolioStatsKeys.TOTAL_STOCKS, symbols.size());
		put(PortfolioStatsKeys.CURRENT_ACTIVE_SYMBOLS, active.size());
		put(PortfolioStatsKeys.PROJECTED_ACTIVE_SYMBOLS, projectedActive);
		DrawdownResult dd = days.isEmpty() ? new DrawdownResult()
				: MathUtil.calcDrawdowns(days, equities, days.get(0));
		put(PortfolioStatsKeys.DRAWDOWN_DAYS, dd.currentDuration);
		put(PortfolioStatsKeys.DRAWDOWN_DATE, dd.lastHighDate == null ? format(last)
				: format(dd.lastHighDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()));
		put(PortfolioStatsKeys.DRAWDOWN_PERCENT, dd.currentDrawdawn == null ? BigDecimal.ZERO : dd.currentDrawdawn);
		put(PortfolioStatsKeys.DRAWDOWN_AVE_PERCENT, dd.aveDrawdown == null ? BigDecimal.ZERO
				: dd.aveDrawdown.setScale(6, RoundingMode.HALF_UP));
		put(PortfolioStatsKeys.TOTAL_ORDERS, orders.size());
		put(PortfolioStatsKeys.CURRENT_LONG_SYMBOLS, holdings.size());
		put(PortfolioStatsKeys.PROJECTED_LONG_SYMBOLS, projectedLong);
		double invested = equity - cash;
		put(PortfolioStatsKeys.CURRENT_PERCENT_INVESTED, equity == 0 ? 0.0 : invested / equity);
		put(PortfolioStatsKeys.CURRENT_AMOUNT_INVESTED, money(invested));
		put(PortfolioStatsKeys.PROJECTED_AMOUNT_INVESTED, money(projectedInvested));
		put(PortfolioStatsKeys.CURRENT_AMOUNT_CASH, money(cash));
		put(PortfolioStatsKeys.PROJECTED_AMOUNT_CASH, money(projectedCash));
		put(PortfolioStatsKeys.CURRENT_AMOUNT_EQUITY, money(equity));
		put(PortfolioStatsKeys.PROJECTED_AMOUNT_EQUITY, money(projectedCash + projectedInvested));
		put(PortfolioStatsKeys.STATS_RUN_TIME, System.currentTimeMillis());
		List<Double> perMonth = new ArrayList<Double>();
		for (int n : tradesPerMonth.values()) {
			perMonth.add((double) n);
		}
		StatsResult t = MathUtil.runStats(perMonth);
		put(PortfolioStatsKeys.TRADES_PER_PERIOD_AVE, mean(t, perMonth));
		put(PortfolioStatsKeys.TRADES_PER_PERIOD_STDDEV, two(t.getStddev()));
		StatsResult d = MathUtil.runStats(daysLong);
		put(PortfolioStatsKeys.AVE_DAYS_LONG, mean(d, daysLong));
		put(PortfolioStatsKeys.AVE_DAYS_LONG_STD, two(d.getStddev()));
		StatsResult l = MathUtil.runStats(longPerDay);
		put(PortfolioStatsKeys.AVE_LONG_POSITIONS_PER_DAY, mean(l, longPerDay));
		put(PortfolioStatsKeys.AVE_LONG_POSITIONS_PER_DAY_STDDEV, two(l.getStddev()));
		put(PortfolioStatsKeys.MIN_LONG_POSITIONS_PER_DAY, longPerDay.isEmpty() ? 0 : (int) l.getMin());
		put(PortfolioStatsKeys.MAX_LONG_POSITIONS_PER_DAY, longPerDay.isEmpty() ? 0 : (int) l.getMax());
		// The held positions against their symbols' trade profiles.
		double maxDays = 0, curDurations = 0;
		int below = 0, above = 0;
		for (PortfolioSymbolDTO s : symbols) {
			Holding h = holdings.get(s.getSymbolName());
			if (h == null) {
				continue;
			}
			SymbolStats ss = market.stats(s.getSymbolName(), s.getModelName());
			maxDays += ss.getMaxDaysHeld();
			curDurations += ss.getCurrentDuration();
			if (h.daysHeld < ss.getTradeProfileMean()) {
				below++;
			} else {
				above++;
			}
		}
		put(PortfolioStatsKeys.AVE_TRADE_PROFILE_MAX_DAYS, holdings.isEmpty() ? 0.0 : two(maxDays / holdings.size()));
		put(PortfolioStatsKeys.AVE_TRADE_PROFILE_CUR_DURATIONS, holdings.isEmpty() ? 0.0 : two(curDurations / holdings.size()));
		put(PortfolioStatsKeys.POSITIONS_BELOW_MEAN, below);
		put(PortfolioStatsKeys.POSITIONS_ABOVE_MEAN, above);
		com.galnoza.MonthYearStats my = MathUtil.runMonthYearStats(values, days, BigDecimal.ZERO);
		monthYear.setEndOfMonthValue(new MonthYearStats.EndOfMonthValue());
		monthYear.setEndOfMonthPercentChange(new MonthYearStats.EndOfMonthPercentChange());
		monthYear.setEndOfYearPercentChange(new MonthYearStats.EndOfYearPercentChange());
		for (Map.Entry<String, BigDecimal> e : new TreeMap<String, BigDecimal>(my.endOfMonthValue).entrySet()) {
			MonthYearStats.EndOfMonthValue.Entry entry = new MonthYearStats.EndOfMonthValue.Entry();
			entry.setKey(e.getKey());
			entry.setValue(e.getValue());
			monthYear.getEndOfMonthValue().getEntry().add(entry);
		}
		for (Map.Entry<String, BigDecimal> e : new TreeMap<String, BigDecimal>(my.endOfMonthPercentChange).entrySet()) {
			MonthYearStats.EndOfMonthPercentChange.Entry entry = new MonthYearStats.EndOfMonthPercentChange.Entry();
			entry.setKey(e.getKey());
			entry.setValue(e.getValue());
			monthYear.getEndOfMonthPercentChange().getEntry().add(entry);
		}
		for (Map.Entry<String, BigDecimal> e : new TreeMap<String, BigDecimal>(my.endOfYearPercentChange).entrySet()) {
			MonthYearStats.EndOfYearPercentChange.Entry entry = new MonthYearStats.EndOfYearPercentChange.Entry();
			entry.setKey(e.getKey());
			entry.setValue(e.getValue());
			monthYear.getEndOfYearPercentChange().getEntry().add(entry);
		}
		monthYear.setSharpe(my.sharpe == null ? BigDecimal.ZERO : my.sharpe);
	}
}
