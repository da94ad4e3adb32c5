package com.galnoza.app.splashHandlers;

import com.privaria.common.Constants;
import com.privaria.common.MainAuthenticator;
import com.privaria.common.SelfSignedTrustManager;
import com.privaria.common.ViewFormatter;
import com.privaria.common.messaging.UserMessageDispatcher;
import com.privaria.huma.app.Application;
import com.galnoza.services.client.LoginServices;
import com.galnoza.services.client.ServicesUtil;
import com.galnoza.services.client.UserClientConfig;
import com.sun.xml.ws.client.ClientTransportException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.Authenticator;
import java.util.Iterator;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.xml.ws.WebServiceException;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.eclipse.ui.splash.AbstractSplashHandler;

public class InteractiveSplashHandler extends AbstractSplashHandler {

	private static final int F_BUTTON_WIDTH_HINT  = 75;

	private static final int F_COLUMN_COUNT       = 4;

	private static final int F_TEXT_WIDTH_HINT    = 150;

	private Button fButtonCancel;

	private Button fButtonOK;

	private Composite fCompositeLogin;

	private Text fTextPassword;

	private Text fTextUsername;

	private CLabel statusLabel;

	private Button remCheck;

	private Button resetBtn;

	private Button loadSavedSettingsCheck;

	private boolean rememberLogin = false;

	private Button licenseButton;

	private Button networkBtn;

	private String proxyHost = "";

	private String proxyPort  = "";

	private Thread checkAliveThread;

	private Composite networkComposite;

	public InteractiveSplashHandler() {

		this.fCompositeLogin   = null;

		this.fTextUsername     = null;

		this.fTextPassword     = null;

		this.fButtonOK         = null;

		this.fButtonCancel     = null;

		this.fAuthenticated    = false;
	}

	/**
	 * Configure the splash.
	 */
	private void configureUISplash() {

		// Configure the layout.
		FillLayout layout = new FillLayout();
		this.getSplash().setLayout(layout);

		this.getSplash().setBackgroundMode(SWT.INHERIT_DEFAULT);
	}

	/**
	 * Create the UI.
	 */
	private void createUI() {

		this.createUICompositeLogin();

		this.createUICompositeBlank();

		this.createUILabelUserName();
		this.createUITextUserName();
		this.createUILabelPassword();
		this.createUITextPassword();
		this.createUILabelBlank();

		this.createUIButtonCancel();
		this.createUIButtonOK();
	}

	private void createUIButtonCancel() {

		this.fButtonCancel = new Button(this.fCompositeLogin, SWT.PUSH);
		this.fButtonCancel.setText("Cancel");

		GridData data = new GridData(SWT.END, SWT.NULL, true, false);
		data.widthHint = InteractiveSplashHandler.F_BUTTON_WIDTH_HINT;
		data.verticalIndent = 65;
		this.fButtonCancel.setLayoutData(data);
	}

	private void createUIButtonOK() {

		this.fButtonOK = new Button(this.fCompositeLogin, SWT.PUSH);
		this.fButtonOK.setText("OK");

		GridData data = new GridData(SWT.LEFT, SWT.NULL, false, false);
		data.widthHint = InteractiveSplashHandler.F_BUTTON_WIDTH_HINT;
		data.verticalIndent = 65;
		this.fButtonOK.setLayoutData(data);
	}

	private void createUICompositeBlank() {

		Composite 		spanner   = null;
		GridData      data      = null;

		spanner = new Composite(this.fCompositeLogin, SWT.NONE);

		data = new GridData(SWT.FILL, SWT.FILL, false, false);

		data.verticalIndent = 110;

		data.horizontalSpan = InteractiveSplashHandler.F_COLUMN_COUNT;
		spanner.setLayoutData(data);
	}

	private void createUICompositeLogin() {

		GridLayout layout = null;

		this.fCompositeLogin = new Composite(this.getSplash(), SWT.BORDER);

		layout = new GridLayout(InteractiveSplashHandler.F_COLUMN_COUNT, false);
		layout.marginLeft  = 5;
		layout.marginRight = 10;

		this.fCompositeLogin.setLayout(layout);

		this.fCompositeLogin.addPaintListener(new PaintListener() 
		{
			public void paintControl(PaintEvent e) 
			{
				GC            gc   = e.gc;

				gc.setForeground(e.display.getSystemColor(SWT.COLOR_GRAY));

				gc.drawString("v.20200322a", 5, 10, true);
			}
		});
	}

