// Server replacement (stand-in) for the server's reports: the reports kept for the users' portfolios, and REST /common/report and /common/tabletoexcel.
package com.galnoza.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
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
		try {
			tableTypes = JAXBContext.newInstance(TableConvertRequest.class);
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user's reports, their own and those shared with them. */
	List<ReportDTO> list(Store.User user) {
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
			if (report == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body;
			synchronized (store) {
				body = render(report);
				report.dto.setLastRunDate(store.now());
				store.queue(report.user, MessageType.REPORT_UPDATED, Long.toString(report.dto.getId()));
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
		throw new IOException("not yet");
	}

	/** A column of a report table: its name, its spreadsheet type and its width on the PDF page. */
	private static TableColumn column(String name, TableCellType type) {
		return new TableColumn(name, type);
	}

	private static String text(Object value) {
		return value == null ? "" : value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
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
