/*
 * Loads photo data over HTTP. getGalleryList fetches the gallery index from the configured feed
 * URL and parses it as JSON, and getGallery fetches one gallery's XML and parses it into photos.
 * Both methods send a GET through the NetworkClient and turn a null parse result into an empty
 * list. They also wrap network and parse errors in DataServiceException, so callers deal with one
 * exception type.
 */
package com.minotia.deportes.android.fotos.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.fotos.dto.FotoDto;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.fotos.jsonparser.FotosListJsonParser;
import com.minotia.deportes.android.fotos.xmlhandler.FotosXmlSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FotosDataServiceImpl implements FotosDataService {
	
	private NetworkClient networkClient;
	private XmlSaxParser xmlSaxParser;
	
	/**
	 * Obtained from FotosXmlSaxHandler.getInstance rather than created here; getGallery reads its
	 * results from this handler after each parse.
	 */
	private FotosXmlSaxHandler fotosXmlSaxHandler;
	
	private String urlFotosFeed;
	/**
	 * Character encoding handed to the SAX parser for the gallery XML.
	 */
	private String galleryEncoding;

	public FotosDataServiceImpl(NetworkClient networkClient, XmlSaxParser xmlSaxParser, String urlFotosFeed, String galleryEncoding) {
		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;
		this.fotosXmlSaxHandler = FotosXmlSaxHandler.getInstance();
		
		this.urlFotosFeed = urlFotosFeed;
		this.galleryEncoding = galleryEncoding;
	}	

	@Override
	public List<GaleriaDto> getGalleryList() throws DataServiceException {
		try {
			String respuesta = networkClient.sendHttpRequest(urlFotosFeed, "GET");
			List<GaleriaDto> result = FotosListJsonParser.parseGalerias(respuesta);
			
			if (result == null) {
				result = new ArrayList<GaleriaDto>();
			}
			
			return result;
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (JSONException e) {
			throw new DataServiceException(e);			
		}
	}
	
	@Override
	public List<FotoDto> getGallery(String urlGallery) throws DataServiceException {
		try {
			String respuesta = networkClient.sendHttpRequest(urlGallery, "GET");
			// The handler collects photos during parse, so getFotoList has to be called after
			// parse returns to see this response's photos.
			xmlSaxParser.parse(respuesta, galleryEncoding, fotosXmlSaxHandler);			
			List<FotoDto> result = fotosXmlSaxHandler.getFotoList();
			
			if (result == null) {
				result = new ArrayList<FotoDto>();
			}
			
			return result;
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		}
	}

}//end of class
