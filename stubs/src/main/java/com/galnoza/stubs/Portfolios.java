// Server replacement (stand-in) for the server's portfolios: kept per user, seeded from portfolios.txt, each with the results of its last allocation run.
package com.galnoza.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import com.galnoza.services.client.ActivityType;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.MgmtFeesType;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioPermissions;
import com.galnoza.services.client.PortfolioSource;
import com.galnoza.services.client.PortfolioStatsDTO;
import com.galnoza.services.client.PortfolioStatsKeys;
import com.galnoza.services.client.PortfolioStatus;
import com.galnoza.services.client.PortfolioSymbolActionDTO;
import com.galnoza.services.client.PortfolioSymbolActionType;
import com.galnoza.services.client.PortfolioSymbolDTO;
import com.galnoza.services.client.PortfolioType;
import com.galnoza.services.client.SymbolType;

/**
 * Every portfolio of the server with its owner, its settings and symbols as the client sent them,
 * and the results of its last allocation run (none while NEW). A user sees the portfolios they own
 * (read-write) and the ones they subscribe to (read-only). Callers lock on the store.
 */
final class Portfolios {

	static final class Portfolio {
		final long id;
		final String owner;
		/** The settings as the client sent them; the name, owner, permissions and stats are filled per answer. */
		PortfolioInfoDTO settings;
		List<PortfolioSymbolDTO> symbols;
		PortfolioStatus status;
		PortfolioRun run;

		Portfolio(long id, String owner, PortfolioInfoDTO settings, List<PortfolioSymbolDTO> symbols) {
			this.id = id;
			this.owner = owner;
			this.settings = settings;
			this.symbols = symbols;
		}
	}

