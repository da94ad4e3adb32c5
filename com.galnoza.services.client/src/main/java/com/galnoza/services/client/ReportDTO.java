/*
 * Describes one report for XML transfer: its id, name, type, sharing flag, creation and last-run
 * timestamps, an interval value and a list of email user strings. JAXB reads and writes the fields
 * directly, in propOrder.
 */
package com.galnoza.services.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reportDTO", propOrder = { "creationDate", "emailUserList", "id", "lastRunDate", "name",
		"regenIntervalMIN", "shared", "type" })
public class ReportDTO {

	// Timestamps map to xsd:dateTime through XMLGregorianCalendar and stay null when absent.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar creationDate;
	// nillable lets null list entries travel as nil elements.
	@XmlElement(nillable = true)
	protected List<String> emailUserList;
	// Primitive fields default to 0 or false when their element is missing, so an absent id reads
	// as 0.
	protected long id;
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar lastRunDate;
	protected String name;
	protected long regenIntervalMIN;
	protected boolean shared;
	// The report type is written as its enum constant name.
	@XmlSchemaType(name = "string")
	protected ReportType type;

	public XMLGregorianCalendar getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(XMLGregorianCalendar value) {
		this.creationDate = value;
	}

	// Creates the list on the first call and returns it live; there is no setter, so callers edit
	// this list directly.
	public List<String> getEmailUserList() {
		if (emailUserList == null) {
			emailUserList = new ArrayList<String>();
		}
		return this.emailUserList;
	}

	public long getId() {
		return id;
	}

	public void setId(long value) {
		this.id = value;
	}

	public XMLGregorianCalendar getLastRunDate() {
		return lastRunDate;
	}

	public void setLastRunDate(XMLGregorianCalendar value) {
		this.lastRunDate = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public long getRegenIntervalMIN() {
		return regenIntervalMIN;
	}

	public void setRegenIntervalMIN(long value) {
		this.regenIntervalMIN = value;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean value) {
		this.shared = value;
	}

	public ReportType getType() {
		return type;
	}

	public void setType(ReportType value) {
		this.type = value;
	}

}
