/*
 * A variant of RollingReturns24View that uses a one-year lookup. It also overrides the font key,
 * spreadsheet file name and title, through four overridden methods.
 */
package com.privaria.portfolio.view;

public class RollingReturns12View extends RollingReturns24View 
{
	public final static String ID = "PortfolioViews.RollingReturns12";
	private static final String SAVE_NAME = "rolling12returns.xlsx";
	private static final String TABLE_DATA_FONT_ID = "RollingReturns12.TableDataFont";

	private static final int LOOKUP_YEARS = 1;

	private String NAME = "Rolling 12 Month Returns";

	@Override
	protected int getLookupYears()
	{
		return LOOKUP_YEARS;
	}
	
	@Override
	protected String getFontID()
	{
		return TABLE_DATA_FONT_ID;
	}
	
	@Override
	protected String getName()
	{
		return NAME;
	}
	
	@Override
	protected String getSaveName()
	{
		return SAVE_NAME;
	}
}
