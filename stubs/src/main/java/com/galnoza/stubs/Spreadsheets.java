// Server replacement (stand-in) for the server's spreadsheet service: REST /common/tabletoexcel, a posted table as a real .xlsx (Apache POI).
package com.galnoza.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.galnoza.rest.common.TableCell;
import com.galnoza.rest.common.TableCellType;
import com.galnoza.rest.common.TableColumn;
import com.galnoza.rest.common.TableConvertRequest;

/**
 * Writes tables into .xlsx workbooks: a bold header row, then the cells row by row. Cells of the
 * numeric column types become numbers (money, percent and date formats kept), text that does not
 * read as one stays text.
 */
class Spreadsheets {

	static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

	private final XSSFWorkbook workbook = new XSSFWorkbook();
	private final CellStyle header, money, percent, integer, numeric, date;

	Spreadsheets() {
		Font bold = workbook.createFont();
		bold.setBold(true);
		header = workbook.createCellStyle();
		header.setFont(bold);
		money = style("#,##0.00");
		percent = style("0.00%");
		integer = style("#,##0");
		numeric = style("#,##0.00##");
		date = style("mm/dd/yyyy");
	}

	private CellStyle style(String format) {
		CellStyle style = workbook.createCellStyle();
		style.setDataFormat(workbook.createDataFormat().getFormat(format));
		return style;
	}

	/** The table the program posted, as one sheet. */
	static byte[] convert(TableConvertRequest request) throws IOException {
		Spreadsheets book = new Spreadsheets();
		book.sheet("Table", request.getColumns(), request.getCells());
		return book.bytes();
	}

	/** Adds a sheet: the columns' names as its header, then the cells, as many a row as there are columns. */
	void sheet(String name, List<TableColumn> columns, List<TableCell> cells) {
		Sheet sheet = workbook.createSheet(name);
		Row row = sheet.createRow(0);
		for (int col = 0; col < columns.size(); col++) {
			Cell cell = row.createCell(col);
			cell.setCellValue(columns.get(col).getName());
			cell.setCellStyle(header);
		}
		for (int i = 0; columns.size() > 0 && i < cells.size(); i++) {
			int col = i % columns.size();
			if (col == 0) {
				row = sheet.createRow(i / columns.size() + 1);
			}
			write(row.createCell(col), columns.get(col).getType(), cells.get(i).getText());
		}
		for (int col = 0; col < columns.size(); col++) {
			sheet.autoSizeColumn(col);
		}
	}

	private void write(Cell cell, TableCellType type, String text) {
		String plain = text == null ? "" : text.replaceAll("[$,%\\s]", "");
		try {
			if (type == TableCellType.Date) {
				SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
				format.setLenient(false);
				cell.setCellValue(format.parse(text.trim()));
				cell.setCellStyle(date);
			} else if (type != null && type != TableCellType.String && !plain.isEmpty()) {
				double value = Double.parseDouble(plain);
				boolean percentSign = type == TableCellType.Percent && text.contains("%");
				cell.setCellValue(percentSign ? value / 100 : value);
				cell.setCellStyle(type == TableCellType.Money ? money : percentSign ? percent
						: type == TableCellType.Integer ? integer : numeric);
			} else {
				cell.setCellValue(text);
			}
		} catch (NumberFormatException | ParseException | NullPointerException e) {
			cell.setCellValue(text);
		}
	}

	byte[] bytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		workbook.write(out);
		workbook.close();
		return out.toByteArray();
	}
}
