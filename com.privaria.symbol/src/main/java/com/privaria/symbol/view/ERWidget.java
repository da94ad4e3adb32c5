/*
 * Shows an effectiveness-rating gauge: a label over a double-buffered canvas that paints a
 * theme-chosen gauge image with an arrow image below it. The UI thread sets arrowDestination
 * through update, which maps the rating onto a pixel offset in four bands. A background thread
 * steps currentArrowPosition toward that target and posts redraws to the display thread. create
 * must run on the UI thread because it uses Display.getCurrent. dispose detaches the theme
 * listener, stops the animation thread and frees both images.
 */
package com.privaria.symbol.view;

import java.io.IOException;
import java.io.InputStream;

import com.privaria.common.Themer;
import com.galnoza.services.client.SymbolInfoDTO;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class ERWidget implements IPropertyChangeListener {

	private Thread loadThread;

	private CLabel label;

	private Image erImage;

	private Image arrowImage;

	private Canvas erCanvas;

	private double erVal;

	/**
	 * Volatile because the UI thread writes the target, the animation thread moves the position,
	 * and the paint listener reads it.
	 */
	private volatile double currentArrowPosition;

	private volatile double arrowDestination;

	private Thread arrowMoveThread;

	private Composite topComposite;

	private final Composite parent;

	public ERWidget(Composite parent) {
		this.parent = parent;
		create();
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (Themer.isCommonEvent(event.getProperty())) {
			themeChanged();
		}
	}

	/**
	 * Loads the new image before disposing the old one, so erImage is never left pointing at a
	 * disposed image; it needs erImage already set, which create does first.
	 */
	private void themeChanged() {
		ImageData data = loadImageData(PlatformUI.getWorkbench().getThemeManager()
				.getCurrentTheme().getString("ER.Chart.Image"));
		Image oldImage = erImage;
		erImage = new Image(Display.getCurrent(), data);
		oldImage.dispose();
		Themer.theme(topComposite, false);
		Themer.theme(erCanvas, false);
		Themer.theme(label);
		erCanvas.redraw();
	}

	/**
	 * The first image of a resource, read through the class loader; the stream is closed.
	 */
	private ImageData loadImageData(String path) {
		InputStream in = this.getClass().getClassLoader().getResourceAsStream(path);
		try {
			return new ImageLoader().load(in)[0];
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void create() {
		topComposite = new Composite(parent, SWT.NONE);
		GridLayout gd = new GridLayout();
		gd.marginHeight = 0;
		gd.marginWidth = 0;
		gd.horizontalSpacing = 0;
		gd.verticalSpacing = 0;
		topComposite.setLayout(gd);
		topComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false));
		label = new CLabel(topComposite, SWT.NONE);
		label.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, true, true));
		ImageData data = loadImageData(PlatformUI.getWorkbench().getThemeManager()
				.getCurrentTheme().getString("ER.Chart.Image"));
		erImage = new Image(Display.getCurrent(), data);
		data = loadImageData("/icons/erarrow.png");
		arrowImage = new Image(Display.getCurrent(), data);
		erCanvas = new Canvas(topComposite, SWT.DOUBLE_BUFFERED);
		// The arrow sits 12 px above the gauge's bottom edge and the canvas is cut 5 px short of
		// the arrow's bottom; a 100 px gauge and 20 px arrow give y 88 and height 103.
		final int pointerYOffset = erImage.getBounds().height - 12;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.heightHint = pointerYOffset + arrowImage.getBounds().height
				- 5;
		erCanvas.setLayoutData(gridData);
		erCanvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				// The gauge is centred in the composite's width; the arrow starts 12 px left of
				// the gauge's left edge and moves right by the current offset.
				e.gc.drawImage(erImage, topComposite.getSize().x / 2
						- erImage.getBounds().width / 2, 0);
				e.gc.drawImage(arrowImage, topComposite.getSize().x / 2
						- erImage.getBounds().width / 2 - 12
						+ (int) currentArrowPosition, pointerYOffset);
			}
		});

		// Start a thread that operate eternally moving the arrow to where it
		// needs to go.
		Runnable moveArrow = new Runnable() {

			public void run() {

				boolean run = true;
				while (run) {
					try {
						boolean needPaint = false;
						// Idles at 250 ms per loop when the arrow is in place and polls every 20
						// ms while it is moving.
						if (currentArrowPosition == arrowDestination) {
							Thread.sleep(250);
						} else {
							Thread.sleep(20);
						}
						// Within 5 px the arrow snaps to the target, and the steps below then do
						// nothing; from 200 to 221 it goes 205, 210, 215, 220, then snaps to 221.
						if (Math.abs(arrowDestination - currentArrowPosition) <= 5) {
							currentArrowPosition = arrowDestination;
							needPaint = true;
						}
						if (currentArrowPosition < arrowDestination) {
							currentArrowPosition += 5;
							needPaint = true;
						} else if (currentArrowPosition > arrowDestination) {
							currentArrowPosition -= 5;
							needPaint = true;
						}

						if (needPaint) {
							Display.getDefault().asyncExec(new Runnable() {

								public void run() {
									// The redraw runs later on the UI thread, possibly after the
									// canvas has been disposed.
									if (!erCanvas.isDisposed()) {
										erCanvas.redraw();
									}
								}
							});
						}
					} catch (Exception e) {
						// Any exception ends the loop, including the InterruptedException that
						// sleep throws when dispose interrupts the thread.
						run = false;
					}
				}
			}
		};

		// Move arrow thread.
		arrowMoveThread = new Thread(moveArrow);
		arrowMoveThread.setPriority(Thread.MIN_PRIORITY);
		arrowMoveThread.start();

		PlatformUI.getWorkbench().getThemeManager()
				.addPropertyChangeListener(this);
		themeChanged();
	}

	public void dispose() {
		PlatformUI.getWorkbench().getThemeManager()
				.removePropertyChangeListener(this);
		// The interrupt wakes the sleeping loop so it exits, and join waits at most one second for
		// that.
		arrowMoveThread.interrupt();
		try {
			arrowMoveThread.join(1000);
		} catch (InterruptedException e) {
		}
		erImage.dispose();
		arrowImage.dispose();
	}

	/**
	 * The new thread only hands the work to the UI thread, where the rating, label and target are
	 * all set; each call replaces loadThread.
	 */
	public void update(final SymbolInfoDTO si) {
		Runnable r = new Runnable() {

			public void run() {
				if (Thread.interrupted()) {
					return;
				}
				Display.getDefault().asyncExec(new Runnable() {

					public void run() {

						// A NaN rating matches no branch below, leaving an empty performance word
						// and an offset of 0.
						erVal = si.getSymbolStats().getErRatio();
						String errPerformance = "";
						/**
						 * Poor - Warning - < 75 Fair - >= 75 and < 100 Good -
						 * >= 100 and < 250 Excellent - >= 250
						 */
						if (erVal < 75) {
							errPerformance = "Poor";
						} else if (erVal >= 75 && erVal < 100) {
							errPerformance = "Fair";
						} else if (erVal >= 100 && erVal < 250) {
							errPerformance = "Good";
						} else if (erVal >= 250) {
							errPerformance = "Excellent";
						}

						double xOffset = 0;
						// 0 to 62
						if (erVal < 75) {
							// Divisors sit just under each band's width, so a value just below a
							// band's top maps almost exactly to its end: 74.999 gives 62.
							xOffset = (erVal / 74.999) * 62.0;
						}
						// 62 to 131
						else if (erVal >= 75 && erVal < 100) {
							double percentER = (erVal - 75) / 24.998999999999995;
							xOffset = 62.00 + (percentER * 69.00);
						}
						// 131 to 221
						else if (erVal >= 100 && erVal < 250) {
							// Example: a rating of 175 gives (175 - 100) / 149.999, about 0.5, so
							// the offset is about 131 + 45 = 176.
							double percentER = (erVal - 100) / 149.999;
							xOffset = 131.00 + (percentER * 90.00);
						}
						// 221 to 310
						else if (erVal >= 250) {
							// Ratings above 300 are clamped only for positioning, so 400 places
							// the arrow at 310, while the label below still shows the unclamped
							// ratio.
							if (erVal > 300) {
								erVal = 300;
							}
							double percentER = (erVal - 250) / (300.000 - 250.000);
							xOffset = 221.00 + (percentER * 89.00);
						}

						// Only the target is set here; the animation thread moves the arrow there
						// in 5 px steps.
						arrowDestination = xOffset;
						label.setText("Effectiveness Rating - "
								+ si.getSymbolStats().getErRatio() + " - "
								+ errPerformance);
						// The label text changes length, so the layout is redone to re-centre the
						// label.
						topComposite.layout();
						erCanvas.redraw();

					}
				});
			}
		};
		loadThread = new Thread(r);
		loadThread.setPriority(Thread.MIN_PRIORITY);
		loadThread.start();
	}
}
