package com.privaria.portfolio.wizards.createportfolio;

import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioSymbolDTO;

import java.util.List;

/**
 * The main holder of all the values changed in the new Portfolio Wizard.
 */
public class TempPortfolio
{
    /**
     * The portfolio.
     */
    public PortfolioInfoDTO portfolio;
    /**
     * The symbols in this portfolio.
     */
    public List<PortfolioSymbolDTO> symbols;

}
