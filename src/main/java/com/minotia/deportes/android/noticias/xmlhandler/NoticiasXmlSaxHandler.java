/*
 * Turns an RSS news feed into a list of NewsDto through SAX callbacks. startElement opens a new
 * item and reads the media attributes, characters gathers text into one shared buffer, and
 * endElement copies that text into the open item according to the element name. Elements outside
 * an item are ignored because noticia is null there, which keeps the channel's own title and link
 * out of the news list. startDocument resets the state, so one instance can parse several
 * documents one after another.
 */
package com.minotia.deportes.android.noticias.xmlhandler;

import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.noticias.dto.MediaItemDto;
import com.minotia.deportes.android.noticias.dto.NewsDto;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lee el feed de noticias: RSS 2.0 con Media RSS. Cada &lt;item&gt; es una noticia.
 */
public class NoticiasXmlSaxHandler extends DefaultHandler {

	private List<NewsDto> noticias;
	private NewsDto noticia;
	/**
	 * Cleared at every start tag, so at an end tag it holds only the text seen since the most
	 * recent start tag.
	 */
	private StringBuilder texto = new StringBuilder();

	public static NoticiasXmlSaxHandler getInstance() {
		return new NoticiasXmlSaxHandler();
	}

	/**
	 * Elemento media:content o media:thumbnail de Media RSS como {@link MediaItemDto}.
	 */
	public static MediaItemDto toMediaItem(Attributes attributes) {
		return new MediaItemDto(attributes.getValue("url"), attributes.getValue("medium"),
				StringUtil.toInt(attributes.getValue("height")), StringUtil.toInt(attributes.getValue("width")));
	}

	@Override
	public void startDocument() {
		noticias = new ArrayList<NewsDto>();
		noticia = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		texto.setLength(0);

		// Names are compared as qualified names with their prefixes, so media and content elements
		// are recognized only under the media: and content: prefixes.
		if ("item".equals(qName)) {
			noticia = new NewsDto();
		} else if (noticia != null && "media:thumbnail".equals(qName)) {
			noticia.setUrlThumbnail(attributes.getValue("url"));
		} else if (noticia != null && "media:content".equals(qName)) {
			noticia.addMediaItem(toMediaItem(attributes));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so each chunk is appended rather
		// than assigned.
		texto.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (noticia == null) {
			return;
		}

		String valor = texto.toString().trim();

		if ("item".equals(qName)) {
			noticias.add(noticia);
			noticia = null;
		} else if ("title".equals(qName)) {
			noticia.setTitulo(valor);
		} else if ("author".equals(qName)) {
			noticia.setAuthor(valor);
		} else if ("description".equals(qName)) {
			noticia.setDescripcion(valor);
		} else if ("pubDate".equals(qName)) {
			noticia.setFechaPublicacion(DateUtil.parseDate(valor, DateUtil.RFC_822_DATE_FORMAT));
		} else if ("link".equals(qName)) {
			noticia.setUrlNoticia(valor);
		} else if ("comments".equals(qName)) {
			noticia.setUrlFeedComentarios(valor);
		} else if ("content:encoded".equals(qName)) {
			noticia.setContenido(valor);
		} else if ("media:keywords".equals(qName)) {
			// Splits on commas together with any whitespace around them. For example, " gol, liga
			// ,copa " is trimmed to "gol, liga ,copa" and yields gol, liga and copa. An empty
			// element gives a single empty keyword.
			noticia.setMediaKeywords(valor.split("\\s*,\\s*"));
		}
	}

	/**
	 * Returns the list from the latest parse; it is null before any document has started.
	 */
	public List<NewsDto> getNoticias() {
		return noticias;
	}
}
