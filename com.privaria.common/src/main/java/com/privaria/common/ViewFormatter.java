/*
 * Static helpers that turn client service enums, numbers and dates into display text and colors
 * for the UI, with a few reverse conversions. Each number or date method builds a new formatter on
 * every call in the default locale and time zone, so no formatter instance is shared between
 * callers. The date methods share two pattern constants, which lets toDate read what dateFormatter
 * writes and longDateStringToDate read what dateFormatterLong writes. The enum formatters return
 * an empty string, or "N/A" for PortfolioType, when no case matches. QueryOperator(String)
 * reverses format(QueryOperator) by exact label match.
 */
package com.privaria.common;

import com.galnoza.services.client.ActivityType;
import com.galnoza.services.client.MgmtFeesType;
import com.galnoza.services.client.PortfolioStatus;
import com.galnoza.services.client.PortfolioType;
import com.galnoza.services.client.QueryOperator;
import com.galnoza.services.client.QueryType;
import com.galnoza.services.client.ReportType;
import com.galnoza.services.client.SymbolModelAction;
import com.galnoza.services.client.SymbolStatsKeys;
import com.galnoza.services.client.WatchListNotifyInterval;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

public class ViewFormatter {

	public static final String BADCHARS = "'\"=<>?%/;";

	/**
	 * Two-digit month and day, then a four-digit year, separated by slashes; used by
	 * dateFormatter, dateFormatterGMT and getDateFormat, and through getDateFormat by toDate.
	 */
	private static final String DATE_FORMAT="MM/dd/yyyy";
	/**
	 * "hh" is a 12-hour clock, so the "a" AM/PM marker is needed to tell morning from evening when
	 * longDateStringToDate parses text back.
	 */
	private static final String LONG_DATE_FORMAT="yyyy-MM-dd hh:mm a";
	/**
	 * Scale factor rawPercentFormat uses to turn a fraction into percent units.
	 */
	private static final java.math.BigDecimal ONE_HUNDRED = new java.math.BigDecimal("100");
	
    /**
     * Bounds of a top-level shell are in display coordinates, so the parent's x and y are added to
     * the centering offset. Example: parent at x=100 with width 800 and a dialog 400 wide gives
     * (800-400)/2+100 = 300. A dialog larger than its parent gets a negative offset and starts
     * left of or above the parent. Only the location changes, never the size.
     */
    public static void centerDialog(Shell parent, org.eclipse.swt.widgets.Shell shell) {
      Rectangle parentSize = parent.getBounds();
      Rectangle mySize = shell.getBounds();

      int locationX, locationY;
      locationX = (parentSize.width - mySize.width)/2 + parentSize.x;
      locationY = (parentSize.height - mySize.height)/2 + parentSize.y;

      shell.setLocation(new Point(locationX, locationY));
    }
    
	public static String currencyFormatter(BigDecimal val) {

		// Goes through double, so digits beyond double precision are rounded before formatting.
		return currencyFormatter(val.doubleValue());
	}

	/**
	 * Always exactly two decimals with grouping, e.g. 1234.5 gives "$1,234.50" in a US locale. The
	 * sign comes after the dollar prefix, so -5 gives "$-5.00". HALF_UP applies to the double's
	 * binary value, so a value like 2.675, stored just below, can still round down.
	 */
	public static String currencyFormatter(double val) {
		NumberFormat moneyFormat = NumberFormat.getInstance();
		moneyFormat.setGroupingUsed(true);
		moneyFormat.setMaximumFractionDigits(2);
		moneyFormat.setMinimumFractionDigits(2);
		moneyFormat.setRoundingMode(RoundingMode.HALF_UP);
		return "$" + moneyFormat.format(val);
	}

	/**
	 * Any parse failure, including a null string, leaves dval at 0.0, so the result is "$0.00"
	 * rather than an exception.
	 */
	public static String currencyFormatter(String val) {
		Double dval = 0.0;

		try {
			dval = Double.valueOf(val);
		} catch (Exception ex) {
		}

		return currencyFormatter(dval.doubleValue());
	}

	public static String dateFormatter(Date date) {
		DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		return dateFormat.format(date);
	}

