/*
 * Fetches the news feed with an HTTP GET, parses the response text in the configured encoding
 * through one reused NoticiasXmlSaxHandler, and returns the handler's list. Network and XML
 * failures are wrapped in DataServiceException. A null list from the handler becomes an empty one,
 * so a successful call never returns null.
 */
package com.minotia.deportes.android.noticias.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.noticias.xmlhandler.NoticiasXmlSaxHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Carga el feed de noticias como XML. Las fallas de red y de lectura llegan como
 * DataServiceException.
 */
public class NoticiasDataServiceImpl implements NoticiasDataService {

	private NetworkClient networkClient;
	private XmlSaxParser xmlSaxParser;
	private NoticiasXmlSaxHandler noticiasXmlSaxHandler;
	private String urlNoticiasFeed;
	private String xmlEncoding;

	public NoticiasDataServiceImpl(NetworkClient networkClient, XmlSaxParser xmlSaxParser, String urlNoticiasFeed,
			String xmlEncoding) {
		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;
		// Created once and reused by every getNoticias call; its list is read right after each
		// parse.
		this.noticiasXmlSaxHandler = NoticiasXmlSaxHandler.getInstance();
		this.urlNoticiasFeed = urlNoticiasFeed;
		this.xmlEncoding = xmlEncoding;
	}

	@Override
	public List<NewsDto> getNoticias() throws DataServiceException {
		try {
			// The whole response is read into a String first, then parsed with xmlEncoding.
			String respuesta = networkClient.sendHttpRequest(urlNoticiasFeed, "GET");
			xmlSaxParser.parse(respuesta, xmlEncoding, noticiasXmlSaxHandler);
			List<NewsDto> result = noticiasXmlSaxHandler.getNoticias();

			if (result == null) {
				result = new ArrayList<NewsDto>();
			}

			return result;
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		}
	}
}
