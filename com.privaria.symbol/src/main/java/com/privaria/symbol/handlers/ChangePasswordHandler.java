/*
 * Builds and shows a modal two-field dialog that changes the user's password through the user
 * service. On success it also updates the credentials MainAuthenticator holds for this session.
 * Apply is enabled only while both fields match and are non-empty. Clicking it calls the service,
 * and the boolean result or any exception decides between a confirmation and an error message.
 * Setting forceChange before execute disables Cancel and vetoes every close until a change
 * succeeds; the startup default-password check uses the handler this way.
 */
package com.privaria.symbol.handlers;

import com.privaria.common.MainAuthenticator;
import com.privaria.common.ViewFormatter;
import com.galnoza.services.client.ServicesUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ChangePasswordHandler extends AbstractHandler 
{
	/**
	 * Read only while execute builds the dialog, so changing it afterwards does not affect a
	 * dialog already open.
	 */
	private boolean forceChange = false;
	
	public boolean isForceChange() 
	{
		return forceChange;
	}

	public void setForceChange(boolean forceChange) 
	{
		this.forceChange = forceChange;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		// Display.getCurrent() returns null off the UI thread, so execute must run on the UI
		// thread.
		final Shell dialog = new Shell(
				Display.getCurrent().getActiveShell(), 
				SWT.DIALOG_TRIM|SWT.APPLICATION_MODAL);
		
		dialog.setLayout(new GridLayout(2, false));
		dialog.setText("Change Password");
		
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, true);
		gd.horizontalSpan = 2;
		
		CLabel label = new CLabel(dialog, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.NONE, false, false);
		label.setText("Enter your new password");
		label.setLayoutData(gd);
		
		final Text password1 = new Text(dialog, SWT.BORDER|SWT.PASSWORD);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		// A 200-pixel minimum keeps the field from being packed too narrow.
		gd.minimumWidth = 200;
		password1.setLayoutData(gd);
		
		label = new CLabel(dialog, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.NONE, false, false);
		label.setText("Verify your new password");
		label.setLayoutData(gd);
		
		final Text password2 = new Text(dialog, SWT.BORDER|SWT.PASSWORD);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.minimumWidth = 200;
		password2.setLayoutData(gd);
		
		Composite btnComposite = new Composite(dialog, SWT.NONE);
		gd = new GridData(SWT.RIGHT, SWT.NONE, true, false);
		gd.horizontalSpan = 2;
		btnComposite.setLayoutData(gd);
		// Two columns place Cancel and Apply side by side, and the composite's layout data pushes
		// the pair to the right.
		btnComposite.setLayout(new GridLayout(2, false));
		
		final Button notok = new Button(btnComposite, SWT.PUSH);
		notok.setText("Cancel");
		gd = new GridData(SWT.LEFT, SWT.NONE, true, false);
		notok.setLayoutData(gd);
		notok.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				dialog.close();
			}
		});
		
		// Anonymous listeners can capture only effectively final locals, so a one-element array
		// serves as a shared mutable flag. The Apply handler sets it, and the close listener reads
		// it.
		final boolean[] changed = { false };
		
		if(forceChange)
		{
			notok.setEnabled(false);
			// Clearing doit on SWT.Close cancels the close request, so every attempt to close the
			// window is refused until changed[0] becomes true.
			dialog.addListener(SWT.Close, new Listener()
			{
				@Override
				public void handleEvent(Event e) 
				{
					if(!changed[0])
					{
						e.doit = false;
					}
				}
			});
		}
		
		final Button ok = new Button(btnComposite, SWT.PUSH);
		// Apply starts disabled, because no modify event has fired yet. The listener below enables
		// it only while both fields hold the same non-empty text.
		ok.setEnabled(false);
		ok.setText("Apply New Password");
		ok.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				try 
				{
					// password2 is sent, and it equals password1 because Apply is enabled only
					// while they match.
					boolean result = ServicesUtil.getUserServices().changePassword(password2.getText());
					if(result)
					{
						MessageDialog.openInformation(dialog, 
							"Password Change Confirmed", 
							"Your password was changed.\r\n\r\nThis session " +
							"is now using the new password.\r\n\r\n" +
							"You will need to re-start any other sessions you are running.\r\n\r\n" +
									"Remember to use your new passsword the next time you login.");
						
						// Session credentials change only after the server reports success. The
						// current username is kept, and the new password is stored as a char
						// array.
						MainAuthenticator.getInstance().setCreds(MainAuthenticator.getInstance().getUsername(), password2.getText().toCharArray());
						
						// The flag must be set before close(), because close() raises SWT.Close
						// and the forced-mode listener would otherwise cancel it.
						changed[0] = true;
						dialog.close();
					}
					else
					{
						// A false result leaves the dialog open so the user can try again.
						MessageDialog.openError(dialog, "Password Change Error", 
								"There was an error changing your password." +
								"  Please contact our support.");
					}
				} 
				catch (Exception ex) 
				{
					// Any exception from the service call is reported with its message appended,
					// and the dialog stays open.
					MessageDialog.openError(dialog, "Password Change Error", 
							"There was an error changing your password." +
									"  Please contact our support.\r\n\r\n" +
									ex.getMessage());
				}
			}
		});
		
		// Both fields share this one listener, so editing either field rechecks the match. For
		// example, "abc" and "abc" enable Apply, while "abc" and "ab" or two empty fields disable
		// it.
		ModifyListener ml = new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e) 
			{
					if(!password2.getText().isEmpty() && password2.getText().equals(password1.getText()))
					{
						ok.setEnabled(true);
					}
					else
					{
						ok.setEnabled(false);
					}
			}
		};
		
		password1.addModifyListener(ml);
		password2.addModifyListener(ml);
		
		// With Cancel as the default button, pressing Enter activates Cancel rather than Apply; in
		// forced mode Cancel is disabled.
		dialog.setDefaultButton(notok);
		dialog.pack();
		// The dialog is centred over the active workbench window; getShell() on a Shell returns
		// that same Shell.
		ViewFormatter.centerDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), dialog.getShell());
		// Shell.open only shows the window and does not run an event loop, so execute returns null
		// while the dialog is still visible.
		dialog.open();
		
		return null;
	}	
}
