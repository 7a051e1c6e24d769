/*
 * SAX handler that turns an RSS gallery feed into a list of FotoDto. An item element starts a new
 * photo. The first media:content that supplies a URL sets the photo data through
 * NoticiasXmlSaxHandler.toMediaItem, and pubDate sets the publish date. The item's end tag appends
 * the photo. Elements outside an item are ignored, and getFotoList returns the list after parsing.
 */
package com.minotia.deportes.android.fotos.xmlhandler;

import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.fotos.dto.FotoDto;
import com.minotia.deportes.android.noticias.xmlhandler.NoticiasXmlSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lee una galeria: RSS 2.0 con Media RSS como el feed de noticias. Cada &lt;item&gt; es una foto,
 * con su primer media:content y su pubDate.
 */
public class FotosXmlSaxHandler extends DefaultHandler {

	private List<FotoDto> fotoList;
	private FotoDto foto;
	private StringBuilder texto = new StringBuilder();

	public static FotosXmlSaxHandler getInstance() {
		return new FotosXmlSaxHandler();
	}

	@Override
	public void startDocument() {
		// A fresh list for each document lets the instance be reused, and a feed with no items
		// yields an empty list rather than null.
		fotoList = new ArrayList<FotoDto>();
		foto = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		texto.setLength(0);

		if ("item".equals(qName)) {
			foto = new FotoDto();
		} else if (foto != null && "media:content".equals(qName) && foto.getDatosFoto().getUrl().length() == 0) {
			foto.setDatosFoto(NoticiasXmlSaxHandler.toMediaItem(attributes));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		texto.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Closing tags outside an item, such as the channel's own pubDate, are ignored because
		// foto is null there.
		if (foto == null) {
			return;
		}

		if ("item".equals(qName)) {
			fotoList.add(foto);
			foto = null;
		} else if ("pubDate".equals(qName)) {
			// The buffer was cleared at pubDate's start tag, so it holds just the date text, which
			// is parsed as RFC 822.
			foto.setFechaPub(DateUtil.parseDate(texto.toString(), DateUtil.RFC_822_DATE_FORMAT));
		}
	}

	public List<FotoDto> getFotoList() {
		return fotoList;
	}
}
