// Server replacement (stand-in) for the program's server: serves its login, public and user services and its REST calls on 127.0.0.1.
package com.galnoza.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.ws.Endpoint;

import com.galnoza.rest.common.PercentHoldingResponse;
import com.galnoza.rest.common.SymbolModelsResponse;
import com.galnoza.rest.external.SymbolDivsResponse;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * One server on 127.0.0.1 with fresh state read from the seed data: SOAP under /app/ws, REST under
 * /app/rws. The client's ServicesUtil and RestUtil reach it through the system properties
 * huma.services.url=http://127.0.0.1:PORT/app and huma.rest.url=http://127.0.0.1:PORT/app/rws.
 */
public class StubServer {

	static final int DEFAULT_PORT = 8187;
	private static final String REALM = "Huma";
	private static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final Store store = new Store();
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final List<Endpoint> endpoints = new ArrayList<Endpoint>();
	private final JAXBContext restTypes;
	private final SymbolServicesImpl symbols;

	/** Lets GETs (the WSDL and its schema) through and needs a known user and password for the calls. */
	private static class Auth extends BasicAuthenticator {
		private final Store store;

		Auth(Store store) {
			super(REALM, StandardCharsets.UTF_8);
			this.store = store;
		}

		@Override
		public Result authenticate(HttpExchange exchange) {
			// A GET is let through with no principal, unlike BasicAuthenticator itself, which asks
			// every request for a valid Authorization header. So the WSDL and its schema load
			// without a login, while a POSTed call still needs a name and password that
			// store.check accepts.
			if ("GET".equals(exchange.getRequestMethod())) {
				return new Success(null);
			}
			return super.authenticate(exchange);
		}

		@Override
		public boolean checkCredentials(String name, String password) {
			synchronized (store) {
				return store.check(name, password) != null;
			}
		}
	}

	private StubServer(int port) throws IOException, JAXBException {
		restTypes = JAXBContext.newInstance(SymbolModelsResponse.class, PercentHoldingResponse.class, SymbolDivsResponse.class);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(executor);
		publish("login", new LoginServicesImpl(store), true);
		publish("public", new PublicServicesImpl(store), false);
		publish("user", new UserServicesImpl(store), true);
		publish("portfolio", new PortfolioServicesImpl(store), true);
		publish("moderator", new ModeratorServicesImpl(store), true);
		symbols = new SymbolServicesImpl(store);
		publish("symbol", symbols, true);
		server.createContext("/app/rws/", this::rest);
		Reports reports = new Reports(store);
		publish("report", new ReportServicesImpl(store, reports), true);
		server.createContext("/app/rws/common/report", reports::report);
		server.createContext("/app/rws/common/tabletoexcel", reports::tableToExcel);
		server.start();
	}

	private void publish(String name, Object impl, boolean auth) {
		HttpContext context = server.createContext("/app/ws/" + name + "services");
		if (auth) {
			context.setAuthenticator(new Auth(store));
		}
		Endpoint endpoint = Endpoint.create(impl);
		endpoint.publish(context);
		endpoints.add(endpoint);
	}

	/** Starts a server on 127.0.0.1; port 0 takes any free port. */
	public static StubServer start(int port) {
		try {
			StubServer stubs = new StubServer(port);
			log("server replacement (stand-in) listening on http://127.0.0.1:" + stubs.getPort() + "/app");
			return stubs;
		} catch (IOException | JAXBException e) {
			throw new IllegalStateException("cannot start the server replacement on port " + port, e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		for (Endpoint endpoint : endpoints) {
			endpoint.stop();
		}
		server.stop(0);
		executor.shutdownNow();
	}

	/** GET /app/rws/common/version, /app/rws/common/symbol/models, the symbols' sectorPercents, comparesymbols and divs/{symbol}. */
	private void rest(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			String type;
			if (!"GET".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			if (path.equals("/app/rws/common/version")) {
				body = System.getProperty("stubs.version", store.setting("version")).getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=UTF-8";
			} else if (path.equals("/app/rws/common/symbol/models")) {
				SymbolModelsResponse models = new SymbolModelsResponse();
				for (String name : store.setting("models").split(",")) {
					if (!name.trim().isEmpty()) {
						models.getModelNames().add(name.trim());
					}
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				restTypes.createMarshaller().marshal(models, out);
				body = out.toByteArray();
				type = "application/xml";
			} else if (path.equals("/app/rws/common/symbol/sectorPercents")) {
				Map<String, String> query = query(exchange);
				PercentHoldingResponse percents = symbols.sectorPercents(Long.parseLong(query.getOrDefault("sid", "-1")), Boolean.parseBoolean(query.get("weekly")));
				if (percents == null) {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
				body = xml(percents);
				type = "application/xml";
			} else if (path.equals("/app/rws/symbols/comparesymbols")) {
				body = symbols.compareSymbols().getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=UTF-8";
			} else if (path.startsWith("/app/rws/symbols/divs/")) {
				body = xml(symbols.dividends(path.substring("/app/rws/symbols/divs/".length())));
				type = "application/xml";
			} else {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (JAXBException | NumberFormatException e) {
			log("REST error: " + e);
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private byte[] xml(Object dto) throws JAXBException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		restTypes.createMarshaller().marshal(dto, out);
		return out.toByteArray();
	}

	/** The decoded query parameters of a GET (the last value of each name). */
	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	static void log(String text) {
		System.out.println(LocalDateTime.now().format(LOG_TIME) + " " + text);
	}

	/** Port from the first argument or -Dstubs.port, else 8187; runs until the process ends. */
	public static void main(String[] args) {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubs.port", String.valueOf(DEFAULT_PORT)));
		StubServer stubs = start(port);
		Runtime.getRuntime().addShutdownHook(new Thread(stubs::stop));
	}
}
