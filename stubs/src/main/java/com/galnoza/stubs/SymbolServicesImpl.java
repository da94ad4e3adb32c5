// Server replacement (stand-in) for the server's symbol service (SymbolServices): symbols, bars, model data, stats and the research area from market.txt.
package com.galnoza.stubs;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import com.galnoza.rest.common.PercentHoldingResponse;
import com.galnoza.rest.common.SymbolDividendDTO;
import com.galnoza.rest.external.SymbolDivsResponse;
import com.galnoza.services.client.DefaultSymbolData;
import com.galnoza.services.client.DefaultSymbolFunctionData;
import com.galnoza.services.client.DefaultSymbolModelData;
import com.galnoza.services.client.HumaCacheKey;
import com.galnoza.services.client.IndustryDTO;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.RawSymbolDataListDTO;
import com.galnoza.services.client.ResearchAreaDTO;
import com.galnoza.services.client.SectorDTO;
import com.galnoza.services.client.SymbolDataDTO;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.SymbolModelAction;
import com.galnoza.services.client.SymbolServices;
import com.galnoza.services.client.SymbolStats;
import com.galnoza.services.client.WatchListDTO;
import com.galnoza.services.client.WatchListTriggerDTO;

@WebService(endpointInterface = "com.galnoza.services.client.SymbolServices", serviceName = "SymbolServicesService", portName = "SymbolServicesPort", targetNamespace = "http://services.galnoza.com/")
public class SymbolServicesImpl implements SymbolServices {

	private final Store store;
	private final Market market;

	SymbolServicesImpl(Store store) {
		this.store = store;
		this.market = store.market;
	}

	/** The model names of server.properties; the first is the one symbols carry unless asked for another. */
	private List<String> models() {
		List<String> models = new ArrayList<String>();
		for (String name : store.setting("models").split(",")) {
			if (!name.trim().isEmpty()) {
				models.add(name.trim());
			}
		}
		return models;
	}

	private String model(String name) {
		return name == null || name.isEmpty() ? models().get(0) : name;
	}

	/** A client date, MM/dd/yyyy or yyyy-MM-dd; null when empty. */
	private static LocalDate date(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		try {
			return LocalDate.parse(text.trim(), Market.DATE);
		} catch (DateTimeParseException e) {
			return LocalDate.parse(text.trim(), DateTimeFormatter.ISO_LOCAL_DATE);
		}
	}

	private static boolean within(LocalDate date, LocalDate start, LocalDate stop) {
		return (start == null || !date.isBefore(start)) && (stop == null || !date.isAfter(stop));
	}

	@Override
	public List<SymbolInfoDTO> getAllSymbolInfos() {
		List<SymbolInfoDTO> infos = new ArrayList<SymbolInfoDTO>();
		for (String name : market.symbolNames()) {
			infos.add(market.symbolInfo(name, model(null), false, false));
		}
		return infos;
	}

	/** One info per id, in request order, each with the model of the same position; unknown ids are left out. */
	@Override
	public List<SymbolInfoDTO> getSymbolInfo(List<String> modelNames, List<Long> ids, boolean includeSymbolStats, boolean includeFundamentals) {
		List<SymbolInfoDTO> infos = new ArrayList<SymbolInfoDTO>();
		for (int i = 0; ids != null && i < ids.size(); i++) {
			String model = modelNames != null && i < modelNames.size() ? modelNames.get(i) : null;
			SymbolInfoDTO info = market.symbolInfo(market.symbolName(ids.get(i)), model(model), includeSymbolStats, includeFundamentals);
			if (info != null) {
				infos.add(info);
			}
		}
		return infos;
	}

	@Override
	public String getNextMarketDate() {
		return market.nextMarketDate().format(Market.DATE);
	}

	/** The model name for every known ticker, "n/a" for the others. */
	@Override
	public List<String> validateSymbols(List<String> names, String model) {
		List<String> result = new ArrayList<String>();
		for (String name : names == null ? new ArrayList<String>() : names) {
			result.add(market.symbol(name) == null ? "n/a" : model(model));
		}
		return result;
	}

