package com.privaria.common;

import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioStatsDTO;
import com.galnoza.services.client.PortfolioStatsKeys;

import java.util.HashMap;
import java.util.Map;

public class PortfolioInfoUtil {
	
	/**
	 * @param pi the portfolio
	 * @return its summary stats as a map, or null if it has none
	 */
	public static  Map<PortfolioStatsKeys, String> toMap(PortfolioInfoDTO pi) {
		// Returns null, not an empty map, when the portfolio has no summary stats. A null
		// portfolio throws. If a key appears more than once, the last entry wins.
		Map<PortfolioStatsKeys, String> retMap =null;
		if (pi.getSummaryStats() != null ){
			retMap =new HashMap<PortfolioStatsKeys, String>();
			for ( PortfolioStatsDTO.Stats.Entry entry : pi.getSummaryStats().getStats().getEntry()){
				retMap.put(entry.getKey(), entry.getValue());
			}
		}
		return retMap;
	}
	
	private PortfolioInfoUtil() {
		
	}
}
