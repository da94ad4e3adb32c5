/*
 * Builds and runs the main workbench window. Across the top is a banner with a logo and background
 * fetched from the server, a row of clickable labels that switch perspectives, and a combo for
 * other perspectives; the page, menu bar and status line sit below. createWindowContents lays all
 * this out once and registers the listeners, while preWindowOpen sizes the window and hooks part
 * and perspective events that reapply theming. Banner images come from the user image service,
 * with bundled icons as the fallback, and handleMessages reloads them on the UI thread when a
 * reload message arrives. A background job polls the server version every minute and sets
 * updatesAvailable, which the logo painter and redrawLayout both read.
 */
package com.privaria.huma.app;

import com.privaria.common.ImageFactory;
import com.privaria.common.Themer;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.common.messaging.UserMessageListener;
import com.galnoza.rest.RestUtil;
import com.galnoza.services.client.ImageType;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.UserMessage;
import com.sun.xml.ws.util.ByteArrayDataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.Perspective;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.part.ViewPart;

/**
 * Acts as its own listener in three roles. User messages trigger image reloads, theme property
 * changes trigger re-theming, and paint events on the top links draw the selection marker.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor
    implements UserMessageListener, IPropertyChangeListener, PaintListener {

    /**
     * Logo canvas height that the sizing rule in createWindowContents and redrawLayout forces; the
     * width forced with it is 600.
     */
    private static final int MAX_IMAGE_SIZE = 70;
    private Canvas banner;
    private Cursor cursor;
    private Image headerBackground;
    private Image headerLogo;
    private Canvas logoImageCanvas;
    /**
     * Version polling job; startVersionPoller creates it and dispose cancels it.
     */
    private Job pollerJob;
    /**
     * The poller's worker thread writes this flag and the UI thread reads it in the logo painter
     * and the sizing rule. It starts false, so no notice is drawn until a poll finds a different
     * version.
     */
    private boolean updatesAvailable;
    /**
     * The link whose top edge paintControl marks. It starts as the home link and changes in each
     * link's mouse handler and in postWindowOpen.
     */
    private CLabel selectedLabel;
    private CLabel jumpToLabel;
    /**
     * Order matters because postWindowOpen picks entries by index: home is 0, the six named
     * perspective links are 1 to 6 in creation order, and the Custom label is 7.
     */
    private List<CLabel> topLinks = new ArrayList<CLabel>();
    /**
     * Set at the start of createWindowContents. themeChanged, redrawLayout and several dialogs use
     * it, so none of them may run before that.
     */
    private Shell topShell;

    public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        super(configurer);
    }

    /**
     * Lets the user pick an image file, re-encodes it as PNG in memory and uploads it as the given
     * type on a separate thread. Nothing here redraws the banner; handleMessages reloads the
     * images when the matching reload message arrives. Load or encode failures are printed and
     * shown in an error dialog, but failures inside the upload thread are not caught here.
     */
    private void changeImage(ImageType imageType) {
        FileDialog fd = new FileDialog(Display.getDefault().getActiveShell(), SWT.OPEN);
        String[] filterNames = new String[] { "Image Files", "All Files" };
        // Both lower- and upper-case extensions are listed so the filter matches either spelling
        // on case-sensitive file systems.
        String[] filterExtensions = new String[] { "*.gif;*.png;*.bmp;*.jpg;*.jpeg;*.tiff;*.GIF;*.PNG;*.BMP;*.JPG;*.JPEG;*.TIFF", "*" };
        // The dialog starts at the file system root, or at the C: drive when SWT reports the win32
        // platform.
        String filterPath = "/";
        String platform = SWT.getPlatform();
        if (platform.equals("win32")) {
            filterPath = "c:\\";
        }
        fd.setFilterNames(filterNames);
        fd.setFilterExtensions(filterExtensions);
        fd.setFilterPath(filterPath);
        if(imageType.equals(ImageType.HEADER_LOGO)) {
            fd.setText("Logo Image Load");
        } else {
            fd.setText("Background Image Load");
        }

        // open returns null when the user cancels, and then nothing is loaded or sent.
        String fileName = fd.open();
        if (fileName != null) {
            try {
                ImageLoader il = new ImageLoader();
                il.load(fileName);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Whatever format was read, the bytes sent to the service are PNG.
                il.save(baos, SWT.IMAGE_PNG);

                // encoding service request to begin the save
                final DataHandler dh = new DataHandler(new ByteArrayDataSource(baos.toByteArray(), "application/octet-stream"));
                // The service call runs off the UI thread. The DataHandler is final so the
                // anonymous Runnable can capture it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ServicesUtil.getUserServices().saveImage(dh, imageType);
                    }
                }).start();
                // This dialog appears as soon as the thread starts, before the upload finishes or
                // is known to have succeeded.
                MessageDialog.openInformation(topShell, "Image Load", "The image is being transmitted to the server.  Your display will refresh shortly.");
            } catch (Exception ex) {
                ex.printStackTrace();
                MessageDialog.openError(null, "Load Error", ex.getMessage());
            }
        }
    }

    /**
     * Closes whichever intro is currently shown. Every perspective switch except the home link
     * calls this before setting the new perspective.
     */
    private void closeIntro() {
        IWorkbenchConfigurer wbConfig = getWindowConfigurer().getWorkbenchConfigurer();
        IIntroManager introManager = wbConfig.getWorkbench().getIntroManager();
        introManager.closeIntro(introManager.getIntro());
    }

    @Override
    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
        return new ApplicationActionBarAdvisor(configurer);
    }

    /**
     * Builds the window body in a one-column grid: banner, cool bar, page composite and status
     * line, stacked in the order they are created. The header images are fetched before the banner
     * because the logo's size sets the canvas hints. The method ends by registering for theme and
     * user message events, applying the theme once and starting the poller. Those steps need
     * topShell, jumpToLabel and logoImageCanvas already in place.
     */
    @Override
    public void createWindowContents(Shell shell) {
        topShell = shell;
        // One hand cursor is shared by all top links; dispose releases it.
        cursor = new Cursor(Display.getDefault(), SWT.CURSOR_HAND);

        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();

        // create a basic menu bar
        Menu menu = configurer.createMenuBar();
        shell.setMenuBar(menu);

        // Zero margins and spacing let the banner run edge to edge with no gap above the page.
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 0;
        gridLayout.verticalSpacing = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = 0;
        shell.setLayout(gridLayout);

        // These calls set the headerLogo and headerBackground fields; their return values are not
        // needed here.
        getHeaderLogo();
        getHeaderBackground();

        banner = new Canvas(shell, 0);
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
        banner.setLayoutData(gd);

        // Two columns: the logo canvas on the left and the link bar on the right.
        GridLayout bannerLayout = new GridLayout(2, false);
        bannerLayout.horizontalSpacing = 0;
        bannerLayout.verticalSpacing = 0;
        bannerLayout.marginHeight = 0;
        bannerLayout.marginWidth = 0;

        banner.setLayout(bannerLayout);
        // Children inherit the banner's background, so the background image shows behind the logo
        // canvas and the links.
        banner.setBackgroundMode(SWT.INHERIT_DEFAULT);

        // create the shared tool bar control
        configurer.createCoolBarControl(shell);

        banner.setBackgroundImage(headerBackground);
        logoImageCanvas = new Canvas(banner, SWT.NONE);
        gd = new GridData(SWT.LEFT, SWT.TOP, true, true);
        // Worked sizing: a 400x50 logo is narrower than 600, so the hints become 600x70. An 800x50
        // logo keeps 800x50 unless updates are available; then its height is under 70 and the
        // hints also become 600x70. An 800x100 logo keeps its own size either way.
        gd.heightHint = headerLogo.getBounds().height;
        gd.widthHint = headerLogo.getBounds().width;
        if( (updatesAvailable && gd.heightHint < MAX_IMAGE_SIZE) || gd.widthHint < 600) {
            gd.heightHint = MAX_IMAGE_SIZE;
            gd.widthHint = 600;
        }
        logoImageCanvas.setLayoutData(gd);
        logoImageCanvas.addPaintListener(new PaintListener() {
            @Override
            public void paintControl(PaintEvent e) {
                // With no update pending the logo is drawn plainly. Otherwise it is drawn faintly
                // at alpha 20, and the notice text is drawn twice, first in black one pixel down
                // and right, then in yellow on top, giving a shadow.
                if("v.20200322a".startsWith("TEST") ||
                    !updatesAvailable) {
                    e.gc.drawImage(headerLogo, 0, 0);
                }
                else {
                    e.gc.setAlpha(20);
                    e.gc.drawImage(headerLogo, 0, 0);
                    e.gc.setAlpha(255);
                    e.gc.setFont(Themer.getDefaultFont());
                    String text = "Updates are available.\nGo to the Help menu and select\nCheck For Updates";
                    e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
                    e.gc.drawText(text, 11, 11, true);
                    e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_YELLOW));
                    e.gc.drawText(text, 10, 10, true);
                }
                // The test banner is drawn only when the built-in version string starts with TEST.
                // Its font is created and disposed within this one paint call.
                if("v.20200322a".startsWith("TEST")) {
                    e.gc.setAlpha(255);
                    Font font = new Font(e.display, e.display.getSystemFont().toString(), 25,SWT.BOLD);
                    e.gc.setFont(font);
                    String text = "TEST RELEASE";
                    e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
                    e.gc.drawText(text, 300, 16, true);
                    e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_YELLOW));
                    e.gc.drawText(text, 300, 15, true);
                    font.dispose();
                }
            }
        });

        // The link bar places its nine controls (seven icon links, the Custom label and the combo)
        // in one row of a sixteen-column grid.
        Canvas btnBanner = new Canvas(banner, 0);
        GridData btnBannerGd = new GridData(GridData.END, SWT.TOP, true, true);
        btnBanner.setLayoutData(btnBannerGd);
        btnBanner.setLayout(new GridLayout(16, false));

        // The home link is the first entry of topLinks and the initial selection.
        CLabel l = new CLabel(btnBanner, 0);
        l.setAlignment(SWT.CENTER);
        topLinks.add(l);
        l.setImage(ImageFactory.getInstance().getHomeImage());
        l.addPaintListener(this);
        l.setCursor(cursor);
        l.setToolTipText("My Home Screen");
        selectedLabel = l;
        l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent e) {
                selectedLabel = (CLabel) e.widget;
                // Home shows the intro in the active window instead of switching perspective;
                // updateLabels then moves the top line to this link.
                PlatformUI.getWorkbench().getIntroManager().showIntro(PlatformUI.getWorkbench().getActiveWorkbenchWindow(), false);
                updateLabels();
            }
        });

        // Each of the next six links follows the same steps: record itself as selected, look up a
        // perspective by a fixed id, close the intro, set that perspective on the active page and
        // redraw the links.
        l = new CLabel(btnBanner, 0);
        topLinks.add(l);
        l.addPaintListener(this);
        l.setImage(ImageFactory.getInstance().getPortfoliosImage());
        l.setAlignment(SWT.CENTER);
        l.setCursor(cursor);
        l.setToolTipText("My Portfoios");
        l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent e) {
                selectedLabel = (CLabel) e.widget;
                // findPerspectiveWithId returns null when no perspective has this id.
                IPerspectiveDescriptor desc = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getWorkbench().getPerspectiveRegistry()
                    .findPerspectiveWithId("Portfolios");
                closeIntro();
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(desc);
                updateLabels();
            }
        });

        l = new CLabel(btnBanner, 0);
        topLinks.add(l);
        l.addPaintListener(this);
        l.setImage(ImageFactory.getInstance().getQueriesImage());
        l.setAlignment(SWT.CENTER);
        l.setCursor(cursor);
        l.setToolTipText("My Queries");
        l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent e) {
                selectedLabel = (CLabel) e.widget;
                IPerspectiveDescriptor desc = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getWorkbench().getPerspectiveRegistry()
                    .findPerspectiveWithId("Queries");
                closeIntro();
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(desc);
                updateLabels();
            }
        });

        l = new CLabel(btnBanner, 0);
        topLinks.add(l);
        l.addPaintListener(this);
        l.setImage(ImageFactory.getInstance().getReportsImage());
        l.setAlignment(SWT.CENTER);
        l.setCursor(cursor);
        l.setToolTipText("My Reports");
        l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent e) {
                selectedLabel = (CLabel) e.widget;
                IPerspectiveDescriptor desc = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getWorkbench().getPerspectiveRegistry()
                    .findPerspectiveWithId("Reports");
                closeIntro();
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(desc);
                updateLabels();
            }
        });

        l = new CLabel(btnBanner, 0);
        topLinks.add(l);
        l.addPaintListener(this);
        l.setImage(ImageFactory.getInstance().getResearchImage());
        l.setAlignment(SWT.CENTER);
        l.setCursor(cursor);
        l.setToolTipText("Research Area");
        l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent e) {
                selectedLabel = (CLabel) e.widget;
                IPerspectiveDescriptor desc = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getWorkbench().getPerspectiveRegistry()
                    .findPerspectiveWithId("Research");
                closeIntro();
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(desc);
                updateLabels();
            }
        });

        l = new CLabel(btnBanner, 0);
        topLinks.add(l);
        l.addPaintListener(this);
        l.setImage(ImageFactory.getInstance().getSymbolsImage());
        l.setAlignment(SWT.CENTER);
        l.setCursor(cursor);
        l.setToolTipText("Symbol Details");
        l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent e) {
                selectedLabel = (CLabel) e.widget;
                IPerspectiveDescriptor desc = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getWorkbench().getPerspectiveRegistry()
                    .findPerspectiveWithId("Symbols");
                closeIntro();
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(desc);
                updateLabels();
            }
        });

        l = new CLabel(btnBanner, 0);
        topLinks.add(l);
        l.addPaintListener(this);
        l.setImage(ImageFactory.getInstance().getWatchListsImage());
        l.setAlignment(SWT.CENTER);
        l.setCursor(cursor);
        l.setToolTipText("My Watch Lists");
        l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent e) {
                selectedLabel = (CLabel) e.widget;
                IPerspectiveDescriptor desc = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getWorkbench().getPerspectiveRegistry()
                    .findPerspectiveWithId("WatchList");
                closeIntro();
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(desc);
                updateLabels();
            }
        });

        // The Custom label switches to whatever perspective id the combo currently shows.
        jumpToLabel = new CLabel(btnBanner, 0);
        topLinks.add(jumpToLabel);
        jumpToLabel.addPaintListener(this);
        jumpToLabel.setAlignment(SWT.CENTER);
        jumpToLabel.setText("Custom");
        jumpToLabel.setCursor(cursor);
        jumpToLabel.setToolTipText("My Custom Layouts");

        // we'll make a combo box available to skip to another perspective
        final CCombo perspectiveCombo = new CCombo(btnBanner, SWT.FLAT);
        jumpToLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent e) {
                IPerspectiveDescriptor desc = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getWorkbench().getPerspectiveRegistry()
                    .findPerspectiveWithId(perspectiveCombo.getText());
                // Empty or unknown combo text finds no perspective, so the click does nothing and
                // the selection does not move.
                if (desc != null) {
                    selectedLabel = (CLabel) e.widget;
                    closeIntro();
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(desc);
                    updateLabels();
                }
            }
        });
        // don't set it to drop down too high...force the scroll bar
        perspectiveCombo.setVisibleItemCount(10);
        perspectiveCombo.setEditable(false);
        gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
        gd.minimumWidth = 70;
        perspectiveCombo.setLayoutData(gd);

        // fill/update combo when needed
        perspectiveCombo.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(org.eclipse.swt.events.FocusEvent e) {
                // keep the current text so it can be restored after refilling
                String selected = perspectiveCombo.getText();
                // The list is rebuilt from the perspective registry every time the combo gains
                // focus, so it always reflects the registry at that moment.
                IPerspectiveDescriptor[] perspectives = PlatformUI.getWorkbench().getPerspectiveRegistry().getPerspectives();
                perspectiveCombo.removeAll();
                for (int i = 0; i < perspectives.length; i++) {
                    // This excludes any perspective labelled Symbols and those with the ids
                    // Portfolios, Research, Reports, WatchList or Queries. Every other registered
                    // id is listed.
                    if (!perspectives[i].getLabel().equals("Symbols") && !perspectives[i].getId().equals("Portfolios")
                        && !perspectives[i].getId().equals("Research") && !perspectives[i].getId().equals("Reports")
                        && !perspectives[i].getId().equals("WatchList") && !perspectives[i].getId().equals("Queries")) {
                        perspectiveCombo.add(perspectives[i].getId());
                    }
                }
                perspectiveCombo.setText(selected);
            }
        });

        // Choosing an item switches perspective at once and marks the Custom label as selected,
        // even though the label itself was not clicked.
        perspectiveCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent ev) {
                super.widgetSelected(ev);
                // go to the new perspective
                closeIntro();
                IPerspectiveDescriptor desc = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getWorkbench().getPerspectiveRegistry()
                    .findPerspectiveWithId(perspectiveCombo.getText());
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(desc);
                selectedLabel = jumpToLabel;
                updateLabels();
            }
        });

        // The page composite takes all remaining space in the shell.
        Control page = configurer.createPageComposite(shell);
        page.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // The shell is themed before its background mode is set. The status line is created after
        // the page, so it sits at the bottom of the grid.
        Themer.theme(shell);
        shell.setBackgroundMode(SWT.INHERIT_DEFAULT);
        Control statusLine = configurer.createStatusLineControl(shell);
        statusLine.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        // The cool bar was created above but is hidden here, along with the progress indicator and
        // perspective bar.
        configurer.setShowCoolBar(false);
        configurer.setShowStatusLine(true);
        configurer.setShowProgressIndicator(false);
        configurer.setShowPerspectiveBar(false);
        configurer.setShowMenuBar(true);

        // One pop-up menu serves both the banner and the logo canvas, giving a right-click route
        // to change or clear the header images.
        Menu pMenu = new Menu(shell, SWT.POP_UP);
        MenuItem item = new MenuItem(pMenu, SWT.PUSH);
        item.setText("Change Logo");
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                changeImage(ImageType.HEADER_LOGO);
                super.widgetSelected(e);
            }
        });
        item = new MenuItem(pMenu, SWT.PUSH);
        item.setText("Change Background");
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                changeImage(ImageType.HEADER_BACKGROUND);
                super.widgetSelected(e);
            }
        });
        new MenuItem(pMenu, SWT.SEPARATOR);

        item = new MenuItem(pMenu, SWT.PUSH);
        item.setText("Clear Custom Logo / Background");
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // clearLogos runs on the UI thread and only after the user confirms. As with
                // uploads, the new images arrive through handleMessages.
                if (MessageDialog.openQuestion(topShell, "Clear Logos", "Do you want to clear your custom logo and custom background images?\n\nYour custom logo and custom background images will be removed from the system.\n\nYour display will refresh shortly after they're removed.")) {
                    ServicesUtil.getUserServices().clearLogos();
                }
                super.widgetSelected(e);
            }
        });
        banner.setMenu(pMenu);
        logoImageCanvas.setMenu(pMenu);

        // Listener registration and the first themeChanged call come last because themeChanged
        // touches topShell and jumpToLabel.
        PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(this);
        themeChanged();
        UserMessageDispatcher.getInstance().addListener(this);
        startVersionPoller();
    }

    /**
     * Releases the theme listener, the poller, the cursor and the header images. It dereferences
     * pollerJob, cursor and both images without null checks, so it assumes createWindowContents
     * has run.
     */
    @Override
    public void dispose() {
        PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(this);
        pollerJob.cancel();
        cursor.dispose();
        headerLogo.dispose();
        headerBackground.dispose();
        super.dispose();
    }

    /**
     * Disposes any previous background, then fetches the current one from the user image service.
     * Any exception, whether from the service, a null handler or undecodable data, falls back to
     * the bundled repeating default image. Callers then run redrawLayout so the banner is handed
     * the new image.
     */
    public Image getHeaderBackground() {
        if (headerBackground != null) {
            headerBackground.dispose();
        }
        try {
            DataHandler ds = ServicesUtil.getUserServices().getImage(ImageType.HEADER_BACKGROUND);
            InputStream in = ds.getInputStream();
            ImageData sourceData;
            try {
                // Decoding into ImageData first lets the stream be closed before the image is
                // created on the display.
                sourceData = new ImageData(in);
            } finally {
                closeQuietly(in);
            }
            headerBackground = new Image(Display.getDefault(), sourceData);
        } catch (Exception e) {
            InputStream in = this.getClass().getResourceAsStream("/icons/default_logo-repeat.png");
            try {
                headerBackground = new Image(Display.getCurrent(), in);
            } finally {
                closeQuietly(in);
            }
        }
        return headerBackground;
    }

    /**
     * Same steps as getHeaderBackground, but for the logo, with the bundled default logo as the
     * fallback. The logo's bounds then drive the canvas size.
     */
    public Image getHeaderLogo() {
        if (headerLogo != null) {
            headerLogo.dispose();
        }
        try {
            DataHandler ds = ServicesUtil.getUserServices().getImage(ImageType.HEADER_LOGO);
            InputStream in = ds.getInputStream();
            ImageData sourceData;
            try {
                sourceData = new ImageData(in);
            } finally {
                closeQuietly(in);
            }
            headerLogo = new Image(Display.getDefault(), sourceData);
        } catch (Exception e) {
            InputStream in = this.getClass().getResourceAsStream("/icons/default_logo.png");
            try {
                headerLogo = new Image(Display.getCurrent(), in);
            } finally {
                closeQuietly(in);
            }
        }
        return headerLogo;
    }

    /**
     * Accepts null and ignores close failures, so a failing close never replaces the caller's
     * result or error from the read.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Runs each reload on the UI thread through asyncExec, since SWT images and widgets may only
     * be touched there. Each matching message queues its own reload, so two logo messages in one
     * batch reload twice. Other message types are ignored.
     */
    @Override
    public void handleMessages(List<UserMessage> messages) {
        for (UserMessage message : messages) {
            if (message.getMessageType().equals(MessageType.HEADER_LOGO_RELOAD)) {
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        getHeaderLogo();
                        redrawLayout();
                    }
                });

            } else if (message.getMessageType().equals(MessageType.HEADER_BACKGROUND_RELOAD)) {
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        getHeaderBackground();
                        redrawLayout();
                    }
                });
            }
        }
    }

    /**
     * Shows the intro in this window, but only when the workbench has one.
     */
    public void openIntroXXX() {
        IWorkbenchConfigurer wbConfig = getWindowConfigurer().getWorkbenchConfigurer();
        IIntroManager introManager = wbConfig.getWorkbench().getIntroManager();
        boolean hasIntro = introManager.hasIntro();
        if (hasIntro) {
            introManager.showIntro(getWindowConfigurer().getWindow(), false);
        }
    }

    /**
     * Shared paint listener for all top links. It draws a line across the label's top edge, in
     * system color 7 at alpha 250, only when the label is selectedLabel. Unselected labels paint
     * nothing extra, which is why updateLabels redraws every link after a change.
     */
    @Override
    public void paintControl(PaintEvent e) {
        CLabel l = (CLabel) e.widget;
        if (selectedLabel == l) {
            GC gc = e.gc;
            gc.setForeground(e.display.getSystemColor(7));
            gc.setAlpha(250);
            int w = l.getBounds().width;
            gc.drawLine(0, 0, w, 0);
        }
    }

    @Override
    public void postWindowCreate() {
        super.postWindowCreate();
    }

    /**
     * Matches the selection to the perspective the window opened with, using the index order of
     * topLinks. Any id other than the six named ones selects the Custom label at index 7. With no
     * active page nothing changes and the home link stays selected.
     */
    @Override
    public void postWindowOpen() {
        if (this.getWindowConfigurer().getWindow().getActivePage() != null) {
            String activePageId = this.getWindowConfigurer().getWindow().getActivePage().getPerspective().getId();
            if (activePageId.equals("Portfolios")) {
                selectedLabel = topLinks.get(1);
            } else if (activePageId.equals("Queries")) {
                selectedLabel = topLinks.get(2);
            } else if (activePageId.equals("Reports")) {
                selectedLabel = topLinks.get(3);
            } else if (activePageId.equals("Research")) {
                selectedLabel = topLinks.get(4);
            } else if (activePageId.equals("Symbols")) {
                selectedLabel = topLinks.get(5);
            } else if (activePageId.equals("WatchList")) {
                selectedLabel = topLinks.get(6);
            } else {
                selectedLabel = topLinks.get(7);
            }
            updateLabels();
        }
    }

    /**
     * Sets the initial size to 95% of the primary monitor, for example 1824 by 1026 on a 1920 by
     * 1080 screen. It also hooks events that rerun Themer.themeAllCTableFolders when parts open,
     * activate or become visible, and when a perspective is activated or changed.
     */
    @Override
    public void preWindowOpen() {
        Display display = Display.getCurrent();
        Monitor monitor = display.getPrimaryMonitor();
        Rectangle rect = monitor.getBounds();
        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        // The product is truncated by intValue, so a width of 1366 gives 1297.7, which becomes
        // 1297.
        configurer.setInitialSize(new Point(Double.valueOf(rect.width * .95).intValue(), Double.valueOf(rect.height * .95).intValue()));

        configurer.getWindow().getPartService().addPartListener(new IPartListener() {
            @Override
            public void partOpened(IWorkbenchPart part) {
                Themer.themeAllCTableFolders(part.getSite().getShell());
            }

            @Override
            public void partDeactivated(IWorkbenchPart part) {
            }

            @Override
            public void partClosed(IWorkbenchPart part) {
            }

            @Override
            public void partBroughtToTop(IWorkbenchPart part) {
            }

            @Override
            public void partActivated(IWorkbenchPart part) {
                Themer.themeAllCTableFolders(part.getSite().getShell());
            }
        });

        configurer.getWindow().getPartService().addPartListener(new IPartListener2() {
            @Override
            public void partVisible(IWorkbenchPartReference ref) {
                Themer.themeAllCTableFolders(ref.getPart(false).getSite().getShell());
            }

            @Override
            public void partOpened(IWorkbenchPartReference partRef) {
            }

            @Override
            public void partInputChanged(IWorkbenchPartReference partRef) {
            }

            @Override
            public void partHidden(IWorkbenchPartReference partRef) {
            }

            @Override
            public void partDeactivated(IWorkbenchPartReference partRef) {
            }

            @Override
            public void partClosed(IWorkbenchPartReference partRef) {
            }

            @Override
            public void partBroughtToTop(IWorkbenchPartReference partRef) {
            }

            @Override
            public void partActivated(IWorkbenchPartReference partRef) {
            }
        });

        configurer.getWindow().addPerspectiveListener(new IPerspectiveListener() {
            // Casts to the internal WorkbenchPage to reach the perspective's client composite. It
            // then also themes the shell of each instantiated view whose shell has an empty title.
            // getView(false) does not create views, so views not yet created are skipped.
            private void colorize(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
                Perspective p = ((WorkbenchPage) page).findPerspective(perspective);
                Themer.themeAllCTableFolders(p.getClientComposite());
                for (IViewReference ref : page.getViewReferences()) {
                    if (ref.getView(false) != null && ref.getView(false).getSite() != null) {
                        Shell topShell = ((ViewPart) ref.getView(false)).getSite().getShell();
                        if (topShell != null && topShell.getText().length() == 0) {
                            Themer.themeAllCTableFolders(topShell);
                        }
                    }
                }
            }

            @Override
            public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
                colorize(page, perspective);
                // A chart view (SWT_AWT) built with the perspective leaves itself and the views
                // beside it unpainted until they are resized, so they are resized once it is up.
                final Composite client = ((WorkbenchPage) page).findPerspective(perspective).getClientComposite();
                // Queued so the resize runs after activation completes. The composite may be
                // disposed by then, hence the check.
                client.getDisplay().asyncExec(() -> {
                    if (!client.isDisposed()) {
                        Point size = client.getSize();
                        client.setSize(size.x - 10, size.y - 10);
                        client.setSize(size);
                    }
                });
            }

            @Override
            public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
                colorize(page, perspective);
            }
        });

    }

    /**
     * Returning false keeps the window open. Only after the user confirms does it mark the message
     * dispatcher as shutting down and allow the close.
     */
    @Override
    public boolean preWindowShellClose() {
        boolean retVal = false;
        if (MessageDialog.openQuestion(null, "Close Window", "Close this PortfolioXpert window?")) {
            retVal = true;
            UserMessageDispatcher.getInstance().setShuttingDown(true);
        }
        return retVal;
    }

    /**
     * Re-themes when the control background color changes or when Themer.isCommonEvent accepts the
     * property; all other theme properties are ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getProperty().equals("Control.Background.Color") || Themer.isCommonEvent(event.getProperty())) {
            themeChanged();
        }
    }

    private void redrawLayout() {
        // Reapplies the createWindowContents sizing rule using the current logo and
        // updatesAvailable, sets the current background, and lays out the whole shell. The reload
        // handlers and the poller call it, always through the UI thread.
        GridData gd = (GridData) logoImageCanvas.getLayoutData();
        gd.heightHint = headerLogo.getBounds().height;
        gd.widthHint = headerLogo.getBounds().width;
        if( (updatesAvailable && gd.heightHint < MAX_IMAGE_SIZE) || gd.widthHint < 600) {
            gd.heightHint = MAX_IMAGE_SIZE;
            gd.widthHint = 600;
        }
        banner.setBackgroundImage(headerBackground);
        logoImageCanvas.redraw();
        // layout(true, true) flushes cached sizes in all descendants, so the changed hints are
        // picked up.
        topShell.layout(true, true);
    }

    /**
     * Replaces the logo reference only; it neither disposes the old image nor redraws.
     */
    public void setHeaderLogo(Image image) {
        headerLogo = image;
    }

    public void startVersionPoller() {
        // Asks the server for its version, treats any difference from the built-in version string
        // as updates being available, and reschedules itself 60000 ms later. A redraw is queued to
        // the UI thread only when the flag actually changes. Exceptions are ignored and still lead
        // to a reschedule, so a failed request is retried a minute later.
        pollerJob = new Job("Version Poller") {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                int scheduleDelay = 60000;
                try {
                    String version = RestUtil.getInstance().getVersion();
                    if (monitor.isCanceled()) {
                        return Status.CANCEL_STATUS;
                    }
                    // compareTo is only tested against zero, so an older server version also
                    // counts as an update.
                    boolean newUpdatesAvailable = version.compareTo("v.20200322a") != 0;
                    if(newUpdatesAvailable != updatesAvailable){
                        updatesAvailable = newUpdatesAvailable;
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                redrawLayout();
                            }
                        });
                    }
                } catch (Exception e) {
                }
                // A cancel arriving after the earlier check still stops the rescheduling here.
                if (!monitor.isCanceled()) {
                    schedule(scheduleDelay);
                }
                return Status.OK_STATUS;
            }
        };
        // Marking it a system job keeps it out of the progress views.
        pollerJob.setSystem(true);
        pollerJob.schedule();
    }

    private void themeChanged() {
        // Themes the window shell and the active page's untitled view shells, then forces the
        // Custom label text to white. The local topShell in the loop shadows the field. It needs
        // topShell, jumpToLabel and an active workbench window.
        Themer.themeAllCTableFolders(topShell);
        Themer.theme(topShell);
        if (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() != null) {
            for (IViewReference ref : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getViewReferences()) {
                if (ref.getView(false) != null && ref.getView(false).getSite() != null) {
                    Shell topShell = ((ViewPart) ref.getView(false)).getSite().getShell();
                    if (topShell != null && topShell.getText().length() == 0) {
                        Themer.themeAllCTableFolders(topShell);
                    }
                }
            }
        }
        jumpToLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
    }

    /**
     * Redraws every link so paintControl moves the top line to the new selectedLabel. The mouse
     * and selection handlers call it after changing the selection.
     */
    public void updateLabels() {
        for (CLabel l : topLinks) {
            l.redraw();
        }
    }
}
