package com.privaria.common;

import com.galnoza.services.client.PortfolioSymbolDTO;
import com.galnoza.services.client.PortfolioSymbolStatsDTO;
import com.galnoza.services.client.PortfolioSymbolStatsKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Symbol Info Util
 */
public class SymbolInfoUtil {

	/**
	 * @param symbolInfo the portfolio symbol
	 * @return its stats as a map
	 */
	public static Map<PortfolioSymbolStatsKeys, String> toPortfolioSymbolStatsMap(
			final PortfolioSymbolDTO symbolInfo) {
		// Always returns a new map, which is empty when there are no entries. The symbol and its
		// stats must be non-null. If a key appears more than once, the last entry wins.
		Map<PortfolioSymbolStatsKeys, String> retMap =new HashMap<PortfolioSymbolStatsKeys, String>();
			for ( PortfolioSymbolStatsDTO.Stats.Entry entry : symbolInfo.getPortfolioSymbolStats().getStats().getEntry() ){
				retMap.put( entry.getKey(), entry.getValue() );
			}
		return retMap;
	}


	private SymbolInfoUtil() {
		//--this prevents instantiation of this class
	}
	
}
