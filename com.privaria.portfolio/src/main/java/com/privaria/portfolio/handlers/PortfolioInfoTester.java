/*
 * Property tester that answers true only for the "shared" property on a portfolio DTO whose
 * permissions equal READ_WRITE; any other property or permission yields false.
 */
package com.privaria.portfolio.handlers;

import com.galnoza.services.client.PortfolioInfoDTO;
import com.galnoza.services.client.PortfolioPermissions;

import org.eclipse.core.expressions.PropertyTester;

public class PortfolioInfoTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean retVal = false;

		PortfolioInfoDTO dto = (PortfolioInfoDTO) receiver;
		// The args and expectedValue parameters are not consulted, so the result depends only on
		// the property name and the DTO's permissions.
		if (property.equals("shared") && dto.getPermissions().equals(PortfolioPermissions.READ_WRITE)) {
			retVal = true;
		}
		
		return retVal;
	}
}
