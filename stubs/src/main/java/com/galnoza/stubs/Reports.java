// Server replacement (stand-in) for the server's reports: the reports kept for the users' portfolios, and REST /common/report and /common/tabletoexcel.
package com.galnoza.stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import com.galnoza.rest.common.TableCell;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.rest.common.TableColumn;
import com.galnoza.rest.common.TableConvertRequest;
import com.galnoza.services.client.MessageType;
import com.galnoza.services.client.PortfolioDataDTO;
import com.galnoza.services.client.PortfolioDayValue;
import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioOrderDTO;
import com.galnoza.services.client.PortfolioServices;
import com.galnoza.services.client.PortfolioStatsDTO;
import com.galnoza.services.client.PortfolioSymbolDTO;
import com.galnoza.services.client.ReportDTO;
import com.galnoza.services.client.ReportType;
import com.sun.net.httpserver.HttpExchange;

/**
 * The reports of every user, each made for one portfolio; a report is run (rendered from the
 * portfolio's current data) whenever the program fetches it. Callers lock on the store.
 */
class Reports {

	/** One kept report: what the program sees, and the portfolio it is made from. */
	static class Report {
		final ReportDTO dto = new ReportDTO();
		final Store.User user;
		final long portfolioId;

		Report(Store.User user, long portfolioId) {
			this.user = user;
			this.portfolioId = portfolioId;
		}
	}

	private final Store store;
	private final Map<Long, Report> reports = new LinkedHashMap<Long, Report>();
	private final JAXBContext tableTypes;

	Reports(Store store) {
		this.store = store;
		try (InputStream in = Reports.class.getResourceAsStream("/reports.txt")) {
			tableTypes = JAXBContext.newInstance(TableConvertRequest.class);
			read(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
		} catch (IOException | JAXBException | ParseException e) {
			throw new IllegalStateException("cannot read the seed reports", e);
		}
	}

	/** reports.txt: user, portfolio owner, portfolio name, report name, type, created, last run ("-": never). */
	private void read(BufferedReader reader) throws IOException, ParseException {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		GregorianCalendar date = new GregorianCalendar();
		for (String line : reader.lines().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).toList()) {
			String[] f = line.split("\\s*\\|\\s*");
			Store.User user = f.length == 7 ? store.named(f[0]) : null;
			Portfolios.Portfolio portfolio = null;
			for (Portfolios.Portfolio p : store.portfolios.all.values()) {
				if (f.length == 7 && p.owner.equalsIgnoreCase(f[1]) && p.settings.getName().equals(f[2])) {
					portfolio = p;
				}
			}
			if (user == null || portfolio == null) {
				throw new IOException("reports.txt: a user and a portfolio of portfolios.txt expected: " + line);
			}
			Report report = new Report(user, portfolio.id);
			report.dto.setId(store.nextId());
			report.dto.setName(f[3]);
			report.dto.setType(ReportType.valueOf(f[4]));
			date.setTime(format.parse(f[5]));
			report.dto.setCreationDate(store.calendar(date));
			if (!f[6].equals("-")) {
				date.setTime(format.parse(f[6]));
				report.dto.setLastRunDate(store.calendar(date));
			}
			report.dto.setShared(!portfolio.owner.equalsIgnoreCase(user.name));
			reports.put(report.dto.getId(), report);
		}
	}

	/** The user's reports, their own and those shared with them; a removed portfolio's reports go with it. */
	List<ReportDTO> list(Store.User user) {
		reports.values().removeIf(r -> !store.portfolios.all.containsKey(r.portfolioId));
		List<ReportDTO> list = new ArrayList<ReportDTO>();
		for (Report report : reports.values()) {
			if (report.user == user) {
				list.add(report.dto);
			}
		}
		return list;
	}

	void remove(Store.User user, List<Long> ids) {
		for (Long id : ids == null ? new ArrayList<Long>() : ids) {
			Report report = reports.get(id);
			if (report != null && report.user == user && !report.dto.isShared()) {
				reports.remove(id);
				store.queue(user, MessageType.REPORT_REMOVED, id.toString());
			}
		}
	}

