/*
 * Shows the user's symbols, portfolios, watch lists and queries in one virtual table, filtered by
 * typed text and by a check box for each kind. A background thread waits until ModelManager
 * reports symbols and portfolios ready, fills the shared infos list, then posts to the UI thread
 * to theme the widgets and run the first filter pass. applySearchFilter sorts infos and copies the
 * kept items into sortedInfos, and the lazy content provider reads table rows from sortedInfos by
 * index. Server messages reload the affected kind in infos and post another filter pass. Every
 * read or change of infos locks on the list itself. init must run before createPartControl because
 * the column widths come from the TableStateSaver it builds.
 */
package com.privaria.symbol.view;

import com.privaria.common.GradientTablePainter;
import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.privaria.common.messaging.ModelManager;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.gui.ChartTransfer;
import com.galnoza.gui.ChartTransferType;
import com.galnoza.gui.TableStateSaver;
import com.galnoza.rest.RestUtil;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioPermissions;
import com.galnoza.services.client.QueryDTO;
import com.galnoza.services.client.SearchableItemDTO;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.SymbolInfoDTO;
import com.galnoza.services.client.UserMessage;
import com.galnoza.services.client.WatchListDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class QuickSearchView extends ViewPart implements UserMessageListener,IPropertyChangeListener {
	
	/**
	 * Orders items by display name with case ignored, so "abc" sorts before "Bcd" because both
	 * names are lowercased before comparing.
	 */
	private class SearchableItemSorter implements Comparator<SearchableItemDTO> {

		@Override
		public int compare(SearchableItemDTO o1, SearchableItemDTO o2) {
			return o1.getDisplayName().toLowerCase().compareTo(o2.getDisplayName().toLowerCase());
		}
		
	}
	
	/**
	 * Supplies the text for both columns and the icon for column 0. The icon is chosen by the
	 * item's concrete type.
	 */
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {
		
		public Image getColumnImage(Object obj, int index) {
		     Image retImage = null;
		     if (index == 0) {
			     if (obj instanceof SymbolInfoDTO) {
			    	 if (((SymbolInfoDTO)obj).isMutualFund()) {
			    		 retImage = ImageFactory.getInstance().getMutualFundImage();
			    	 } else {
			    		 retImage = ImageFactory.getInstance().getSymbolImage();
			    	 }
			     } else if (obj instanceof PortfolioInfoDTO) {
			    	 PortfolioInfoDTO n = (PortfolioInfoDTO)obj;
			    	 // A read-only portfolio gets its own icon, and a portfolio with any other
			    	 // permission value gets the normal one.
			    	 if (n.getPermissions().equals(PortfolioPermissions.READ_ONLY)) {
			    		 retImage = ImageFactory.getInstance().getPortfolioImageReadOnly();
			    	 } else {
			    		 retImage = ImageFactory.getInstance().getPortfolioImage();
			    	 }
			     } else if (obj instanceof WatchListDTO) {
			    	 retImage = ImageFactory.getInstance().getWatchlistImage();
			     } else if (obj instanceof QueryDTO) {
			    	 // Queries reuse the watch-list image.
			    	 retImage = ImageFactory.getInstance().getWatchlistImage();
			     }
		     }
		     return retImage;
		}
		
		/**
		 * Column 0 shows the display name and column 1 the display data. Any other index gives an
		 * empty string.
		 */
		public String getColumnText(Object obj, int index) {
			SearchableItemDTO n = (SearchableItemDTO)obj;
			String retVal = "";
			if (index == 0) {
				retVal = n.getDisplayName();
			} else if (index == 1) {
				retVal = n.getDisplayData();
			}
			return retVal; 
		}
	}
	
	/**
	 * The length of this array sets how many TableColumns createPartControl makes. Each index
	 * lines up with a width in REPORT_HEADER_WIDTHS and a column in ViewLabelProvider.
	 */
	private static final String[] HEADERS = {"Name","Description"};
	
	public static final String ID = "com.privaria.symbol.view.QuickSearchView";

	/**
	 * Default column widths in pixels, passed to TableStateSaver in init.
	 */
	private static final int[] REPORT_HEADER_WIDTHS = {168,200};
	private static final String TABLE_DATA_FONT_ID = "QuickSearchView.TableDataFont";
	
	/**
	 * These kind filters are toggled from the toolbar drop-down and read by applySearchFilter.
	 * They are saved to the memento and restored from it.
	 */
	private boolean filterPortfoliosChecked = true;
	private boolean filterQueriesChecked = true;
	private boolean filterSymbolsChecked = true;
	private boolean filterWatchListsChecked = true;
	
	/**
	 * Master list of every known item. The loader thread, message handling and the UI thread all
	 * use it, so each access locks on this list.
	 */
	private List<SearchableItemDTO> infos = new ArrayList<SearchableItemDTO>();
	/**
	 * Set by the table's selection listener and cleared by a helper thread 200 ms later.
	 */
	private boolean isThrottled = false;
	private CCombo modelCombo;
	private Composite parent;
	private Text searchText;
	private Composite banner;
	private CLabel searchLabel;
	private CLabel tradeSystemLabel;
	/**
	 * Filtered and sorted copy of infos that the virtual table reads by row, so row i shows
	 * sortedInfos.get(i). applySearchFilter rebuilds it in place.
	 */
	private List<SearchableItemDTO> sortedInfos;
	private TableStateSaver tableStateSaver;
	private TableViewer tableViewer;
	
	/**
	 * Parses the symbol id from the message text and returns early if a symbol with that id is
	 * already in infos. Otherwise it fetches the symbol's info and appends it. Nothing is added
	 * while symbols are not ready. Long.valueOf throws NumberFormatException on non-numeric text.
	 */
	private void addSymbolToList(String symbolId) {		
		Long id = Long.valueOf(symbolId);

		// make sure we don't already have this one in the list
		synchronized(infos) {
			for (SearchableItemDTO si : infos) {
				// Only symbol ids are compared, so a portfolio with the same number does not block
				// the add.
				if (si instanceof SymbolInfoDTO) {
					if (si.getId() == id.longValue()) {
						return;
					}
				}
			}
		}
		
		if (ModelManager.getInstance().isSymbolsReady()) {
			List<String> modelNames = new ArrayList<String>();
			modelNames.add("1.2a daily");
			List<Long> ids = new ArrayList<Long>();
			ids.add(Long.valueOf(symbolId));
			// Requests a single id under a single model name and takes the first element of the
			// result.
			SymbolInfoDTO dto = (SymbolInfoDTO)ServicesUtil.getSymbolServices().getSymbolInfo(modelNames, ids, false, false).get(0);
			synchronized(infos) {
				infos.add(dto);
			}
			// Widgets may only be touched on the UI thread, so the refresh is posted there.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// re-set the search text so the filter is applied again
					searchText.setText(searchText.getText());
				}
			});
		}

	}

	/**
	 * Rebuilds sortedInfos from infos and resizes the virtual table. An item is kept when the
	 * upper-cased text appears in its name or description and its kind is checked. If an item's
	 * name equals the text with case ignored, that row is selected and scrolled into view, and
	 * with notify true a Selection event is fired for it. Nothing is done until symbols are ready.
	 * The method must run on the UI thread.
	 */
	private void applySearchFilter(String searchStr, boolean notify) {
		if (!ModelManager.getInstance().isSymbolsReady()) {
			return;
		}
		
		if (sortedInfos == null) {
			sortedInfos = new ArrayList<SearchableItemDTO>();
		}
		
		// The list is cleared in place because it is the same object the content provider reads.
		sortedInfos.clear();
		
		// escape regex special characters in the search text so they match literally,
		// then match the text anywhere in the name or description
		String searchString = ".*" + Pattern.quote(searchStr.toUpperCase()) + ".*";
		
		// index is the position of the last kept item in sortedInfos. If the kept items are "A",
		// "AB" and "ABC" and the text is "ab", index steps 0, 1, 2 and exactMatchIndex ends at 1.
		// When several names match exactly, the last one wins.
		int exactMatchIndex = -1;
		int index = -1;
		synchronized(infos) {
			// Sorting infos under the lock keeps sortedInfos in name order, since items are copied
			// across in sequence.
			Collections.sort(infos, new SearchableItemSorter());
	
			for(SearchableItemDTO si : infos) {
				if (si.getDisplayName().toUpperCase().matches(searchString) || si.getDisplayData().toUpperCase().matches(searchString)) {
	
					boolean add = false;
	
					// Each kind is tested on its own. A matching item whose kind is unchecked is
					// dropped.
					if (filterPortfoliosChecked && si instanceof PortfolioInfoDTO) {
						add = true;
					}
					if (filterSymbolsChecked && si instanceof SymbolInfoDTO) {
						add = true;
					}
					if (filterWatchListsChecked && si instanceof WatchListDTO) {
						add = true;
					}
					if (filterQueriesChecked && si instanceof QueryDTO) {
						add = true;
					}
	
					if (add) {
						sortedInfos.add(si);
						index++;
						if (si.getDisplayName().toUpperCase().equals(searchStr.toUpperCase())) {
							exactMatchIndex = index;
						}
					}
				}
			}
		}
		// Clears the selection before the row count changes, so an old row index does not stay
		// selected over new content.
		tableViewer.getTable().deselectAll();
		// Sets the row count of the virtual table. Rows are filled on demand through
		// updateElement.
		tableViewer.setItemCount(sortedInfos.size());
		if (exactMatchIndex != -1) {
			tableViewer.getTable().setSelection(exactMatchIndex);
			tableViewer.getTable().setTopIndex(exactMatchIndex);
			// A Table's setSelection does not send a Selection event, so one is built by hand to
			// let listeners react to the exact match.
			Event e = new Event();
			e.item = tableViewer.getTable().getItem(exactMatchIndex);
			e.widget = tableViewer.getTable();
			e.type = SWT.Selection;
			if (notify) {
				tableViewer.getTable().notifyListeners(SWT.Selection, e);
			}
		}
		tableViewer.refresh();
	}

	/**
	 * Builds a banner holding the search field and model combo above the table. It then wires the
	 * toolbar menu, context menu, drag source and listeners, and starts the loader thread.
	 */
	@Override
	public void createPartControl(Composite parent) {
		
		this.parent = parent;
		
		Composite top = new Composite(parent,SWT.NONE);
		
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		top.setLayout(layout);
		
		banner = new Composite(top,SWT.NONE);
		banner.setLayoutData(new GridData(GridData.FILL,SWT.NONE,true,false));
		
		layout = new GridLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 10;
		layout.numColumns = 2;
		banner.setLayout(layout);
		
		searchLabel = new CLabel(banner, SWT.NONE);
		searchLabel.setText("Search Filter: ");
		
		searchText = new Text(banner,SWT.SEARCH | SWT.ICON_SEARCH);
		searchText.setMessage("Enter search here");
		searchText.setLayoutData(new GridData(GridData.FILL,SWT.NONE,true,false));
		// Each keystroke cancels the pending timer (a delay of -1 cancels it) and restarts it for
		// 500 ms. The filter therefore runs once typing pauses for half a second: typing "abc"
		// quickly gives one run with "abc".
		searchText.addModifyListener(new ModifyListener() {
			private String searchStr;
			private final Runnable searchTimer = new Runnable() {
				@Override
				public void run() {
					applySearchFilter(searchStr, true);
				}
			};
			public void modifyText(ModifyEvent e) {
				Display.getCurrent().timerExec(-1, searchTimer);
				searchStr = ((Text)e.getSource()).getText();
				Display.getCurrent().timerExec(500, searchTimer);
			}
		});

		
		tradeSystemLabel = new CLabel(banner, SWT.NONE);
		tradeSystemLabel.setText("Trade System: ");
		
		modelCombo = new CCombo(banner,SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
		modelCombo.setVisibleItemCount(20);
		modelCombo.setLayoutData(new GridData(SWT.NONE, SWT.NONE, false,false));
		// The initial text is the second entry, so the model list must hold at least two names or
		// get(1) throws.
		List<String> models = RestUtil.getInstance().getSymbolModels();
		modelCombo.setItems((String[])models.toArray(new String[]{}));
		modelCombo.setText(models.get(1));
		// Re-sends a Selection event for the currently selected row, so listeners react again
		// after the model changes.
		modelCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent ev) {
				super.widgetSelected(ev);
				if (tableViewer.getTable().getSelectionIndex() > -1) {
					Event e = new Event();
					e.item = tableViewer.getTable().getItem(tableViewer.getTable().getSelectionIndex());
					e.widget = tableViewer.getTable();
					e.type = SWT.Selection;
					tableViewer.getTable().notifyListeners(SWT.Selection, e);
				}
			}
		});
		modelCombo.pack();
		
		tableViewer = new TableViewer(top,SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
		tableViewer.getTable().setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,true));
		tableViewer.getTable().setHeaderVisible(true);
		// Holds the handler while isThrottled is set, then sets it and starts a thread that clears
		// it after 200 ms. A selection arriving within 200 ms of the previous one waits here,
		// sleeping the calling thread in 200 ms steps.
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				while (isThrottled) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e){}
				}
				isThrottled = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e){}
						isThrottled = false;
					}
				}).start();
			}
		});
		tableViewer.setContentProvider(new ILazyContentProvider() {

			@Override
			public void dispose() {
				
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
			}

			// The viewer calls this for each row it needs to show. It stamps the combo's current
			// model name onto a symbol before handing the element over, so symbols take the
			// selected model as they appear. The replace is skipped while the viewer is busy.
			@Override
			public void updateElement(int index) {
				if (sortedInfos.get(index) instanceof SymbolInfoDTO) {
					((SymbolInfoDTO)sortedInfos.get(index)).setModelName(modelCombo.getText());
				}
				
				if (! tableViewer.isBusy()) {
					tableViewer.replace(sortedInfos.get(index), index);
				}
			}
			
		});
		ViewLabelProvider vlp = new ViewLabelProvider();
		tableViewer.setLabelProvider(vlp);
		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
		// Registering the menu with the site lets workbench extensions contribute entries to it.
		getSite().registerContextMenu(menuManager, tableViewer);
		
		for (int i=0; i < HEADERS.length;i++) {
			TableColumn tc = new TableColumn(tableViewer.getTable(),SWT.NONE);
			tc.setText(HEADERS[i]);
			// The widths come from tableStateSaver, which is why init must run first.
			tc.setWidth(tableStateSaver.getWidth(i));
		}
		
		// Makes the table's selection visible to other workbench parts.
		getSite().setSelectionProvider(tableViewer);
		
		tableViewer.getTable().addListener(SWT.EraseItem, new GradientTablePainter(tableViewer.getTable()));
		
	    Themer.fixTableForOS(tableViewer.getTable());
	    Themer.theme(tableViewer.getTable());
	    
	    IActionBars actionBars = getViewSite().getActionBars();
		
		// A drop-down toolbar button. Clicking the button itself runs run(), which builds the menu
		// through the creator and shows it over the toolbar control.
		Action configMenu = new Action(null,IAction.AS_DROP_DOWN_MENU) {
			public void run() {
				Control c = ((ToolBarManager)getViewSite().getActionBars().getToolBarManager()).getControl();
				Menu m = ((IMenuCreator)getMenuCreator()).getMenu(c);
				m.setVisible(true);							
			}
		};
		configMenu.setMenuCreator(new IMenuCreator() {
			
			private Menu menu;
			
			@Override
			public void dispose() {
				if (menu != null) {
					menu.dispose();
				}
			}
			
			// Disposes the previous menu and rebuilds it on each call, so the check marks follow
			// the current flags. Each action stores its new check state in the matching flag and
			// re-filters with the current text, firing Selection for an exact match.
			@Override
			public Menu getMenu(Control parent) {
				if (menu != null) {
					menu.dispose();
				}
				menu = new Menu(parent);
				
				IAction act = new Action("Show Portfolios",IAction.AS_CHECK_BOX) {
					public void run() {
						filterPortfoliosChecked = isChecked();
						applySearchFilter(searchText.getText(), true);
					}
				};
				act.setChecked(filterPortfoliosChecked);
				ActionContributionItem item = new ActionContributionItem(act);
				item.fill(menu, -1);
				
				act = new Action("Show Symbols",IAction.AS_CHECK_BOX) {
					public void run() {
						filterSymbolsChecked = isChecked();
						applySearchFilter(searchText.getText(), true);
					}
				};
				act.setChecked(filterSymbolsChecked);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);
				
				act = new Action("Show Queries",IAction.AS_CHECK_BOX) {
					public void run() {
						filterQueriesChecked = isChecked();
						applySearchFilter(searchText.getText(), true);
					}
				};
				act.setChecked(filterQueriesChecked);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);
				
				act = new Action("Show Watch Lists",IAction.AS_CHECK_BOX) {
					public void run() {
						filterWatchListsChecked = isChecked();
						applySearchFilter(searchText.getText(), true);
					}
				};
				act.setChecked(filterWatchListsChecked);
				item = new ActionContributionItem(act);
				item.fill(menu, -1);
				
				return menu;
			}
			
			@Override
			public Menu getMenu(Menu parent) {
				return null;
			}
		});
		
		ActionContributionItem item = new ActionContributionItem(configMenu);
		
		configMenu.setImageDescriptor(ImageDescriptor.createFromImage(ImageFactory.getInstance().getSettingsImage()));
		actionBars.getToolBarManager().add(item);
		
		// Both listeners are removed again in dispose.
		UserMessageDispatcher.getInstance().addListener(this);   // listen to server data model messages
		PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);   // listen for theme changes
		
		Runnable loader = new Runnable() {
			@Override
			public void run() {
				// Polls every 200 ms off the UI thread. Widget work is posted back with asyncExec.
				// The portfolios are read below as well, so they must have loaded too.
				while (!ModelManager.getInstance().isSymbolsReady() || !ModelManager.getInstance().isPortfoliosReady()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e){}
				}
				// The symbols are put in place first. Each update method then swaps in its own
				// kind and posts its own filter pass.
				synchronized(infos) {
					infos.clear();
					infos.addAll(ModelManager.getInstance().getUserSymbolInfos());
				}
				updatePortfolios();
				updateWatchLists();
				updateQueries();

				// The final pass themes the widgets and shows everything, since the text is empty,
				// without firing a Selection event.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						themeChanged();
						applySearchFilter("",false);
					}
				});
			}};
			new Thread(loader).start();

		setDragNDrop();

	}

	@Override
	public void dispose() {
		// Removes the two listeners added in createPartControl.
		UserMessageDispatcher.getInstance().removeListener(this);  // de-register our user message listener
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);  // remove the theme change listener
		
		super.dispose();
	}

	/**
	 * Portfolio, watch list and query messages only set a flag, so a batch with many changes
	 * reloads each kind once, after the loop. Symbol additions and updates are handled one message
	 * at a time, with the message text holding the numeric symbol id. A SYMBOL_UPDATED for an id
	 * not in infos is ignored.
	 */
	@Override
	public void handleMessages(List<UserMessage> messages) {
		boolean updatePortfolios = false;
		boolean updateWatchLists = false;
		boolean updateQueries = false;
		for (UserMessage message : messages) {
			if (message.getMessageType().equals(MessageType.PORTFOLIO_ADDED) || message.getMessageType().equals(MessageType.PORTFOLIO_MODIFIED) ||
					message.getMessageType().equals(MessageType.PORTFOLIO_REMOVED)) {
				updatePortfolios = true;
			} else if (message.getMessageType().equals(MessageType.WATCHLIST_ADDED) || message.getMessageType().equals(MessageType.WATCHLIST_MODIFIED) ||
					message.getMessageType().equals(MessageType.WATCHLIST_REMOVED)) {
				updateWatchLists = true;
			} else if (message.getMessageType().equals(MessageType.QUERY_ADDED) || message.getMessageType().equals(MessageType.QUERY_MODIFIED) ||
					message.getMessageType().equals(MessageType.QUERY_REMOVED)) {
				updateQueries = true;
			} else if (message.getMessageType().equals(MessageType.SYMBOL_ADDED)) {
				addSymbolToList(message.getMessage());
			} else if (message.getMessageType().equals(MessageType.SYMBOL_UPDATED)) {
				SearchableItemDTO found = null;
				synchronized(infos) {
					for (SearchableItemDTO si : infos) {
						if (si instanceof SymbolInfoDTO) {
							if (si.getId() == Long.valueOf(message.getMessage()).longValue()) {
								found = si;
								break;
							}
						}
					}
				}
				if (found != null) {
					synchronized(infos) {
						// Removing the stale entry first lets addSymbolToList pass its duplicate
						// check and fetch fresh info.
						infos.remove(found);
					}
					addSymbolToList(message.getMessage());
				}
			}
			
		}
		if (updatePortfolios) {
			updatePortfolios();
		}
		if (updateWatchLists) {
			updateWatchLists();
		}
		if (updateQueries) {
			updateQueries();
		}
	}

	/**
	 * Runs before createPartControl. It builds tableStateSaver from the memento and restores the
	 * four filter flags from the "STATE" child. The memento is null when there is no saved state,
	 * which leaves the flags at true. Each key is checked for null, so a missing key keeps its
	 * default.
	 */
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		tableStateSaver = new TableStateSaver(memento, REPORT_HEADER_WIDTHS, "tablewidths");
		
		if (memento != null) {
			if (memento.getChild("STATE") != null) {
				if (memento.getChild("STATE").getBoolean("portfoliofilterchecked") != null) {
					filterPortfoliosChecked = memento.getChild("STATE").getBoolean("portfoliofilterchecked");
				}
				if (memento.getChild("STATE").getBoolean("symbolfilterchecked") != null) {
					filterSymbolsChecked = memento.getChild("STATE").getBoolean("symbolfilterchecked");
				}
				if (memento.getChild("STATE").getBoolean("watchlistfilterchecked") != null) {
					filterWatchListsChecked = memento.getChild("STATE").getBoolean("watchlistfilterchecked");
				}
				if (memento.getChild("STATE").getBoolean("queriesfilterchecked") != null) {
					filterQueriesChecked = memento.getChild("STATE").getBoolean("queriesfilterchecked");
				}
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Re-themes when the table font, either input color, or any key Themer treats as common
		// changes.
		if (event.getProperty().equals(TABLE_DATA_FONT_ID) || event.getProperty().equals("Text.Input.Background.Color") || event.getProperty().equals("Text.Input.Foreground.Color") || Themer.isCommonEvent(event.getProperty())) {
			themeChanged();
		}

	}

	@Override
	public void saveState(IMemento memento) {
		
		// The flag keys written here must match the ones init reads under "STATE".
		IMemento stateMemento = memento.createChild("STATE");
		
		stateMemento.putBoolean("portfoliofilterchecked",filterPortfoliosChecked);
		stateMemento.putBoolean("symbolfilterchecked",filterSymbolsChecked);
		stateMemento.putBoolean("watchlistfilterchecked",filterWatchListsChecked);
		stateMemento.putBoolean("queriesfilterchecked",filterQueriesChecked);
		
		// The widths go under "state", the child TableStateSaver reads them from.
		tableStateSaver.saveState(memento.createChild("state"), tableViewer.getTable());
		super.saveState(memento);
	}
	
	/**
	 * Dragging copies the selected rows as an array of ChartTransferType, one slot per selected
	 * row. A portfolio carries its name and a symbol its symbol name, and a flag marks the kind. A
	 * selected watch list or query sets doit false, which cancels the drag. Each TableItem maps
	 * back to its sortedInfos entry through its row index.
	 */
	private void setDragNDrop() {
		DragSource source = new DragSource(tableViewer.getControl(), DND.DROP_COPY);
		source.setTransfer(new Transfer[] {new ChartTransfer()});
		source.addDragListener (new DragSourceAdapter() {
			public void dragSetData (DragSourceEvent event) {
				event.data = new ChartTransferType[tableViewer.getTable().getSelectionCount()];
								
				int index=0;
				for (TableItem item : tableViewer.getTable().getSelection()) {
					Object data = sortedInfos.get(tableViewer.getTable().indexOf(item));
					if (data instanceof PortfolioInfoDTO) {
						PortfolioInfoDTO d = (PortfolioInfoDTO)data;
						ChartTransferType cct = new ChartTransferType();
						cct.id = d.getId();
						cct.name = d.getName();
						cct.isPortfolio = true;
						((ChartTransferType[])event.data)[index++] = cct;						
					} else if (data instanceof SymbolInfoDTO) {
						SymbolInfoDTO d = (SymbolInfoDTO)data;
						ChartTransferType cct = new ChartTransferType();
						cct.id = d.getId();
						cct.name = d.getSymbolName();
						cct.isSymbol = true;
						((ChartTransferType[])event.data)[index++] = cct;						
					} else {
						event.doit = false;
					}
				}
			}
		});

	}

	@Override
	public void setFocus() {

	}

	/**
	 * Applies the current theme to each widget and sets the table font. Must run on the UI thread;
	 * the refresh redraws the rows in the new colors.
	 */
	private void themeChanged() {
		Themer.theme(banner);
		Themer.theme(searchLabel);
		Themer.theme(tradeSystemLabel);
		Themer.theme(tableViewer.getTable());
		tableViewer.refresh();
		Themer.theme(searchText);
		Themer.theme(modelCombo);

        tableViewer.getTable().setFont(Themer.getFont(TABLE_DATA_FONT_ID));
	}

	/**
	 * Removes every portfolio from infos and appends the current list under one lock, so no other
	 * locked reader sees a half-swapped list. The filter pass is posted to the UI thread with the
	 * current search text and without firing Selection. updateQueries and updateWatchLists follow
	 * the same pattern.
	 */
	private void updatePortfolios() {
		synchronized(infos) {
			Iterator<SearchableItemDTO> iterator = infos.iterator();
			while (iterator.hasNext()) {
				SearchableItemDTO dto = iterator.next();
				if (dto instanceof PortfolioInfoDTO) {
					iterator.remove();
				}
			}
			infos.addAll(ModelManager.getInstance().getUserPortfolios());
		}
		
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				applySearchFilter(searchText.getText(),false);
			}
		});

	}

	/**
	 * Same swap as updatePortfolios, for queries.
	 */
	private void updateQueries() {
		synchronized(infos) {
			Iterator<SearchableItemDTO> iterator = infos.iterator();
			while (iterator.hasNext()) {
				SearchableItemDTO dto = iterator.next();
				if (dto instanceof QueryDTO) {
					iterator.remove();
				}
			}
			infos.addAll(ModelManager.getInstance().getUserQueries());
		}
		
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				applySearchFilter(searchText.getText(),false);
			}
		});

	}

	/**
	 * Same swap as updatePortfolios, for watch lists.
	 */
	private void updateWatchLists() {
		synchronized(infos) {
			Iterator<SearchableItemDTO> iterator = infos.iterator();
			while (iterator.hasNext()) {
				SearchableItemDTO dto = iterator.next();
				if (dto instanceof WatchListDTO) {
					iterator.remove();
				}
			}
			infos.addAll(ModelManager.getInstance().getUserWatchLists());
		}
		
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				applySearchFilter(searchText.getText(),false);
			}
		});
	}

}
