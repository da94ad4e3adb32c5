// Server replacement (stand-in) for the server's public service (PublicServices), used without login.
package com.galnoza.stubs;

import javax.jws.WebService;

import com.galnoza.services.client.PublicServices;
import com.galnoza.services.client.UserRegDTO;

@WebService(endpointInterface = "com.galnoza.services.client.PublicServices", serviceName = "PublicServicesService", portName = "PublicServicesPort", targetNamespace = "http://services.galnoza.com/")
public class PublicServicesImpl implements PublicServices {

	private final Store store;

	PublicServicesImpl(Store store) {
		this.store = store;
	}

	@Override
	public boolean isAlive() {
		return true;
	}

	@Override
	public String resetPasswordRequest(String email) {
		synchronized (store) {
			return store.resetRequest(email);
		}
	}

	@Override
	public boolean resetPassword(String email, String code, String privateResetId, String newPassword) {
		synchronized (store) {
			return store.reset(email, code, privateResetId, newPassword);
		}
	}

	@Override
	public String registerUser(UserRegDTO user) {
		throw new UnsupportedOperationException("registerUser");
	}

	@Override
	public boolean nameRegistered(String name) {
		throw new UnsupportedOperationException("nameRegistered");
	}

	@Override
	public boolean emailRegistered(String email) {
		throw new UnsupportedOperationException("emailRegistered");
	}

	@Override
	public void sendRegistrationEmail(String arg0, String arg1, String arg2) {
		throw new UnsupportedOperationException("sendRegistrationEmail");
	}
}
