// Server replacement (stand-in) for the server's portfolio service (PortfolioServices): lists, data, orders, trade log, returns, allocation.
package com.galnoza.stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceException;

import com.galnoza.services.client.ActivityType;
import com.galnoza.services.client.AssetCategoryDTO;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.MgmtFeesType;
import com.galnoza.services.client.MonthYearStats;
import com.galnoza.services.client.PortfolioDataDTO;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioOrderDTO;
import com.galnoza.services.client.PortfolioPermissions;
import com.galnoza.services.client.PortfolioRevisionDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.PortfolioSource;
import com.galnoza.services.client.PortfolioStatus;
import com.galnoza.services.client.PortfolioSymbolActionDTO;
import com.galnoza.services.client.PortfolioSymbolDTO;
import com.galnoza.services.client.PortfolioSymbolStatsDTO;
import com.galnoza.services.client.PortfolioSymbolStatsKeys;
import com.galnoza.services.client.PortfolioType;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolReturnsDTO;

@WebService(endpointInterface = "com.galnoza.services.client.PortfolioServices", serviceName = "PortfolioServicesService", portName = "PortfolioServicesPort", targetNamespace = "http://services.galnoza.com/")
public class PortfolioServicesImpl implements PortfolioServices {

	@Resource
	private WebServiceContext context;
	private final Store store;

	/** The user the server itself asks for (the reports), else null: the caller. */
	private Store.User user;

	PortfolioServicesImpl(Store store) {
		this.store = store;
	}

	/** The service as the user sees it, for the server's own use (reports). */
	PortfolioServicesImpl(Store store, Store.User user) {
		this(store);
		this.user = user;
	}

	private Store.User me() {
		return user != null ? user : store.user(context.getUserPrincipal());
	}

	/** The portfolio when the caller sees it, else null. */
	private Portfolios.Portfolio portfolio(Long id) {
		return id == null ? null : store.portfolios.get(me(), id);
	}

	/** The results of the portfolio's last run, null when it has none (unknown, or NEW). */
	private PortfolioRun run(Long id) {
		Portfolios.Portfolio p = portfolio(id);
		return p == null ? null : p.run;
	}

	@Override
	public List<PortfolioInfoDTO> getPortfolioInfos() {
		synchronized (store) {
			List<PortfolioInfoDTO> list = new ArrayList<PortfolioInfoDTO>();
			for (Portfolios.Portfolio p : store.portfolios.visible(me())) {
				list.add(store.portfolios.info(me(), p));
			}
			return list;
		}
	}

	@Override
	public List<PortfolioInfoDTO> getPortfolioInfosFromIds(List<Long> ids) {
		synchronized (store) {
			List<PortfolioInfoDTO> list = new ArrayList<PortfolioInfoDTO>();
			for (Long id : ids == null ? Collections.<Long>emptyList() : ids) {
				Portfolios.Portfolio p = portfolio(id);
				if (p != null) {
					list.add(store.portfolios.info(me(), p));
				}
			}
			return list;
		}
	}

	@Override
	public PortfolioInfoDTO getPortfolioInfo(long id) {
		synchronized (store) {
			Portfolios.Portfolio p = portfolio(id);
			return p == null ? null : store.portfolios.info(me(), p);
		}
	}

	@Override
	public List<PortfolioDataDTO> getPortfolioData(List<Long> ids) {
		synchronized (store) {
			List<PortfolioDataDTO> list = new ArrayList<PortfolioDataDTO>();
			for (Long id : ids == null ? Collections.<Long>emptyList() : ids) {
				Portfolios.Portfolio p = portfolio(id);
				if (p != null) {
					PortfolioDataDTO d = new PortfolioDataDTO();
					d.setId(p.id);
					d.setPortfolioName(p.settings.getName());
					if (p.run != null) {
						d.getDayValues().addAll(p.run.dayValues);
					}
					list.add(d);
				}
			}
			return list;
		}
	}

