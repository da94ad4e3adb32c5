/*
 * Wraps calls to a REST service rooted at URL_BASE and turns each reply into a Java value or a
 * local file. Each request method builds its own JAX-RS Client, targets one endpoint, and sends a
 * single GET or POST. Failures are caught and turned into a fallback: null, an empty string, a
 * list holding only what was added before the call, or an empty or partial file. convertTable and
 * saveReport stream a binary reply into a caller-supplied file through a 4096-byte buffer. Callers
 * reach the methods through one lazily created shared instance, which setInstance can replace.
 */
package com.galnoza.rest;

import com.galnoza.rest.common.PercentHoldingResponse;
import com.galnoza.rest.common.SymbolDividendDTO;
import com.galnoza.rest.common.SymbolModelsResponse;
import com.galnoza.rest.common.TableConvertRequest;
import com.galnoza.rest.external.PortfolioHoldingsResponse;
import com.galnoza.rest.external.SymbolDivsResponse;
import com.galnoza.rest.external.VPM2UserActiveReponse;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;

public class RestUtil {

	/**
	 * Shared instance; null until the first getInstance call or a setInstance call.
	 */
	private static RestUtil instance = null;

	/**
	 * Read once when the class loads, so changing huma.rest.url afterwards has no effect; the
	 * default applies only when the property is unset.
	 */
	public  static final String URL_BASE = System.getProperty("huma.rest.url", "https://service.example/app/rws");

	public static RestUtil getInstance () {

		// Created on the first call; later calls return the same object until setInstance replaces
		// it.
		if (instance == null) {
			instance = new RestUtil();
		}

		return instance;
	}
	
	/**
	 * Replaces the shared instance; passing null makes the next getInstance build a fresh one.
	 */
	public static void setInstance(RestUtil instance) {
		RestUtil.instance = instance;
	}

	/**
	 * Private, so instances come only through getInstance.
	 */
	private RestUtil() {}

	/**
	 * Accepts null and ignores any exception from close, so a finally block can still close the
	 * other stream and the client after one close fails.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ex) {
				// ignore
			}
		}
	}

	/****** convert the table into excel document ******/
	public void convertTable(TableConvertRequest request, File file) {

		// Declared outside the try so the finally block can close whichever streams were opened.
		InputStream is = null;
		BufferedOutputStream bos = null;

		Client client = ClientBuilder.newClient();
		WebTarget target = client.target(URL_BASE + "/common/tabletoexcel");

		try {
			// The file is opened, and truncated if it exists, before the request is sent, so a
			// failed request still leaves an empty file behind.
			bos = new BufferedOutputStream(new FileOutputStream(file));

			//the request is posted as xml
			Invocation.Builder invoke = target.request();

			// The request object is serialized as text/xml through its JAXB annotations.
			Response resp = invoke.post(Entity.entity(request, MediaType.TEXT_XML_TYPE));
			// Any non-2xx status, such as 404 or 500, throws here; the catch prints it and the
			// file stays empty.
			if (resp.getStatusInfo().getFamily() != Response.Status.Family.SUCCESSFUL) {
				throw new IllegalStateException("Table conversion failed with status " + resp.getStatus());
			}

			is = resp.readEntity(InputStream.class);

			byte[] buf = new byte[4096];
			// read returns -1 at end of stream; writing only bytesRead bytes means a short final
			// read, say 1000 of 4096, copies no stale buffer bytes.
			int bytesRead = is.read(buf);

			while (bytesRead != -1) {
				bos.write(buf, 0, bytesRead);
				bytesRead = is.read(buf);
			}

			//close our stuff
			bos.close();
			// The finally block closes these again; closeQuietly ignores that second close.
			is.close();

		} catch (Exception ex){
			// Errors are only printed, so the caller gets no signal that the file is incomplete.
			ex.printStackTrace();
		} finally {
			closeQuietly(bos);
			closeQuietly(is);
			client.close();
		}

	}
	
	/****** get equity symbols that we have compare data for *******/
	public String getEquityCompareList () {
        
		String resp = "";
		
        Client client = ClientBuilder.newClient();
        WebTarget target = client.target(URL_BASE + "/symbols/comparesymbols");
        
        try {
        	resp = target.request().get(String.class);
        } catch (Exception ex) {
        	// swallow .. just returns "" if failure
        } finally {
        	client.close();
        }
        
        return resp;
        
    }
	
	/*** given a list of uuids, return PortfolioHoldingsResponse obj with their portfolios and symbols ***/
	public PortfolioHoldingsResponse getPortfolioHoldingsVPM2(List<String> uuids) {
        
		PortfolioHoldingsResponse resp = null;

        Client client = ClientBuilder.newClient();

        //build user list params
        StringBuffer userStr = new StringBuffer();

        // The first id starts the query with "?u=" and later ones add "&u=", so ["a","b"] gives
        // "?u=a&u=b"; an empty list adds no query, and a null list throws before any request.
        for (String s: uuids) {

            if (userStr.length() == 0) {
                userStr.append("?u=" + s);
            } else {
                userStr.append("&u=" + s);
            }
        }

        WebTarget target = client.target(URL_BASE + "/external/portfolio/projholdingsvpm2" + userStr);
        
        try {
        	resp = target.request().get(PortfolioHoldingsResponse.class);
        } catch (Exception ex) {
        	// swallow .. just returns null if failure
        } finally {
        	client.close();
        }
        
        return resp;        
    }
	
