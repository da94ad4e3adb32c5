/*
 * Carries one query condition: a statistic key, a comparison operator and a value kept as text,
 * plus an enabled flag and a model name. JAXB reads and writes the fields directly, in the listed
 * order.
 */
package com.galnoza.services.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "queryParamDTO", propOrder = { "enabled", "key", "modelName", "queryOperator", "value" })
public class QueryParamDTO {

	protected boolean enabled;
	// Both enum fields are written as their constant names, as the string schema type declares.
	@XmlSchemaType(name = "string")
	protected SymbolStatsKeys key;
	protected String modelName;
	@XmlSchemaType(name = "string")
	protected QueryOperator queryOperator;
	// Stored as a String whatever the key's kind; QueryOperatorType.getType(key) tells which kind
	// the key has.
	protected String value;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	public SymbolStatsKeys getKey() {
		return key;
	}

	public void setKey(SymbolStatsKeys value) {
		this.key = value;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String value) {
		this.modelName = value;
	}

	public QueryOperator getQueryOperator() {
		return queryOperator;
	}

	public void setQueryOperator(QueryOperator value) {
		this.queryOperator = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