	/** Each symbol with its market data, model stats and, when held, its position on the last date. */
	@Override
	public List<PortfolioSymbolDTO> getPortfolioSymbols(Long id) {
		synchronized (store) {
			Portfolios.Portfolio p = portfolio(id);
			List<PortfolioSymbolDTO> list = new ArrayList<PortfolioSymbolDTO>();
			if (p == null) {
				return list;
			}
			BigDecimal equity = BigDecimal.ZERO;
			if (p.run != null && !p.run.dayValues.isEmpty()) {
				equity = p.run.dayValues.get(p.run.dayValues.size() - 1).getCash()
						.add(p.run.dayValues.get(p.run.dayValues.size() - 1).getStocks());
			}
			Market market = store.market;
			for (PortfolioSymbolDTO s : p.symbols) {
				PortfolioSymbolDTO d = new PortfolioSymbolDTO();
				d.setId(s.getId());
				d.setSymbolName(s.getSymbolName());
				d.setModelName(s.getModelName());
				d.getActiveDates().addAll(s.getActiveDates());
				d.setPortfolioSymbolStats(new PortfolioSymbolStatsDTO());
				d.getPortfolioSymbolStats().setStats(new PortfolioSymbolStatsDTO.Stats());
				d.setCurrentPercent(BigDecimal.ZERO);
				d.setLastTrade("");
				list.add(d);
				if (market.symbolId(s.getSymbolName()) < 0) {
					continue;
				}
				SymbolInfoDTO info = market.symbolInfo(s.getSymbolName(), s.getModelName(), true, false);
				d.setSymbolId(info.getId());
				d.setSecurityName(info.getSecurityName());
				d.setSectorName(market.symbol(s.getSymbolName()).sector);
				d.setGroupName(market.symbol(s.getSymbolName()).industry);
				d.setStale(info.isStale());
				d.setSymbolType(Portfolios.symbolType(market, s.getSymbolName()));
				d.setSymbolStats(info.getSymbolStats());
				PortfolioRun.Holding h = p.run == null ? null : p.run.holdings.get(s.getSymbolName());
				if (h == null) {
					continue;
				}
				d.setShares(h.shares);
				d.setLastTrade(h.lastTrade);
				if (equity.signum() != 0) {
					d.setCurrentPercent(BigDecimal.valueOf(h.shares * info.getSymbolStats().getLastClose())
							.divide(equity, 6, RoundingMode.HALF_UP));
				}
				// OpenPositionsView reads the entry date as yyyy-MM-dd.
				entry(d, PortfolioSymbolStatsKeys.ENTRY_DATE, h.entryDate.toString());
				entry(d, PortfolioSymbolStatsKeys.ENTRY_PRICE, String.valueOf(h.entryPrice));
			}
			return list;
		}
	}

	private static void entry(PortfolioSymbolDTO d, PortfolioSymbolStatsKeys key, String value) {
		PortfolioSymbolStatsDTO.Stats.Entry e = new PortfolioSymbolStatsDTO.Stats.Entry();
		e.setKey(key);
		e.setValue(value);
		d.getPortfolioSymbolStats().getStats().getEntry().add(e);
	}

	/** The symbols taking part on the last date, as the market shows them under their model. */
	@Override
	public List<SymbolInfoDTO> getActiveSymbols(Long id) {
		synchronized (store) {
			Portfolios.Portfolio p = portfolio(id);
			List<SymbolInfoDTO> list = new ArrayList<SymbolInfoDTO>();
			if (p == null) {
				return list;
			}
			for (PortfolioSymbolDTO s : p.symbols) {
				if (store.market.symbolId(s.getSymbolName()) >= 0
						&& PortfolioRun.isActive(s, store.market.lastDate())) {
					list.add(store.market.symbolInfo(s.getSymbolName(), s.getModelName(), true, false));
				}
			}
			return list;
		}
	}

	@Override
	public List<SymbolInfoDTO> getPortfolioSymbolsAsSymbolInfos(List<Long> ids) {
		synchronized (store) {
			List<SymbolInfoDTO> list = new ArrayList<SymbolInfoDTO>();
			for (Long id : ids == null ? Collections.<Long>emptyList() : ids) {
				Portfolios.Portfolio p = portfolio(id);
				if (p == null) {
					continue;
				}
				for (PortfolioSymbolDTO s : p.symbols) {
					if (store.market.symbolId(s.getSymbolName()) < 0) {
						continue;
					}
					SymbolInfoDTO info = store.market.symbolInfo(s.getSymbolName(), s.getModelName(), true, false);
					info.setContainer(p.settings.getName());
					list.add(info);
				}
			}
			return list;
		}
	}

	@Override
	public List<PortfolioOrderDTO> getPortfolioOrders(Long id) {
		synchronized (store) {
			PortfolioRun run = run(id);
			return run == null ? new ArrayList<PortfolioOrderDTO>() : run.orders;
		}
	}

