/*
 * Parses XML with one XMLReader that the constructor creates and every parse call on the instance
 * reuses. Stream input is first read fully into a string. Tabs and line breaks are then turned
 * into spaces, and the text is fed to the reader with the caller's handler as content handler.
 * Setup and parse errors are wrapped in XmlException.
 */
package com.minotia.deportes.android.common.util;

import com.minotia.deportes.android.common.exception.XmlException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlSaxParserImpl implements XmlSaxParser {
	
	private SAXParserFactory saxParserFactory;
	private SAXParser saxParser;
	private XMLReader xmlReader;
    
    /**
     * Failures from the factory or the parser, including FactoryConfigurationError, surface as
     * XmlException, so the caller gets no instance with a half-built reader.
     */
    public XmlSaxParserImpl() throws XmlException {
    	try {
			this.saxParserFactory = SAXParserFactory.newInstance();
			this.saxParser = this.saxParserFactory.newSAXParser();
			this.xmlReader = this.saxParser.getXMLReader();
			// External entities are never resolved; they are replaced by empty content
			this.xmlReader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (FactoryConfigurationError e) {
			throw new XmlException(e);
		} catch (ParserConfigurationException e) {
			throw new XmlException(e);
		} catch (SAXException e) {
			throw new XmlException(e);
		}
    }

	public void parse(InputStream inputStream, String encoding, DefaultHandler handler) throws XmlException {
		try {
			// The encoding decodes the bytes here, and the whole document is held in memory before
			// parsing starts.
			String xmlString = IoUtil.inputStreamToString(inputStream, encoding);
			parse(xmlString, encoding, handler);
		} catch (XmlException e) {
			throw e;
		}
	}

	public void parse(String xmlString, String encoding, DefaultHandler handler) throws XmlException {
		try {
			String lXmlString = xmlString;
			lXmlString = StringUtil.replaceTabsAndLineBreaks(lXmlString, " ");
			
			InputSource inputSource = new InputSource(new StringReader(lXmlString));
			inputSource.setEncoding(encoding);
			
			// The handler is set on the shared reader on each call, replacing the handler of the
			// previous call.
			this.xmlReader.setContentHandler(handler);
			this.xmlReader.parse(inputSource);
		} catch (SAXException e) {
			throw new XmlException(e);
		} catch (IOException e) {
			throw new XmlException(e);
		}
	}
	
}
