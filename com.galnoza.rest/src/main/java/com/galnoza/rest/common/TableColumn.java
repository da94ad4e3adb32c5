package com.galnoza.rest.common;

import javax.xml.bind.annotation.XmlAttribute;

/**
 *Holds the name and cell type of a table column
 * 
 * @see TableCell
 * @see TableConvertRequest
 *
 */

public class TableColumn {

	private String name;

	private TableCellType type;

	/**
	 * The no-arg constructor lets JAXB create instances when unmarshalling.
	 */
	public TableColumn() {	}

	public TableColumn(String name, TableCellType type) {
		this.setName(name);
		this.type = type;
	}

	/**
	 * Both properties are written as attributes of the column element, not as child elements.
	 */
	@XmlAttribute
	public String getName() {
		return name;
	}

	@XmlAttribute
	public TableCellType getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(TableCellType type) {
		this.type = type;
	}

}