	private static DefaultSymbolData data(Market.Bar b) {
		DefaultSymbolData d = new DefaultSymbolData();
		d.setDate(b.date.format(Market.DATE));
		d.setOpen(b.open);
		d.setHigh(b.high);
		d.setLow(b.low);
		d.setClose(b.close);
		d.setAdjOpen(b.open);
		d.setAdjHigh(b.high);
		d.setAdjLow(b.low);
		d.setAdjClose(b.close);
		d.setVolume(b.volume);
		return d;
	}

	@Override
	public List<DefaultSymbolData> getRawSymbolData(long symbolId) {
		List<DefaultSymbolData> result = new ArrayList<DefaultSymbolData>();
		for (Market.Bar b : market.bars(market.symbolName(symbolId))) {
			result.add(data(b));
		}
		return result;
	}

	/** The bars of each known id from the start date on. */
	@Override
	public List<RawSymbolDataListDTO> getRawSymbolDatas(List<Long> ids, String start) {
		List<RawSymbolDataListDTO> result = new ArrayList<RawSymbolDataListDTO>();
		LocalDate from = date(start);
		for (long id : ids == null ? new ArrayList<Long>() : ids) {
			if (market.symbolName(id) == null) {
				continue;
			}
			RawSymbolDataListDTO list = new RawSymbolDataListDTO();
			list.setSymbolId(id);
			for (Market.Bar b : market.bars(market.symbolName(id))) {
				if (within(b.date, from, null)) {
					list.getSymbolData().add(data(b));
				}
			}
			result.add(list);
		}
		return result;
	}

	/** The BUY and SELL days of the rule, newest first (each SELL is followed by its BUY). */
	private static List<DefaultSymbolModelData> signals(List<Market.Bar> bars, int[] positions, LocalDate start, LocalDate stop) {
		List<DefaultSymbolModelData> result = new ArrayList<DefaultSymbolModelData>();
		for (int i = bars.size() - 1; i > 0; i--) {
			if (positions[i] != positions[i - 1] && within(bars.get(i).date, start, stop)) {
				DefaultSymbolModelData d = new DefaultSymbolModelData();
				d.setDate(bars.get(i).date.format(Market.DATE));
				d.setModelAction(positions[i] == 1 ? SymbolModelAction.BUY : SymbolModelAction.SELL);
				d.setValue(bars.get(i).close);
				result.add(d);
			}
		}
		return result;
	}

	/** Values of a series aligned with the bars, for the bars between start and stop. */
	private static void series(List<DefaultSymbolFunctionData> target, List<Market.Bar> bars, double[] values, LocalDate start, LocalDate stop) {
		for (int i = 0; i < bars.size(); i++) {
			if (within(bars.get(i).date, start, stop)) {
				DefaultSymbolFunctionData d = new DefaultSymbolFunctionData();
				d.setDate(bars.get(i).date.format(Market.DATE));
				d.setValue(values[i]);
				target.add(d);
			}
		}
	}

	/** Percent price momentum: the change of the close over the given number of bars (fraction). */
	private static double[] momentum(double[] closes, int days) {
		double[] result = new double[closes.length];
		for (int i = 0; i < closes.length; i++) {
			result[i] = closes[i] / closes[Math.max(0, i - days)] - 1;
		}
		return result;
	}