	@Override
	public List<PortfolioOrderDTO> getPortfolioTradeLog(Long id) {
		synchronized (store) {
			PortfolioRun run = run(id);
			return run == null ? new ArrayList<PortfolioOrderDTO>() : run.tradeLog;
		}
	}

	@Override
	public List<SymbolReturnsDTO> getSymbolReturns(long id) {
		synchronized (store) {
			Portfolios.Portfolio p = portfolio(id);
			List<SymbolReturnsDTO> list = new ArrayList<SymbolReturnsDTO>();
			if (p == null || p.run == null) {
				return list;
			}
			for (PortfolioSymbolDTO s : p.symbols) {
				if (!p.run.returns.containsKey(s.getSymbolName())) {
					continue;
				}
				SymbolReturnsDTO r = new SymbolReturnsDTO();
				r.setSymbolName(s.getSymbolName());
				r.setModelName(s.getModelName());
				r.setSymbolId(store.market.symbolId(s.getSymbolName()));
				r.setSecurityName(store.market.symbol(s.getSymbolName()).securityName);
				r.setStats(p.run.returns.get(s.getSymbolName()));
				list.add(r);
			}
			return list;
		}
	}

	@Override
	public MonthYearStats getPortfolioDayStats(long id) {
		synchronized (store) {
			PortfolioRun run = run(id);
			return run == null ? null : run.monthYear;
		}
	}

	/** Queues the caller's own portfolios among them for an allocation run (the others are not theirs to run). */
	@Override
	public boolean allocateUserPortfolios(List<Long> ids, boolean runStats) {
		synchronized (store) {
			boolean any = false;
			for (Long id : ids == null ? Collections.<Long>emptyList() : ids) {
				Portfolios.Portfolio p = portfolio(id);
				if (p != null && p.owner.equalsIgnoreCase(me().name)) {
					store.portfolios.queue(p);
					any = true;
				}
			}
			return any;
		}
	}

	@Override
	public List<String> getPortfolioNames() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<PortfolioOrderDTO> getPortfolioOrdersFromList(List<Long> ids) {
		throw new UnsupportedOperationException();
	}

	// Portfolio wizards

	/** A portfolio's settings and symbols before one change, with the row the revisions wizard shows. */
	private static final class Revision {
		final PortfolioRevisionDTO row;
		final PortfolioInfoDTO settings;
		final List<PortfolioSymbolDTO> symbols;

		Revision(PortfolioRevisionDTO row, PortfolioInfoDTO settings, List<PortfolioSymbolDTO> symbols) {
			this.row = row;
			this.settings = settings;
			this.symbols = symbols;
		}
	}

	/** The owner of the premier portfolios. */
	private static final String PREMIER = "premier";
	private static final DateTimeFormatter REVISION_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
	/** Revisions of each portfolio id, oldest first. */
	private final Map<Long, List<Revision>> revisions = new HashMap<Long, List<Revision>>();
	/** The read-only asset categories of server.properties, made at the first call. */
	private List<AssetCategoryDTO> seedCategories;
	/** Each user's own asset categories, by user name (lower case). */
	private final Map<String, List<AssetCategoryDTO>> userCategories = new HashMap<String, List<AssetCategoryDTO>>();
	/** The subscriptions whose order e-mails a user wants, by user name (lower case). */
	private final Map<String, Set<Long>> subscriptionEmails = new HashMap<String, Set<Long>>();

	@Override
	public PortfolioInfoDTO getDefaultNewPortfolio() {
		synchronized (store) {
			Store.User user = me();
			PortfolioInfoDTO p = new PortfolioInfoDTO();
			p.setName("");
			p.setDisplayName("");
			p.setOwner(user.name);
			p.setPermissions(PortfolioPermissions.READ_WRITE);
			p.setPortfolioSource(PortfolioSource.PORTFOLIO_FRAMEWORK);
			p.setPortfolioStatus(PortfolioStatus.NEW);
			p.setPortfolioType(PortfolioType.CLASSIC);
			p.setUuid(UUID.randomUUID().toString());
			// A year of the market data, so the first run has a history to show.
			p.setInceptionDate(PortfolioRun.format(store.market.lastDate().minusYears(1)));
			p.setStartingEquity(new BigDecimal("100000"));
			p.setMinTransaction(new BigDecimal("1000"));
			p.setTradeCost(new BigDecimal("7.95"));
			p.setActivityType(ActivityType.MODERATE_ACTIVITY_MODERATE_LIQUIDITY);
			p.setManagementFeesAnnualPercent(BigDecimal.ZERO);
			p.setManagementFeesType(MgmtFeesType.MONTHLY);
			p.setMaxAllocation(BigDecimal.ONE);
			return p;
		}
	}

