/*
 * Builds and caches one JAX-WS client proxy per remote service, each addressed from the base URL
 * in URL_START. Each getter checks its volatile field and, only when it is null, takes that
 * service's own lock, checks again, builds the proxy from the service's WSDL URL and adds a gzip
 * Accept-Encoding header to its request context. Later calls return the cached proxy without
 * locking. nullServices clears every cached proxy under the matching lock, so the next getter call
 * builds a fresh one.
 */
package com.galnoza.services.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.ws.BindingProvider;

public class ServicesUtil {

	/**
	 * Read once at class load from the huma.services.url system property, with the default used
	 * when it is unset; every WSDL URL and the servlet URLs below are built on it, so the property
	 * must be set before this class is first touched.
	 */
	public static final String URL_START = System.getProperty("huma.services.url", "https://services.example/app");
	/**
	 * Concatenated at class load, so these keep the URL_START seen then even if the property
	 * changes later.
	 */
	public static final String REPORTS_URL = URL_START + "/servlet/reports";
	public static final String USER_CSV_URL = URL_START + "/servlet/admin/usercsv";
	public static final String REG_SUBMIT_URL = URL_START + "/ps/regconfig";
	public static final String EMAIL_CONFIRMED_URL = "http://partner.example/index.php?Itemid=886";
	public static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:9.0.1) Gecko/20100101 Firefox/9.0.1";
  
	/**
	 * Volatile so the unlocked first check in each getter sees a value written under the lock by
	 * another thread.
	 */
	private static volatile AdminServices adminServices = null;
	private static volatile ModeratorServices moderatorServices = null;
	private static volatile PublicServices publicServices = null;
	private static volatile PortfolioServices portfolioServices = null;
	private static volatile SymbolServices symbolServices = null;
	private static volatile UserServices userServices = null;
	private static volatile ReportServices reportServices = null;
	private static volatile LoginServices loginServices = null;
	
	/**
	 * One lock per service, so building one proxy only blocks callers of that same service.
	 */
	private static final ReentrantLock adminServicelock = new ReentrantLock();
	private static final ReentrantLock moderatorServicelock = new ReentrantLock();
	private static final ReentrantLock publicServicelock = new ReentrantLock();
	private static final ReentrantLock portfolioServicelock = new ReentrantLock();
	private static final ReentrantLock symbolServicelock = new ReentrantLock();
	private static final ReentrantLock userServicelock = new ReentrantLock();
	private static final ReentrantLock reportServicelock = new ReentrantLock();
	private static final ReentrantLock loginServicelock = new ReentrantLock();
	
	public static AdminServices getAdminServices ()
	{
		// Fast path: once a proxy exists it is returned without taking the lock.
		if( adminServices == null)
		{
			try
			{
				adminServicelock.lock();
				// Checked again under the lock because another thread may have built the proxy
				// while this one waited; without it a second proxy would be built and overwrite
				// the first.
				if( adminServices == null)
				{
					adminServices = new AdminServicesService (
								new URL (URL_START + "/ws/adminservices?wsdl")).getAdminServicesPort();
					// JAX-WS port proxies implement BindingProvider, which makes this cast work;
					// the header then goes out on every call made through this proxy.
					addCompressHeader ((BindingProvider)adminServices);
				}
			} catch (MalformedURLException e) {
				// On a malformed URL the trace is printed and the field stays null, so null is
				// returned and the next call tries again.
				e.printStackTrace();
			}
			finally
			{
				// Released in finally so an exception while building the proxy cannot leave the
				// lock held.
				adminServicelock.unlock();
			}
		}
		return adminServices;
	}
	
	// Asks the server for gzip-compressed responses
	private static void addCompressHeader (BindingProvider bp)
	{
		 // A new map replaces any header map already stored under this key in the request context.
		 Map<String, List<String>> httpHeaders = new HashMap<String, List<String>>();
		    httpHeaders.put("Accept-Encoding", Collections.singletonList("gzip"));
		    Map<String, Object> ctxt = bp.getRequestContext(); 
		    // This key is the standard JAX-WS property for extra HTTP request headers.
		    ctxt.put("javax.xml.ws.http.request.headers", httpHeaders);
	}
	
	/**
	 * Same double-checked pattern as getAdminServices, with its own field, lock and WSDL path.
	 */
	public static ModeratorServices getModeratorServices ()
	{
		if( moderatorServices == null)
		{
			try
			{
				moderatorServicelock.lock();
				if( moderatorServices == null)
				{
					moderatorServices = new ModeratorServicesService (
								new URL (URL_START + "/ws/moderatorservices?wsdl")).getModeratorServicesPort();
					addCompressHeader ((BindingProvider)moderatorServices);
				}
			}catch (MalformedURLException e) {
				e.printStackTrace();
			} finally
			{
				moderatorServicelock.unlock();
			}
		}
		return moderatorServices;
	}



	public static PublicServices getPublicServices ()
	{
		if( publicServices == null)
		{
			try
			{
				publicServicelock.lock();
				if( publicServices == null)
				{
					publicServices = new PublicServicesService (
								new URL (URL_START + "/ws/publicservices?wsdl")).getPublicServicesPort();
					addCompressHeader ((BindingProvider)publicServices);
				}
			}catch (MalformedURLException e) {
				e.printStackTrace();
			} finally
			{
				publicServicelock.unlock();
			}
		}
		return publicServices;
	}

	public static PortfolioServices getPortfolioServices ()
	{
		if( portfolioServices == null)
		{
			try
			{
				portfolioServicelock.lock();
				if( portfolioServices == null)
				{
					portfolioServices = new PortfolioServicesService (
								new URL (URL_START + "/ws/portfolioservices?wsdl")).getPortfolioServicesPort();
					addCompressHeader ((BindingProvider)portfolioServices);
				}
			}catch (MalformedURLException e) {
				e.printStackTrace();
			} finally
			{
				portfolioServicelock.unlock();
			}
		}
		return portfolioServices;
	}

	public static SymbolServices getSymbolServices ()
	{
		if( symbolServices == null)
		{
			try
			{
				symbolServicelock.lock();
				if( symbolServices == null)
				{
					symbolServices = new SymbolServicesService (
								new URL (URL_START + "/ws/symbolservices?wsdl")).getSymbolServicesPort();
					addCompressHeader ((BindingProvider)symbolServices);
				}
			}catch (MalformedURLException e) {
				e.printStackTrace();
			} finally
			{
				symbolServicelock.unlock();
			}
		}
		return symbolServices;
	}

	public static UserServices getUserServices ()
	{
		if( userServices == null)
		{
			try
			{
				userServicelock.lock();
				if( userServices == null)
				{
					userServices = new UserServicesService (
								new URL (URL_START + "/ws/userservices?wsdl")).getUserServicesPort();
					addCompressHeader ((BindingProvider)userServices);
				}
			}catch (MalformedURLException e) {
				e.printStackTrace();
			} finally
			{
				userServicelock.unlock();
			}
		}
		return userServices;
	}

	public static ReportServices getReportServices ()
	{
		if( reportServices == null)
		{
			try
			{
				reportServicelock.lock();
				if( reportServices == null)
				{
					reportServices = new ReportServicesService (
								new URL (URL_START + "/ws/reportservices?wsdl")).getReportServicesPort();
					addCompressHeader ((BindingProvider)reportServices);
				}
			}catch (MalformedURLException e) {
				e.printStackTrace();
			} finally
			{
				reportServicelock.unlock();
			}
		}
		return reportServices;
	}
	
	/**
	 * Same pattern again; its field is also cleared by nullServices.
	 */
	public static LoginServices getLoginServices ()
	{
		if( loginServices == null)
		{
			try
			{
				loginServicelock.lock();
				if( loginServices == null)
				{
					loginServices = new LoginServicesService (
								new URL (URL_START + "/ws/loginservices?wsdl")).getLoginServicesPort();
					addCompressHeader ((BindingProvider)loginServices);
				}
			}catch (MalformedURLException e) {
				e.printStackTrace();
			} finally
			{
				loginServicelock.unlock();
			}
		}
		return loginServices;
	}
	
	/**
	 * Each field is cleared while holding its own lock, so a getter already building that proxy
	 * finishes first; the next getter call then reads the WSDL again and builds a new proxy.
	 */
	public static void nullServices ()
	{
		adminServicelock.lock();
		adminServices = null;
		adminServicelock.unlock();
		
		loginServicelock.lock();
		loginServices = null;
		loginServicelock.unlock();

		moderatorServicelock.lock();
		moderatorServices = null;
		moderatorServicelock.unlock();
		
		portfolioServicelock.lock();
		portfolioServices = null;
		portfolioServicelock.unlock();
		
		publicServicelock.lock();
		publicServices = null;
   	   	publicServicelock.unlock();
				
		symbolServicelock.lock();
		symbolServices = null;
		symbolServicelock.unlock();
			
		userServicelock.lock();
		userServices = null;
		userServicelock.unlock();
		
		reportServicelock.lock();
		reportServices = null;
		reportServicelock.unlock();
	}
	
	/**
	 * Private so the class is used only through its static members.
	 */
	private ServicesUtil (){}	
}
