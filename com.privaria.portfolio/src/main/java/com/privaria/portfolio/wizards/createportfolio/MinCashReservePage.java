package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.privaria.common.ViewFormatter;
import com.galnoza.gui.PercentCheckModifyListener;
import com.galnoza.gui.PercentVerifyListener;
import com.galnoza.services.client.DasPortfolioMinCashReserveDTO;
import com.galnoza.services.client.ServicesUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class MinCashReservePage extends WizardPage {
	
	private class ViewLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
		
		public String getColumnText(Object element, int columnIndex) {
			DasPortfolioMinCashReserveDTO dto = (DasPortfolioMinCashReserveDTO)element;
			
			String retVal = "";
			
			if (columnIndex == 0)
				retVal = ViewFormatter.dateFormatter(dto.getCreatedDate());		
			else if (columnIndex == 1)
				retVal = dto.getEffectiveDate();
			else if (columnIndex == 2)
				retVal = ViewFormatter.rawPercentFormatNoMultiply(dto.getValue().doubleValue());
			
			return retVal;
		}		
	}

	private TableViewer acTableViewer; 
	private static final String[] SYMBOL_HEADERS = {"Added Date", "Effective Date", "Cash Reserve %"};
	private DateTime calendar;
	private PortfolioDisplay pd;
	private Text startCalText;
	private FormToolkit toolkit;
	private final TempPortfolio tempPortfolio;
	
	public MinCashReservePage(TempPortfolio portfolio) {
		super("Min Cash Reserves");
		setTitle("Min Cash Reserves");
		setDescription("You can adjust your minimum cash reserves on this page.");
		this.tempPortfolio = portfolio;
	}
	
	public void createControl(Composite parent) {
		Composite topContainer;
        GridLayout layout;
        topContainer = new Composite(parent, SWT.NONE);
        layout = new GridLayout(3, true);
        topContainer.setLayout(layout);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        
		toolkit = new FormToolkit(parent.getDisplay());
		
		GridData gd;
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);		
		Section inputSection = toolkit.createSection(topContainer, Section.TITLE_BAR | Section.EXPANDED);
		inputSection.setText("You can create and manage your cash reserve values and dates here.");
        inputSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        gd.horizontalSpan = 2;
        inputSection.setLayoutData(gd);
        
        Composite inputContainer = new Composite(inputSection, SWT.NONE);
        inputContainer.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        layout = new GridLayout();
        inputContainer.setLayout(layout);
        layout.numColumns = 1;
        layout.marginHeight = 20;
        layout.marginWidth = 0;
		
		Section dateSelectSection = toolkit.createSection(inputContainer, Section.TITLE_BAR | Section.EXPANDED);
		dateSelectSection.setText("Add Cash Reserves");
		dateSelectSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		gd = new GridData(GridData.FILL, SWT.TOP, true, false);		
		dateSelectSection.setLayoutData(gd);		
		
		Composite dateComposite = new Composite(dateSelectSection, SWT.NONE);
		gd = new GridData(SWT.CENTER, SWT.TOP, false, false);
		dateComposite.setLayoutData(gd);
		dateComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		layout = new GridLayout(2, false);
		dateComposite.setLayout(layout);
		dateSelectSection.setClient(dateComposite);
		Label label = new Label(dateComposite, SWT.NONE);
		label.setText("Min Reserve % ( e.g. 1.25 )");
		
		Composite btnComposite = new Composite(dateComposite, SWT.NONE);
		gd = new GridData(SWT.CENTER, SWT.FILL, true, true);
		layout = new GridLayout(5, false);
		btnComposite.setLayout(layout);
		btnComposite.setLayoutData(gd);
		
		Button portfolioInceptionDate = new Button(btnComposite, SWT.PUSH);
		portfolioInceptionDate.setText("Portfolio Inception");
		
		Button todayDate = new Button(btnComposite, SWT.PUSH);
		todayDate.setText("Today");
		
		Button nextOrderBtn = new Button(btnComposite, SWT.PUSH);
		nextOrderBtn.setText("Next Order Date");
		
		startCalText = new Text(btnComposite, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.LEFT, SWT.FILL, false, false);
		startCalText.setLayoutData(gd);
		
		label = new Label(btnComposite, SWT.NONE);
		label.setText("(MM/DD/YYYY)");

		final Text reserveText = new Text(dateComposite, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.TOP, false, false);
		reserveText.setLayoutData(gd);
		reserveText.addModifyListener(new PercentCheckModifyListener());
		reserveText.addVerifyListener(new PercentVerifyListener());

		calendar = new DateTime(dateComposite, SWT.CALENDAR);
        Calendar c = ViewFormatter.getMidnightCalendar();
        c.setTime(c.getTime());
        calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        gd = new GridData(SWT.CENTER, SWT.FILL, false, true);        
        calendar.setLayoutData(gd);
        calendar.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		super.widgetSelected(e);
        		String date = new StringBuilder().append(calendar.getMonth() + 1).
        		append("/").append(calendar.getDay()).append("/").append(calendar.getYear()).toString();
        		startCalText.setText(date);
        		pd.updateText(13);
        		dialogChanged();
        	}
        });
        
        startCalText.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				Character c = e.character;
				if (e.character == '\u0000' || e.character == '\b' || e.character == SWT.DEL || Character.isDigit(c) || e.character == '/')
					return;
				e.doit = false;				
			}        	
        });
        
        startCalText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				try {
					Date d = ViewFormatter.getDateFormat().parse(startCalText.getText());
					Calendar c = ViewFormatter.getMidnightCalendar();
					c.setTime(d);
					calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
					calendar.redraw();
					pd.updateText(13);
					dialogChanged();
				} catch (ParseException e1) {}				
			}        	
        });
        
        todayDate.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		super.widgetSelected(e);
        		Calendar c = Calendar.getInstance();
        		calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        		String date = new StringBuilder().append(calendar.getMonth() + 1).
        		append("/").append(calendar.getDay()).append("/").append(calendar.getYear()).toString();
        		startCalText.setText(date);
        	}
        });        
        
        nextOrderBtn.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		super.widgetSelected(e);
        		try {
        			Calendar c = Calendar.getInstance();
            		String nextMarketDate = ServicesUtil.getSymbolServices().getNextMarketDate();
            		c.setTime(ViewFormatter.getDateFormat().parse(nextMarketDate));
            		calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            		String date = new StringBuilder().append(calendar.getMonth() + 1).
            		append("/").append(calendar.getDay()).append("/").append(calendar.getYear()).toString();
            		startCalText.setText(date);					
        		} catch (ParseException e1) {
					e1.printStackTrace();
				}        		
        	}
        });      
        
        portfolioInceptionDate.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		super.widgetSelected(e);
        		try {
        			Calendar c = Calendar.getInstance();
            		c.setTime(ViewFormatter.getDateFormat().parse(tempPortfolio.portfolio.getInceptionDate()));
            		calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            		String date = new StringBuilder().append(calendar.getMonth() + 1).
            		append("/").append(calendar.getDay()).append("/").append(calendar.getYear()).toString();
            		startCalText.setText(date);					
        		} catch (ParseException e1) {
					e1.printStackTrace();
				}        		
        	}
        });  

		Button addDateBtn = new Button(dateComposite, SWT.PUSH);
		addDateBtn.setText("Add Cash Reserve");
		gd = new GridData(SWT.CENTER, GridData.FILL, false, false);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 20;
		addDateBtn.setLayoutData(gd);
		
		Section acListSection = toolkit.createSection(inputContainer, Section.TITLE_BAR | Section.EXPANDED);
		acListSection.setText("Cash Reserve Effective Dates");
		acListSection.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);		
		acListSection.setLayoutData(gd);
		
		acTableViewer = new TableViewer(acListSection, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.VIRTUAL);
		acTableViewer.getTable().setHeaderVisible(true);
		acTableViewer.getTable().setLinesVisible(true);
		
		for(int i = 0; i < SYMBOL_HEADERS.length; i++) {
			TableViewerColumn tc = new TableViewerColumn(acTableViewer, SWT.NONE);
			tc.getColumn().setText(SYMBOL_HEADERS[i]);
			if (i == 2)
				tc.getColumn().setAlignment(SWT.RIGHT);
		}
		
		acTableViewer.getTable().addListener(41, new Listener() {
			public void handleEvent(Event event) {
				event.width += 5;
			}		   
		});

		acTableViewer.setContentProvider(new ILazyContentProvider() {
			
			@Override
			public void updateElement(int index) {
				acTableViewer.replace(tempPortfolio.portfolio.getMinCashReserves().get(index), index);
			}
			
			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
			
			@Override
			public void dispose() {}
		});
		
		acTableViewer.setLabelProvider(new ViewLabelProvider());
		
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolBar = toolBarManager.createControl(acListSection);
		
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setSelection(true);
		item.setToolTipText("Delete Selected Cash Reserves");
		item.setImage(ImageFactory.getInstance().getxImage());
		item.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				
				List<DasPortfolioMinCashReserveDTO> toRemove = new ArrayList<DasPortfolioMinCashReserveDTO>();
                for (int index : acTableViewer.getTable().getSelectionIndices()) {
                    toRemove.add(tempPortfolio.portfolio.getMinCashReserves().get(index));
                }
                if (toRemove.size() > 0) {
                    if (MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Delete Cash Reserves", 
                    		new StringBuilder().append("Are you sure you want to delete ").append(toRemove.size())
                    		 .append(" ").append((toRemove.size() == 1) ? "cash reserve ?" : "cash reserves ?").toString())) {
                        tempPortfolio.portfolio.getMinCashReserves().removeAll(toRemove);
                    }
                    updateMinCashTable();
                    dialogChanged();
                }
			}
		});
		
		acTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = acTableViewer.getSelection();
				if (selection != null) {
					try {
						DasPortfolioMinCashReserveDTO dto = (DasPortfolioMinCashReserveDTO) ((StructuredSelection)selection).getFirstElement();
						Calendar c = Calendar.getInstance();
						c.setTime(ViewFormatter.getDateFormat().parse(dto.getEffectiveDate()));
						calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
						String date = new StringBuilder().append(calendar.getMonth() + 1).
		        		append("/").append(calendar.getDay()).append("/").append(calendar.getYear()).toString();
						startCalText.setText(date);
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}				
			}
		});
		
		Themer.fixTableForOS(acTableViewer.getTable());
				
		acListSection.setClient(acTableViewer.getTable());
		acListSection.setTextClient(toolBar);

		dateSelectSection.setClient(dateComposite);
		inputSection.setClient(inputContainer);
		
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		pd = new PortfolioDisplay(tempPortfolio, topContainer, SWT.NONE);
		pd.setLayoutData(gd);
		
		addDateBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Calendar rbDate = ViewFormatter.getMidnightCalendar();
				rbDate.set(calendar.getYear(), calendar.getMonth(), calendar.getDay());

				String dateStr = ViewFormatter.dateFormatter(rbDate.getTime());
				boolean addOk = true;
				// A date that already has a cash reserve entry can't be added twice.
				for (DasPortfolioMinCashReserveDTO dto : tempPortfolio.portfolio.getMinCashReserves()) {
					if (dto.getEffectiveDate().equals(dateStr)) {
						addOk = false;
						break;
					}
				}
				
				if (reserveText.getText().length() == 0) {
					final Color errorColor = new Color(e.display, 0xFF, 0x82, 0x82);
					reserveText.setBackground(errorColor);
					reserveText.addDisposeListener(new DisposeListener() {
						public void widgetDisposed(DisposeEvent de) {
							errorColor.dispose();
						}
					});
					addOk = false;
				}
				
				if (addOk) {
					DasPortfolioMinCashReserveDTO dto = new DasPortfolioMinCashReserveDTO();
					dto.setEffectiveDate(dateStr);
					try {
						dto.setCreatedDate(DatatypeFactory.newInstance().newXMLGregorianCalendar((GregorianCalendar)Calendar.getInstance()));
						dto.setValue(new BigDecimal(reserveText.getText()));
						tempPortfolio.portfolio.getMinCashReserves().add(dto);
						updateMinCashTable();
						reserveText.setText("");
						dialogChanged();
					} catch (DatatypeConfigurationException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		
		String date = new StringBuilder().append(calendar.getMonth() + 1).
		append("/").append(calendar.getDay()).append("/").append(calendar.getYear()).toString();
		startCalText.setText(date);

		setControl(topContainer);
		dialogChanged();
		packTables();
	}
	
	private void dialogChanged() {
		pd.updateText(13);
		updateStatus(null);
	}
	
	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}

	public Control getControl() {
		pd.updateText(13);
		return super.getControl();
	}	
	
    private void packTables() {
    	acTableViewer.getTable().setRedraw(false);    	
    	TableColumn[] columns = acTableViewer.getTable().getColumns();
        for (TableColumn tc : columns) {
            tc.pack();
        }
        acTableViewer.getTable().setRedraw(true);
    }	
    
    @Override
    public void setVisible(boolean visible) {
    	super.setVisible(visible);
    	updateMinCashTable();
    }
    
	private void updateMinCashTable() {
    	Collections.sort(tempPortfolio.portfolio.getMinCashReserves(), new Comparator<DasPortfolioMinCashReserveDTO>() {
			public int compare(DasPortfolioMinCashReserveDTO o1, DasPortfolioMinCashReserveDTO o2) {
				int dateCompare = 0;
				try {
					dateCompare = ViewFormatter.getDateFormat().parse(o1.getEffectiveDate()).compareTo(ViewFormatter.getDateFormat().parse(o2.getEffectiveDate()));
					if (dateCompare != 0)
						return dateCompare;
					
					return o1.getCreatedDate().compare(o2.getCreatedDate());
				} catch (ParseException ex) {
					ex.printStackTrace();
					return dateCompare;
				}
			}						
    	});
    	
    	acTableViewer.setItemCount(tempPortfolio.portfolio.getMinCashReserves().size());
    	acTableViewer.refresh();		
    	Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				packTables();
			}
		});		
	}    
	
	private void updateStatus(String message) {
        setErrorMessage(message);
        setPageComplete(message == null);
    }
}
