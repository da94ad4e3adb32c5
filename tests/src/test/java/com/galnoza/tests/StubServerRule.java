package com.galnoza.tests;

import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.PortfolioServicesService;
import com.galnoza.services.client.SymbolServices;
import com.galnoza.services.client.SymbolServicesService;
import com.galnoza.services.client.ReportServices;
import com.galnoza.services.client.ReportServicesService;
import com.galnoza.services.client.UserServices;
import com.galnoza.services.client.UserServicesService;
import com.galnoza.stubs.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.ws.BindingProvider;

import org.junit.rules.ExternalResource;

/**
 * The server replacement, started fresh from its seed data for each test on a free port. Its log
 * (the mail stand-in) is kept for the test to read.
 */
public class StubServerRule extends ExternalResource {

	private StubServer server;
	private PrintStream out;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@Override
	protected void before() {
		out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				synchronized (log) {
					log.write(b);
				}
			}
		}, true));
		server = StubServer.start(0);
	}

	@Override
	protected void after() {
		server.stop();
		System.setOut(out);
	}

	String url() {
		return "http://127.0.0.1:" + server.getPort();
	}

	String log() {
		synchronized (log) {
			return new String(log.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/** The program's own user service client, logged in as the given user, to look at what the program left on the server. */
	UserServices userServices(String user, String password) throws Exception {
		Authenticator.setDefault(new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password.toCharArray());
			}
		});
		return new UserServicesService(new URL(url() + "/app/ws/userservices?wsdl")).getUserServicesPort();
	}

	/** The program's own symbol service client, logged in as the given user. */
	SymbolServices symbolServices(String user, String password) throws Exception {
		userServices(user, password);
		return new SymbolServicesService(new URL(url() + "/app/ws/symbolservices?wsdl")).getSymbolServicesPort();
	}

	/** The program's own report service client, logged in as the given user. */
	ReportServices reportServices(String user, String password) throws Exception {
		userServices(user, password);
		return new ReportServicesService(new URL(url() + "/app/ws/reportservices?wsdl")).getReportServicesPort();
	}

	/** The program's own portfolio service client, as the given user (its own credentials, whichever user came before). */
	PortfolioServices portfolioServices(String user, String password) throws Exception {
		PortfolioServices ps = new PortfolioServicesService(new URL(url() + "/app/ws/portfolioservices?wsdl"))
				.getPortfolioServicesPort();
		((BindingProvider) ps).getRequestContext().put(BindingProvider.USERNAME_PROPERTY, user);
		((BindingProvider) ps).getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, password);
		return ps;
	}

	/** The user's portfolio of that name, null when there is none. */
	static PortfolioInfoDTO named(PortfolioServices ps, String name) {
		for (PortfolioInfoDTO p : ps.getPortfolioInfos()) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}
}
