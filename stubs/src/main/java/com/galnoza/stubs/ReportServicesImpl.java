// Server replacement (stand-in) for the server's report service (ReportServices): the user's reports, and removing them.
package com.galnoza.stubs;

import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import com.galnoza.services.client.ReportDTO;
import com.galnoza.services.client.ReportServices;

@WebService(endpointInterface = "com.galnoza.services.client.ReportServices", serviceName = "ReportServicesService", portName = "ReportServicesPort", targetNamespace = "http://services.galnoza.com/")
public class ReportServicesImpl implements ReportServices {

	@Resource
	private WebServiceContext context;
	private final Store store;
	private final Reports reports;

	ReportServicesImpl(Store store, Reports reports) {
		this.store = store;
		this.reports = reports;
	}

	@Override
	public List<ReportDTO> getReports() {
		synchronized (store) {
			return reports.list(store.user(context.getUserPrincipal()));
		}
	}

	/** Removes the user's own reports among the ids; shared ones stay. */
	@Override
	public void removeReports(List<Long> ids) {
		synchronized (store) {
			reports.remove(store.user(context.getUserPrincipal()), ids);
		}
	}

	@Override
	public List<ReportDTO> getReportsForPortfolio(long portfolioId) {
		throw new UnsupportedOperationException("getReportsForPortfolio");
	}
}