	  public static String dateFormatter(javax.xml.datatype.XMLGregorianCalendar xmlCal){
	      Calendar cal = getMidnightCalendar();
	      
	      // XMLGregorianCalendar months run 1 to 12 while Calendar months run 0 to 11, hence the
	      // minus one. The time fields stay at midnight from getMidnightCalendar, and any time
	      // zone on xmlCal is not applied.
	      cal.set(xmlCal.getYear(), xmlCal.getMonth() - 1, xmlCal.getDay());
	      
	      return dateFormatter(cal.getTime());
	    }
	  
	  public static String dateFormatterGMT(java.util.Date date) {
	      DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
	      // Formats in GMT, so near midnight the same instant can show a different day than
	      // dateFormatter gives.
	      dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
	      return dateFormat.format(date);
	    }

	  public static String dateFormatterLong(java.util.Date date) {
	      DateFormat longFormat = new SimpleDateFormat(LONG_DATE_FORMAT);
	      return longFormat.format(date);
	    }

	
	public static  String decimalFormatter (double val) {
		// new BigDecimal(double) keeps the exact binary value before rounding to three places, and
		// toPlainString avoids exponent notation; 2.5 gives "2.500". NaN or an infinite value
		// throws NumberFormatException.
		return new BigDecimal(val).setScale(3, RoundingMode.HALF_UP).toPlainString();

	}

	/**
	 * A null argument throws NullPointerException from at.equals; an unmatched constant gives "".
	 */
	public static String format(ActivityType at) {
		String retString = "";
		if (at.equals(ActivityType.LOW_ACTIVITY_HIGH_LIQUIDITY)) {
			retString = "Low Activity / High Liquidity";
		} else if (at
				.equals(ActivityType.MODERATE_ACTIVITY_MODERATE_LIQUIDITY)) {
			retString = "Moderate Activity / Moderate Liquidity";
		} else if (at.equals(ActivityType.HIGH_ACTIVITY_LOW_LIQUIDITY)) {
			retString = "High Activity / Low Liquidity";
		}

		return retString;
	}
	
	public static String format(boolean tf) {

		if (tf) {
			return "Yes";
		}
		return "No";
	}

	public static String format(MgmtFeesType type) {
		String retString = "";
		if (type.equals(MgmtFeesType.MONTHLY)) {
			retString = "Monthly";
		} else if (type.equals(MgmtFeesType.QUARTERLY)) {
			retString = "Quarterly";
		}

		return retString;
	}

	public static String format(PortfolioStatus status) {
		String retStr = "";
	    // Switching on a null enum throws NullPointerException; constants without a case give "".
	    switch(status) {
	        case INVALIDATED :
	        	retStr = "Invalidated";
	        	break;
	        case VALIDATED :
	        	retStr = "Validated";
	        	break;
	        case OUTOFCASH :
	        	retStr = "Out Of Cash";
	        	break;
	        case QUEUED_FOR_ALLOCATION :
	        	retStr = "Queued For Allocation";
	        	break;
	        case NEW :
	        	retStr = "New";
	        	break;
	    }
	    return retStr;
	}


	public static String format(PortfolioType type) {
		  // Starts as "N/A" rather than "", so unmatched types still show text.
		  String val = "N/A";

		    switch (type) {
		      case VDAS:
		        val = "Virtual Dynamic Allocation Strategy";
		        break;
		      case CLASSIC:   
		    	  val = "Capital Demand Model";
		    	  break;
		    }
		    return val;
	}

	/**
	 * Each label must stay identical to the string that QueryOperator(String) compares, or the
	 * round trip from a chosen label back to an operator returns null.
	 */
	public static String format(QueryOperator op) {
		String retStr = "";
		switch (op) {
		case CONTAINS:
			retStr = "Contains";
			break;
		case DOESNT_CONTAIN:
			retStr = "Doesn't Contain";
			break;
		case EQUALS:
			retStr = "Equal ( = )";
			break;
		case NOT_EQUALS:
			retStr = "Not Equal ( != )";
			break;
		case GREATER_THAN:
			retStr = "Greater Than ( > )";
			break;
		case LESS_THAN:
			retStr = "Less Than ( < )";
			break;
		case GREATER_THAN_EQUAL:
			retStr = "Greator or Equal ( >= )";
			break;
		case LESS_THAN_EQUAL:
			retStr = "Less or Equal ( <= )";
			break;
		case BETWEEN:
			retStr = "Between";
			break;
		}
		return retStr;
	}
	
