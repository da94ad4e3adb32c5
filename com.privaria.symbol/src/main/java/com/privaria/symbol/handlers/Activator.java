/*
 * Starts the plug-in and then, ten seconds later, runs a hidden background job that compares the
 * stored session password with a fixed literal. On a match it switches to the UI thread, tells the
 * user, and opens the password dialog in forced mode so it cannot be dismissed until a change
 * succeeds.
 */
package com.privaria.symbol.handlers;

import com.privaria.common.MainAuthenticator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin 
{
	@Override
	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
		
		Job j = new Job("Check password")
		{
			@Override
			protected IStatus run(IProgressMonitor monitor) 
			{
				// The char array becomes a String only for this comparison, and the String
				// constructor throws if getPassword returns null.
				if(new String(MainAuthenticator.getInstance().getPassword()).equals("beta"))
				{
					// Job.run executes on a worker thread but dialogs need the UI thread, so the
					// prompt is queued with asyncExec.
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run() 
						{
							MessageDialog.openInformation(Display.getCurrent().getActiveShell(), 
									"Password Change", 
									"Your password is set to the default password.  Please change it now.");
							ChangePasswordHandler cph = new ChangePasswordHandler();
							cph.setForceChange(true);
							try 
							{
								// A null event is passed; ChangePasswordHandler.execute never
								// reads its argument.
								cph.execute(null);
							} 
							catch (ExecutionException e) 
							{
								e.printStackTrace();
							}
						}
					});
				}
				
				return Status.OK_STATUS;
			}
		};
		
		// A system job stays out of the progress views, and schedule(10000) delays its run by
		// 10000 ms.
		j.setSystem(true);
		j.schedule(10000);
	}
}
