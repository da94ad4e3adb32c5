package com.galnoza.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galnoza.services.client.ReportDTO;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Rule;
import org.junit.Test;

/** The Reports view, open (helper application, else save), save to disk, delete (not shared ones); a view's table to a spreadsheet. */
public class ReportsTest {

	/** demo's reports, sorted by name: Energy Plus Workbook, Premier Core Stats (shared), Tech Growth Orders, Tech Growth Stats. */
	static final int[] WORKBOOK = {100, 195}, SHARED = {100, 218}, ORDERS = {100, 241}, STATS = {100, 264};
	/** Where the pop-up menu's items open, from the point clicked. */
	static final int SAVE_DX = 75, SAVE_DY = 42, DELETE_DX = 55, DELETE_DY = 67;
	static final int[] PORTFOLIO_LIST_EXPORT = {1032, 111};
	static final Predicate<Color> DARK = c -> c.getRed() < 100 && c.getGreen() < 100 && c.getBlue() < 100;

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void reportsOpenAndSaveAsTheirPortfoliosDataAndOnlyOwnOnesAreDeleted() throws Exception {
		File dir = Files.createTempDirectory("reports").toFile();
		File pdf = new File(dir, "stats.pdf"), xlsx = new File(dir, "workbook.xlsx"), opened = new File(dir, "opened");
		long start = System.currentTimeMillis();
		try (ProgramDriver program = new ProgramDriver(Files.createTempDirectory("huma-instance").toFile(),
				Map.of("XDG_DATA_HOME", pdfHelper(opened).getPath()), server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.click(main, ProgramDriver.REPORTS_LINK);
			Thread.sleep(2000);

			popup(program, main, STATS, SAVE_DX, SAVE_DY);
			saveAs(program, "Save Report", pdf);
			ProgramDriver.waitFor(() -> pdfText(pdf) != null, 20);
			String text = pdfText(pdf);
			assertNotNull("no PDF written", text);
			assertTrue(text, text.contains("Tech Growth") && text.contains("KLDN") && text.contains("Starting Equity 100000"));
			assertTrue("the report was not run", report("Tech Growth Stats").getLastRunDate().toGregorianCalendar().getTimeInMillis() >= start);

			// Double-click opens a PDF in its helper application (here one that copies it) ...
			program.doubleClick(main, SHARED);
			ProgramDriver.waitFor(() -> opened.listFiles().length > 0 && pdfText(opened.listFiles()[0]) != null, 40);
			text = pdfText(opened.listFiles()[0]);
			assertTrue(text, text.contains("Premier Core") && text.contains("BRDX"));

			// ... and, with no helper application for .xlsx, asks where to save it.
			boolean[] lastRun = textPixels(program.capture(main, 480, WORKBOOK[1] - 8, 140, 16));
			program.doubleClick(main, WORKBOOK);
			saveAs(program, "Save Report", xlsx);
			ProgramDriver.waitFor(() -> sheetRows(xlsx, "Day Values") != null, 20);
			assertTrue(sheetRows(xlsx, "Settings").contains("Portfolio | Energy Plus"));
			assertTrue(sheetRows(xlsx, "Day Values").size() > 100);
			assertEquals(List.of("PTRN", "DRLX", "VLTA", "HPBFX"), sheetRows(xlsx, "Symbols").subList(1, 5).stream().map(r -> r.split(" \\| ")[0]).toList());

			// The list shows the report's new last-run date.
			ProgramDriver.waitFor(() -> !Arrays.equals(lastRun, textPixels(program.capture(main, 480, WORKBOOK[1] - 8, 140, 16))), 20);
			assertFalse(Arrays.equals(lastRun, textPixels(program.capture(main, 480, WORKBOOK[1] - 8, 140, 16))));

			assertTrue(textIn(program.capture(main, 20, STATS[1] - 8, 500, 16)));
			popup(program, main, ORDERS, DELETE_DX, DELETE_DY);
			program.keyIn(program.waitForWindow("Delete Reports", 20), "Return");
			Thread.sleep(1000);
			program.keyIn(program.waitForWindow("Delete Reports", 20), "Return");
			ProgramDriver.waitFor(() -> report("Tech Growth Orders") == null, 20);
			assertEquals(3, server.reportServices("demo", "demo").getReports().size());
			// The list has one row less: nothing left where the last row was.
			ProgramDriver.waitFor(() -> !textIn(program.capture(main, 20, STATS[1] - 8, 500, 16)), 20);
			assertFalse("the list was not refreshed", textIn(program.capture(main, 20, STATS[1] - 8, 500, 16)));

			// Delete is disabled for the shared report: no question comes.
			popup(program, main, SHARED, DELETE_DX, DELETE_DY);
			Thread.sleep(2000);
			assertTrue(program.windowsNamed("Delete Reports").isEmpty());
			assertTrue(report("Premier Core Stats").isShared());
			program.key("Escape");
		}
	}

	@Test
	public void tableExportWritesTheViewsRowsToASpreadsheet() throws Exception {
		File xlsx = new File(Files.createTempDirectory("export").toFile(), "list.xlsx");
		try (ProgramDriver program = new ProgramDriver(server)) {
			String main = program.logInToMainWindow("demo", "demo");
			program.click(main, ProgramDriver.PORTFOLIOS_LINK);
			Thread.sleep(3000);
			program.click(main, PORTFOLIO_LIST_EXPORT);
			saveAs(program, "Save As Spreasheet", xlsx);
			ProgramDriver.waitFor(() -> sheetRows(xlsx, "Table") != null, 20);
			List<String> rows = sheetRows(xlsx, "Table");
			assertTrue(rows.toString(), rows.get(0).startsWith("Name | Orders | Current"));
			assertEquals(List.of("Balanced Starter", "Energy Plus", "Premier Core", "Tech Growth"),
					rows.subList(1, rows.size()).stream().map(r -> r.split(" \\| ")[0]).toList());
			// Cur. DD % (column 9) of the allocated portfolios is a percent as on screen.
			assertTrue(rows.toString(), rows.subList(2, rows.size()).stream().allMatch(r -> r.split(" \\| ")[9].endsWith("%")));
			// The list shows a percent as text ("30.290%"); the spreadsheet holds the fraction, formatted as a percent.
			try (Workbook book = WorkbookFactory.create(xlsx, null, true)) {
				Cell current = book.getSheet("Table").getRow(4).getCell(2);
				assertEquals(CellType.NUMERIC, current.getCellType());
				assertTrue(current.getCellStyle().getDataFormatString().endsWith("%"));
				assertTrue(rows.get(4), Math.abs(current.getNumericCellValue()) < 1 && current.getNumericCellValue() != 0);
			}
		}
	}

	/** An XDG data folder whose only application, the default for PDFs, copies the file it opens into the folder given. */
	private static File pdfHelper(File into) throws Exception {
		File data = Files.createTempDirectory("xdg").toFile(), apps = new File(data, "applications");
		into.mkdirs();
		apps.mkdirs();
		Files.writeString(new File(apps, "copy.desktop").toPath(), "[Desktop Entry]\nType=Application\nName=Copy\n"
				+ "Exec=/bin/cp %f " + into.getPath() + "/\nMimeType=application/pdf;\n");
		Files.writeString(new File(apps, "mimeapps.list").toPath(), "[Default Applications]\napplication/pdf=copy.desktop\n");
		return data;
	}

	private static void popup(ProgramDriver program, String main, int[] row, int dx, int dy) throws Exception {
		program.click(main, row);
		program.rightClick(main, row);
		// The pop-up menu takes a moment to open under load.
		Thread.sleep(500);
		program.click(main, new int[] {row[0] + dx, row[1] + dy});
	}

	private static void saveAs(ProgramDriver program, String title, File file) throws Exception {
		String dialog = program.waitForWindow(title, 20);
		program.keyIn(dialog, "ctrl+a");
		program.enterIn(dialog, file.getPath());
	}

	private ReportDTO report(String name) throws Exception {
		for (ReportDTO r : server.reportServices("demo", "demo").getReports()) {
			if (r.getName().equals(name)) {
				return r;
			}
		}
		return null;
	}

	/** The PDF's text, null while it is not a whole PDF. */
	private static String pdfText(File file) {
		try (PDDocument document = Loader.loadPDF(file)) {
			return new PDFTextStripper().getText(document);
		} catch (Exception e) {
			return null;
		}
	}

	/** A sheet's rows as "cell | cell" text, null while the file is not a whole workbook. */
	private static List<String> sheetRows(File file, String sheet) {
		try (Workbook book = WorkbookFactory.create(file, null, true)) {
			List<String> rows = new ArrayList<>();
			DataFormatter format = new DataFormatter();
			Sheet s = book.getSheet(sheet);
			for (Row row : s) {
				List<String> cells = new ArrayList<>();
				row.forEach(c -> cells.add(format.formatCellValue(c)));
				rows.add(String.join(" | ", cells));
			}
			return rows;
		} catch (Exception e) {
			return null;
		}
	}

	/** Where dark text shows in the image (a selected row keeps its text dark). */
	private static boolean[] textPixels(BufferedImage image) {
		int[] rgb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		boolean[] dark = new boolean[rgb.length];
		for (int i = 0; i < rgb.length; i++) {
			dark[i] = DARK.test(new Color(rgb[i]));
		}
		return dark;
	}

	/** Whether dark text shows in the strip. */
	private static boolean textIn(BufferedImage strip) {
		return ProgramDriver.anyPixel(strip, DARK);
	}
}
