/*
 * Stores the network client, the SAX parser, a CalendarioDataService and a varargs array of table
 * URLs and encodings. Per the field comment, the array holds six URLs followed by six encodings,
 * so the URL at index i goes with the encoding at index i + 6, twelve strings in all.
 */
package com.minotia.deportes.android.futbol.estadisticas.dataservice;

import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.futbol.calendario.dataservice.CalendarioDataService;

public final class EstadisticasDataServiceImpl implements EstadisticasDataService {

	private NetworkClient networkClient;
	private XmlSaxParser xmlSaxParser;
	private CalendarioDataService calendarioDataService;
	/** Las seis URLs de las tablas seguidas de sus seis encodings, en el mismo orden. */
	private String[] urlsYEncodings;

	public EstadisticasDataServiceImpl(NetworkClient networkClient, XmlSaxParser xmlSaxParser,
			CalendarioDataService calendarioDataService, String... urlsYEncodings) {
		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;
		this.calendarioDataService = calendarioDataService;
		this.urlsYEncodings = urlsYEncodings;
	}
}
