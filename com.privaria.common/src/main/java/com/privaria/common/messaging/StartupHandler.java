/*
 * Runs as an Eclipse early-startup hook that refreshes five ModelManager models (research, symbol,
 * portfolio, watch list and query), each on its own thread in parallel, then blocks until they
 * finish. An interrupt during the joins is swallowed, so earlyStartup can return before the
 * remaining threads end.
 */
package com.privaria.common.messaging;

import org.eclipse.ui.IStartup;

public class StartupHandler implements IStartup {
	

	public void earlyStartup() {
		
		Thread researchThread = new Thread(new Runnable() {

			@Override
			public void run() {
				ModelManager.getInstance().updateResearchModel();
				
			}}) ;
		
		Thread symbolThread = new Thread(new Runnable() {

			@Override
			public void run() {
				ModelManager.getInstance().updateSymbolModel();
				
			}}) ;
		
		Thread portfolioThread = new Thread(new Runnable() {

			@Override
			public void run() {
				ModelManager.getInstance().updatePortfolioModel();
				
			}}) ;
		
		Thread watchListThread = new Thread(new Runnable() {

			@Override
			public void run() {
				ModelManager.getInstance().updateWatchListModel();
				
			}}) ;
			
		Thread queryThread = new Thread(new Runnable() {

			@Override
			public void run() {
				ModelManager.getInstance().updateQueryModel();
				
			}}) ;
		
		researchThread.start();
		symbolThread.start();
		portfolioThread.start();
		watchListThread.start();
		queryThread.start();
		
		// All five threads start before the first join, so the total wait is set by the slowest
		// refresh, not by their sum.
		try {
			researchThread.join();
			symbolThread.join();
			portfolioThread.join();
			watchListThread.join();
			queryThread.join();
		} catch (InterruptedException e1) {	}
		
	}

}
