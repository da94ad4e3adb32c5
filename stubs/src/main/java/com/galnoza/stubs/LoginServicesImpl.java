// Server replacement (stand-in) for the server's login service (LoginServices).
package com.galnoza.stubs;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import com.galnoza.services.client.LoginServices;

@WebService(endpointInterface = "com.galnoza.services.client.LoginServices", serviceName = "LoginServicesService", portName = "LoginServicesPort", targetNamespace = "http://services.galnoza.com/")
public class LoginServicesImpl implements LoginServices {

	@Resource
	private WebServiceContext context;
	private final Store store;

	LoginServicesImpl(Store store) {
		this.store = store;
	}

	@Override
	public String login() {
		throw new UnsupportedOperationException("login");
	}

	/** The credentials were checked by the Basic authenticator; each login is a new session. */
	@Override
	public String loginVersion(String version) {
		synchronized (store) {
			Store.User user = store.user(context.getUserPrincipal());
			String sessionId = store.newSession(user);
			StubServer.log("login " + user.name + " (client " + version + "), session " + sessionId);
			return sessionId;
		}
	}
}
