// Server replacement (stand-in) for the server's moderator service (ModeratorServices): every portfolio, for users in the role "moderator".
package com.galnoza.stubs;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceException;

import com.galnoza.services.client.ModeratorServices;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.UserInfoDTO;

@WebService(endpointInterface = "com.galnoza.services.client.ModeratorServices", serviceName = "ModeratorServicesService", portName = "ModeratorServicesPort", targetNamespace = "http://services.galnoza.com/")
public class ModeratorServicesImpl implements ModeratorServices {

	@Resource
	private WebServiceContext context;
	private final Store store;

	ModeratorServicesImpl(Store store) {
		this.store = store;
	}

	/** The calling user, who must be a moderator. */
	private Store.User moderator() {
		Store.User user = store.user(context.getUserPrincipal());
		if (!user.roles.contains("moderator")) {
			throw new WebServiceException(user.name + " is not a moderator");
		}
		return user;
	}

	/** Every portfolio of every user; with includeOwner the display name names the owner. */
	@Override
	public List<PortfolioInfoDTO> getAllPortfolios(boolean includeOwner) {
		synchronized (store) {
			Store.User user = moderator();
			List<PortfolioInfoDTO> list = new ArrayList<PortfolioInfoDTO>();
			for (Portfolios.Portfolio p : store.portfolios.all.values()) {
				PortfolioInfoDTO dto = store.portfolios.info(user, p);
				if (includeOwner) {
					dto.setDisplayName(dto.getName() + " (" + p.owner + ")");
				}
				list.add(dto);
			}
			return list;
		}
	}

	@Override
	public List<UserInfoDTO> getRegisteredUsers() {
		throw new UnsupportedOperationException("getRegisteredUsers");
	}

	@Override
	public List<UserInfoDTO> getUnregisteredUsers() {
		throw new UnsupportedOperationException("getUnregisteredUsers");
	}

	@Override
	public void syncRegUser(UserInfoDTO user) {
		throw new UnsupportedOperationException("syncRegUser");
	}

	@Override
	public void syncUser(UserInfoDTO user) {
		throw new UnsupportedOperationException("syncUser");
	}

	@Override
	public boolean renameUser(String from, String to) {
		throw new UnsupportedOperationException("renameUser");
	}

	@Override
	public String resendActivationEmail(String name) {
		throw new UnsupportedOperationException("resendActivationEmail");
	}
}