	private static final ScheduledExecutorService QUEUE = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "portfolio allocation");
		t.setDaemon(true);
		return t;
	});

	final Map<Long, Portfolio> all = new LinkedHashMap<Long, Portfolio>();
	/** Subscriptions: user name (lower case) to portfolio ids. */
	final Map<String, Set<Long>> subscribed = new LinkedHashMap<String, Set<Long>>();
	private final Store store;
	private final Market market;

	Portfolios(Store store, Market market, InputStream seed) throws IOException {
		this.store = store;
		this.market = market;
		read(seed);
	}

	/**
	 * portfolios.txt: one portfolio a line, fields separated by "|": owner, name, source, status
	 * (NEW: not allocated yet), inception date, starting equity, minimum transaction, trade cost,
	 * annual management fee (a fraction), fee cycle, initial allocation factor, activity, then the
	 * symbols as "SYMBOL:model" separated by ","; "subscribe|user|owner|name" lines subscribe a user.
	 */
	private void read(InputStream in) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line : reader.lines().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#"))
					.collect(Collectors.toList())) {
				String[] f = line.split("\\s*\\|\\s*");
				if (f[0].equals("subscribe") && f.length == 4) {
					subscriptions(f[1]).add(find(f[2], f[3]).id);
					continue;
				}
				if (f.length != 13) {
					throw new IOException("portfolios.txt: 13 fields expected: " + line);
				}
				PortfolioInfoDTO p = new PortfolioInfoDTO();
				p.setName(f[1]);
				p.setPortfolioSource(PortfolioSource.valueOf(f[2]));
				p.setPortfolioType(PortfolioType.CLASSIC);
				p.setInceptionDate(f[4]);
				p.setStartingEquity(new BigDecimal(f[5]));
				p.setMinTransaction(new BigDecimal(f[6]));
				p.setTradeCost(new BigDecimal(f[7]));
				p.setManagementFeesAnnualPercent(new BigDecimal(f[8]));
				p.setManagementFeesType(MgmtFeesType.valueOf(f[9]));
				p.setMaxAllocation(new BigDecimal(f[10]));
				p.setActivityType(ActivityType.valueOf(f[11]));
				p.setUuid(UUID.nameUUIDFromBytes((f[0] + "/" + f[1]).getBytes(StandardCharsets.UTF_8)).toString());
				List<PortfolioSymbolDTO> symbols = new ArrayList<PortfolioSymbolDTO>();
				for (String s : f[12].split("\\s*,\\s*")) {
					String[] nm = s.split(":", 2);
					PortfolioSymbolDTO ps = new PortfolioSymbolDTO();
					ps.setSymbolName(nm[0]);
					ps.setModelName(nm[1]);
					PortfolioSymbolActionDTO on = new PortfolioSymbolActionDTO();
					on.setType(PortfolioSymbolActionType.ON);
					on.setEffectiveDate(f[4]);
					ps.getActiveDates().add(on);
					symbols.add(ps);
				}
				Portfolio portfolio = add(f[0], p, symbols);
				if (!f[3].equals(PortfolioStatus.NEW.name())) {
					allocate(portfolio);
				}
			}
		}
	}

	private Portfolio find(String owner, String name) throws IOException {
		for (Portfolio p : all.values()) {
			if (p.owner.equalsIgnoreCase(owner) && p.settings.getName().equals(name)) {
				return p;
			}
		}
		throw new IOException("portfolios.txt: no portfolio " + name + " of " + owner);
	}

	Set<Long> subscriptions(String user) {
		return subscribed.computeIfAbsent(user.toLowerCase(Locale.ROOT), k -> new HashSet<Long>());
	}

	/** A new portfolio of the owner, status NEW (not allocated yet). */
	Portfolio add(String owner, PortfolioInfoDTO settings, List<PortfolioSymbolDTO> symbols) {
		Portfolio p = new Portfolio(store.nextId(), owner, settings, symbols);
		p.status = PortfolioStatus.NEW;
		all.put(p.id, p);
		Store.User user = store.named(owner);
		if (user != null) {
			user.portfolioCount++;
		}
		return p;
	}

	/** Runs the portfolio on the market data from its settings and symbols (again), now. */
	void allocate(Portfolio p) {
		p.run = new PortfolioRun(market, p.settings, p.symbols);
		p.status = p.run.status;
	}

	/** Marks the portfolio queued, tells its users, and runs it after the allocation delay. */
	void queue(Portfolio p) {
		p.status = PortfolioStatus.QUEUED_FOR_ALLOCATION;
		changed(p, MessageType.PORTFOLIO_MODIFIED);
		long delay = Long.parseLong(store.setting("allocationSeconds").isEmpty() ? "0" : store.setting("allocationSeconds"));
		QUEUE.schedule(() -> {
			synchronized (store) {
				if (all.get(p.id) == p) {
					allocate(p);
					changed(p, MessageType.PORTFOLIO_MODIFIED);
				}
			}
		}, delay, TimeUnit.SECONDS);
	}

	/** Queues the message (the portfolio id) for the owner and every subscriber. */
	void changed(Portfolio p, MessageType type) {
		Set<String> names = new HashSet<String>();
		names.add(p.owner.toLowerCase(Locale.ROOT));
		for (Map.Entry<String, Set<Long>> e : subscribed.entrySet()) {
			if (e.getValue().contains(p.id)) {
				names.add(e.getKey());
			}
		}
		for (String name : names) {
			Store.User user = store.named(name);
			if (user != null) {
				store.queue(user, type, String.valueOf(p.id));
			}
		}
	}

	/** The portfolios the user sees: their own, then the subscribed ones. */
	List<Portfolio> visible(Store.User user) {
		List<Portfolio> list = new ArrayList<Portfolio>();
		Set<Long> subs = subscriptions(user.name);
		for (Portfolio p : all.values()) {
			if (p.owner.equalsIgnoreCase(user.name) || subs.contains(p.id)) {
				list.add(p);
			}
		}
		return list;
	}

	/** The portfolio when the user sees it, else null. */
	Portfolio get(Store.User user, long id) {
		Portfolio p = all.get(id);
		return p != null && (p.owner.equalsIgnoreCase(user.name) || subscriptions(user.name).contains(id)) ? p : null;
	}

	/** The portfolio as the user sees it: a fresh copy of its settings with its owner, status, permissions and stats. */
	PortfolioInfoDTO info(Store.User user, Portfolio p) {
		PortfolioInfoDTO s = p.settings;
		PortfolioInfoDTO d = new PortfolioInfoDTO();
		d.setId(p.id);
		d.setName(s.getName());
		d.setDisplayName(s.getName());
		d.setDisplayData("Portfolio of " + p.owner);
		d.setOwner(p.owner);
		d.setPermissions(p.owner.equalsIgnoreCase(user.name) ? PortfolioPermissions.READ_WRITE : PortfolioPermissions.READ_ONLY);
		d.setPortfolioSource(s.getPortfolioSource() == null ? PortfolioSource.PORTFOLIO_FRAMEWORK : s.getPortfolioSource());
		d.setPortfolioStatus(p.status);
		d.setPortfolioType(s.getPortfolioType() == null ? PortfolioType.CLASSIC : s.getPortfolioType());
		d.setActivityType(s.getActivityType());
		d.setInceptionDate(s.getInceptionDate());
		d.setStartingEquity(s.getStartingEquity());
		d.setMinTransaction(s.getMinTransaction());
		d.setTradeCost(s.getTradeCost() == null ? BigDecimal.ZERO : s.getTradeCost());
		d.setManagementFeesAnnualPercent(s.getManagementFeesAnnualPercent());
		d.setManagementFeesType(s.getManagementFeesType());
		d.setMaxAllocation(s.getMaxAllocation());
		d.getMinCashReserves().addAll(s.getMinCashReserves());
		d.getRebalances().addAll(s.getRebalances());
		d.setSendSharedEmail(s.isSendSharedEmail());
		d.setUuid(s.getUuid());
		if (p.run != null && p.status != PortfolioStatus.NEW) {
			PortfolioStatsDTO stats = new PortfolioStatsDTO();
			stats.setStats(new PortfolioStatsDTO.Stats());
			for (Map.Entry<PortfolioStatsKeys, String> e : p.run.stats.entrySet()) {
				PortfolioStatsDTO.Stats.Entry entry = new PortfolioStatsDTO.Stats.Entry();
				entry.setKey(e.getKey());
				entry.setValue(e.getValue());
				stats.getStats().getEntry().add(entry);
			}
			d.setSummaryStats(stats);
		}
		return d;
	}

	static SymbolType symbolType(Market market, String name) {
		Market.Symbol s = market.symbol(name);
		return s.isIndex() ? SymbolType.ETF : SymbolType.valueOf(s.type);
	}
}
