/*
 * Keeps the network client, the SAX parser, urlListaResultados, urlDetallePartido and the XML
 * encoding passed to its constructor. It implements MinxMinDataService, whose contract declares no
 * methods.
 */
package com.minotia.deportes.android.futbol.minxmin.dataservice;

import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;

public final class MinxMinDataServiceImpl implements MinxMinDataService {

	private NetworkClient networkClient;
	private XmlSaxParser xmlSaxParser;
	private String urlListaResultados;
	private String urlDetallePartido;
	private String xmlEncoding;

	public MinxMinDataServiceImpl(NetworkClient networkClient, XmlSaxParser xmlSaxParser, String urlListaResultados,
			String urlDetallePartido, String xmlEncoding) {
		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;
		this.urlListaResultados = urlListaResultados;
		this.urlDetallePartido = urlDetallePartido;
		this.xmlEncoding = xmlEncoding;
	}
}
