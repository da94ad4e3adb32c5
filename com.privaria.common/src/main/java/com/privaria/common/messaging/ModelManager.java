/*
 * Keeps an in-memory client model of portfolios, watch lists, queries, symbol infos and research
 * data, loaded from server services and kept current by user messages. Full reloads go through the
 * update methods, each guarded by its own static lock, and each sets a ready flag once it
 * succeeds. handleMessages applies changes as they come in: it removes entries at once and batches
 * re-fetches into one server call per kind. Portfolio detail data lives in a separate cache of at
 * most 50 entries, with a deque that tracks load order for eviction. getInstance creates the
 * single instance on first use, and getters return the live maps, which setters can replace
 * outright.
 */
package com.privaria.common.messaging;

import com.galnoza.rest.RestUtil;
import com.galnoza.services.client.HumaCacheKey;
import com.galnoza.services.client.PortfolioDataDTO;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.ResearchAreaDTO;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolServices;
import com.galnoza.services.client.UserMessage;
import com.galnoza.services.client.WatchListDTO;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class ModelManager implements UserMessageListener {

	private static ModelManager instance;

	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static ModelManager getInstance() {
		if (instance == null) {
			instance = new ModelManager();
		}
		return instance;
	}

	/**
	 * Upper bound on portfolioDataCache. The cache is trimmed to this size before each insert.
	 */
	private static final int PORTFOLIO_DETAIL_MAX_ELEMENTS = 50;

	/**
	 * One lock per model, so two reloads of the same model run one after the other while reloads
	 * of different models can overlap. The locks are static, so they are shared even if more than
	 * one instance ever exists.
	 */
	private static final ReentrantLock portfolioModelUpdateLock = new ReentrantLock();
	private static final ReentrantLock queryModelUpdateLock = new ReentrantLock();
	private static final ReentrantLock researchUpdateLock = new ReentrantLock();
	private static final ReentrantLock symbolModelUpdateLock = new ReentrantLock();
	private static final ReentrantLock watchListModelUpdateLock = new ReentrantLock();
	
	private ResearchAreaDTO dailyDTO;
	private String equityCompareList;
	private long lastEquityCompareListCheck = 0;

	private final Map<Long, PortfolioDataDTO> portfolioDataCache = new ConcurrentHashMap<>();
	/**
	 * Holds the same ids as portfolioDataCache. The front is the most recently loaded id and the
	 * back is the oldest, which is the next to be evicted.
	 */
	private final Deque<Long> portfolioDataCacheStack = new ArrayDeque<>();

	private Map<Long, PortfolioInfoDTO> portfolios = new ConcurrentHashMap<>();
	private boolean portfoliosReady;
	private Map<Long, QueryDTO> queries = new ConcurrentHashMap<>();
	private boolean queriesReady;

	private boolean researchReady;
	private Map<Long, SymbolInfoDTO> symbolInfos = new ConcurrentHashMap<>();
	private boolean symbolsReady;
	private Map<Long, WatchListDTO> watchLists = new ConcurrentHashMap<>();
	private boolean watchListsReady;
	private ResearchAreaDTO weeklyDTO;
	private ResearchAreaDTO monthlyDTO;

	// Evicts the oldest entry from the portfolio data cache
	private void cleanPortfolioDataCache() {
		// Callers already hold this monitor, and Java monitors are reentrant. The deque is never
		// empty here because this runs only when the map holds 50 entries and the deque stays in
		// step with it.
		synchronized (portfolioDataCache) {
			long idToRemove = portfolioDataCacheStack.removeLast();
			portfolioDataCache.remove(idToRemove);
		}
	}

	public ResearchAreaDTO getDailyDTO() {
		return dailyDTO;
	}

	/**
	 * Collects the ids of the given portfolios and delegates, so duplicate ids are fetched once.
	 */
	public Map<Long, PortfolioDataDTO> getPortfolioDataDTO(
			Set<PortfolioInfoDTO> dtos) {
		Set<Long> ids = new HashSet<Long>();
		for (PortfolioInfoDTO dto : dtos) {
			ids.add(dto.getId());
		}
		return getPortfolioDataDTOsFromIds(ids);
	}

	/**
	 * Cache hits are copied straight into the result. All misses are fetched in one server call:
	 * for ids {1,2,3} with only 1 cached, the server is asked for [2,3] once.
	 */
	public Map<Long, PortfolioDataDTO> getPortfolioDataDTOsFromIds(
			Set<Long> portfolioIds) {
		Map<Long, PortfolioDataDTO> retMap = new HashMap<Long, PortfolioDataDTO>();
		List<Long> needed = new ArrayList<Long>();
		for (Long id : portfolioIds) {
			if (portfolioDataCache.containsKey(id)) {
				retMap.put(id, portfolioDataCache.get(id));
			} else {
				needed.add(id);
			}
		}
		if (needed.size() > 0) {
			final PortfolioServices ps = ServicesUtil.getPortfolioServices();
			List<PortfolioDataDTO> fromServer = ps.getPortfolioData(needed);
			for (PortfolioDataDTO si : fromServer) {
				synchronized (portfolioDataCache) {
					// Evicting before the put keeps the size at 50: with 50 entries, loading id 7
					// removes the oldest id at the back and then adds 7.
					if (portfolioDataCache.size() == PORTFOLIO_DETAIL_MAX_ELEMENTS) {
						cleanPortfolioDataCache();
					}
					portfolioDataCache.put(si.getId(), si);
					// Removing first means each id appears once in the deque, and reloading an id
					// moves it to the front.
					portfolioDataCacheStack.remove(si.getId());
					portfolioDataCacheStack.addFirst(si.getId());
				}
				retMap.put(si.getId(), si);
			}
			return retMap;
		} else {
			return retMap;
		}

	}

	public PortfolioInfoDTO getPortfolioInfo(long id) {
		return portfolios.get(id);
	}

	/**
	 * Returns the shared map itself, so changes made by callers or by handleMessages show up in
	 * both directions.
	 */
	public Map<Long, PortfolioInfoDTO> getPortfolios() {
		return portfolios;
	}

	public Map<Long, QueryDTO> getQueries() {
		return queries;
	}

	public Map<Long, SymbolInfoDTO> getSymbolInfos() {
		return symbolInfos;
	}

	/**
	 * Builds the id and model-name lists in the same order, pairing each id with its model name by
	 * position, then delegates.
	 */
	public List<SymbolInfoDTO> getSymbolInfos(List<SymbolInfoDTO> dtos,
			boolean includeSymbolStats, boolean includeFundamentals) {

		List<Long> ids = new ArrayList<Long>();
		List<String> modelNames = new ArrayList<String>();

		for (SymbolInfoDTO dto : dtos) {
			ids.add(dto.getId());
			modelNames.add(dto.getModelName());
		}

		return getSymbolInfosFromIds(ids, modelNames, includeSymbolStats,
				includeFundamentals);
	}

	/**
	 * Always calls the server. Symbol data fetched here does not use or update symbolInfos.
	 */
	public List<SymbolInfoDTO> getSymbolInfosFromIds(List<Long> symbolIds,
			List<String> modelNames, boolean includeSymbolStats,
			boolean includeFundamentals) {
		List<SymbolInfoDTO> retList = new ArrayList<SymbolInfoDTO>();
		final SymbolServices ts = ServicesUtil.getSymbolServices();
		retList = ts.getSymbolInfo(modelNames, symbolIds, includeSymbolStats,
				includeFundamentals);
		return retList;
	}

	/**
	 * Returns a copy sorted by name, ignoring case, so callers can change the list without
	 * touching the model.
	 */
	public List<PortfolioInfoDTO> getUserPortfolios() {
		List<PortfolioInfoDTO> retList = new ArrayList<PortfolioInfoDTO>();
		retList.addAll(portfolios.values());
		Collections.sort(retList, new PortfolioNameSorter());
		return retList;
	}

	public List<QueryDTO> getUserQueries() {
		List<QueryDTO> retList = new ArrayList<QueryDTO>();
		retList.addAll(queries.values());
		return retList;
	}

	public List<WatchListDTO> getUserWatchLists() {
		List<WatchListDTO> retList = new ArrayList<WatchListDTO>();
		retList.addAll(watchLists.values());
		return retList;
	}

	public Map<Long, WatchListDTO> getWatchLists() {
		return watchLists;
	}

	public ResearchAreaDTO getWeeklyDTO() {
		return weeklyDTO;
	}

	/**
	 * For portfolio, watch-list and query messages, the message text is parsed as a numeric id
	 * with Long.valueOf, so text that is not a number throws NumberFormatException. Removals take
	 * effect inside the loop. Additions and modifications are collected and fetched after the
	 * loop, one server call per kind.
	 */
	@Override
	public void handleMessages(List<UserMessage> messages) {

		List<Long> portfoliosToLoad = new ArrayList<Long>();
		List<Long> watchListsToLoad = new ArrayList<Long>();
		List<Long> queriesToLoad = new ArrayList<Long>();

		for (UserMessage um : messages) {
			switch (um.getMessageType()) {
			// Drops the cached detail data so the next getPortfolioDataDTOsFromIds call fetches
			// the modified portfolio again.
			case PORTFOLIO_MODIFIED:
				portfoliosToLoad.add(Long.valueOf(um.getMessage()));
				synchronized (portfolioDataCache) {
					portfolioDataCache.remove(Long.valueOf(um.getMessage()));
					portfolioDataCacheStack.remove(Long.valueOf(um.getMessage()));
				}
				break;
			case PORTFOLIO_ADDED:
				portfoliosToLoad.add(Long.valueOf(um.getMessage()));
				break;
			case PORTFOLIO_REMOVED:
				portfolios.remove(Long.valueOf(um.getMessage()));
				synchronized (portfolioDataCache) {
					portfolioDataCache.remove(Long.valueOf(um.getMessage()));
					portfolioDataCacheStack.remove(Long.valueOf(um.getMessage()));
				}
				break;
			case SYMBOL_ADDED:
				// Reloads every symbol on each such message, so a batch with two symbol messages
				// triggers two full reloads.
				updateSymbolModel();
				break;
			case SYMBOL_REMOVED:
				updateSymbolModel();
				break;
			case SYSTEM_REFRESH:
				// Blocks the caller until all three research periods have loaded.
				updateResearchModel();
				break;
			case WATCHLIST_ADDED:
				watchListsToLoad.add(Long.valueOf(um.getMessage()));
				break;
			case WATCHLIST_REMOVED:
				watchLists.remove(Long.valueOf(um.getMessage()));
				break;
			case WATCHLIST_MODIFIED:
				watchListsToLoad.add(Long.valueOf(um.getMessage()));
				break;
			case QUERY_MODIFIED:
				queriesToLoad.add(Long.valueOf(um.getMessage()));
				break;
			case QUERY_ADDED:
				queriesToLoad.add(Long.valueOf(um.getMessage()));
				break;
			case QUERY_REMOVED:
				queries.remove(Long.valueOf(um.getMessage()));
				break;
			default:
				break;
			}
		}

		if (portfoliosToLoad.size() > 0) {
			final PortfolioServices ps = ServicesUtil.getPortfolioServices();
			List<PortfolioInfoDTO> serverDtos = ps
					.getPortfolioInfosFromIds(portfoliosToLoad);
			for (PortfolioInfoDTO dto : serverDtos) {
				portfolios.put(dto.getId(), dto);
			}
		}
		if (watchListsToLoad.size() > 0) {
			List<WatchListDTO> serverDtos = ServicesUtil.getSymbolServices()
					.getUserWatchListsFromList(watchListsToLoad);
			for (WatchListDTO dto : serverDtos) {
				watchLists.put(dto.getId(), dto);
			}
		}

		// Fetches all user queries, not just the listed ids, and puts every one returned into the
		// map.
		if (queriesToLoad.size() > 0) {
			List<QueryDTO> serverDtos = ServicesUtil.getSymbolServices()
					.getUserQueries();
			for (QueryDTO dto : serverDtos) {
				queries.put(dto.getId(), dto);
			}
		}

	}

	public boolean isPortfoliosReady() {
		return portfoliosReady;
	}

	public boolean isQueriesReady() {
		return queriesReady;
	}

	public boolean isResearchReady() {
		return researchReady;
	}

	public boolean isSymbolsReady() {
		return symbolsReady;
	}

	public boolean isWatchListsReady() {
		return watchListsReady;
	}

	public void setDailyDTO(ResearchAreaDTO dailyDTO) {
		this.dailyDTO = dailyDTO;
	}

	public void setPortfolios(Map<Long, PortfolioInfoDTO> portfolios) {
		this.portfolios = portfolios;
	}

	public void setPortfoliosReady(boolean ready) {
		this.portfoliosReady = ready;
	}

	public void setQueries(Map<Long, QueryDTO> queries) {
		this.queries = queries;
	}

	public void setQueriesReady(boolean queriesReady) {
		this.queriesReady = queriesReady;
	}

	public void setResearchReady(boolean researchReady) {
		this.researchReady = researchReady;
	}

	public void setSymbolInfos(Map<Long, SymbolInfoDTO> symbolInfos) {
		this.symbolInfos = symbolInfos;
	}

	public void setSymbolsReady(boolean symbolsReady) {
		this.symbolsReady = symbolsReady;
	}

	public void setWatchLists(Map<Long, WatchListDTO> watchLists) {
		this.watchLists = watchLists;
	}

	public void setWatchListsReady(boolean watchListsReady) {
		this.watchListsReady = watchListsReady;
	}

	public void setWeeklyDTO(ResearchAreaDTO weeklyDTO) {
		this.weeklyDTO = weeklyDTO;
	}

	/**
	 * The map is cleared before it is refilled, so readers outside the lock can see it empty or
	 * partly filled while this runs.
	 */
	public void updatePortfolioModel() {
		portfolioModelUpdateLock.lock();
		try {
			final PortfolioServices ps = ServicesUtil.getPortfolioServices();
			portfolios.clear();
			for (final PortfolioInfoDTO serverDto : ps.getPortfolioInfos()) {
				portfolios.put(serverDto.getId(), serverDto);
			}
		} finally {
			portfolioModelUpdateLock.unlock();
		}
		// Set after the lock is released, and only when the fetch did not throw.
		portfoliosReady = true;
	}

	public void updateQueryModel() {
		queryModelUpdateLock.lock();
		try {
			queries.clear();
			for (final QueryDTO q : ServicesUtil.getSymbolServices().getUserQueries()) {
				queries.put(q.getId(), q);
			}
		} finally {
			queryModelUpdateLock.unlock();
		}
		queriesReady = true;
	}

	// Loads daily, weekly and monthly research data in parallel, retrying each until available
	public void updateResearchModel() {
		// Stays false for the whole load, and stays false afterwards if the wait for the threads
		// is interrupted.
		researchReady = false;
		researchUpdateLock.lock();
		Runnable r1 = new Runnable() {
			@Override
			public void run() {
				ResearchAreaDTO newdailyDTO = null;
				// Polls every second until the service returns non-null data. The weekly and
				// monthly threads below follow the same pattern.
				while (newdailyDTO == null) {
					newdailyDTO = ServicesUtil.getSymbolServices()
							.getResearchAreaData(
									HumaCacheKey.RESEARCH_DAILY);
					try {
						// The sleep also runs after a successful fetch, so each thread takes at
						// least one second.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
				dailyDTO = newdailyDTO;
			}
		};
		Runnable r2 = new Runnable() {
			@Override
			public void run() {
				ResearchAreaDTO newWeeklyDTO = null;
				while (newWeeklyDTO == null) {
					newWeeklyDTO = ServicesUtil.getSymbolServices()
							.getResearchAreaData(
									HumaCacheKey.RESEARCH_WEEKLY);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
				weeklyDTO = newWeeklyDTO;
			}
		};
		Runnable r3 = new Runnable() {
			@Override
			public void run() {
				ResearchAreaDTO newMonthlyDTO = null;
				while (newMonthlyDTO == null) {
					newMonthlyDTO = ServicesUtil.getSymbolServices()
							.getResearchAreaData(
									HumaCacheKey.RESEARCH_MONTHLY);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
				monthlyDTO = newMonthlyDTO;
			}
		};
		Thread t1 = new Thread(r1);
		Thread t2 = new Thread(r2);
		Thread t3 = new Thread(r3);
		
		t1.setPriority(Thread.MIN_PRIORITY);
		t2.setPriority(Thread.MIN_PRIORITY);
		t3.setPriority(Thread.MIN_PRIORITY);
		
		t1.start();
		t2.start();
		t3.start();
		
		// The three threads run in parallel, so the wait lasts about as long as the slowest one.
		// The lock is released in finally even if the wait is interrupted, and in that case the
		// threads keep running.
		try {
			t1.join();
			t2.join();
			t3.join();
			researchReady = true;
		} catch (InterruptedException e) {
		} finally {
			researchUpdateLock.unlock();
		}
	}

	/**
	 * Unlike the other reloads, the map is not cleared, so entries are only added or replaced,
	 * never dropped.
	 */
	public void updateSymbolModel() {
		symbolModelUpdateLock.lock();
		try {
			for (final SymbolInfoDTO dto : ServicesUtil.getSymbolServices()
					.getAllSymbolInfos()) {
				symbolInfos.put(dto.getId(), dto);
			}
		} finally {
			symbolModelUpdateLock.unlock();
		}
		symbolsReady = true;
	}
	
	public List<SymbolInfoDTO> getUserSymbolInfos() {
		List<SymbolInfoDTO> retList = new ArrayList<SymbolInfoDTO>();
		retList.addAll(symbolInfos.values());
		return retList;
	}

	public void updateWatchListModel() {
		watchListModelUpdateLock.lock();
		try {
			watchLists.clear();
			for (final WatchListDTO p : ServicesUtil.getSymbolServices().getUserWatchLists()) {
				watchLists.put(p.getId(), p);
			}
		} finally {
			watchListModelUpdateLock.unlock();
		}
		watchListsReady = true;
	}
	
	private class PortfolioNameSorter implements Comparator<PortfolioInfoDTO> {
		@Override
		public int compare(PortfolioInfoDTO p1, PortfolioInfoDTO p2) {
			// Both names are lowercased first, so "beta" and "Alpha" sort as alpha, beta.
			return p1.getName().toLowerCase()
					.compareTo(p2.getName().toLowerCase());
		}
	}

	// Cached value is refreshed from the server at most once a minute
	public String getEquityCompareList() {
		// If the last check was at time t, a call at t+30000 returns the cached value and a call
		// at t+60001 fetches again. A null result is fetched again on every call.
		if (equityCompareList == null || System.currentTimeMillis() - lastEquityCompareListCheck > 60000) {
			equityCompareList = RestUtil.getInstance().getEquityCompareList();
			lastEquityCompareListCheck = System.currentTimeMillis();
		}
		return equityCompareList;
	}

	/**
	 * Does not reset the timestamp, so if the last check is more than a minute old, the next get
	 * replaces this value with a fresh one from the server.
	 */
	public void setEquityCompareList(String equityCompareList) {
		this.equityCompareList = equityCompareList;
	}

	public ResearchAreaDTO getMonthlyDTO() {
		return monthlyDTO;
	}

	public void setMonthlyDTO(ResearchAreaDTO monthlyDTO) {
		this.monthlyDTO = monthlyDTO;
	}

}
