/*
 * Shows, for each date on which a portfolio's levels can change, the minimum and maximum weights
 * of each symbol with an action in force plus a cash row, and flags any total above 100. The page
 * puts a read-only StyledText beside a PortfolioDisplay, and both are refreshed from the shared
 * TempPortfolio whenever the wizard asks for the control. setValuesFromPortfolio gathers and sorts
 * the dates, asks getPortfolioCashReserve and getPortfolioSymbolActionDTO for the setting in force
 * on each date, then writes the report and its colour ranges. Both lookups scan lists in stored
 * order and stop at the first later date, so those lists must be ascending by effective date.
 */
package com.privaria.portfolio.wizards.createportfolio;

import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.DasPortfolioMinCashReserveDTO;
import com.galnoza.services.client.PortfolioSymbolActionDTO;
import com.galnoza.services.client.PortfolioSymbolActionType;
import com.galnoza.services.client.PortfolioSymbolDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class VerifyLevelsPage extends WizardPage {
	
	/**
	 * Side panel showing the portfolio; created in createControl and re-rendered in getControl.
	 */
	private PortfolioDisplay pd;
	
	/**
	 * Holds the portfolio and symbols shown here; this page only reads it.
	 */
	private TempPortfolio tempPortfolio;
	private FormToolkit toolkit;
	
	/**
	 * Read-only report area whose whole content and styles are replaced on every refresh.
	 */
	private StyledText text;
	
	/**
	 * Limit for a min or max total before it is flagged, and the multiplier that turns the
	 * management fee into the default cash level.
	 */
	private static final BigDecimal ONE_HUNDRED = new BigDecimal( "100" );
	/**
	 * Default cash level used when the management fee times 100 comes out as zero.
	 */
	private static final BigDecimal MIN_CASH_PERCENT_MGMT_FEE = new BigDecimal( "2" );
	
	/**
	 * Pairs a row label with the action whose weights it shows; the cash row uses the label *CASH
	 * with an action built by getPortfolioCashReserve.
	 */
	private class DisplayAction {
		public String symbolName;
		public PortfolioSymbolActionDTO action;
	}
	
	public VerifyLevelsPage( TempPortfolio portfolio ) {
		super( "Level Verification" );
		setTitle("Level Verification");
		setDescription("Verify Min/Max/Cash Levels");
		this.tempPortfolio = portfolio;
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite topContainer = new Composite( parent, SWT.NONE );
		// Three equal columns: the report section spans two and the PortfolioDisplay takes the
		// third.
		GridLayout layout = new GridLayout( 3, true );
		topContainer.setLayout( layout );
		layout.marginHeight = 0;
	    layout.marginWidth = 0;
		
	    toolkit = new FormToolkit( parent.getDisplay() );
	    
	    GridData gd = new GridData(GridData.FILL_BOTH );
	    gd.grabExcessVerticalSpace = true;
	    gd.grabExcessHorizontalSpace = true;

	    Section inputSection = toolkit.createSection( topContainer, Section.TITLE_BAR | Section.EXPANDED );
	    inputSection.setText("Level Verification");
	    inputSection.setBackground( Display.getCurrent().getSystemColor( SWT.COLOR_WHITE ) );
	    gd.horizontalSpan = 2;
	    inputSection.setLayoutData( gd );
	    
	    Composite inputContainer = new Composite( inputSection, SWT.NONE );
	    inputContainer.setBackground( Display.getCurrent().getSystemColor( SWT.COLOR_WHITE ) );
		layout = new GridLayout();
		inputContainer.setLayout( layout );
		layout.marginHeight = 0;
	    layout.marginWidth = 0;
		
	    text = new StyledText( inputContainer, SWT.BORDER | SWT.V_SCROLL );
	    text.setEditable( false );
	    gd = new GridData(GridData.FILL_BOTH );
	    gd.grabExcessVerticalSpace = true;
	    gd.grabExcessHorizontalSpace = true;
	    text.setLayoutData(gd);

	    inputSection.setClient(inputContainer);
	    
		gd = new GridData(GridData.FILL_BOTH );
	    gd.grabExcessVerticalSpace = true;
	    gd.grabExcessHorizontalSpace = true;

	    pd = new PortfolioDisplay( tempPortfolio, topContainer, SWT.NONE );
	    pd.setLayoutData( gd );

	    // The report is filled before setControl so the page has content when first shown.
	    setValuesFromPortfolio();
		
		setControl( topContainer );
		// Nothing on this page can fail a check, so it is marked complete with no error straight
		// away.
		dialogChanged();
	}

	private void dialogChanged() {
		updateStatus( null );
	}

	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * The wizard calls this whenever it needs the page's control, so each call re-renders the side
	 * panel and rebuilds the report from the current TempPortfolio, picking up any change since
	 * the last call.
	 */
	public Control getControl() {
		
		pd.updateText( 14 );
		
		setValuesFromPortfolio();
		
		return super.getControl();
	}

	private void setValuesFromPortfolio() {
		StringBuffer sb = new StringBuffer();
		
		// Drops every style left from the previous report before new ones are built.
		text.setStyleRange( null );
		
		Map<String, List<DisplayAction>> actions = new HashMap<String, List<DisplayAction>>();
		List<String> actionDates = new ArrayList<String>(); 
		// The inception date always gets a section, even when no action or reserve starts on it.
		actionDates.add( tempPortfolio.portfolio.getInceptionDate() );
		
		Comparator<String> actionDatesCompare = new Comparator<String>() {
			public int compare( String o1, String o2 ) {
				return ViewFormatter.toDate(o1).compareTo(ViewFormatter.toDate(o2));
			}
		};
		
		for( PortfolioSymbolDTO ps : tempPortfolio.symbols ) {
			for( PortfolioSymbolActionDTO action : ps.getActiveDates() ) {
				// Duplicates are removed by comparing the date strings while sorting parses them,
				// so two spellings of one day would give two sections.
				if( !actionDates.contains( action.getEffectiveDate() ) ) {
					actionDates.add( action.getEffectiveDate() );
				}
			}
		}
		for( DasPortfolioMinCashReserveDTO cr : tempPortfolio.portfolio.getMinCashReserves() ) {
			if( !actionDates.contains( cr.getEffectiveDate() ) ) {
				actionDates.add( cr.getEffectiveDate() );
			}
		}
		
		// Ascending order matters: symbolOn below carries the ON/OFF state from each date into the
		// next.
		Collections.sort( actionDates, actionDatesCompare );
		
		// Ids of symbols switched on as of the date being processed.
		Set<Long> symbolOn = new HashSet<Long>();
		
		for( String date : actionDates ) {
			actions.put( date, new ArrayList<DisplayAction>() );
			Date d = ViewFormatter.toDate( date );
			DisplayAction da = new DisplayAction();
			da.symbolName = "*CASH";
			// The cash row comes first in every date's list and counts toward both totals.
			da.action = getPortfolioCashReserve( d );
			actions.get( date ).add( da );
			
			for( PortfolioSymbolDTO ps : tempPortfolio.symbols ) {
				// Latest action taking effect on or before this date; null when the symbol has
				// none yet, and then it is left out.
				PortfolioSymbolActionDTO action = getPortfolioSymbolActionDTO( ps, d );

				if( action == null ) {
					continue;
				}
				
				// Only ON and OFF change the state; an OFF action is still listed with its own
				// weights.
				if( action.getType().equals( PortfolioSymbolActionType.ON ) ) {
					symbolOn.add( ps.getId() );
				}
				else if( action.getType().equals( PortfolioSymbolActionType.OFF ) ) {
					symbolOn.remove( ps.getId() );
				}
				// a modification only counts while the symbol is switched on
				boolean okToAdd = true;
				if( action.getType().equals( PortfolioSymbolActionType.MOD ) ) {
					if( !symbolOn.contains( ps.getId() ) ) {
						okToAdd = false;
					}
				}
				if( okToAdd ) {
					da = new DisplayAction();
					da.symbolName = ps.getSymbolName();
					da.action = action;
					actions.get( date ).add( da );
				}
			}
		}
		
		List<StyleRange> ranges = new ArrayList<StyleRange>();

		for( String d : actionDates ) {
			
			sb.append( "\n" + d + "\n" );
			sb.append( "\n\tMin Values\n\n" );

			BigDecimal minTotal = BigDecimal.ZERO;
			int count = 0;
			
			for( DisplayAction displayAction : actions.get( d ) ) {
				sb.append( "\t\t" + displayAction.symbolName + ": " + ViewFormatter.rawPercentFormatNoMultiply( displayAction.action.getMinWeight() ) );
				count++;
				// Breaks the line after every eighth entry, e.g. after entries 8 and 16.
				if( count % 8 == 0 ) {
					sb.append( "\n\n" );
				}
				
				minTotal = minTotal.add( displayAction.action.getMinWeight() );
			}
			
			sb.append("\n\t\t____________________\n\t\t");
			
			// The offset is taken from the buffer, which becomes the widget text unchanged, so the
			// range covers exactly the total label.
			int start = sb.length();
			sb.append( "Min Total: " + ViewFormatter.rawPercentFormatNoMultiply( minTotal ) );
			int len = sb.length() - start;
			
			StyleRange style = new StyleRange();
			style.start = start;
			style.length = len;
			
			// Weights 60 and 30 plus cash 20 sum to 110, which is shown dark red, bold and dashed;
			// a total of exactly 100 stays green.
			if( minTotal.compareTo( ONE_HUNDRED ) > 0 ) {
				style.foreground = Display.getDefault().getSystemColor( SWT.COLOR_DARK_RED );
				style.fontStyle = SWT.BOLD;
				style.borderStyle = SWT.BORDER_DASH;
			}
			else {
				style.foreground = Display.getDefault().getSystemColor( SWT.COLOR_DARK_GREEN );
			}

			ranges.add( style );
			
			sb.append("\n");
			sb.append( "\n\tMax Values\n\n" );

			BigDecimal maxTotal = BigDecimal.ZERO;
			count = 0;
			
			for( DisplayAction displayAction : actions.get( d ) ) {
				sb.append( "\t\t" + displayAction.symbolName + ": " + ViewFormatter.rawPercentFormatNoMultiply( displayAction.action.getMaxWeight() ) );
				count++;
				if( count % 8 == 0 ) {
					sb.append( "\n\n" );
				}
				
				maxTotal = maxTotal.add( displayAction.action.getMaxWeight() );
			}
			
			sb.append("\n\t\t____________________\n\t\t");
	
			start = sb.length();
			sb.append( "Max Total: " + ViewFormatter.rawPercentFormatNoMultiply( maxTotal ) );
			len = sb.length() - start;
			
			style = new StyleRange();
			style.start = start;
			style.length = len;
			
			// Same rule as the min total, applied to the sum of max weights.
			if( maxTotal.compareTo( ONE_HUNDRED ) > 0 ) {
				style.fontStyle = SWT.BOLD;
				style.borderStyle = SWT.BORDER_DASH;
				style.foreground = Display.getDefault().getSystemColor( SWT.COLOR_DARK_RED );
			}
			else {
				style.foreground = Display.getDefault().getSystemColor( SWT.COLOR_DARK_GREEN );
			}

			ranges.add( style );
			

			sb.append("\n");
			sb.append("_______________________________________________________________________________\n");
		}
		
		text.setText( sb.toString() );
		// Ranges must be set after setText because they index into the text just set.
		text.setStyleRanges(ranges.toArray(new StyleRange[] {}));

		// Moves the caret to the end so the view scrolls to the latest date.
		text.setSelection( sb.length() );
	}
	
	/**
	 * Builds the cash row for date d: it starts from the management fee times 100 (0.015 gives
	 * 1.500), or 2 when that is zero, then each reserve dated on or before d overrides it, the
	 * last such one in list order winning. Min and max are always equal.
	 */
	private PortfolioSymbolActionDTO getPortfolioCashReserve( Date d ) {
		PortfolioSymbolActionDTO retAction = new PortfolioSymbolActionDTO();

		BigDecimal level = 
			tempPortfolio.portfolio.getManagementFeesAnnualPercent().multiply(ONE_HUNDRED);
		
		if( level.compareTo( BigDecimal.ZERO ) == 0 ) {
			level = MIN_CASH_PERCENT_MGMT_FEE;
		}
		
		// Without a matching reserve the row carries d itself as its date.
		retAction.setEffectiveDate(ViewFormatter.dateFormatter(d));
		retAction.setMinWeight( level );
		retAction.setMaxWeight( level );
		
		if( tempPortfolio.portfolio.getMinCashReserves().size() > 0 ) {

			for( DasPortfolioMinCashReserveDTO l : tempPortfolio.portfolio.getMinCashReserves() ) {
				Date eDate = ViewFormatter.toDate( l.getEffectiveDate() );
				// Stops at the first reserve after d, so only an ascending list yields the latest
				// one in force; reserves of 3 from January and 5 from June give 3 for a March
				// date.
				if( eDate.compareTo( d ) <= 0 ) {
					retAction.setEffectiveDate( l.getEffectiveDate() );
					retAction.setMinWeight( l.getValue() );
					retAction.setMaxWeight( l.getValue() );
				}
				else if( eDate.compareTo( d ) > 0 ) {
					break;
				}
			}
		}
		return retAction;
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	/**
	 * Returns the last of the symbol's actions dated on or before testDate, scanning in list order
	 * and stopping at the first later one; null when the list is empty or its first action is
	 * later.
	 */
	private PortfolioSymbolActionDTO getPortfolioSymbolActionDTO( PortfolioSymbolDTO ps, Date testDate ) {
		PortfolioSymbolActionDTO  retAction = null;
		
		for( PortfolioSymbolActionDTO ac : ps.getActiveDates() ) {
			
			Date actionStart = ViewFormatter.toDate( ac.getEffectiveDate() );

			if( actionStart.compareTo( testDate ) <= 0 ) {
				retAction = ac;
			}
			else if( actionStart.compareTo( testDate ) > 0 ) {
				break;
			}
		}
		return retAction;
	}
	
	/**
	 * A null message clears the error and marks the page complete; any other message is shown and
	 * blocks completion.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}
}
