/*
 * Tracks the latest workbench selection of each of four DTO kinds across a fixed set of views.
 * After getInstance, init registers the singleton with the active page as a selection listener for
 * every id from selectionProviders. From then on the page calls selectionChanged, which stores the
 * selection in the slot matching the type of its first element and also in lastSelection. Other
 * code reads the slots through the getters and may overwrite them through the setters.
 */
package com.privaria.common;

import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.WatchListDTO;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class ListenerUtil implements ISelectionListener {

	private static ListenerUtil instance;

	private boolean inited;

	public static ListenerUtil getInstance() {
		if (instance == null) {
			instance = new ListenerUtil();
		}
		return instance;
	}

	/**
	 * @return the ids of the views whose selections are tracked
	 */
	public static String[] selectionProviders() {
		// A new array is built on each call, so a caller may alter the returned one without
		// affecting others; each id is handed to addSelectionListener unchanged, including the one
		// with a ':1' suffix.
		String[] providers = { "com.privaria.portfolio.view.TopPerformersView",
				"com.privaria.symbol.view.QuickSearchView",
				"com.privaria.symbol.view.QuickSearchView:1",
				"com.privaria.portfolio.view.PortfolioListView",
				"com.privaria.symbol.view.SectorGroupView",
				"com.privaria.symbol.view.WatchListView",
				"com.privaria.symbol.view.CombinedSymbolStatsView",
				"PortfolioViews.ActiveSymbols",
				"PortfolioViews.OpenPositions",
				"PortfolioViews.SymbolReturns",
				"com.privaria.portfolio.view.PortfolioOrdersView",
				"com.privaria.portfolio.view.PortfolioTradeLogView",
				"com.privaria.symbol.view.WatchListTriggerView",
				"com.privaria.symbol.view.QueryListView",
				"com.privaria.portfolio.view.PortfolioTradeProfileView" };
		return providers;

	}

	/**
	 * Each slot keeps the most recent selection whose first element had the matching type; all
	 * start null and stay null until such a selection arrives.
	 */
	private ISelection lastPortfolioInfoDTO;
	private ISelection lastQuery;
	private ISelection lastSelection;

	private ISelection lastSymbolDTO;

	private ISelection lastWatchListDTO;

	private ListenerUtil() {
		 this.lastPortfolioInfoDTO = null;
		 this.lastQuery            = null;	
		 this.lastSelection        = null;
		 this.lastSymbolDTO        = null;
		 this.lastWatchListDTO     = null;
	}

	/**
	 * @return the lastPortfolioInfoDTO
	 */
	public ISelection getLastPortfolioInfoDTO() {
		return lastPortfolioInfoDTO;
	}

	/**
	 * @return the lastQuery
	 */
	public ISelection getLastQuery() {
		return lastQuery;
	}

	/**
	 * @return the lastSelection
	 */
	public ISelection getLastSelection() {
		return lastSelection;
	}

	/**
	 * @return the lastSymbolDTO
	 */
	public ISelection getLastSymbolDTO() {
		return lastSymbolDTO;
	}

	/**
	 * @return the lastWatchListDTO
	 */
	public ISelection getLastWatchListDTO() {
		return lastWatchListDTO;
	}

	/**
	 * Registers this listener with every selection provider view.
	 */
	public void init() {
		// Needs an active workbench window and an active page, so it must run on the UI thread
		// after the workbench is up; if either is missing the loop fails, and inited stays false
		// because it is set only after every view is registered.
		for (String provider : selectionProviders()) {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().addSelectionListener(provider, instance);
		}
		inited = true;
	}

	/**
	 * @return the inited
	 */
	public boolean isInited() {
		return inited;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart
	 * , org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		// Only the first element decides the slot: a selection starting with a SymbolInfoDTO
		// updates lastSymbolDTO and lastSelection, while an empty selection (first element null)
		// or one of any other type changes nothing. The cast assumes every selection from these
		// views is a StructuredSelection.
		if (((StructuredSelection) selection).getFirstElement() instanceof PortfolioInfoDTO) {
			lastPortfolioInfoDTO = selection;
			lastSelection = selection;
		} else if (((StructuredSelection) selection).getFirstElement() instanceof SymbolInfoDTO) {
			lastSymbolDTO = selection;
			lastSelection = selection;
		} else if (((StructuredSelection) selection).getFirstElement() instanceof WatchListDTO) {
			lastWatchListDTO = selection;
			lastSelection = selection;
		} else if (((StructuredSelection) selection).getFirstElement() instanceof QueryDTO) {
			lastQuery = selection;
			lastSelection = selection;
		}
	}

	/**
	 * @param inited
	 *            the inited to set
	 */
	public void setInited(boolean inited) {
		this.inited = inited;
	}

	/**
	 * @param lastPortfolioInfoDTO
	 *            the lastPortfolioInfoDTO to set
	 */
	public void setLastPortfolioInfoDTO(ISelection lastPortfolioInfoDTO) {
		this.lastPortfolioInfoDTO = lastPortfolioInfoDTO;
	}

	/**
	 * @param lastQuery
	 *            the lastQuery to set
	 */
	public void setLastQuery(ISelection lastQuery) {
		this.lastQuery = lastQuery;
	}

	/**
	 * @param lastSelection
	 *            the lastSelection to set
	 */
	public void setLastSelection(ISelection lastSelection) {
		this.lastSelection = lastSelection;
	}

	/**
	 * @param lastSymbolDTO
	 *            the lastSymbolDTO to set
	 */
	public void setLastSymbolDTO(ISelection lastSymbolDTO) {
		this.lastSymbolDTO = lastSymbolDTO;
	}

	/**
	 * @param lastWatchListDTO
	 *            the lastWatchListDTO to set
	 */
	public void setLastWatchListDTO(ISelection lastWatchListDTO) {
		this.lastWatchListDTO = lastWatchListDTO;
	}
}
