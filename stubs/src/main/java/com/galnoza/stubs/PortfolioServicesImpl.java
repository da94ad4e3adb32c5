// Server replacement (stand-in) for the server's portfolio service (PortfolioServices): lists, data, orders, trade log, returns, allocation.
package com.galnoza.stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import com.galnoza.services.client.AssetCategoryDTO;
import com.galnoza.services.client.MonthYearStats;
import com.galnoza.services.client.PortfolioDataDTO;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioOrderDTO;
import com.galnoza.services.client.PortfolioRevisionDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.PortfolioSymbolDTO;
import com.galnoza.services.client.PortfolioSymbolStatsDTO;
import com.galnoza.services.client.PortfolioSymbolStatsKeys;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolReturnsDTO;

@WebService(endpointInterface = "com.galnoza.services.client.PortfolioServices", serviceName = "PortfolioServicesService", portName = "PortfolioServicesPort", targetNamespace = "http://services.galnoza.com/")
public class PortfolioServicesImpl implements PortfolioServices {

	@Resource
	private WebServiceContext context;
	private final Store store;

	PortfolioServicesImpl(Store store) {
		this.store = store;
	}

	private Store.User me() {
		return store.user(context.getUserPrincipal());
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
				entry(d, PortfolioSymbolStatsKeys.ENTRY_DATE, PortfolioRun.format(h.entryDate));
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

	// Portfolio wizards (issue 10)

	@Override
	public PortfolioInfoDTO getDefaultNewPortfolio() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void createPortfolio(PortfolioInfoDTO info, List<PortfolioSymbolDTO> symbols) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void modifyPortfolio(PortfolioInfoDTO info, List<PortfolioSymbolDTO> symbols, String note) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removePortfolios(List<Long> ids) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean clonePortfolio(long sourceId, String newName, boolean copyOrders) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double calcMaxAllocationFactor(PortfolioInfoDTO info, List<PortfolioSymbolDTO> symbols) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<PortfolioRevisionDTO> getPortfolioRevisions() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void revertFromSnapshot(long snapshotId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<AssetCategoryDTO> getAssetCategories() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean saveAssetCategory(AssetCategoryDTO category) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeAssetCategories(List<Long> ids) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<PortfolioInfoDTO> getPremierPortfolios() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<PortfolioInfoDTO> getSubscribedPortfolios(boolean includePremiers, boolean includeUser) {
		throw new UnsupportedOperationException();
	}

	@Override
	public PortfolioInfoDTO getPortfolioInfoFromUUID(String uuid) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSubscribedList(List<PortfolioInfoDTO> portfolios) {
		throw new UnsupportedOperationException();
	}
}