	private void createUILabelBlank() {

		GridData      data      = new GridData(SWT.FILL, SWT.NULL, true, false);
		Composite rememberComposite = new Composite(this.fCompositeLogin, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		rememberComposite.setLayout(layout);
		data.horizontalSpan = InteractiveSplashHandler.F_COLUMN_COUNT-2;
		rememberComposite.setLayoutData(data);

		resetBtn = new Button(rememberComposite, SWT.PUSH);
		data = new GridData(SWT.LEFT, SWT.NULL, true, false);
		resetBtn.setText("Password Reset...");
		resetBtn.setLayoutData(data);
		resetBtn.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				showPasswordResetDialog();
			}
		});

		Composite rememberComposite2 = new Composite(this.fCompositeLogin, SWT.NONE);

		data = new GridData(SWT.FILL, SWT.NULL, false, false);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		data.horizontalSpan = InteractiveSplashHandler.F_COLUMN_COUNT-2;
		rememberComposite2.setLayout(layout);
		rememberComposite2.setLayoutData(data);

		this.remCheck = new Button(rememberComposite2, SWT.CHECK);

		data = new GridData(SWT.NULL, SWT.CENTER, false, false);
		this.remCheck.setLayoutData(data);
		this.remCheck.setText("");

		CLabel label = new CLabel(rememberComposite2, SWT.NONE);
		label.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		label.setText("Remember Me");

		this.remCheck.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				if(((Button)e.getSource()).getSelection())
				{
					if(MessageDialog.openConfirm(InteractiveSplashHandler.this.getSplash(), 
							"Save Warning", 
							"!!!!  THIS STORES YOUR NAME AND ENCODED PASSWORD ON THIS COMPUTER !!!!\r\n\r\n"+
							"!!!! ALTHOUGH YOUR SAVED PASSWORD IS ENCODED, IT CAN BE EASILY DECODED BY OTHERS !!!!\r\n\r\n"+
							"!!!! DO NOT SAY OK IF YOU ARE ON A PUBLIC COMPUTER !!!!\r\n\r\n"+
							"Clearing this check box removes your name and password from this file."))
					{
						InteractiveSplashHandler.this.rememberLogin = true;
					}
					else
					{
						InteractiveSplashHandler.this.rememberLogin = false;
						InteractiveSplashHandler.this.remCheck.setSelection(false);
					}
				}
				else
				{
					InteractiveSplashHandler.this.rememberLogin = false;
					try
					{
						InteractiveSplashHandler.this.updateConfigFile();
						MessageDialog.openInformation(InteractiveSplashHandler.this.getSplash(), 
								"Personal Data Removed", 
								"Your username and password was removed from the configuration file.");
					}
					catch(Exception ex)
					{
						System.err.println(ex.getMessage());
						MessageDialog.openError(InteractiveSplashHandler.this.getSplash(), 
								"Personal Data Not Removed", 
								"Your username and password could not be removed from the configuration file.");
					}
				}
			}
		});

		this.loadSavedSettingsCheck = new Button(rememberComposite2, SWT.CHECK);

		data = new GridData(SWT.NULL, SWT.CENTER, false, false);
		this.loadSavedSettingsCheck.setLayoutData(data);
		this.loadSavedSettingsCheck.setText("");

		label = new CLabel(rememberComposite2, SWT.NONE);
		label.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		label.setText("Show Saved Settings");

		this.licenseButton = new Button(this.fCompositeLogin, SWT.PUSH);
		this.licenseButton.setText("License...");

		data = new GridData(SWT.NULL, SWT.NULL, false, false);
		data.widthHint = InteractiveSplashHandler.F_BUTTON_WIDTH_HINT;
		data.verticalIndent = 65;
		data.horizontalIndent = 5;
		this.licenseButton.setLayoutData(data);

		this.licenseButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) 
			{
				InteractiveSplashHandler.this.showLicense();
			}
		});

		this.networkComposite = new Composite(this.fCompositeLogin, SWT.NONE);

		this.networkComposite.setLayout(new GridLayout(3, false));

		data = new GridData(SWT.FILL, SWT.FILL, false, true);
		data.verticalIndent = 60;
		data.horizontalIndent = 0;

		this.networkComposite.setLayoutData(data);

		this.networkBtn = new Button(this.networkComposite, SWT.PUSH);
		this.networkBtn.setText("Network...");

		data = new GridData(SWT.NULL, SWT.NULL, false, false);
		this.networkBtn.setLayoutData(data);

		this.statusLabel = new CLabel(this.networkComposite, SWT.NONE);
		this.statusLabel.setText("Network Status: Connecting to Server...");
		this.statusLabel.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

		data = new GridData(SWT.NULL, SWT.TOP, false, true);
		data.verticalIndent = 5;
		this.statusLabel.setLayoutData(data);

		this.networkBtn.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				InteractiveSplashHandler.this.showNetworkPrefs();
			}
		});
	}

	private void createUILabelPassword() {

		Label label = new Label(this.fCompositeLogin, SWT.NULL);

		label.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		label.setText("Password");

		GridData data = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		data.horizontalSpan = InteractiveSplashHandler.F_COLUMN_COUNT-2;
		label.setLayoutData(data);
	}

	private void createUILabelUserName() {

		Label label = new Label(this.fCompositeLogin, SWT.NULL);

		label.setText("User Name");
		label.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

		GridData data = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
		data.horizontalSpan = InteractiveSplashHandler.F_COLUMN_COUNT-2;
		label.setLayoutData(data);
	}

	private void createUIListeners() {

		this.createUIListenersButtonCancel();
		this.createUIListenersButtonOK();
	}

	private void createUIListenersButtonCancel() {

		this.fButtonCancel.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				InteractiveSplashHandler.this.handleButtonCancelWidgetSelected();
			}
		});
	}

	private void createUIListenersButtonOK() {

		this.fButtonOK.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				InteractiveSplashHandler.this.handleButtonOKWidgetSelected();
			}
		});
	}

	private void createUITextPassword() {

		int          style    = SWT.BORDER | SWT.PASSWORD;

		this.fTextPassword    = new Text(this.fCompositeLogin, style);

		GridData     data     = new GridData(SWT.FILL, SWT.NULL, false, false);
		data.widthHint        = InteractiveSplashHandler.F_TEXT_WIDTH_HINT;
		data.horizontalSpan   = InteractiveSplashHandler.F_COLUMN_COUNT-2;
		this.fTextPassword.setLayoutData(data);
	}

	private void createUITextUserName() {

		this.fTextUsername = new Text(this.fCompositeLogin, SWT.BORDER);

		GridData data = new GridData(SWT.FILL, SWT.NULL, false, false);
		data.horizontalSpan = InteractiveSplashHandler.F_COLUMN_COUNT-2;
		data.widthHint = InteractiveSplashHandler.F_TEXT_WIDTH_HINT;
		this.fTextUsername.setLayoutData(data);
	}

	private void doEventLoop() {

		Shell splash = this.getSplash();

		while (!fAuthenticated) {

			if (!splash.getDisplay().readAndDispatch()) {

				splash.getDisplay().sleep();
			}
		}
		checkAliveThread.interrupt();
	}

	/**
	 * This event is only fired if the user is to exit.
	 */
	private void handleButtonCancelWidgetSelected() {

		this.getSplash().getDisplay().close();

		System.exit(0);
	}

	private void setButtonsEnabled(boolean truefalse)
	{
		this.fButtonOK.setEnabled(truefalse);
		this.fButtonCancel.setEnabled(truefalse);
		this.resetBtn.setEnabled(truefalse);
		this.licenseButton.setEnabled(truefalse);
		this.networkBtn.setEnabled(truefalse);
		this.remCheck.setEnabled(truefalse);
		this.resetBtn.setEnabled(truefalse);
		this.loadSavedSettingsCheck.setEnabled(truefalse);
	}

	/**
	 * This performs the validation.
	 */
	private void handleButtonOKWidgetSelected() 
	{
		this.setButtonsEnabled(false);

		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() 
		{
			public void run() 
			{
				LoginServices ts = null;

				String username = InteractiveSplashHandler.this.fTextUsername.getText();

				String password = InteractiveSplashHandler.this.fTextPassword.getText();

				if(username.length() > 0 && password.length() > 0)
				{
					MainAuthenticator.getInstance().setCreds(username, password.toCharArray());

					Authenticator.setDefault(MainAuthenticator.getInstance());
					try
					{
						ts = ServicesUtil.getLoginServices();

						Constants.getInstance().sessionId = ts.loginVersion("v.20200322a");

						InteractiveSplashHandler.this.fAuthenticated = true;

						try
						{
							InteractiveSplashHandler.this.updateConfigFile();
						}
						catch(Exception ex)
						{
							System.err.println(ex.getMessage());
						}

						try
						{
							if(InteractiveSplashHandler.this.loadSavedSettingsCheck.getSelection())
								InteractiveSplashHandler.this.loadSavedState();
						}
						catch(Exception ex)
						{
							System.err.println(ex.getMessage());
						}

						UserMessageDispatcher.getInstance().startMessagePoller();
					}
					catch(ClientTransportException ex)
					{
						if(ex.getMessage().contains("401"))
						{
							MessageDialog.openError(InteractiveSplashHandler.this.getSplash(), 
									"Authentication Failed", 
									"Invalid Username or Password.  Usernames are case insensitive.  Password are case sensitive.");
						}
						else
						{
							MessageDialog.openError(InteractiveSplashHandler.this.getSplash(), 
									"Connection Error", 
									ex.getMessage());
						}
						InteractiveSplashHandler.this.setButtonsEnabled(true);	
					}
					catch(WebServiceException e)
					{
						MessageDialog.openError(InteractiveSplashHandler.this.getSplash(), 
								"Connection Error", 
								"There was an error connecting to the site. Please try again later and check your network settings if you are behind a firewall.");	
						InteractiveSplashHandler.this.setButtonsEnabled(true);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						MessageDialog.openError(InteractiveSplashHandler.this.getSplash(), 
								"Authentication Failed", 
								"Invalid Username or Password.  Usernames are case insensitive.  Password are case sensitive.");
						InteractiveSplashHandler.this.setButtonsEnabled(true);	
					}
					catch (Throwable ex)
					{
						MessageDialog.openError(InteractiveSplashHandler.this.getSplash(), 
								"Connection Error", 
								"Connection Error.");
						ex.printStackTrace();
						InteractiveSplashHandler.this.setButtonsEnabled(true);
					}
				}
				else
				{
					MessageDialog.openError(InteractiveSplashHandler.this.getSplash(), 
							"Authentication Failed", 
							"A username and password must be specified to login.  Usernames are case insensitive.  Password are case sensitive.");
					InteractiveSplashHandler.this.setButtonsEnabled(true);
				}
			}
		});
	}

	private boolean                     fAuthenticated;

	public void init(final Shell splash) {


		super.init(splash);

		this.configureUISplash();

		this.createUI();

		this.populateUI();

		this.createUIListeners();

		splash.layout(true);

		try 
		{
			SSLContext ctx = SSLContext.getInstance("TLS");
			TrustManager[] tm = new TrustManager[1];
			tm[0] = new SelfSignedTrustManager();
			ctx.init(null, tm, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}

		HttpsURLConnection.setDefaultHostnameVerifier(MainAuthenticator.getInstance());


		this.parseSettingsFile();

		this.setProxyProperties();

		// Poll the server status until the login succeeds.
		this.checkAliveThread = new Thread(new Runnable()
		{
			public void run()
			{
				try 
				{
					while(true)
					{
						checkAlive(splash.getDisplay());

						Thread.sleep(10000);
					}
				} catch (InterruptedException e) {
					
				}
			}
		});
		
		this.checkAliveThread.setPriority(Thread.MIN_PRIORITY);
		this.checkAliveThread.start();
		
		doEventLoop();
	}

	private String privateResetId;

	private void loadSavedState()
	{
		ElementListSelectionDialog ld = new ElementListSelectionDialog(this.getSplash(), new LabelProvider());
		ld.setTitle("Load Saved Settings");
		ld.setMessage("Choose a saved settings configuration to load.  Pressing Cancel will use your local settings.");
		ld.setElements(ServicesUtil.getUserServices().getAllConfigNames().toArray());
		ld.open();
		if(ld.getFirstResult() != null)
		{
			String	configName = (String)ld.getFirstResult();

			UserClientConfig ucc = ServicesUtil.getUserServices().getUserClientConfig(configName);

			if(ucc != null && ucc.getWorkbenchData() != null && ucc.getWorkbenchData().length > 0)
			{						
				File destFile = new File(Application.getSaveLoc()+java.io.File.separatorChar+".metadata"+java.io.File.separatorChar+".plugins"+java.io.File.separatorChar+"org.eclipse.ui.workbench");
				try
				{
					destFile.mkdirs();
					destFile = new File(Application.getSaveLoc()+java.io.File.separatorChar+".metadata"+java.io.File.separatorChar+".plugins"+java.io.File.separatorChar+"org.eclipse.ui.workbench"+java.io.File.separatorChar+"workbench.xml");
					FileWriter fw = new FileWriter(destFile);
					try
					{
						fw.write(new String(ucc.getWorkbenchData()));
					}
					finally
					{
						fw.close();
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

				if(ucc.getResourcesPrefs() != null && ucc.getResourcesPrefs().length > 0)
				{
					try
					{
						ScopedPreferenceStore store = ((ScopedPreferenceStore)WorkbenchPlugin.getDefault().getPreferenceStore());
						BufferedReader reader = new BufferedReader(new StringReader(new String(ucc.getResourcesPrefs())));
						Properties properties = new Properties();
						properties.load(reader);
						for (Iterator iterator = properties.keySet().iterator(); iterator.hasNext(); ) {
							String key = (String) iterator.next();
							store.putValue(key, properties.getProperty(key));
						}
						store.setValue("forceSave", ""+System.currentTimeMillis());
						store.save();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
	}

	private void setProxyProperties()
	{
		if(this.proxyHost.trim().length() > 0)
		{
			System.setProperty("network.proxy_host", this.proxyHost);
			System.setProperty("https.proxyHost", this.proxyHost);
			System.setProperty("http.proxyHost", this.proxyHost);
		}
		else
		{
			System.clearProperty("network.proxy_host");
			System.clearProperty("https.proxyHost");
			System.clearProperty("http.proxyHost");
		}
		if(this.proxyPort.trim().length() > 0)
		{
			System.setProperty("network.proxy_port", this.proxyPort);
			System.setProperty("https.proxyPort", this.proxyPort);
			System.setProperty("http.proxyPort", this.proxyPort);
		}
		else
		{
			System.clearProperty("network.proxy_port");
			System.clearProperty("https.proxyPort");
			System.clearProperty("http.proxyPort");
		}

		ServicesUtil.nullServices();
	}

	private void checkAlive(final Display d)
	{
		try 
		{
			boolean alive = ServicesUtil.getPublicServices().isAlive();
			if(alive)
			{
				d.syncExec(new Runnable()
				{
					public void run()
					{
						InteractiveSplashHandler.this.statusLabel.setText("Network Status: Connected");
						InteractiveSplashHandler.this.statusLabel.setForeground(d.getSystemColor(SWT.COLOR_DARK_GREEN));
						InteractiveSplashHandler.this.networkComposite.layout();
					}
				});
			}
		}
		catch(Exception e2)
		{
			d.syncExec(new Runnable()
			{
				public void run()
				{
					InteractiveSplashHandler.this.statusLabel.setText("Network Status: Failed To Connect");
					InteractiveSplashHandler.this.statusLabel.setForeground(d.getSystemColor(SWT.COLOR_RED));
					InteractiveSplashHandler.this.networkComposite.layout();
				}
			});					
		}		
	}
	
	private void populateUI()
	{
		this.fTextPassword.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent e) 
			{
				if(e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.CR)
				{
					InteractiveSplashHandler.this.handleButtonOKWidgetSelected();

				}
			}
		});
	}

	private void parseSettingsFile()
	{
		BufferedReader reader = null;
		try
		{
			File f = new File(Application.getSaveLoc()+java.io.File.separatorChar+"config.txt");
			if(f.exists() && f.canRead())
			{
				reader = new BufferedReader(new FileReader(f));

				while(reader.ready())
				{
					String line = reader.readLine();
					if(line.startsWith("#"))
						continue;
					String[] keyvalues = line.split("=");
					final String key = keyvalues[0].trim();
					if(keyvalues.length == 2)
					{
						final String value = keyvalues[1].trim();


						if(key.equals("username"))
						{
							rememberLogin = true;
							this.remCheck.setSelection(true);
							this.getSplash().getDisplay().syncExec(new Runnable()
							{
								public void run()
								{
									if(!InteractiveSplashHandler.this.fTextUsername.getText().equals(value))
										InteractiveSplashHandler.this.fTextUsername.setText(value);
								}
							});
						}
						else if(key.equals("userpassword"))
						{
							rememberLogin = true;
							this.remCheck.setSelection(true);
							this.getSplash().getDisplay().syncExec(new Runnable()
							{
								public void run()
								{
									String dVal = value;
									if(value.startsWith("{ENC}"))
										dVal = new String(Base64.decodeBase64(value.replace("{ENC}", "")));
									if(!InteractiveSplashHandler.this.fTextPassword.getText().equals(dVal))
										InteractiveSplashHandler.this.fTextPassword.setText(dVal);
								}
							});
						}
						else if(key.equals("proxy_host"))
						{
							this.proxyHost = value;
						}
						else if(key.equals("proxy_port"))
						{
							this.proxyPort = value;
						}
						else if(key.equals("loadSavedCheck"))
						{
							this.loadSavedSettingsCheck.setSelection(Boolean.valueOf(value));
						}
					}
				} 
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(reader != null)
			{
				try
				{
					reader.close();
				}
				catch(IOException e)
				{
				}
			}
		}
	}

	private void showLicense()
	{

		BufferedReader reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream("/license.txt")));

		StringBuffer license = new StringBuffer();

		try 
		{
			while(reader.ready())
				license.append(reader.readLine()+"\r\n");
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch(IOException e2)
			{
			}
		}

		final Shell dialog = new Shell(this.getSplash(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

		dialog.setText("License Agreement");

		dialog.setLayout(new GridLayout(2, false));

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		gd.horizontalSpan = 2;

		Text t = new Text(dialog, SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.WRAP | SWT.BORDER);
		t.setLayoutData(gd);
		t.setSize(600, 400);
		t.setEditable(false);
		t.setText(license.toString());

		Button notok = new Button(dialog, SWT.PUSH);
		notok.setText("I Do Not Agree");
		gd = new GridData(SWT.END, SWT.NULL, true, false);
		notok.setLayoutData(gd);
		notok.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				// Closes the display as Cancel does: the launcher takes its splash down on exit only then.
				getSplash().getDisplay().close();

				System.exit(0);
			}
		});

		Button ok = new Button(dialog, SWT.PUSH);
		ok.setText("I Agree");
		ok.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				dialog.close();
			}
		});
		dialog.setDefaultButton(ok);
		
		dialog.setSize(800,600);
		
		ViewFormatter.centerDialog(getSplash().getShell(), dialog.getShell());
		
		dialog.open();		
	}

	private void updateConfigFile() throws IOException
	{
		File f = new File(Application.getSaveLoc()+java.io.File.separatorChar+"config.txt");
		BufferedWriter writer = new BufferedWriter(new FileWriter(f));
		try
		{
			writer.write("##### DO NOT EDIT -- AUTO GENERATED FILE #####\n");
			if(rememberLogin)
			{
				writer.write("username="+this.fTextUsername.getText().trim()+"\n");
				writer.write("userpassword={ENC}"+Base64.encodeBase64String(this.fTextPassword.getText().trim().getBytes()).replace("\r", "").replace("\n", "")+"\n");
			}

			writer.write("proxy_host="+this.proxyHost+"\n");
			writer.write("proxy_port="+this.proxyPort+"\n");
			writer.write("loadSavedCheck="+this.loadSavedSettingsCheck.getSelection()+"\n");
		}
		finally
		{
			writer.close();
		}
	}

	private void showNetworkPrefs()
	{
		final Shell dialog = new Shell(this.getSplash(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialog.setLayout(new GridLayout(2, false));
		dialog.setText("Network Settings");


		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, true);
		gd.horizontalSpan = 2;

		Label text = new Label(dialog, SWT.WRAP);
		text.setText("Some sites require outgoing network connections to pass through a proxy server.  If your company requires this, you can enter the server address and the port below.");
		text.setLayoutData(gd);
		text.setBackground(dialog.getBackground());



		CLabel label = new CLabel(dialog, SWT.NONE);
		gd = new GridData(SWT.END, SWT.NULL, false, false);
		label.setText("Proxy Server Name or Address");
		label.setLayoutData(gd);
		final Text host = new Text(dialog, SWT.BORDER);
		gd = new GridData(SWT.END, SWT.NULL, false, false);
		gd.widthHint = 150;
		host.setLayoutData(gd);
		host.setText(proxyHost);

		label = new CLabel(dialog, SWT.NONE);
		label.setText("Proxy Server Port");
		gd = new GridData(SWT.END, SWT.NULL, false, false);
		label.setLayoutData(gd);
		final Text port = new Text(dialog, SWT.BORDER);
		port.setText(this.proxyPort);
		gd = new GridData(SWT.END, SWT.NULL, false, false);
		gd.widthHint = 150;
		port.setLayoutData(gd);


		final Composite btnComposite = new Composite(dialog, SWT.NONE);
		gd = new GridData(SWT.END, SWT.NULL, true, false);
		gd.horizontalSpan = 2;
		btnComposite.setLayoutData(gd);
		btnComposite.setLayout(new GridLayout(2,false));


		Button notok = new Button(btnComposite, SWT.PUSH);
		notok.setText("Cancel");
		gd = new GridData(SWT.END, SWT.NULL, true, false);
		notok.setLayoutData(gd);
		notok.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				dialog.close();
			}
		});

		Button ok = new Button(btnComposite, SWT.PUSH);
		ok.setText("Apply");
		ok.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				try
				{
					InteractiveSplashHandler.this.proxyPort = port.getText().trim();
					InteractiveSplashHandler.this.proxyHost = host.getText().trim();

					try
					{
						InteractiveSplashHandler.this.updateConfigFile();
					}
					catch(Exception ex)
					{
						System.err.println(ex.getMessage());
					}
				}
				catch(Exception e1)
				{
					e1.printStackTrace();
				}
				finally
				{
					InteractiveSplashHandler.this.setProxyProperties();
					InteractiveSplashHandler.this.checkAlive(e.display);
				}
				dialog.close();
			}
		});

		dialog.setDefaultButton(ok);
		dialog.setSize(400,200);


		ViewFormatter.centerDialog(getSplash().getShell(), dialog.getShell());

		dialog.open();


	}

	private void showPasswordResetDialog()
	{
		this.privateResetId = null;

		final Shell dialog = new Shell(this.getSplash(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

		dialog.setLayout(new GridLayout(2, false));

		dialog.setText("Password Reset");

		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, true);

		gd.horizontalSpan = 2;

		Label text = new Label(dialog, SWT.WRAP);
		text.setText("The following steps will guide you through your password reset.\r\n\r\nYou MUST complete all steps in order without restarting PortfolioXpert.\r\n\r\nThe password reset key emailed to you is only valid in this window.\r\n\r\nIf you close this window, you will need to repeat all the steps again to reset your password.");
		text.setLayoutData(gd);
		text.setBackground(dialog.getBackground());


		CLabel label = new CLabel(dialog, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.NULL, false, false);
		label.setText("1. Enter your registered email address");
		label.setLayoutData(gd);

		final Text emailText = new Text(dialog, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.NULL, true, false);
		emailText.setLayoutData(gd);

		label = new CLabel(dialog, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.NULL, false, false);
		label.setText("2. Request reset code email");
		label.setLayoutData(gd);

		final Button requestEmail = new Button(dialog, SWT.PUSH);
		requestEmail.setText("Request Email");
		gd = new GridData(SWT.CENTER, SWT.NULL, true, false);
		requestEmail.setLayoutData(gd);
		requestEmail.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				if(emailText.getText().trim().length() > 0 && emailText.getText().trim().contains("@"))
				{
					try
					{
						privateResetId = ServicesUtil.getPublicServices().resetPasswordRequest(emailText.getText().trim());
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						MessageDialog.openError(dialog, "Reset Error", "There was an error connecting to the site. Please try again later and check your network settings if you are behind a firewall.");
						return;
					}
					if(privateResetId != null)
					{
						requestEmail.setEnabled(false);
						MessageDialog.openInformation(dialog, "Email Request Sent", "A password reset code was sent to "+emailText.getText()+".  Please check your Inbox.  Verify the email was not marked as Spam or Junk by your email provider.\r\n\r\nWhen you receive the code, cut and paste it into the box in Step 3.\r\n\r\nThe email has been sent, however, it may take some time before you receive it.");
					}
					else
					{
						MessageDialog.openError(dialog, "Reset Error", "There was an error requesting the email.  Please contact our support team.");
					}
				}
			}
		});

		label = new CLabel(dialog, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.NULL, false, false);
		label.setText("3. Enter your reset code");
		label.setLayoutData(gd);

		final Text resetCodeText = new Text(dialog, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.NULL, true, false);
		gd.widthHint = 150;
		resetCodeText.setLayoutData(gd);

		label = new CLabel(dialog, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.NULL, false, false);
		label.setText("4. Enter your new password");
		label.setLayoutData(gd);

		final Text password1 = new Text(dialog, SWT.PASSWORD | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.NULL, true, false);
		password1.setLayoutData(gd);

		label = new CLabel(dialog, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.NULL, false, false);
		label.setText("5. Verify your new password");
		label.setLayoutData(gd);

		final Text password2 = new Text(dialog, SWT.PASSWORD | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.NULL, true, false);
		password2.setLayoutData(gd);


		final Composite btnComposite = new Composite(dialog, SWT.NONE);
		gd = new GridData(SWT.END, SWT.NULL, true, false);
		gd.horizontalSpan = 2;
		btnComposite.setLayoutData(gd);
		btnComposite.setLayout(new GridLayout(2,false));


		Button notok = new Button(btnComposite, SWT.PUSH);
		notok.setText("Cancel");
		gd = new GridData(SWT.LEFT, SWT.NULL, true, false);
		notok.setLayoutData(gd);
		notok.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				dialog.close();
			}
		});

		final Button ok = new Button(btnComposite, SWT.PUSH);
		ok.setEnabled(false);
		ok.setText("Apply New Password");
		ok.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean result = ServicesUtil.getPublicServices().resetPassword(emailText.getText(), resetCodeText.getText(), privateResetId, password2.getText());
				if(result)
				{
					MessageDialog.openInformation(dialog, "Password Reset Confirmed", "Your password was changed.  You may now log in with the new password.");
					dialog.close();
				}
				else
				{
					MessageDialog.openError(dialog, "Password Reset Error", "There was an error resetting your password.  Verify the key was copied correctly and the key is from the most recent email.");	
				}
			}
		});

		ModifyListener matchListener = new ModifyListener() {

			public void modifyText(ModifyEvent e) 
			{
				if(privateResetId != null && password2.getText().equals(password1.getText()))
					ok.setEnabled(true);
				else
					ok.setEnabled(false);
			}
		};
		password2.addModifyListener(matchListener);
		password1.addModifyListener(matchListener);

		dialog.setDefaultButton(notok);
		dialog.setSize(500,350);


		ViewFormatter.centerDialog(getSplash().getShell(), dialog.getShell());

		dialog.open();
	}
}
