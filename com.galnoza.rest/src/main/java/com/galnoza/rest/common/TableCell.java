package com.galnoza.rest.common;

import javax.xml.bind.annotation.XmlValue;

/**
 * Holds the text of one table cell; the cells of a request run row by row.
 *
 * @see TableColumn
 * @see TableConvertRequest
 *
 */
public class TableCell {

	private String text;

	/**
	 * The no-arg constructor lets JAXB create instances when unmarshalling.
	 */
	public TableCell() {	}

	public TableCell(String text) {
		this.text = text;
	}

	/**
	 * The text is the content of the cell element.
	 */
	@XmlValue
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
