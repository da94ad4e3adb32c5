/*
 * Exit command handler that asks the user to confirm, then marks the message dispatcher as
 * shutting down and closes the workbench.
 */
package tordanor;

import com.privaria.common.messaging.UserMessageDispatcher;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class ExitHandler extends AbstractHandler 
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		if (MessageDialog.openQuestion(null, "Exit", "Exit PortfolioXpert?"))
		{
			// The dispatcher flag is set before the workbench close starts.
			UserMessageDispatcher.getInstance().setShuttingDown(true);
			PlatformUI.getWorkbench().close();
		}
		return null;
	}
}
