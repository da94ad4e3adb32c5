/*
 * Property tester for report selections: the shared property tests true only for reports that are
 * not shared, and any other property tests false.
 */
package com.privaria.reports.handlers;

import com.galnoza.services.client.ReportDTO;

import org.eclipse.core.expressions.PropertyTester;

public class ReportSharedTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean retVal = false;
		ReportDTO dto = (ReportDTO) receiver;

		if (property.equals("shared")) {
			retVal = !dto.isShared();
		}
		return retVal;
	}
}
