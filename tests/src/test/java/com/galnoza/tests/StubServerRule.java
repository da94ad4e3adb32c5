package com.galnoza.tests;

import com.galnoza.stubs.StubServer;

import org.junit.rules.ExternalResource;

/** The server replacement, started fresh from its seed data for each test on a free port. */
public class StubServerRule extends ExternalResource {

	private StubServer server;

	@Override
	protected void before() {
		server = StubServer.start(0);
	}

	@Override
	protected void after() {
		server.stop();
	}

	String url() {
		return "http://127.0.0.1:" + server.getPort();
	}

	StubServer server() {
		return server;
	}
}