	/**
	 * Bars, moving averages 10/21/40, the momentum series PPM 1-3 (10, 21, 40 bars) with their
	 * averages, and the rule's BUY/SELL days, all for the bars between start and stop.
	 */
	@Override
	public SymbolDataDTO getSymbolData(long symbolId, String modelName, String startDate, String endDate) {
		String name = market.symbolName(symbolId);
		List<Market.Bar> bars = market.bars(name);
		LocalDate start = date(startDate), stop = date(endDate);
		SymbolDataDTO dto = new SymbolDataDTO();
		dto.setModelName(model(modelName));
		for (Market.Bar b : bars) {
			if (within(b.date, start, stop)) {
				dto.getSymbolData().add(data(b));
			}
		}
		double[] closes = Market.closes(bars);
		double[] ppm1 = momentum(closes, 10), ppm2 = momentum(closes, 21), ppm3 = momentum(closes, 40);
		series(dto.getMovingAve10(), bars, Market.movingAverage(closes, 10), start, stop);
		series(dto.getMovingAve21(), bars, Market.movingAverage(closes, 21), start, stop);
		series(dto.getMovingAve40(), bars, Market.movingAverage(closes, 40), start, stop);
		series(dto.getPpm1(), bars, ppm1, start, stop);
		series(dto.getPpm2(), bars, ppm2, start, stop);
		series(dto.getPpm3(), bars, ppm3, start, stop);
		series(dto.getPpm1Ma10(), bars, Market.movingAverage(ppm1, 10), start, stop);
		series(dto.getPpm1Ma21(), bars, Market.movingAverage(ppm1, 21), start, stop);
		series(dto.getPpm2Ma21(), bars, Market.movingAverage(ppm2, 21), start, stop);
		series(dto.getPpm3Ma40(), bars, Market.movingAverage(ppm3, 40), start, stop);
		series(dto.getPpm3Ma89(), bars, Market.movingAverage(ppm3, 89), start, stop);
		dto.getModelData().addAll(signals(bars, market.positions(name, modelName), start, stop));
		return dto;
	}

	@Override
	public SymbolDataDTO getSymbolTradeLog(long symbolId, String modelName) {
		String name = market.symbolName(symbolId);
		SymbolDataDTO dto = new SymbolDataDTO();
		dto.setModelName(model(modelName));
		dto.getModelData().addAll(signals(market.bars(name), market.positions(name, modelName), null, null));
		return dto;
	}

	/** The stats of the rule as they stood at the close of each bar between start and stop, oldest first. */
	@Override
	public List<SymbolStats> getSymbolStats(long symbolId, String modelName, String startDate, String endDate) {
		List<SymbolStats> result = new ArrayList<SymbolStats>();
		Market.Symbol s = market.symbol(symbolId);
		if (s == null) {
			return result;
		}
		int[] positions = market.positions(s.name, modelName);
		LocalDate start = date(startDate), stop = date(endDate);
		for (int i = 0; i < s.bars.size(); i++) {
			if (within(s.bars.get(i).date, start, stop)) {
				result.add(Market.stats(s, s.bars, positions, i));
			}
		}
		return result;
	}

	/**
	 * Sectors, their industries and symbols with the rule run on daily, weekly or monthly bars;
	 * each sector and industry is represented by its index, the whole by the market index.
	 */
	@Override
	public ResearchAreaDTO getResearchAreaData(HumaCacheKey key) {
		ChronoUnit period = key == HumaCacheKey.RESEARCH_MONTHLY ? ChronoUnit.MONTHS : key == HumaCacheKey.RESEARCH_WEEKLY ? ChronoUnit.WEEKS : ChronoUnit.DAYS;
		String word = period == ChronoUnit.MONTHS ? "monthly" : period == ChronoUnit.WEEKS ? "weekly" : "daily";
		String model = model(null);
		for (String m : models()) {
			if (m.toLowerCase().contains(word)) {
				model = m;
			}
		}
		ResearchAreaDTO dto = new ResearchAreaDTO();
		dto.setOverViewSymbol(market.symbolInfo(Market.MARKET_INDEX, model, period, false));
		Map<String, SectorDTO> sectors = new LinkedHashMap<String, SectorDTO>();
		Map<String, IndustryDTO> industries = new LinkedHashMap<String, IndustryDTO>();
		for (String name : market.symbolNames()) {
			Market.Symbol s = market.symbol(name);
			SymbolInfoDTO info = market.symbolInfo(name, model, period, false);
			boolean isLong = !info.getSymbolStats().getCurrentPosition().equals(SymbolModelAction.FLAT.value());
			SectorDTO sector = sectors.get(s.sector);
			if (sector == null) {
				sector = new SectorDTO();
				sector.setName(s.sector);
				sector.setSymbol(market.symbolInfo(Market.indexName(s.sector), model, period, false));
				sector.setSymbolModelAction(action(sector.getSymbol()));
				sectors.put(s.sector, sector);
				dto.getSectorSymbols().add(sector.getSymbol());
				count(dto, sector.getSymbolModelAction(), 1);
			}
			IndustryDTO industry = industries.get(s.industry);
			if (industry == null) {
				industry = new IndustryDTO();
				industry.setName(s.industry);
				industry.setSymbol(market.symbolInfo(Market.indexName(s.industry), model, period, false));
				industry.setSymbolModelAction(action(industry.getSymbol()));
				industries.put(s.industry, industry);
				sector.getIndustries().add(industry);
				dto.getIndustrySymbols().add(industry.getSymbol());
				count(dto, industry.getSymbolModelAction(), 2);
				if (industry.getSymbolModelAction() == SymbolModelAction.HOLD) {
					sector.setLongIndustries(sector.getLongIndustries() + 1);
				} else {
					sector.setNeutralIndustries(sector.getNeutralIndustries() + 1);
				}
			}
			sector.getSymbols().add(info);
			industry.getSymbols().add(info);
			industry.getIndexedSymbols().add(s.id);
			if (isLong) {
				sector.setLongSymbols(sector.getLongSymbols() + 1);
				industry.setLongSymbols(industry.getLongSymbols() + 1);
				dto.setLongSymbols(dto.getLongSymbols() + 1);
			} else {
				sector.setNeutralSymbols(sector.getNeutralSymbols() + 1);
				industry.setNeutralSymbols(industry.getNeutralSymbols() + 1);
				dto.setNeutralSymbols(dto.getNeutralSymbols() + 1);
			}
		}
		dto.getSectors().addAll(sectors.values());
		return dto;
	}

