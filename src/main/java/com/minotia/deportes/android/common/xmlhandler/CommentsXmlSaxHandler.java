/*
 * SAX handler that builds a CommentsDto from a comments page. The root element creates the DTO
 * with its total count. The start of each comment element records its author and date attributes,
 * and characters collect its text. The end of each comment element adds a CommentDto with the
 * trimmed text. Read getComments after parsing; it is null when no root element was seen.
 */
package com.minotia.deportes.android.common.xmlhandler;

import com.minotia.deportes.android.common.dto.CommentDto;
import com.minotia.deportes.android.common.dto.CommentsDto;
import com.minotia.deportes.android.common.util.StringUtil;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lee una pagina de comentarios: &lt;comentarios total="N"&gt; con un &lt;comentario autor=".."
 * fecha=".."&gt;texto&lt;/comentario&gt; por comentario.
 */
public class CommentsXmlSaxHandler extends DefaultHandler {

	private CommentsDto comments;
	private String autor;
	private String fecha;
	private StringBuilder texto = new StringBuilder();

	public static CommentsXmlSaxHandler getInstance() {
		return new CommentsXmlSaxHandler();
	}

	@Override
	public void startDocument() {
		// Resetting at every document lets one instance be reused across parses, and a page
		// without the root element then yields null.
		comments = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The buffer is cleared at every start tag, so at a comment's end tag it holds only that
		// comment's text, provided the comment has no child elements.
		texto.setLength(0);

		if ("comentarios".equals(qName)) {
			comments = new CommentsDto();
			comments.setCommentCount(StringUtil.toInt(attributes.getValue("total")));
		} else if ("comentario".equals(qName)) {
			autor = attributes.getValue("autor");
			fecha = attributes.getValue("fecha");
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		texto.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Comments that come before the root element are dropped, because there is no DTO yet to
		// hold them.
		if (comments != null && "comentario".equals(qName)) {
			comments.getComments().add(new CommentDto(autor, fecha, texto.toString().trim()));
		}
	}

	public CommentsDto getComments() {
		return comments;
	}
}
