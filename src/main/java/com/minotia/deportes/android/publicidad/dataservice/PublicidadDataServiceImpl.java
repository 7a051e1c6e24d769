/*
 * Fetches the banner feed with an HTTP GET and parses it with one SAX handler that lives as long
 * as the service. The handler's startDocument clears the previous banner, so each call returns
 * only what the latest response holds, or null when it has no banner. Network failures and XML
 * failures are both wrapped as DataServiceException, so callers handle a single type.
 */
package com.minotia.deportes.android.publicidad.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;
import com.minotia.deportes.android.publicidad.xmlhandler.PublicidadXmlSaxHandler;

public class PublicidadDataServiceImpl implements PublicidadDataService {

	private NetworkClient networkClient;
	private XmlSaxParser xmlSaxParser;
	private PublicidadXmlSaxHandler publicidadXmlSaxHandler;
	private String urlPublicidadFeed;
	private String xmlEncoding;

	public PublicidadDataServiceImpl(NetworkClient networkClient, XmlSaxParser xmlSaxParser,
			String urlPublicidadFeed, String xmlEncoding) {
		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;
		// Created once here and reused by every getPublicidad call.
		this.publicidadXmlSaxHandler = PublicidadXmlSaxHandler.getInstance();
		this.urlPublicidadFeed = urlPublicidadFeed;
		this.xmlEncoding = xmlEncoding;
	}

	@Override
	public PublicidadDto getPublicidad() throws DataServiceException {
		try {
			String respuesta = networkClient.sendHttpRequest(urlPublicidadFeed, "GET");
			xmlSaxParser.parse(respuesta, xmlEncoding, publicidadXmlSaxHandler);
			// Read right after parse, because the next call's parse replaces it.
			return publicidadXmlSaxHandler.getPublicidad();
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		}
	}
}