	@Override
	public void createPortfolio(PortfolioInfoDTO info, List<PortfolioSymbolDTO> symbols) {
		synchronized (store) {
			Store.User user = me();
			if (user.portfolioCount >= user.portfolioLimit) {
				throw new WebServiceException("portfolio limit reached");
			}
			Portfolios.Portfolio p = store.portfolios.add(user.name, info, resolve(symbols));
			store.portfolios.changed(p, MessageType.PORTFOLIO_ADDED);
			store.portfolios.queue(p);
		}
	}

	/** The client names each symbol and its model only: the server's symbol ids and names go with them; unknown ones are left out. */
	private List<PortfolioSymbolDTO> resolve(List<PortfolioSymbolDTO> symbols) {
		List<PortfolioSymbolDTO> known = new ArrayList<PortfolioSymbolDTO>();
		for (PortfolioSymbolDTO s : symbols == null ? new ArrayList<PortfolioSymbolDTO>() : symbols) {
			long id = store.market.symbolId(s.getSymbolName());
			if (id >= 0) {
				s.setSymbolId(id);
				s.setSymbolName(store.market.symbolName(id));
				if (s.getId() == 0) {
					s.setId(store.nextId());
				}
				known.add(s);
			}
		}
		return known;
	}

	/** The user's own portfolio, else a fault: only the owner changes a portfolio. */
	private Portfolios.Portfolio own(Store.User user, long id) {
		Portfolios.Portfolio p = store.portfolios.all.get(id);
		if (p == null || !p.owner.equalsIgnoreCase(user.name)) {
			throw new WebServiceException("no portfolio " + id + " of " + user.name);
		}
		return p;
	}

	@Override
	public void modifyPortfolio(PortfolioInfoDTO info, List<PortfolioSymbolDTO> symbols, String note) {
		synchronized (store) {
			Portfolios.Portfolio p = own(me(), info.getId());
			List<PortfolioSymbolDTO> resolved = resolve(symbols);
			keepRevision(p, info, resolved, note);
			p.settings = info;
			p.symbols = resolved;
			store.portfolios.queue(p);
		}
	}

	/** Keeps the portfolio's settings and symbols as its next revision, with what the change to these makes different. */
	private void keepRevision(Portfolios.Portfolio p, PortfolioInfoDTO to, List<PortfolioSymbolDTO> toSymbols, String note) {
		List<Revision> list = revisions.computeIfAbsent(p.id, k -> new ArrayList<Revision>());
		PortfolioRevisionDTO row = row(p.id, p.settings, p.symbols);
		row.setId(store.nextId());
		row.setRevision(list.size() + 1);
		row.setSnapshotName("Revision " + row.getRevision());
		row.setRevCreateTime(LocalDateTime.now().format(REVISION_TIME));
		row.setUserNote(note);
		PortfolioInfoDTO from = p.settings;
		change(row, "Name", from.getName(), to.getName());
		change(row, "Inception Date", from.getInceptionDate(), to.getInceptionDate());
		change(row, "Starting Equity", from.getStartingEquity(), to.getStartingEquity());
		change(row, "Min Transaction", from.getMinTransaction(), to.getMinTransaction());
		change(row, "Activity", from.getActivityType(), to.getActivityType());
		change(row, "Transaction Fee", from.getTradeCost(), to.getTradeCost());
		change(row, "Management Fees", from.getManagementFeesAnnualPercent(), to.getManagementFeesAnnualPercent());
		change(row, "Management Fees Type", from.getManagementFeesType(), to.getManagementFeesType());
		change(row, "Initial Allocation Factor", from.getMaxAllocation(), to.getMaxAllocation());
		change(row, "Unique Id", from.getUuid(), to.getUuid());
		change(row, "Min Cash Reserves", from.getMinCashReserves().size(), to.getMinCashReserves().size());
		change(row, "Rebalances", from.getRebalances().size(), to.getRebalances().size());
		change(row, "Symbols", names(p.symbols), names(toSymbols));
		if (row.getChangelog().isEmpty()) {
			row.getChangelog().add("No settings changed.");
		}
		list.add(new Revision(row, p.settings, p.symbols));
	}

