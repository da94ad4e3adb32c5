package com.galnoza.rest.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SymbolModelsResponse {

	private List<String> modelNames;

	/**
	 * Never null, which lets getSymbolModels call addAll on it without a check.
	 */
	public List<String> getModelNames() {

		if (modelNames == null) {
			modelNames = new ArrayList<String>();
		}

		return modelNames;
	}

	public void setModelNames(List<String> modelNames) {
		this.modelNames = modelNames;
	}
}
