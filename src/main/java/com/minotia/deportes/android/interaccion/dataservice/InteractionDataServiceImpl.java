/*
 * Keeps urlFeedInteraccion, urlPostVote, the network client, the SAX parser and an IoDataService
 * passed to its constructor. It implements InteractionDataService, whose contract declares no
 * methods.
 */
package com.minotia.deportes.android.interaccion.dataservice;

import com.minotia.deportes.android.common.dataservice.IoDataService;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;

public final class InteractionDataServiceImpl implements InteractionDataService {

	private String urlFeedInteraccion;
	private String urlPostVote;
	private NetworkClient networkClient;
	private XmlSaxParser xmlSaxParser;
	private IoDataService ioDataService;

	public InteractionDataServiceImpl(String urlFeedInteraccion, String urlPostVote, NetworkClient networkClient,
			XmlSaxParser xmlSaxParser, IoDataService ioDataService) {
		this.urlFeedInteraccion = urlFeedInteraccion;
		this.urlPostVote = urlPostVote;
		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;
		this.ioDataService = ioDataService;
	}
}