	private static void change(PortfolioRevisionDTO row, String what, Object from, Object to) {
		boolean same = from instanceof BigDecimal && to instanceof BigDecimal ? ((BigDecimal) from).compareTo((BigDecimal) to) == 0
				: String.valueOf(from).equals(String.valueOf(to));
		if (!same) {
			row.getChangelog().add(what + ": " + from + " -> " + to);
		}
	}

	private static String names(List<PortfolioSymbolDTO> symbols) {
		List<String> names = new ArrayList<String>();
		for (PortfolioSymbolDTO s : symbols) {
			names.add(s.getSymbolName() + ":" + s.getModelName());
		}
		return String.join(" ", names);
	}

	private static PortfolioRevisionDTO row(long portfolioId, PortfolioInfoDTO s, List<PortfolioSymbolDTO> symbols) {
		PortfolioRevisionDTO row = new PortfolioRevisionDTO();
		row.setPortfolioid(portfolioId);
		row.setPortfolioName(s.getName());
		row.setInceptionDate(s.getInceptionDate());
		row.setStartingEquity(s.getStartingEquity());
		row.setMinTransaction(s.getMinTransaction());
		row.setActivityType(s.getActivityType());
		row.setTradeCost(s.getTradeCost());
		row.setManagementFeesAnnualPercent(s.getManagementFeesAnnualPercent());
		row.setManagementFeesType(s.getManagementFeesType());
		row.setMaxAllocation(s.getMaxAllocation());
		row.setUuid(s.getUuid());
		row.setNumSymbols(symbols.size());
		return row;
	}

	@Override
	public List<PortfolioRevisionDTO> getPortfolioRevisions() {
		synchronized (store) {
			Store.User user = me();
			List<PortfolioRevisionDTO> rows = new ArrayList<PortfolioRevisionDTO>();
			for (Portfolios.Portfolio p : store.portfolios.visible(user)) {
				if (!p.owner.equalsIgnoreCase(user.name)) {
					continue;
				}
				PortfolioRevisionDTO current = row(p.id, p.settings, p.symbols);
				current.setId(p.id);
				current.setRevision(-1);
				current.setSnapshotName(p.settings.getName());
				rows.add(current);
				List<Revision> list = revisions.getOrDefault(p.id, new ArrayList<Revision>());
				for (int i = list.size() - 1; i >= 0; i--) {
					rows.add(list.get(i).row);
				}
			}
			return rows;
		}
	}

	@Override
	public void revertFromSnapshot(long revisionId) {
		synchronized (store) {
			Store.User user = me();
			for (Map.Entry<Long, List<Revision>> e : revisions.entrySet()) {
				for (Revision r : e.getValue()) {
					if (r.row.getId() == revisionId) {
						Portfolios.Portfolio p = own(user, e.getKey());
						keepRevision(p, r.settings, r.symbols, "Reverted to " + r.row.getSnapshotName());
						p.settings = r.settings;
						p.symbols = r.symbols;
						store.portfolios.queue(p);
						return;
					}
				}
			}
			throw new WebServiceException("no revision " + revisionId);
		}
	}

	@Override
	public void removePortfolios(List<Long> ids) {
		synchronized (store) {
			Store.User user = me();
			for (Long id : ids == null ? new ArrayList<Long>() : ids) {
				Portfolios.Portfolio p = store.portfolios.all.get(id);
				if (p == null || !p.owner.equalsIgnoreCase(user.name)) {
					continue;
				}
				store.portfolios.changed(p, MessageType.PORTFOLIO_REMOVED);
				store.portfolios.all.remove(id);
				for (Set<Long> subs : store.portfolios.subscribed.values()) {
					subs.remove(id);
				}
				revisions.remove(id);
				user.portfolioCount--;
			}
		}
	}

