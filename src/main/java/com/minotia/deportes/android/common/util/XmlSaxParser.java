/*
 * Contract for SAX-parsing XML from a stream or a string, sending events to a given handler and
 * reporting failures as XmlException.
 */
package com.minotia.deportes.android.common.util;

import com.minotia.deportes.android.common.exception.XmlException;

import java.io.InputStream;

import org.xml.sax.helpers.DefaultHandler;

public interface XmlSaxParser {
	
	public void parse(InputStream inputStream, String encoding, DefaultHandler handler) throws XmlException;

	public void parse(String xmlString, String encoding, DefaultHandler handler) throws XmlException;

}