	/*** get sector breakdown of a model ****/
	public PercentHoldingResponse getSectorBreakdown(long symbolId, boolean isWeekly) {
		
		PercentHoldingResponse resp = null;
		
		Client client = ClientBuilder.newClient();
		
		// The id and flag become query parameters, with the boolean written as "true" or "false".
		WebTarget target = client.target(URL_BASE + "/common/symbol/sectorPercents?sid=" + symbolId + "&weekly=" + isWeekly);
		
		try {
			resp = target.request().get(PercentHoldingResponse.class);
        } catch (Exception ex) {
        	// The printed failure leaves resp null, which is what the caller receives.
        	ex.printStackTrace();
        } finally {
        	client.close();
        }
		
		return resp;
	}
	
	/*** Get symbol Models ***/
	public List<String> getSymbolModels() {

		// The five fixed model names always come first; if the call fails, the list holds only
		// these five.
		List<String> retList = new ArrayList<String>();
		
		//add static optimized models
		retList.add("Optimized Daily");
		retList.add("Optimized Weekly");
		retList.add("Optimized Monthly");
		retList.add("Optimized Daily_Weekly");
		retList.add("Optimized Daily_Weekly_Monthly");

		Client client = ClientBuilder.newClient();
		WebTarget target = client.target(URL_BASE + "/common/symbol/models");

		try {
			SymbolModelsResponse resp = target.request().get(SymbolModelsResponse.class);
			// Names from the server are appended after the fixed ones, keeping their order.
			retList.addAll(resp.getModelNames());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			client.close();
		}

		return retList;
	}
	
	/*** Get symbol Dividends ***/
	public List<SymbolDividendDTO> getSymbolDividends(String symbolName) {
		
		List<SymbolDividendDTO> retList = new ArrayList<SymbolDividendDTO>();
		Client client = ClientBuilder.newClient();
		// build fills {arg1} with the symbol name and encodes it as one path segment, so
		// characters such as "/" or spaces are escaped.
		WebTarget target = client.target(UriBuilder.fromUri(URL_BASE).path("/symbols/divs/{arg1}").build(symbolName));

		try {
			SymbolDivsResponse resp = target.request().get(SymbolDivsResponse.class);
			// getDividends never returns null, so a reply without dividends adds nothing instead
			// of throwing.
			retList.addAll(resp.getDividends());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			client.close();
		}

		return retList;
		
		
	} //getSymbolDividends
	
	/*** get the latest version  ***/
	public String getVersion() {
        
		// Stays null when the request fails.
		String resp = null;
		
        Client client = ClientBuilder.newClient();
        WebTarget target = client.target(URL_BASE + "/common/version");
        
        try {
        	resp = target.request().get(String.class);
        } catch (Exception ex) {
        	ex.printStackTrace();
        } finally {
        	client.close();
        }
        
        return resp;
    }
	
	/*** returns whether the user is active in vpm2 ***/
	public VPM2UserActiveReponse getVPM2UserActive(String uid) {
		
		VPM2UserActiveReponse resp = null;
        
        Client client = ClientBuilder.newClient();
        
        // uid is appended to the query exactly as given.
        WebTarget target = client.target(URL_BASE + "/vpm2/user/active?u=" + uid);
        
        try {
        	resp = target.request().get(VPM2UserActiveReponse.class);
        } catch (Exception ex) {
        	// swallow .. just returns null if failure
        }
        
        // Null when the request fails.
        return resp;     
	}
	
	/*** save a report			    ***/
	public void saveReport(Long reportId, File file) {
		
		// reportId is concatenated into the query, so a null id is sent as the text "null".
		InputStream is = null;

		Client client = ClientBuilder.newClient();
		// Built before the try; the output stream is opened inside it so that open failures are
		// caught.
		WebTarget target = client.target(URL_BASE + "/common/report?reportId=" + reportId);
		BufferedOutputStream bos = null;

		try {

			bos = new BufferedOutputStream(new FileOutputStream(file));

			Invocation.Builder invoke = target.request();

			is = invoke.get(InputStream.class);

			byte[] buf = new byte[4096];
			// Same copy loop as convertTable: write exactly bytesRead bytes until read returns -1.
			int bytesRead = is.read(buf);

			while (bytesRead != -1) {
				bos.write(buf, 0, bytesRead);
				bytesRead = is.read(buf);
			}

			//close our stuff
			bos.close();
			is.close();

		} catch (Exception ex){
			ex.printStackTrace();
		} finally {
			closeQuietly(bos);
			closeQuietly(is);
			client.close();
		}
		
	}
	
} //RestUtil