	/** POST /app/rws/common/tabletoexcel: the posted TableConvertRequest as an .xlsx. */
	void tableToExcel(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			TableConvertRequest request = (TableConvertRequest) tableTypes.createUnmarshaller().unmarshal(exchange.getRequestBody());
			send(exchange, Spreadsheets.XLSX, Spreadsheets.convert(request));
		} catch (JAXBException e) {
			StubServer.log("tabletoexcel: " + e);
			exchange.sendResponseHeaders(400, -1);
		} finally {
			exchange.close();
		}
	}

	/** GET /app/rws/common/report?reportId=N: the report run now, as PDF or (PORTFOLIO_FULL_XLS) .xlsx. */
	void report(HttpExchange exchange) throws IOException {
		try {
			String query = exchange.getRequestURI().getQuery();
			Report report = null;
			if (query != null && query.matches("reportId=\\d+")) {
				synchronized (store) {
					report = reports.get(Long.valueOf(query.substring("reportId=".length())));
				}
			}
			byte[] body = null;
			synchronized (store) {
				if (report != null && portfolioServices(report.user).getPortfolioInfo(report.portfolioId) != null) {
					body = render(report);
					report.dto.setLastRunDate(store.now());
					store.queue(report.user, MessageType.REPORT_UPDATED, Long.toString(report.dto.getId()));
				}
			}
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			send(exchange, report.dto.getType() == ReportType.PORTFOLIO_FULL_XLS ? Spreadsheets.XLSX : "application/pdf", body);
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private byte[] render(Report report) throws IOException {
		Map<String, TableConvertRequest> tables = tables(report);
		if (report.dto.getType() == ReportType.PORTFOLIO_FULL_XLS) {
			Spreadsheets book = new Spreadsheets();
			for (Map.Entry<String, TableConvertRequest> table : tables.entrySet()) {
				book.sheet(table.getKey(), table.getValue().getColumns(), table.getValue().getCells());
			}
			return book.bytes();
		}
		Pdf pdf = new Pdf();
		pdf.line(true, 14, report.dto.getName());
		pdf.line(false, 9, "Run " + new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date()));
		for (Map.Entry<String, TableConvertRequest> table : tables.entrySet()) {
			pdf.line(false, 9);
			pdf.line(true, 11, table.getKey());
			List<TableColumn> columns = table.getValue().getColumns();
			String[] cells = new String[columns.size()];
			for (int i = 0; i < cells.length; i++) {
				cells[i] = columns.get(i).getName();
			}
			pdf.line(true, 9, cells);
			List<TableCell> all = table.getValue().getCells();
			for (int i = 0; i < all.size(); i++) {
				cells[i % cells.length] = all.get(i).getText();
				if (i % cells.length == cells.length - 1) {
					pdf.line(false, 9, cells);
				}
			}
		}
		return pdf.bytes();
	}

	/**
	 * The report's tables, from the portfolio service's own answers to the report's user: the
	 * settings, summary stats and symbols (PORTFOLIO_ALL), the orders and trade log
	 * (PORTFOLIO_ORDERS), or all of them and the day values (PORTFOLIO_FULL_XLS).
	 */
	private Map<String, TableConvertRequest> tables(Report report) throws IOException {
		PortfolioServices service = portfolioServices(report.user);
		PortfolioInfoDTO info = service.getPortfolioInfo(report.portfolioId);
		ReportType type = report.dto.getType();
		boolean all = type == ReportType.PORTFOLIO_FULL_XLS;
		Map<String, TableConvertRequest> tables = new LinkedHashMap<String, TableConvertRequest>();
		if (all || type != ReportType.PORTFOLIO_ORDERS) {
			TableConvertRequest settings = table(tables, "Settings", "Setting", "Value");
			row(settings, "Portfolio", info.getName(), "Owner", info.getOwner(), "Inception Date", info.getInceptionDate(),
					"Starting Equity", info.getStartingEquity(), "Min Transaction", info.getMinTransaction(),
					"Trade Cost", info.getTradeCost(), "Status", info.getPortfolioStatus());
			TableConvertRequest stats = table(tables, "Summary Stats", "Stat", "Value");
			if (info.getSummaryStats() != null && info.getSummaryStats().getStats() != null) {
				for (PortfolioStatsDTO.Stats.Entry e : info.getSummaryStats().getStats().getEntry()) {
					row(stats, e.getKey(), e.getValue());
				}
			}
			TableConvertRequest symbols = table(tables, "Symbols", "Symbol", "Security", "Model", "Sector", "Shares:Integer", "Current %:Numeric");
			for (PortfolioSymbolDTO s : service.getPortfolioSymbols(report.portfolioId)) {
				row(symbols, s.getSymbolName(), s.getSecurityName(), s.getModelName(), s.getSectorName(), s.getShares(), s.getCurrentPercent());
			}
		}
		if (all || type == ReportType.PORTFOLIO_ORDERS) {
			orders(table(tables, "Orders", ORDER_COLUMNS), service.getPortfolioOrders(report.portfolioId));
			orders(table(tables, "Trade Log", ORDER_COLUMNS), service.getPortfolioTradeLog(report.portfolioId));
		}
		if (all) {
			TableConvertRequest days = table(tables, "Day Values", "Date:Date", "Cash:Money", "Stocks:Money", "Equity:Money", "Fees:Money");
			for (PortfolioDataDTO data : service.getPortfolioData(Collections.singletonList(report.portfolioId))) {
				for (PortfolioDayValue d : data.getDayValues()) {
					row(days, d.getDate(), d.getCash(), d.getStocks(), d.getCash().add(d.getStocks()), d.getFees());
				}
			}
		}
		return tables;
	}

	private PortfolioServices portfolioServices(Store.User user) {
		return new PortfolioServicesImpl(store, user);
	}

	private static final String[] ORDER_COLUMNS = {"Date:Date", "Symbol", "Order", "Shares:Integer", "Price:Money"};

	private static void orders(TableConvertRequest table, List<PortfolioOrderDTO> orders) {
		for (PortfolioOrderDTO o : orders) {
			row(table, o.getDate(), o.getSymbolName(), o.getOrderType(), o.getShares(),
					o.getFilledPrice() != null && o.getFilledPrice().signum() != 0 ? o.getFilledPrice() : o.getProjectedPrice());
		}
	}

	/** A table with these columns, each "name:Type" (TableCellType) or a plain name for text. */
	private static TableConvertRequest table(Map<String, TableConvertRequest> tables, String title, String... columns) {
		TableConvertRequest table = new TableConvertRequest();
		for (String column : columns) {
			String[] c = column.split(":");
			table.getColumns().add(new TableColumn(c[0], c.length > 1 ? TableCellType.valueOf(c[1]) : TableCellType.String));
		}
		tables.put(title, table);
		return table;
	}

	private static void row(TableConvertRequest table, Object... values) {
		for (Object value : values) {
			table.getCells().add(new TableCell(value == null ? "" : value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString()));
		}
	}

	/** Text lines and tables on A4 pages in Helvetica, a new page when one is full. */
	static class Pdf {
		private static final float MARGIN = 40, LEADING = 13;
		private final PDDocument document = new PDDocument();
		private final PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		private final PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
		private PDPageContentStream page;
		private float y;

		void line(boolean heading, float size, String... cells) throws IOException {
			if (page == null || y < MARGIN) {
				newPage();
			}
			float width = (PDRectangle.A4.getWidth() - 2 * MARGIN) / Math.max(1, cells.length);
			for (int i = 0; i < cells.length; i++) {
				page.beginText();
				page.setFont(heading ? bold : font, size);
				page.newLineAtOffset(MARGIN + i * width, y);
				page.showText(fit(cells[i], width - 4, heading ? bold : font, size));
				page.endText();
			}
			y -= LEADING * size / 9;
		}

		/** The text in the font's characters, cut to the width. */
		private static String fit(String text, float width, PDType1Font font, float size) throws IOException {
			String s = text.replaceAll("[^\\x20-\\x7e]", "?");
			while (!s.isEmpty() && font.getStringWidth(s) / 1000 * size > width) {
				s = s.substring(0, s.length() - 1);
			}
			return s;
		}

		private void newPage() throws IOException {
			if (page != null) {
				page.close();
			}
			PDPage p = new PDPage(PDRectangle.A4);
			document.addPage(p);
			page = new PDPageContentStream(document, p);
			y = PDRectangle.A4.getHeight() - MARGIN;
		}

		byte[] bytes() throws IOException {
			if (page == null) {
				newPage();
			}
			page.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.save(out);
			document.close();
			return out.toByteArray();
		}
	}
}
