/*
 * Builds at most one PublicidadDto per document from the first banner element, reading its image
 * and site attributes. startDocument clears the previous result, so the same handler can be reused
 * from one parse to the next.
 */
package com.minotia.deportes.android.publicidad.xmlhandler;

import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lee el feed de publicidad: &lt;publicidad&gt;&lt;banner imagen="..." sitio="..."/&gt;&lt;/publicidad&gt;.
 * Se toma el primer banner.
 */
public class PublicidadXmlSaxHandler extends DefaultHandler {

	private static final String TAG_BANNER = "banner";
	private static final String ATTR_IMAGEN = "imagen";
	private static final String ATTR_SITIO = "sitio";

	private PublicidadDto publicidad;

	public static PublicidadXmlSaxHandler getInstance() {
		return new PublicidadXmlSaxHandler();
	}

	@Override
	public void startDocument() {
		publicidad = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The null check keeps only the first banner and ignores later ones. Only the tag name is
		// checked, so a banner anywhere in the document counts. A missing attribute yields null
		// from getValue.
		if (TAG_BANNER.equals(qName) && publicidad == null) {
			publicidad = new PublicidadDto(attributes.getValue(ATTR_IMAGEN), attributes.getValue(ATTR_SITIO));
		}
	}

	public PublicidadDto getPublicidad() {
		return publicidad;
	}
}