	@Override
	public boolean clonePortfolio(long sourceId, String name, boolean buyHold) {
		synchronized (store) {
			Store.User user = me();
			Portfolios.Portfolio source = store.portfolios.get(user, sourceId);
			if (source == null || name == null || name.trim().isEmpty() || user.portfolioCount >= user.portfolioLimit) {
				return false;
			}
			PortfolioInfoDTO settings = store.portfolios.info(user, source);
			settings.setName(name.trim());
			settings.setUuid(UUID.randomUUID().toString());
			settings.setSummaryStats(null);
			List<PortfolioSymbolDTO> symbols = new ArrayList<PortfolioSymbolDTO>();
			for (PortfolioSymbolDTO s : source.symbols) {
				PortfolioSymbolDTO copy = new PortfolioSymbolDTO();
				copy.setSymbolName(s.getSymbolName());
				// Buy & hold: every symbol follows the passive model instead of its own.
				copy.setModelName(buyHold ? "Passive" : s.getModelName());
				copy.getActiveDates().addAll(s.getActiveDates());
				symbols.add(copy);
			}
			Portfolios.Portfolio p = store.portfolios.add(user.name, settings, resolve(symbols));
			store.portfolios.changed(p, MessageType.PORTFOLIO_ADDED);
			store.portfolios.queue(p);
			return true;
		}
	}

	/**
	 * The allocation factor that puts the starting equity to work on an average day: the inverse of
	 * the share of the symbols the model held long on the days since inception, less for low
	 * activity and more for high activity.
	 */
	@Override
	public double calcMaxAllocationFactor(PortfolioInfoDTO info, List<PortfolioSymbolDTO> symbols) {
		LocalDate inception = PortfolioRun.parse(info.getInceptionDate());
		long days = 0, longDays = 0;
		for (PortfolioSymbolDTO s : symbols == null ? new ArrayList<PortfolioSymbolDTO>() : symbols) {
			if (store.market.symbolId(s.getSymbolName()) < 0) {
				continue;
			}
			List<Market.Bar> bars = store.market.bars(s.getSymbolName());
			int[] positions = store.market.positions(s.getSymbolName(), s.getModelName());
			for (int i = 0; i < bars.size(); i++) {
				if (!bars.get(i).date.isBefore(inception)) {
					days++;
					longDays += positions[i];
				}
			}
		}
		double factor = longDays == 0 ? 1 : (double) days / longDays;
		ActivityType activity = info.getActivityType();
		factor *= activity == ActivityType.LOW_ACTIVITY_HIGH_LIQUIDITY ? 0.8 : activity == ActivityType.HIGH_ACTIVITY_LOW_LIQUIDITY ? 1.2 : 1;
		return Math.round(factor * 1e6) / 1e6;
	}

	/** The read-only categories (server.properties "assetCategories": name:description, comma separated), then the user's. */
	private List<AssetCategoryDTO> categories(Store.User user) {
		if (seedCategories == null) {
			seedCategories = new ArrayList<AssetCategoryDTO>();
			for (String c : store.setting("assetCategories").split("\\s*,\\s*")) {
				String[] nd = c.split("\\s*:\\s*", 2);
				AssetCategoryDTO dto = new AssetCategoryDTO();
				dto.setId(store.nextId());
				dto.setName(nd[0]);
				dto.setDescription(nd.length > 1 ? nd[1] : "");
				dto.setReadOnly(true);
				seedCategories.add(dto);
			}
		}
		List<AssetCategoryDTO> all = new ArrayList<AssetCategoryDTO>(seedCategories);
		all.addAll(userCategories.computeIfAbsent(user.name.toLowerCase(Locale.ROOT), k -> new ArrayList<AssetCategoryDTO>()));
		return all;
	}

	@Override
	public List<AssetCategoryDTO> getAssetCategories() {
		synchronized (store) {
			return categories(me());
		}
	}

	/** Adds a category (no id) or renames / describes one of the user's; false for a read-only one or a name taken. */
	@Override
	public boolean saveAssetCategory(AssetCategoryDTO dto) {
		if (dto == null || dto.getName() == null || dto.getName().trim().isEmpty()) {
			return false;
		}
		synchronized (store) {
			Store.User user = me();
			AssetCategoryDTO old = null;
			for (AssetCategoryDTO c : categories(user)) {
				if (c.getId() == dto.getId()) {
					old = c;
				} else if (c.getName().equalsIgnoreCase(dto.getName().trim())) {
					return false;
				}
			}
			if (old == null) {
				old = new AssetCategoryDTO();
				old.setId(store.nextId());
				userCategories.get(user.name.toLowerCase(Locale.ROOT)).add(old);
			} else if (old.isReadOnly()) {
				return false;
			}
			old.setName(dto.getName().trim());
			old.setDescription(dto.getDescription() == null ? "" : dto.getDescription());
			return true;
		}
	}