	private static SymbolModelAction action(SymbolInfoDTO index) {
		return SymbolModelAction.fromValue(index.getSymbolStats().getCurrentPosition());
	}

	/** Counts a long or neutral sector (level 1) or industry (level 2) in the totals. */
	private static void count(ResearchAreaDTO dto, SymbolModelAction action, int level) {
		boolean isLong = action == SymbolModelAction.HOLD;
		if (level == 1) {
			dto.setLongSectors(dto.getLongSectors() + (isLong ? 1 : 0));
			dto.setNeutralSectors(dto.getNeutralSectors() + (isLong ? 0 : 1));
		} else {
			dto.setLongIndustries(dto.getLongIndustries() + (isLong ? 1 : 0));
			dto.setNeutralIndustries(dto.getNeutralIndustries() + (isLong ? 0 : 1));
		}
	}

	/**
	 * REST /common/symbol/sectorPercents: the members of the symbol (the symbols of an index, else
	 * the symbol itself) that the rule holds long on daily or weekly bars, in percent per sector,
	 * the flat ones as "No Position". Null for an unknown id.
	 */
	PercentHoldingResponse sectorPercents(long id, boolean weekly) {
		Market.Symbol s = market.symbol(id);
		if (s == null) {
			return null;
		}
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		int total = 0;
		for (String name : market.symbolNames()) {
			Market.Symbol m = market.symbol(name);
			boolean member = s.isIndex() ? (s.sector.isEmpty() || s.sector.equals(m.sector)) && (s.industry.isEmpty() || s.industry.equals(m.industry)) : m == s;
			if (member) {
				List<Market.Bar> bars = Market.bars(m.bars, weekly ? ChronoUnit.WEEKS : ChronoUnit.DAYS);
				int[] positions = Market.positions(bars, Market.RULE_DAYS);
				counts.merge(positions[positions.length - 1] == 1 ? m.sector : "No Position", 1, Integer::sum);
				total++;
			}
		}
		PercentHoldingResponse response = new PercentHoldingResponse();
		response.setResponseName(s.isIndex() ? s.securityName : s.name);
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			response.getNames().add(e.getKey());
			response.getPercents().add(BigDecimal.valueOf(e.getValue() * 100.0 / total));
		}
		return response;
	}

	/** REST /symbols/divs/{symbol}: the dividends, amounts in thousandths. */
	SymbolDivsResponse dividends(String name) {
		SymbolDivsResponse response = new SymbolDivsResponse();
		Market.Symbol s = market.symbol(name);
		for (Market.Dividend d : s == null ? new ArrayList<Market.Dividend>() : s.dividends) {
			SymbolDividendDTO dto = new SymbolDividendDTO();
			dto.setAmount((int) Math.round(d.amount * 1000));
			dto.setDistDate(d.date.format(Market.DATE));
			response.getDividends().add(dto);
		}
		return response;
	}

	/** REST /symbols/comparesymbols: "security name:ticker" of the ETFs, comma separated. */
	String compareSymbols() {
		List<String> pairs = new ArrayList<String>();
		for (String name : market.symbolNames()) {
			Market.Symbol s = market.symbol(name);
			if (s.type.equals("ETF")) {
				pairs.add(s.securityName + ":" + s.name);
			}
		}
		return String.join(",", pairs);
	}

	// Watch lists and queries

	@Resource
	private WebServiceContext context;

	/** The calling user (Basic auth); the watch lists and queries are per user. */
	private Store.User owner() {
		return store.user(context.getUserPrincipal());
	}

	@Override
	public void createWatchList(WatchListDTO watchList) {
		synchronized (store) {
			store.lists.saveWatchList(owner(), watchList, true);
		}
	}

	@Override
	public List<SymbolInfoDTO> getQuerySymbolsAsSymbolInfos(List<Long> queryids) {
		synchronized (store) {
			return store.lists.querySymbols(owner(), queryids);
		}
	}

	@Override
	public List<QueryDTO> getUserQueries() {
		synchronized (store) {
			return new ArrayList<QueryDTO>(store.lists.queries(owner()).values());
		}
	}

	@Override
	public List<WatchListDTO> getUserWatchLists() {
		synchronized (store) {
			return new ArrayList<WatchListDTO>(store.lists.watchLists(owner()).values());
		}
	}

	@Override
	public WatchListDTO getUserWatchList(long id) {
		synchronized (store) {
			return store.lists.watchLists(owner()).get(id);
		}
	}

	@Override
	public List<String> getUserWatchListNames() {
		List<String> names = new ArrayList<String>();
		for (WatchListDTO list : getUserWatchLists()) {
			names.add(list.getName());
		}
		return names;
	}

	@Override
	public List<WatchListDTO> getUserWatchListsFromList(List<Long> ids) {
		synchronized (store) {
			return UserLists.some(store.lists.watchLists(owner()), ids);
		}
	}

	@Override
	public List<SymbolInfoDTO> getWatchlistSymbolsAsSymbolInfos(List<Long> watchlistids) {
		synchronized (store) {
			return store.lists.watchListSymbols(owner(), watchlistids);
		}
	}

	@Override
	public List<WatchListTriggerDTO> getWatchListTriggers(long id) {
		synchronized (store) {
			return store.lists.triggers(owner(), id);
		}
	}

	@Override
	public void modifyWatchList(WatchListDTO watchList) {
		synchronized (store) {
			store.lists.saveWatchList(owner(), watchList, false);
		}
	}

	@Override
	public void removeWatchList(List<Long> ids) {
		synchronized (store) {
			store.lists.removeWatchLists(owner(), ids);
		}
	}

	@Override
	public List<SymbolInfoDTO> runQuery(long id) {
		// Every call fails with UnsupportedOperationException, although the SymbolServices
		// interface declares a list of symbol infos as the result; runQueries, by contrast, hands
		// its ids to store.lists.
		throw new UnsupportedOperationException("runQuery");
	}

	@Override
	public void runQueries(List<Long> ids) {
		synchronized (store) {
			store.lists.runQueries(owner(), ids);
		}
	}

	@Override
	public void createQuery(QueryDTO query) {
		synchronized (store) {
			store.lists.saveQuery(owner(), query, true);
		}
	}

	@Override
	public void removeQueries(List<Long> ids) {
		synchronized (store) {
			store.lists.removeQueries(owner(), ids);
		}
	}

	@Override
	public void modifyQuery(QueryDTO query) {
		synchronized (store) {
			store.lists.saveQuery(owner(), query, false);
		}
	}
}