	  public static String format(QueryType queryType){
		 String retStr = "";
		    switch(queryType) {
		        case AND :
		        	retStr = "Match All Rules";
		        	break;
		        case OR :
		        	retStr = "Match Any Rule";
		        	break;
		    }
		    return retStr;
	  }

	public static String format(SymbolModelAction type) {
		String retString = "";
		if (type.equals(SymbolModelAction.BUY_ORDER)) {
			retString = "Buy Order";
		} else if (type.equals(SymbolModelAction.FLAT)) {
			retString = "Flat";
		} else if (type.equals(SymbolModelAction.HOLD)) {
			// HOLD is shown as "Long", not "Hold".
			retString = "Long";
		} else if (type.equals(SymbolModelAction.SELL_ORDER)) {
			retString = "Sell Order";
		} else if (type.equals(SymbolModelAction.SELL)) {
			retString = "Sell";
		} else if (type.equals(SymbolModelAction.BUY)) {
			retString = "Buy";
		}

		return retString;
	}
	
	  public static String format(SymbolStatsKeys key) {
		  // Replaces every occurrence of "Percent" in the key's value text with "%".
		  return key.value().replace("Percent", "%");
	  }

	public static String format(
			WatchListNotifyInterval watchListNotifyInterval) {
		String retStr = "";
		// END_OF_WEEK is shown as "Weekly" and ON_TRIP as "Tripped"; unmatched constants give "".
		switch (watchListNotifyInterval) {
		case NEVER:
			retStr = "Never";
			break;
		case NIGHTLY:
			retStr = "Nightly";
			break;
		case END_OF_WEEK:
			retStr = "Weekly";
			break;
		case ON_TRIP:
			retStr = "Tripped";
			break;
		}
		return retStr;
	}

	/**
	 * A new instance per call, so a caller may change its time zone or leniency without affecting
	 * others. SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
	 * failing.
	 */
	public static DateFormat getDateFormat() {
		DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		return dateFormat;
	}
	
	/**
	 * No grouping and exactly three decimals; without a set rounding mode, NumberFormat rounds
	 * HALF_EVEN.
	 */
	public static NumberFormat getDoubleFormat() {
		NumberFormat doubleFormat = NumberFormat.getInstance();
		doubleFormat.setGroupingUsed(false);
		doubleFormat.setMaximumFractionDigits(3);
		doubleFormat.setMinimumFractionDigits(3);
		return doubleFormat;
	}
	
	/**
	 * Exact, case-sensitive label match; "New Position" and "Accumulate" share one color, and any
	 * other label returns null, so callers must allow for null.
	 */
	public static Color getDurationColor(String type) {
		Color retCol = null;
		if(type.equals("New Position")) {
			retCol = Themer.getColor("Positive.Amount.Color");
		} else if(type.equals("Accumulate")) {
			retCol = Themer.getColor("Positive.Amount.Color");
		} else if(type.equals("Hold")) {
			retCol = Themer.getColor("Stale.Symbol.Color");
		} else if(type.equals("Underperform")) {
			retCol = Themer.getColor("Negative.Amount.Color");
		}
		return retCol;
	}

	public static NumberFormat getMAFFormat() {

		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		// Six fixed decimals and no grouping, e.g. 0.5 gives "0.500000".
		format.setMaximumFractionDigits(6);
		format.setMinimumFractionDigits(6);
		return format;
	}
	
	public static Calendar getMidnightCalendar(){
		// Today's date in the default zone and locale; the four set calls below clear every field
		// below the day.
		Calendar c = Calendar.getInstance();
		
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		
		return c;
	}
	
