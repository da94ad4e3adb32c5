/*
 * Loads icon images from classpath resources under /icons on first request, caches each one in its
 * own field, and hands out one shared factory through getInstance. On its first call, each SWT
 * getter opens the resource, builds an image on the default Display through createImage, and
 * stores it. Each AWT getter does the same through the default Toolkit. Later calls return the
 * stored object. getAccessImage, getArrowImage, getChartIntervalImage and getPositionImage choose
 * among the other getters by a boolean, the sign of a number, a lookback constant or a symbol
 * action. The setters overwrite a cached field directly, so writing null makes the next getter
 * load the file again.
 */
package com.privaria.common;

import com.galnoza.gui.ChartLookbackType;
import com.galnoza.services.client.SymbolModelAction;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.widgets.Display;

public class ImageFactory {
	
	/**
	 * Shared factory returned by getInstance; it stays null until the first getInstance call or a
	 * setInstance call fills it.
	 */
	private static ImageFactory instance;
	
	/**
	 * Each SWT image field starts null and is filled by its getter on first use; from then on that
	 * getter returns the same object, so all callers share one Image per field.
	 */
	private org.eclipse.swt.graphics.Image accessFalseImage;
	private org.eclipse.swt.graphics.Image accessTrueImage;
	private org.eclipse.swt.graphics.Image allImage;
	private org.eclipse.swt.graphics.Image autoScaleImageOff;
	private org.eclipse.swt.graphics.Image autoScaleImageOn;
	
	private org.eclipse.swt.graphics.Image buyImage;
	
	/**
	 * AWT image fields are filled through Toolkit.getImage from a resource URL rather than a
	 * stream, and they are kept apart from the SWT fields even where both load the same file, as
	 * the chart locator pairs do.
	 */
	private java.awt.Image chartCursor;
	private org.eclipse.swt.graphics.Image chartLocatorBlueGreen;
	private java.awt.Image chartLocatorBlueGreenAWT;
	private org.eclipse.swt.graphics.Image chartLocatorBlueRed;
	private java.awt.Image chartLocatorBlueRedAWT;
	private org.eclipse.swt.graphics.Image chartLocatorEmpty;
	private org.eclipse.swt.graphics.Image chartLocatorOrb;
	private java.awt.Image chartLocatorOrbAWT;
	private org.eclipse.swt.graphics.Image classicCreateImage;
	private org.eclipse.swt.graphics.Image compareImage;
	
	
	
	private org.eclipse.swt.graphics.Image documentExportImage;
	private org.eclipse.swt.graphics.Image documentImportImage;
	private org.eclipse.swt.graphics.Image downArrowImage;
	private org.eclipse.swt.graphics.Image downImage;
	
	private org.eclipse.swt.graphics.Image excelImage;
	
	private org.eclipse.swt.graphics.Image fiveYearImage;
	private org.eclipse.swt.graphics.Image flatArrowImage;
	private org.eclipse.swt.graphics.Image flatImage;
	
	private java.awt.Image greenArrowUpAWT;
	
	private org.eclipse.swt.graphics.Image homeImage;
	private org.eclipse.swt.graphics.Image linkArrows;
	private org.eclipse.swt.graphics.Image linkImage;
	private org.eclipse.swt.graphics.Image longImage;
	private org.eclipse.swt.graphics.Image nonStaleImage;
	
	private org.eclipse.swt.graphics.Image oneMonthImage;
	private org.eclipse.swt.graphics.Image oneYearImage;
	
	private org.eclipse.swt.graphics.Image pdfImage;
	private org.eclipse.swt.graphics.Image pieChartImage;
	private org.eclipse.swt.graphics.Image plusImage;
	private org.eclipse.swt.graphics.Image portfolioImage;
	
	/**
	 * Read by getPortfolioImageReadOnly and written by setPortfolioImageShared; no getter carries
	 * this field's own name.
	 */
	private org.eclipse.swt.graphics.Image portfolioImageShared;
	private org.eclipse.swt.graphics.Image portfolioImageVPM;
	
	private org.eclipse.swt.graphics.Image portfolioImageVPMFiltered;
	private org.eclipse.swt.graphics.Image portfoliosImage;
	private org.eclipse.swt.graphics.Image queriesImage;
	private java.awt.Image redArrowDownAWT;
	private org.eclipse.swt.graphics.Image reportsImage;
	private org.eclipse.swt.graphics.Image researchImage;
		
	private org.eclipse.swt.graphics.Image sellImage;
	
	private org.eclipse.swt.graphics.Image settingsImage;
	private org.eclipse.swt.graphics.Image staleImage;
	private org.eclipse.swt.graphics.Image symbolActive;
	
	private org.eclipse.swt.graphics.Image symbolImage;
	
