package com.galnoza.rest.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the table description sent to the REST service for conversion,
 * which consists of header columns and cells
 *
 */
@XmlRootElement
@XmlType(propOrder = {"columns", "cells"})
public class TableConvertRequest {

    
	// propOrder writes every column before any cell. Each list item becomes its own column or cell
	// element with no wrapper element.
	private List<TableColumn> columns;
    private List<TableCell> cells;
	
    
    /**
	 * @return the columns
	 */
    @XmlElement(name = "column")
	public List<TableColumn> getColumns() {
		// Created on first access, so callers can add to the returned list. It is never null.
		if(columns == null){
			columns = new ArrayList<TableColumn>();
		}
		return columns;
	}
	
	/**
	 * @return the cells
	 */
    @XmlElement(name = "cell")
	public List<TableCell> getCells() {
		if(cells == null){
			cells = new ArrayList<TableCell>();
		}
		return cells;
	}

	/**
	 * @param columns the columns to set
	 */
	public void setColumns(List<TableColumn> columns) {
		this.columns = columns;
	}

	/**
	 * @param cells the cells to set
	 */
	public void setCells(List<TableCell> cells) {
		this.cells = cells;
	}
}