	/**
	 * Returns an AWT color, not an SWT one, built fresh on each call; an unmatched name returns
	 * null.
	 */
	public static java.awt.Color getPieColor(String name) {
		java.awt.Color retColor = null;
		if (name.equals("Basic Materials")) {
			retColor = new java.awt.Color(0, 128, 128);
		} else if (name.equals("Capital Goods")) {
			retColor = new java.awt.Color(128, 128, 255);
		} else if (name.equals("Conglomerates")) {
			retColor = new java.awt.Color(128, 255, 128);
		} else if (name.equals("Consumer Cyclical")) {
			retColor = new java.awt.Color(255, 255, 128);
		} else if (name.equals("Consumer/Non-Cyclical")) {
			retColor = new java.awt.Color(255, 128, 255);
		} else if (name.equals("Energy")) {
			retColor = new java.awt.Color(128, 255, 255);
		} else if (name.equals("Financial")) {
			retColor = new java.awt.Color(255, 85, 85);
		} else if (name.equals("Healthcare")) {
			retColor = new java.awt.Color(85, 85, 255);
		} else if (name.equals("Services")) {
			retColor = new java.awt.Color(85, 255, 85);
		} else if (name.equals("Technology")) {
			retColor = new java.awt.Color(255, 255, 85);
		} else if (name.equals("Transportation")) {
			retColor = new java.awt.Color(255, 85, 255);
		} else if (name.equals("Utilities")) {
			retColor = new java.awt.Color(85, 255, 255);
		} else if (name.equals("n/a")) {
			retColor = new java.awt.Color(255, 64, 64);
		} else if (name.equals("No Position")) {
			retColor = new java.awt.Color(128, 128, 0);
		} else if (name.equals("Long")) {
			retColor = new java.awt.Color(128, 0, 128);
		} else if (name.equals("Cash")) {
			retColor = new java.awt.Color(0, 255, 0);
		}

		return retColor;
	}

	/**
	 * Like currencyFormatter but with no "$", no grouping and the default HALF_EVEN rounding, so
	 * 1234.5 gives "1234.50".
	 */
	public static NumberFormat getRawCurrencyFormat() {
		NumberFormat rawMoneyFormat = NumberFormat.getInstance();
		rawMoneyFormat.setGroupingUsed(false);
		rawMoneyFormat.setMaximumFractionDigits(2);
		rawMoneyFormat.setMinimumFractionDigits(2);
		return rawMoneyFormat;
	}

	public static NumberFormat getSymbolValueFormatter() {
		NumberFormat symbolValueFormat = NumberFormat.getInstance();
		symbolValueFormat.setGroupingUsed(false);
		symbolValueFormat.setMaximumFractionDigits(3);
		symbolValueFormat.setMinimumFractionDigits(3);
		return symbolValueFormat;
	}

	public static Color getTextColor(double val) {

		Color retCol = null;
		// Zero counts as positive. NaN fails both comparisons, so it returns null.
		if (val >= 0) {
			retCol = Themer.getColor("Positive.Amount.Color");

		} else if (val < 0) {
			retCol = Themer.getColor("Negative.Amount.Color");
		}
		return retCol;
	}
	
	/**
	 * Throws ParseException when the text doesn't match LONG_DATE_FORMAT; "12:00 AM" parses to
	 * midnight.
	 */
	public static Date longDateStringToDate(String dateStr) throws ParseException{
	      DateFormat longFormat = new SimpleDateFormat(LONG_DATE_FORMAT);
	      return longFormat.parse(dateStr);
	}

	/**
	 * Sort rank for notify intervals: ON_TRIP ranks 2, ahead of END_OF_WEEK at 3, so sorting by
	 * this value puts Tripped before Weekly.
	 */
	public static int order(WatchListNotifyInterval watchListNotifyInterval) {
		int retVal = 0;
		switch (watchListNotifyInterval) {
		case NEVER:
			retVal = 0;
			break;
		case NIGHTLY:
			retVal = 1;
			break;
		case END_OF_WEEK:
			retVal = 3;
			break;
		case ON_TRIP:
			retVal = 2;
			break;
		}
		return retVal;
	}

	public static double percentDiff(double fromVal, double toVal) {
		// Substitute a tiny value for zero to avoid dividing by zero.
		if (fromVal == 0) {
			fromVal = 0.000001;
		}

		// Result is a fraction, not a percent: from 50 to 75 gives 75/50 - 1 = 0.5. With fromVal 0
		// replaced, toVal 1 gives about 999999. A negative fromVal flips the sign of the change.
		return ((toVal / fromVal) - 1);
	}

	public static String percentFormatter(BigDecimal val) {
		// The percent instance multiplies by 100 and adds the locale's percent sign, so 0.12345
		// gives "12.345%".
		NumberFormat formatter = NumberFormat.getPercentInstance();
		formatter.setGroupingUsed(false);
		formatter.setMaximumFractionDigits(3);
		formatter.setMinimumFractionDigits(3);
		return formatter.format(val.doubleValue());
	}

	public static String percentFormatter(double val) {
		NumberFormat formatter = NumberFormat.getPercentInstance();
		formatter.setGroupingUsed(false);
		formatter.setMaximumFractionDigits(3);
		formatter.setMinimumFractionDigits(3);
		return formatter.format(val);
	}