	private org.eclipse.swt.graphics.Image symbolInactive;
	private org.eclipse.swt.graphics.Image symbolsImage;
	private org.eclipse.swt.graphics.Image sixMonthImage;
	private org.eclipse.swt.graphics.Image threeMonthImage;
	private org.eclipse.swt.graphics.Image threeYearImage;
	private org.eclipse.swt.graphics.Image twoYearImage;
	private org.eclipse.swt.graphics.Image tenYearImage;
	private org.eclipse.swt.graphics.Image mutualFundImage;
	private org.eclipse.swt.graphics.Image unlinkArrows;
	private org.eclipse.swt.graphics.Image upArrowImage;
	
	private org.eclipse.swt.graphics.Image upImage;
	private org.eclipse.swt.graphics.Image vdasCreateImage;
	private org.eclipse.swt.graphics.Image watchListsImage;
	private org.eclipse.swt.graphics.Image watchlistImage;
	
	private org.eclipse.swt.graphics.Image xImage;
	private org.eclipse.swt.graphics.Image ytdImage;
	

	/**
	 * Builds the factory on the first call and returns that same object afterwards; creating it
	 * reads no image, since every field starts null and is only loaded when its getter is asked.
	 */
	public static ImageFactory getInstance() {
		if(instance == null) {
			instance = new ImageFactory();
		}
		
		return instance;
	}
	
	/**
	 * @param instance the instance to set
	 */
	public static void setInstance(ImageFactory instance) {
		// Replaces the shared factory outright, so later getInstance calls return the given object
		// with whatever images it has already cached; passing null makes the next getInstance
		// build a new, empty factory.
		ImageFactory.instance = instance;
	}

	/**
	 * Wraps the SWT Image constructor so the resource stream is closed whatever happens. The
	 * finally block runs both after a successful decode and when the constructor throws. An
	 * unreadable resource therefore passes its exception up to the getter with the stream closed,
	 * and the getter's field stays null, so a later call tries the load again.
	 */
	private org.eclipse.swt.graphics.Image createImage(Display d, InputStream is) {
		try {
			return new org.eclipse.swt.graphics.Image(d, is);
		} finally {
			// getResourceAsStream returns null when the path is not on the classpath; this guard
			// skips the close in that case, and by then the null stream has already been handed to
			// the Image constructor.
			if(is != null) {
				try {
					is.close();
				} catch(IOException e) {
					// A failure to close is only printed; the Image was already built from the
					// stream, so the method still returns it.
					e.printStackTrace();
				}
			}
		}
	}

	
	public org.eclipse.swt.graphics.Image getAccessFalseImage() {
		// Pattern shared by every SWT getter below: null means not yet loaded, so the resource is
		// read once and the result stored. A non-null field, whether loaded here or placed by the
		// setter, is returned as is.
		if(accessFalseImage == null) {
			// If no default display exists yet, SWT creates one on the calling thread, so the
			// first icon request can decide which thread owns the display.
			Display d = Display.getDefault();
			accessFalseImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/accessFalse.png"));
		}
		return accessFalseImage;
	}
	
	/**
	 * Chooses between the two access icons, each loaded through its own lazy getter, so only the
	 * icon actually asked for is read: true gives the accessTrue image, false the accessFalse one.
	 */
	public org.eclipse.swt.graphics.Image getAccessImage(boolean trueFalse) {
		if(trueFalse) {
			return this.getAccessTrueImage();
		}
		return this.getAccessFalseImage();
	}
	
	public org.eclipse.swt.graphics.Image getAccessTrueImage() {
		if(accessTrueImage == null) {
			Display d = Display.getDefault();
			accessTrueImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/accessTrue.png"));
		}
		return accessTrueImage;
	}
	
	/**
	 * Maps the sign of val to an arrow: 2.5 gives the up arrow, -0.01 the down arrow, and 0.0 the
	 * flat arrow. Both comparisons are false for -0.0 and for NaN, so those also fall through to
	 * the flat arrow.
	 */
	public org.eclipse.swt.graphics.Image getArrowImage(double val) {
		org.eclipse.swt.graphics.Image retImage = null;
		
		if(val > 0) {
			retImage = this.getUpArrowImage();
		} else if(val < 0) {
			retImage = this.getDownArrowImage();
		} else {
			// Reached for zero, negative zero and NaN alike.
			retImage = this.getFlatArrowImage();
		}
		
		return retImage;
	}
	
	public org.eclipse.swt.graphics.Image getAutoScaleImageOff() {
		if(autoScaleImageOff == null) {
			Display d = Display.getDefault();
			autoScaleImageOff = createImage(d, this.getClass().getResourceAsStream(
					"/icons/auto-scale-off.png"));
		}
		return autoScaleImageOff;
	}
	
	public org.eclipse.swt.graphics.Image getAutoScaleImageOn() {
		if(autoScaleImageOn == null) {
			Display d = Display.getDefault();
			autoScaleImageOn = createImage(d, this.getClass().getResourceAsStream(
					"/icons/auto-scale-on.png"));
		}
		return autoScaleImageOn;
	}

	/**
	 * Returned by getPositionImage for BUY_ORDER, loaded on that first request if no earlier call
	 * has done so.
	 */
	public org.eclipse.swt.graphics.Image getBuyImage() {
		if(buyImage == null) {
			Display d = Display.getDefault();
			buyImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/buy_signal.png"));
		}
		return buyImage;
	}
	