	/** Removes the user's categories of these ids, except those a symbol of one of the user's portfolios uses. */
	@Override
	public void removeAssetCategories(List<Long> ids) {
		synchronized (store) {
			Store.User user = me();
			Set<Long> used = new HashSet<Long>();
			for (Portfolios.Portfolio p : store.portfolios.all.values()) {
				for (PortfolioSymbolDTO s : p.owner.equalsIgnoreCase(user.name) ? p.symbols : new ArrayList<PortfolioSymbolDTO>()) {
					for (PortfolioSymbolActionDTO a : s.getActiveDates()) {
						if (a.getAssetCategory() != null) {
							used.add(a.getAssetCategory().getId());
						}
					}
				}
			}
			categories(user);
			userCategories.get(user.name.toLowerCase(Locale.ROOT)).removeIf(c -> ids != null && ids.contains(c.getId()) && !used.contains(c.getId()));
		}
	}

	/** The portfolios of the user "premier". */
	@Override
	public List<PortfolioInfoDTO> getPremierPortfolios() {
		synchronized (store) {
			Store.User user = me();
			List<PortfolioInfoDTO> list = new ArrayList<PortfolioInfoDTO>();
			for (Portfolios.Portfolio p : store.portfolios.all.values()) {
				if (p.owner.equalsIgnoreCase(PREMIER)) {
					list.add(store.portfolios.info(user, p));
				}
			}
			return list;
		}
	}

	/** The user's subscriptions to premier portfolios and / or to other users' ones, with the user's e-mail choice. */
	@Override
	public List<PortfolioInfoDTO> getSubscribedPortfolios(boolean premiers, boolean others) {
		synchronized (store) {
			Store.User user = me();
			Set<Long> emails = subscriptionEmails.getOrDefault(user.name.toLowerCase(Locale.ROOT), new HashSet<Long>());
			List<PortfolioInfoDTO> list = new ArrayList<PortfolioInfoDTO>();
			for (Long id : store.portfolios.subscriptions(user.name)) {
				Portfolios.Portfolio p = store.portfolios.all.get(id);
				if (p != null && (p.owner.equalsIgnoreCase(PREMIER) ? premiers : others)) {
					PortfolioInfoDTO dto = store.portfolios.info(user, p);
					dto.setSendSharedEmail(emails.contains(id));
					list.add(dto);
				}
			}
			return list;
		}
	}

	/** Another user's portfolio of this unique id, else null. */
	@Override
	public PortfolioInfoDTO getPortfolioInfoFromUUID(String uuid) {
		synchronized (store) {
			Store.User user = me();
			Portfolios.Portfolio p = byUuid(user, uuid);
			return p == null ? null : store.portfolios.info(user, p);
		}
	}

	private Portfolios.Portfolio byUuid(Store.User user, String uuid) {
		for (Portfolios.Portfolio p : store.portfolios.all.values()) {
			if (p.settings.getUuid() != null && p.settings.getUuid().equals(uuid == null ? null : uuid.trim())
					&& !p.owner.equalsIgnoreCase(user.name)) {
				return p;
			}
		}
		return null;
	}

	/** Replaces all of the user's subscriptions (matched by unique id) and e-mail choices; the lists of the user's sessions follow. */
	@Override
	public void setSubscribedList(List<PortfolioInfoDTO> list) {
		synchronized (store) {
			Store.User user = me();
			Set<Long> subs = store.portfolios.subscriptions(user.name);
			Set<Long> emails = subscriptionEmails.computeIfAbsent(user.name.toLowerCase(Locale.ROOT), k -> new HashSet<Long>());
			Set<Long> chosen = new HashSet<Long>();
			emails.clear();
			for (PortfolioInfoDTO dto : list == null ? new ArrayList<PortfolioInfoDTO>() : list) {
				Portfolios.Portfolio p = byUuid(user, dto.getUuid());
				if (p != null) {
					chosen.add(p.id);
					if (dto.isSendSharedEmail()) {
						emails.add(p.id);
					}
				}
			}
			for (Long id : new ArrayList<Long>(subs)) {
				if (!chosen.contains(id)) {
					subs.remove(id);
					store.queue(user, MessageType.PORTFOLIO_REMOVED, String.valueOf(id));
				}
			}
			for (Long id : chosen) {
				if (subs.add(id)) {
					store.queue(user, MessageType.PORTFOLIO_ADDED, String.valueOf(id));
				}
			}
		}
	}
}