	public static String percentFormatter(String val) {
		// Unparseable or null text falls back to 0.0, giving "0.000%".
		Double dval = 0.0;

		try {
			dval = Double.valueOf(val);
		} catch (Exception ex) {
		}

		return percentFormatter(dval.doubleValue());
	}
	
	/**
	 * Case-sensitive exact match against the labels from format(QueryOperator); unknown text
	 * returns null and null text throws NullPointerException.
	 */
	public static QueryOperator QueryOperator(String text){
	    QueryOperator retOp = null;
	    if(text.equals("Contains")){
	      retOp = QueryOperator.CONTAINS;
	    } else if (text.equals("Equal ( = )")){
	    	retOp = QueryOperator.EQUALS;
	    } else if (text.equals("Greator or Equal ( >= )")){
	    	retOp = QueryOperator.GREATER_THAN_EQUAL;
	    } else if (text.equals("Doesn't Contain")){
	      retOp = QueryOperator.DOESNT_CONTAIN;
	    } else if (text.equals("Greater Than ( > )")){
	      retOp = QueryOperator.GREATER_THAN;
	    } else if (text.equals("Less Than ( < )")){
	      retOp = QueryOperator.LESS_THAN;
	    } else if (text.equals("Less or Equal ( <= )")){
	      retOp = QueryOperator.LESS_THAN_EQUAL;
	    } else if (text.equals("Not Equal ( != )")){
	      retOp = QueryOperator.NOT_EQUALS;
	    }  else if (text.equals("Between")){
	      retOp = QueryOperator.BETWEEN;
	    } 
	    return retOp;
	  }

	public static String rawPercentFormat(BigDecimal d) {
		return rawPercentFormat(d.doubleValue());
	}

	/**
	 * Same scaling as percentFormatter but with no percent sign, so 0.12345 gives "12.345".
	 */
	public static String rawPercentFormat(double d) {
		NumberFormat rawMoneyFormat = NumberFormat.getInstance();
		rawMoneyFormat.setGroupingUsed(false);
		rawMoneyFormat.setMaximumFractionDigits(3);
		rawMoneyFormat.setMinimumFractionDigits(3);
		return rawMoneyFormat.format(d * (double) ONE_HUNDRED.doubleValue());
	}

	public static String rawPercentFormatNoMultiply(BigDecimal d) {
		return rawPercentFormatNoMultiply(d.doubleValue());
	}

	/**
	 * Input is already in percent units and is not scaled, so 12.345 gives "12.345".
	 */
	public static String rawPercentFormatNoMultiply(double d) {
		NumberFormat rawMoneyFormat = NumberFormat.getInstance();
		rawMoneyFormat.setGroupingUsed(false);
		rawMoneyFormat.setMaximumFractionDigits(3);
		rawMoneyFormat.setMinimumFractionDigits(3);
		return rawMoneyFormat.format(d);
	}
	
	/**
	 * Labels for report types; a type with no branch returns "".
	 */
	public static String reportType(ReportType type) {
		String retString = "";
		if (type.equals(ReportType.PORTFOLIO_SYMBOL_RETURNS)) {
			retString = "Portfolio Symbol Returns";
		} else if (type.equals(ReportType.PORFOLIO_PERFORMANCE)) {
			retString = "Portfolio Performance";
		} else if (type.equals(ReportType.PORTFOLIO_ALL)) {
			retString = "Portfolio All Stats";
		} else if (type.equals(ReportType.WATCHLIST_TRIGGERS)) {
			retString = "Watch List Triggers";
		} else if (type.equals(ReportType.PORTFOLIO_FULL_XLS)) {
			retString = "Portfolio Full Excel";
		} else if (type.equals(ReportType.PORTFOLIO_ORDERS)) {
			retString = "Portfolio Orders";
		} else if (type.equals(ReportType.SYMBOL_CHANGES)) {
			retString = "Symbol Changes";
		}

		return retString;
	}
	  
	  public static Date toDate(String xmlDateString) {
	    Date retDate = null;
	    try {
	      // Parses with the MM/dd/yyyy pattern. On a parse failure the stack trace is printed and
	      // null is returned, so callers must check for null.
	      retDate = getDateFormat().parse(xmlDateString);
	    } catch (ParseException e) {
	      e.printStackTrace();
	    }
	    return retDate;
	  }

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private ViewFormatter() {
	}
}
