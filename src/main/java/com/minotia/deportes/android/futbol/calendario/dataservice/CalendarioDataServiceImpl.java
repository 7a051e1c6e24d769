/*
 * Stores the network client, the SAX parser, urlCalendario, urlTorneos, urlClubes and the XML
 * encoding passed to its constructor. It implements CalendarioDataService, whose contract declares
 * no methods, so nothing more is required of it.
 */
package com.minotia.deportes.android.futbol.calendario.dataservice;

import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;

public final class CalendarioDataServiceImpl implements CalendarioDataService {

	private NetworkClient networkClient;
	private XmlSaxParser xmlSaxParser;
	private String urlCalendario;
	private String urlTorneos;
	private String urlClubes;
	private String xmlEncoding;

	public CalendarioDataServiceImpl(NetworkClient networkClient, XmlSaxParser xmlSaxParser, String urlCalendario,
			String urlTorneos, String urlClubes, String xmlEncoding) {
		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;
		this.urlCalendario = urlCalendario;
		this.urlTorneos = urlTorneos;
		this.urlClubes = urlClubes;
		this.xmlEncoding = xmlEncoding;
	}
}