	/**
	 * Toolkit.getImage returns at once and may finish loading the pixels later, so the width and
	 * height can read as unknown until loading completes; the returned object is cached like the
	 * SWT images.
	 */
	public java.awt.Image getChartCursor() {
		if(chartCursor == null) {
			// getResource gives a URL, not a stream, so nothing here needs closing, unlike the SWT
			// path through createImage.
			chartCursor = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(
			"/icons/chart-cursor.png"));
		}
		return chartCursor;
	}
	
	/**
	 * Picks and lazily loads one icon per lookback constant, each in its own field, so switching
	 * intervals back and forth reuses the images already built.
	 */
	public org.eclipse.swt.graphics.Image getChartIntervalImage(ChartLookbackType type) {
		org.eclipse.swt.graphics.Image retImage = null;
		
		
		// Switching on a null type throws NullPointerException before any case runs; a constant
		// with no case here leaves retImage null, and that null is what the caller gets.
		switch (type) {
		case ONE_MONTH:
			if(oneMonthImage == null) {
				Display d = Display.getDefault();
				oneMonthImage = createImage(d, this.getClass().getResourceAsStream(
				"/icons/onemonth.png"));
			}
			retImage = oneMonthImage;
			// Each case breaks after assigning, so exactly one image is loaded and returned per
			// call.
			break;
		case THREE_MONTH:
			if(threeMonthImage == null) {
				Display d = Display.getDefault();
				threeMonthImage = createImage(d, this.getClass().getResourceAsStream(
				"/icons/threemonth.png"));
			}
			retImage = threeMonthImage;
			break;
		case SIX_MONTH:
			if(sixMonthImage == null) {
				Display d = Display.getDefault();
				sixMonthImage = createImage(d, this.getClass().getResourceAsStream(
				"/icons/sixmonth.png"));
			}
			retImage = sixMonthImage;
			break;
		case ONE_YEAR:
			if(oneYearImage == null) {
				Display d = Display.getDefault();
				oneYearImage = createImage(d, this.getClass().getResourceAsStream(
				"/icons/oneyear.png"));
			}
			retImage = oneYearImage;
			break;
		case TWO_YEAR:
			if(twoYearImage == null) {
				Display d = Display.getDefault();
				twoYearImage = createImage(d, this.getClass().getResourceAsStream(
				"/icons/twoyear.png"));
			}
			retImage = twoYearImage;
			break;
		case THREE_YEAR:
			if(threeYearImage == null) {
				Display d = Display.getDefault();
				threeYearImage = createImage(d, this.getClass().getResourceAsStream(
				"/icons/threeyear.png"));
			}
			retImage = threeYearImage;
			break;
		case FIVE_YEAR:
			if(fiveYearImage == null) {
				Display d = Display.getDefault();
				fiveYearImage = createImage(d, this.getClass().getResourceAsStream(
				"/icons/fiveyear.png"));
			}
			retImage = fiveYearImage;
			break;
		case TEN_YEAR:
			if(tenYearImage == null) {
				Display d = Display.getDefault();
				tenYearImage = createImage(d, this.getClass().getResourceAsStream(
				"/icons/tenyear.png"));
			}
			retImage = tenYearImage;
			break;
		case YEAR_TO_DATE:
			if(ytdImage == null) {
				Display d = Display.getDefault();
				ytdImage = createImage(d, this.getClass().getResourceAsStream(
				"/icons/ytd.png"));
			}
			retImage = ytdImage;
			break;
		case ALL:
			if(allImage == null) {
				Display d = Display.getDefault();
				allImage = createImage(d, this.getClass().getResourceAsStream(
				"/icons/all.png"));
			}
			retImage = allImage;
			break;
		}
		
		return retImage;
	}
	
	/**
	 * @return the chartLocatorBlueGreen
	 */
	public org.eclipse.swt.graphics.Image getChartLocatorBlueGreen() {
		// Loads from the same file as getChartLocatorBlueGreenAWT but into a separate SWT object;
		// changing one through its setter leaves the other untouched.
		if(chartLocatorBlueGreen == null) {
			Display d = Display.getDefault();
			chartLocatorBlueGreen = createImage(
					d, this.getClass().getResourceAsStream(
					"/icons/chart-locator-bluegreen.png"));
		}
		return chartLocatorBlueGreen;
	}

	/**
	 * AWT counterpart of getChartLocatorBlueGreen, read by URL and cached apart from the SWT
	 * image.
	 */
	public java.awt.Image getChartLocatorBlueGreenAWT() {
		if(chartLocatorBlueGreenAWT == null) {
			chartLocatorBlueGreenAWT = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(
				"/icons/chart-locator-bluegreen.png"));
		}
		return chartLocatorBlueGreenAWT;
	}
	
	public org.eclipse.swt.graphics.Image getChartLocatorBlueRed() {
		if(chartLocatorBlueRed == null) {
			Display d = Display.getDefault();
			chartLocatorBlueRed = createImage(
					d, this.getClass().getResourceAsStream(
					"/icons/chart-locator-bluered.png"));
		}
		return chartLocatorBlueRed;
	}
	
	
	/**
	 * Same file as getChartLocatorBlueRed, held as an AWT image in its own field.
	 */
	public java.awt.Image getChartLocatorBlueRedAWT() {
		if(chartLocatorBlueRedAWT == null) {
			chartLocatorBlueRedAWT = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(
			"/icons/chart-locator-bluered.png"));
		}
		return chartLocatorBlueRedAWT;
	}
	
	public org.eclipse.swt.graphics.Image getChartLocatorEmpty() {
		if(chartLocatorEmpty == null) {
			Display d = Display.getDefault();
			chartLocatorEmpty = createImage(
					d, this.getClass().getResourceAsStream(
					"/icons/chart-locator-empty.png"));
		}
		return chartLocatorEmpty;
	}
	
	public org.eclipse.swt.graphics.Image getChartLocatorOrb() {
		if(chartLocatorOrb == null) {
			Display d = Display.getDefault();
			chartLocatorOrb = createImage(
					d, this.getClass().getResourceAsStream(
					"/icons/chart-locator-orb.png"));
		}
		return chartLocatorOrb;
	}
	
	/**
	 * AWT copy of the orb locator, kept apart from the SWT image returned by getChartLocatorOrb.
	 */
	public java.awt.Image getChartLocatorOrbAWT() {
		if(chartLocatorOrbAWT == null) {
			chartLocatorOrbAWT = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(
			"/icons/chart-locator-orb.png"));
		}
		return chartLocatorOrbAWT;
	}
	
	public org.eclipse.swt.graphics.Image getClassicCreateImage() {
		if(classicCreateImage == null) {
			Display d = Display.getDefault();
			classicCreateImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/classic-create.png"));
		}
		return classicCreateImage;
	}
	
	public org.eclipse.swt.graphics.Image getCompareImage() {
		if(compareImage == null) {
			Display d = Display.getDefault();
			compareImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/compare.png"));
		}
		return compareImage;
	}
	
	public org.eclipse.swt.graphics.Image getDocumentExportImage() {
		if(documentExportImage == null) {
			Display d = Display.getDefault();
			documentExportImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/document-export.png"));
		}
		return documentExportImage;
	}
	
	public org.eclipse.swt.graphics.Image getDocumentImportImage() {
		if(documentImportImage == null) {
			Display d = Display.getDefault();
			documentImportImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/document-import.png"));
		}
		return documentImportImage;
	}
	
	/**
	 * getArrowImage also returns this for negative values, so replacing the field through
	 * setDownArrowImage changes the arrow shown for falling values as well.
	 */
	public org.eclipse.swt.graphics.Image getDownArrowImage() {
		if(downArrowImage == null) {
			Display d = Display.getDefault();
			downArrowImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/arrow-down.png"));
		}
		return downArrowImage;
	}
	
	public org.eclipse.swt.graphics.Image getDownImage() {
		if(downImage == null) {
			Display d = Display.getDefault();
			downImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/go-down.png"));
		}
		return downImage;
	}
	
	public org.eclipse.swt.graphics.Image getExcelImage() {
		if(excelImage == null) {
			Display d = Display.getDefault();
			excelImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/application-vnd.ms-excel.png"));
		}
		return excelImage;
	}
	
	/**
	 * Returned by getArrowImage for zero, negative zero and NaN.
	 */
	public org.eclipse.swt.graphics.Image getFlatArrowImage() {
		if(flatArrowImage == null) {
			Display d = Display.getDefault();
			flatArrowImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/arrow-right.png"));
		}
		return flatArrowImage;
	}
	
	/**
	 * Returned by getPositionImage for FLAT; it is a separate field and file from the flat arrow
	 * that getArrowImage uses.
	 */
	public org.eclipse.swt.graphics.Image getFlatImage() {
		if(flatImage == null) {
			Display d = Display.getDefault();
			flatImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/flat_signal.png"));
		}
		return flatImage;
	}
	
	/**
	 * Loaded by URL through the default Toolkit and cached; unlike the SWT getters it never
	 * touches the Display, so it does not need an SWT display to exist.
	 */
	public java.awt.Image getGreenArrowUpAWT() {
		if(greenArrowUpAWT == null) {
			greenArrowUpAWT = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(
			"/icons/greenArrowUp.png"));
		}
		return greenArrowUpAWT;
	}
	
	
	public org.eclipse.swt.graphics.Image getHomeImage() {
		if(homeImage == null) {
			Display d = Display.getDefault();
			homeImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/home.png"));
		}
		return homeImage;
	}
	
	public org.eclipse.swt.graphics.Image getLinkArrows() {
		if(linkArrows == null) {
			Display d = Display.getDefault();
			linkArrows = createImage(d, this.getClass().getResourceAsStream(
					"/icons/link_arrows.png"));
		}
		return linkArrows;
	}
	
	public org.eclipse.swt.graphics.Image getLinkImage() {
		if(linkImage == null) {
			Display d = Display.getDefault();
			linkImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/link_obj.gif"));
		}
		return linkImage;
	}
	
	/**
	 * Returned by getPositionImage for the HOLD action.
	 */
	public org.eclipse.swt.graphics.Image getLongImage() {
		if(longImage == null) {
			Display d = Display.getDefault();
			longImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/long_signal.png"));
		}
		return longImage;
	}
	
	/**
	 * @return the mutualFundImage
	 */
	public org.eclipse.swt.graphics.Image getMutualFundImage() {
		if(mutualFundImage == null) {
			Display d = Display.getDefault();
			mutualFundImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/mutualFund.png"));
		}
		return mutualFundImage;
	}

	public org.eclipse.swt.graphics.Image getNonStaleImage() {
		if(nonStaleImage == null) {
			Display d = Display.getDefault();
			nonStaleImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/nonStale.png"));
		}
		return nonStaleImage;
	}

	public org.eclipse.swt.graphics.Image getPdfImage() {
		if(pdfImage == null) {
			Display d = Display.getDefault();
			pdfImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/application-pdf.png"));
		}
		return pdfImage;
	}
	
	public org.eclipse.swt.graphics.Image getPieChartImage() {
		if(pieChartImage == null) {
			Display d = Display.getDefault();
			pieChartImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/piechart.png"));
		}
		return pieChartImage;
	}
	
	public org.eclipse.swt.graphics.Image getPlusImage() {
		if(plusImage == null) {
			Display d = Display.getDefault();
			plusImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/plus.png"));
		}
		return plusImage;
	}
	
	/**
	 * @return the portfolioImage
	 */
	public org.eclipse.swt.graphics.Image getPortfolioImage() {
		if(portfolioImage == null) {
			Display d = Display.getDefault();
			portfolioImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/folder-open.png"));
		}
		return portfolioImage;
	}
	
	
	/**
	 * @return the portfolioImageReadOnly
	 */
	public org.eclipse.swt.graphics.Image getPortfolioImageReadOnly() {
		// The getter's name and its field differ: it fills and returns portfolioImageShared, the
		// same field setPortfolioImageShared writes, so an image placed by that setter is what
		// this getter returns.
		if(portfolioImageShared == null) {
			Display d = Display.getDefault();
			portfolioImageShared = createImage(d, this.getClass().getResourceAsStream(
					"/icons/flag-blue.png"));
		}
		return portfolioImageShared;
	}
	
	/**
	 * @return the portfolioImageVPM
	 */
	public org.eclipse.swt.graphics.Image getPortfolioImageVPM() {
		if(portfolioImageVPM == null) {
			Display d = Display.getDefault();
			portfolioImageVPM = createImage(d, this.getClass().getResourceAsStream(
					"/icons/portfolio-vpm.png"));
		}
		return portfolioImageVPM;
	}
	
	/**
	 * @return the portfolioImageVPMFiltered
	 */
	public org.eclipse.swt.graphics.Image getPortfolioImageVPMFiltered() {
		if(portfolioImageVPMFiltered == null) {
			Display d = Display.getDefault();
			portfolioImageVPMFiltered = createImage(d, this.getClass().getResourceAsStream(
					"/icons/portfolio-vpm-filtered.png"));
		}
		return portfolioImageVPMFiltered;
	}
	
	public org.eclipse.swt.graphics.Image getPortfoliosImage() {
		if(portfoliosImage == null) {
			Display d = Display.getDefault();
			portfoliosImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/portfolios.png"));
		}
		return portfoliosImage;
	}
	
	/**
	 * Maps a symbol action to its signal icon by equality tests in a fixed order; a null action,
	 * or any action other than the four tested, yields null, so callers must handle a missing
	 * image.
	 */
	public org.eclipse.swt.graphics.Image getPositionImage(SymbolModelAction sma) {
		org.eclipse.swt.graphics.Image retImage = null;
		
		if(sma != null) {
			// The outer null check is what lets equals be called on sma itself rather than on the
			// constant.
			if(sma.equals(SymbolModelAction.BUY_ORDER)) {
				retImage = this.getBuyImage();
			} else if(sma.equals(SymbolModelAction.HOLD)) {
				retImage = this.getLongImage();
			} else if(sma.equals(SymbolModelAction.SELL_ORDER)) {
				retImage = this.getSellImage();
			} else if(sma.equals(SymbolModelAction.FLAT)) {
				retImage = this.getFlatImage();
			}
		}
		
		return retImage;
	}
	
	/**
	 * @return the queriesImage
	 */
	public org.eclipse.swt.graphics.Image getQueriesImage() {
		if(queriesImage == null) {
			Display d = Display.getDefault();
			queriesImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/queries.png"));
		}
		return queriesImage;
	}
	
	/**
	 * Like getGreenArrowUpAWT, this AWT image loads through the Toolkit alone and never calls the
	 * SWT Display.
	 */
	public java.awt.Image getRedArrowDownAWT() {
		if(redArrowDownAWT == null) {
			redArrowDownAWT = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(
			"/icons/redArrowDown.png"));
		}
		return redArrowDownAWT;
	}
	
	public org.eclipse.swt.graphics.Image getReportsImage() {
		if(reportsImage == null) {
			Display d = Display.getDefault();
			reportsImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/reports.png"));
		}
		return reportsImage;
	}
	
	public org.eclipse.swt.graphics.Image getResearchImage() {
		if(researchImage == null) {
			Display d = Display.getDefault();
			researchImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/research.png"));
		}
		return researchImage;
	}
	
	/**
	 * Returned by getPositionImage for SELL_ORDER; the buy, hold and flat actions each have their
	 * own getter and field.
	 */
	public org.eclipse.swt.graphics.Image getSellImage() {
		if(sellImage == null) {
			Display d = Display.getDefault();
			sellImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/sell_signal.png"));
		}
		return sellImage;
	}
	
	public org.eclipse.swt.graphics.Image getSettingsImage() {
		if(settingsImage == null) {
			Display d = Display.getDefault();
			settingsImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/settings.png"));
		}
		return settingsImage;
	}
	
	public org.eclipse.swt.graphics.Image getStaleImage() {
		if(staleImage == null) {
			Display d = Display.getDefault();
			staleImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/stale.png"));
		}
		return staleImage;
	}
	
	/**
	 * @return the symbolActive
	 */
	public org.eclipse.swt.graphics.Image getSymbolActive() {
		if(symbolActive == null) {
			Display d = Display.getDefault();
			symbolActive = createImage(d, this.getClass().getResourceAsStream(
					"/icons/symbol-active.png"));
		}
		return symbolActive;
	}
	
	/**
	 * The symbol image, symbolActive and symbolInactive are three separate fields loaded from
	 * three separate files, so setting one leaves the others as they were.
	 */
	public org.eclipse.swt.graphics.Image getSymbolImage() {
		if(symbolImage == null) {
			Display d = Display.getDefault();
			symbolImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/symbol-green.png"));
		}
		return symbolImage;
	}
	
	public org.eclipse.swt.graphics.Image getSymbolInactive() {
		if(symbolInactive == null) {
			Display d = Display.getDefault();
			symbolInactive = createImage(d, this.getClass().getResourceAsStream(
					"/icons/symbol-inactive.png"));
		}
		return symbolInactive;
	}
	
	/**
	 * @return the symbolsImage
	 */
	public org.eclipse.swt.graphics.Image getSymbolsImage() {
		if(symbolsImage == null) {
			Display d = Display.getDefault();
			symbolsImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/symbols.png"));
		}
		return symbolsImage;
	}

	public org.eclipse.swt.graphics.Image getUnlinkArrows() {
		
		// A null field means not yet loaded, or cleared through setUnlinkArrows; either way the
		// file is read again here.
		if(unlinkArrows == null) {
			Display d = Display.getDefault();
			unlinkArrows = createImage(d, this.getClass().getResourceAsStream(
					"/icons/unlink_arrows.png"));
		}
		
		return unlinkArrows;
	}
	
	/**
	 * getArrowImage also returns this for any positive value, such as 0.001.
	 */
	public org.eclipse.swt.graphics.Image getUpArrowImage() {
		if(upArrowImage == null) {
			Display d = Display.getDefault();
			upArrowImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/arrow-up.png"));
		}
		return upArrowImage;
	}
	
	public org.eclipse.swt.graphics.Image getUpImage() {
		if(upImage == null) {
			Display d = Display.getDefault();
			upImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/go-up.png"));
		}
		return upImage;
	}
	
	public org.eclipse.swt.graphics.Image getVdasCreateImage() {
		
		if(vdasCreateImage == null) {
			Display d = Display.getDefault();
			vdasCreateImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/vdas-create.png"));
		}
		
		return vdasCreateImage;
	}
	/**
	 * getWatchlistImage and getWatchListsImage differ only in the case of one letter, and they
	 * fill different fields from different files; setWatchlistImage writes only the first.
	 */
	public org.eclipse.swt.graphics.Image getWatchlistImage() {
		if(watchlistImage == null) {
			Display d = Display.getDefault();
			watchlistImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/watchlist.png"));
		}
		return watchlistImage;
	}
	
	public org.eclipse.swt.graphics.Image getWatchListsImage() {
		if(watchListsImage == null) {
			Display d = Display.getDefault();
			watchListsImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/watchlists.png"));
		}
		return watchListsImage;
	}
	
	/**
	 * Same lazy pattern as the other SWT getters; the lower-case x after get matches setxImage.
	 */
	public org.eclipse.swt.graphics.Image getxImage() {
		if(xImage == null) {
			Display d = Display.getDefault();
			xImage = createImage(d, this.getClass().getResourceAsStream(
					"/icons/x.png"));
		}
		return xImage;
	}
	
	
	public void setAccessFalseImage(
			org.eclipse.swt.graphics.Image accessFalseImage) {
		// Each setter overwrites its cached field without a check. A non-null image is then
		// returned by the matching getter instead of the file's contents, and null sends the next
		// getter back to the resource. The image held before is simply dropped from this factory.
		this.accessFalseImage = accessFalseImage;
	}

	/**
	 * @param accessTrueImage the accessTrueImage to set
	 */
	public void setAccessTrueImage(org.eclipse.swt.graphics.Image accessTrueImage) {
		this.accessTrueImage = accessTrueImage;
	}

	public void setAutoScaleImageOff(
			org.eclipse.swt.graphics.Image autoScaleImageOff) {
		this.autoScaleImageOff = autoScaleImageOff;
	}
	
	public void setAutoScaleImageOn(
			org.eclipse.swt.graphics.Image autoScaleImageOn) {
		this.autoScaleImageOn = autoScaleImageOn;
	}
	
	/**
	 * @param chartCursor the chartCursor to set
	 */
	public void setChartCursor(java.awt.Image chartCursor) {
		// The AWT setters work the same way; a replaced AWT image is not reloaded from its file
		// unless null is set.
		this.chartCursor = chartCursor;
	}

	/**
	 * @param chartLocatorBlueGreen the chartLocatorBlueGreen to set
	 */
	public void setChartLocatorBlueGreen(org.eclipse.swt.graphics.Image chartLocatorBlueGreen) {
		this.chartLocatorBlueGreen = chartLocatorBlueGreen;
	}
	
	/**
	 * @param chartLocatorBlueGreenAWT the chartLocatorBlueGreenAWT to set
	 */
	public void setChartLocatorBlueGreenAWT(java.awt.Image chartLocatorBlueGreenAWT) {
		this.chartLocatorBlueGreenAWT = chartLocatorBlueGreenAWT;
	}
	
	/**
	 * @param chartLocatorBlueRed the chartLocatorBlueRed to set
	 */
	public void setChartLocatorBlueRed(org.eclipse.swt.graphics.Image chartLocatorBlueRed) {
		this.chartLocatorBlueRed = chartLocatorBlueRed;
	}
	/**
	 * @param chartLocatorBlueRedAWT the chartLocatorBlueRedAWT to set
	 */
	public void setChartLocatorBlueRedAWT(java.awt.Image chartLocatorBlueRedAWT) {
		this.chartLocatorBlueRedAWT = chartLocatorBlueRedAWT;
	}
	
	/**
	 * @param chartLocatorBlueEmpty the chartLocatorEmpty to set
	 */
	public void setChartLocatorEmpty(org.eclipse.swt.graphics.Image chartLocatorBlueEmpty) {
		// Writes the field read by getChartLocatorEmpty, whatever the parameter is called.
		this.chartLocatorEmpty = chartLocatorBlueEmpty;
	}
	
	/**
	 * @param chartLocatorOrb the chartLocatorOrb to set
	 */
	public void setChartLocatorOrb(org.eclipse.swt.graphics.Image chartLocatorOrb) {
		this.chartLocatorOrb = chartLocatorOrb;
	}
	
	/**
	 * @param chartLocatorAWT the chartLocatorOrbAWT to set
	 */
	public void setChartLocatorOrbAWT(java.awt.Image chartLocatorAWT) {
		this.chartLocatorOrbAWT = chartLocatorAWT;
	}
	
	/**
	 * @param classicCreateImage the classicCreateImage to set
	 */
	public void setClassicCreateImage(org.eclipse.swt.graphics.Image classicCreateImage) {
		this.classicCreateImage = classicCreateImage;
	}
	
	/**
	 * @param compareImage the compareImage to set
	 */
	public void setCompareImage(org.eclipse.swt.graphics.Image compareImage) {
		this.compareImage = compareImage;
	}



	/**
	 * @param documentExportImage the documentExportImage to set
	 */
	public void setDocumentExportImage(
			org.eclipse.swt.graphics.Image documentExportImage) {
		this.documentExportImage = documentExportImage;
	}
	/**
	 * @param documentImportImage the documentImportImage to set
	 */
	public void setDocumentImportImage(
			org.eclipse.swt.graphics.Image documentImportImage) {
		this.documentImportImage = documentImportImage;
	}

	/**
	 * @param downArrowImage the downArrowImage to set
	 */
	public void setDownArrowImage(org.eclipse.swt.graphics.Image downArrowImage) {
		this.downArrowImage = downArrowImage;
	}

	/**
	 * @param downImage the downImage to set
	 */
	public void setDownImage(org.eclipse.swt.graphics.Image downImage) {
		this.downImage = downImage;
	}

	/**
	 * @param excelImage the excelImage to set
	 */
	public void setExcelImage(org.eclipse.swt.graphics.Image excelImage) {
		this.excelImage = excelImage;
	}

	/**
	 * @param flatArrowImage the flatArrowImage to set
	 */
	public void setFlatArrowImage(org.eclipse.swt.graphics.Image flatArrowImage) {
		this.flatArrowImage = flatArrowImage;
	}
	
	/**
	 * @param greenArrowUpAWT the greenArrowUpAWT to set
	 */
	public void setGreenArrowUpAWT(java.awt.Image greenArrowUpAWT) {
		this.greenArrowUpAWT = greenArrowUpAWT;
	}
	/**
	 * @param linkArrows the linkArrows to set
	 */
	public void setLinkArrows(org.eclipse.swt.graphics.Image linkArrows) {
		this.linkArrows = linkArrows;
	}
	
	/**
	 * @param nonStaleImage the nonStaleImage to set
	 */
	public void setNonStaleImage(org.eclipse.swt.graphics.Image nonStaleImage) {
		this.nonStaleImage = nonStaleImage;
	}

	/**
	 * @param pdfImage the pdfImage to set
	 */
	public void setPdfImage(org.eclipse.swt.graphics.Image pdfImage) {
		this.pdfImage = pdfImage;
	}

	/**
	 * @param pieChartImage the pieChartImage to set
	 */
	public void setPieChartImage(org.eclipse.swt.graphics.Image pieChartImage) {
		this.pieChartImage = pieChartImage;
	}
	/**
	 * @param plusImage the plusImage to set
	 */
	public void setPlusImage(org.eclipse.swt.graphics.Image plusImage) {
		this.plusImage = plusImage;
	}
	/**
	 * @param portfolioImage the portfolioImage to set
	 */
	public void setPortfolioImage(org.eclipse.swt.graphics.Image portfolioImage) {
		this.portfolioImage = portfolioImage;
	}
	
	/**
	 * @param portfolioImageShared the portfolioImageShared to set
	 */
	public void setPortfolioImageShared(
			org.eclipse.swt.graphics.Image portfolioImageShared) {
		// This is the field getPortfolioImageReadOnly returns, so setting it here changes that
		// getter's result.
		this.portfolioImageShared = portfolioImageShared;
	}

	/**
	 * @param portfolioImageVPM the portfolioImageVPM to set
	 */
	public void setPortfolioImageVPM(org.eclipse.swt.graphics.Image portfolioImageVPM) {
		this.portfolioImageVPM = portfolioImageVPM;
	}
	
	/**
	 * @param portfolioImageVPMFiltered the portfolioImageVPMFiltered to set
	 */
	public void setPortfolioImageVPMFiltered(
			org.eclipse.swt.graphics.Image portfolioImageVPMFiltered) {
		this.portfolioImageVPMFiltered = portfolioImageVPMFiltered;
	}

	
	/**
	 * @param redArrowDownAWT the redArrowDownAWT to set
	 */
	public void setRedArrowDownAWT(java.awt.Image redArrowDownAWT) {
		this.redArrowDownAWT = redArrowDownAWT;
	}

	/**
	 * @param settingsImage the settingsImage to set
	 */
	public void setSettingsImage(org.eclipse.swt.graphics.Image settingsImage) {
		this.settingsImage = settingsImage;
	}
	/**
	 * @param staleImage the staleImage to set
	 */
	public void setStaleImage(org.eclipse.swt.graphics.Image staleImage) {
		this.staleImage = staleImage;
	}
	/**
	 * @param symbolActive the symbolActive to set
	 */
	public void setSymbolActive(org.eclipse.swt.graphics.Image symbolActive) {
		this.symbolActive = symbolActive;
	}

	/**
	 * @param symbolImage the symbolImage to set
	 */
	public void setSymbolImage(org.eclipse.swt.graphics.Image symbolImage) {
		this.symbolImage = symbolImage;
	}
	/**
	 * @param symbolInactive the symbolInactive to set
	 */
	public void setSymbolInactive(org.eclipse.swt.graphics.Image symbolInactive) {
		this.symbolInactive = symbolInactive;
	}
	/**
	 * Clearing this to null makes getUnlinkArrows read its file again on the next call, while
	 * getLinkArrows keeps its own field.
	 */
	public void setUnlinkArrows(org.eclipse.swt.graphics.Image unlinkArrows) {
		this.unlinkArrows = unlinkArrows;
	}
	/**
	 * @param upArrowImage the upArrowImage to set
	 */
	public void setUpArrowImage(org.eclipse.swt.graphics.Image upArrowImage) {
		// Changes what getArrowImage shows for positive values as well as what getUpArrowImage
		// returns.
		this.upArrowImage = upArrowImage;
	}
	/**
	 * @param upImage the upImage to set
	 */
	public void setUpImage(org.eclipse.swt.graphics.Image upImage) {
		this.upImage = upImage;
	}
	/**
	 * @param vdasCreateImage the vdasCreateImage to set
	 */
	public void setVdasCreateImage(org.eclipse.swt.graphics.Image vdasCreateImage) {
		this.vdasCreateImage = vdasCreateImage;
	}
	
	/**
	 * @param watchlistImage the watchlistImage to set
	 */
	public void setWatchlistImage(org.eclipse.swt.graphics.Image watchlistImage) {
		this.watchlistImage = watchlistImage;
	}
	
	/**
	 * @param xImage the xImage to set
	 */
	public void setxImage(org.eclipse.swt.graphics.Image xImage) {
		// Like the other setters, it only swaps the field that getxImage reads.
		this.xImage = xImage;
	}
}
