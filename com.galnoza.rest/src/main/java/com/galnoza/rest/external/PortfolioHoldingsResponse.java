/*
 * JAXB root element that RestUtil.getPortfolioHoldingsVPM2 reads its reply into: a list of
 * ExternalPortfolio.
 */
package com.galnoza.rest.external;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Note: this is a simplistic backend DTO.
 */
@XmlRootElement
public class PortfolioHoldingsResponse {
	
	private List<ExternalPortfolio> portfolios;
	
	public void setPortfolios(List<ExternalPortfolio> portfolios) {
		this.portfolios = portfolios;
	}
	
	public List<ExternalPortfolio> getPortfolios() {
		
		// A reply with no portfolios reads as an empty list rather than null.
		if (portfolios == null) {
			portfolios = new ArrayList<ExternalPortfolio>();
		}
		
		return portfolios;
	}

}
