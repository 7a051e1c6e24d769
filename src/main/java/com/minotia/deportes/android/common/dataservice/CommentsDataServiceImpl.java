/*
 * Fetches comment lists from a server as XML and posts new comments as GET requests whose JSON
 * reply reports the outcome. Both paths go through the injected NetworkClient. XML replies are
 * parsed into the shared CommentsXmlSaxHandler instance, and its result is read right after each
 * parse. The one-argument getComments builds a full list by calling the paged overload for page 0
 * and then for each remaining page. Network, parse and encoding failures are rethrown wrapped in
 * DataServiceException.
 */
package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.dto.CommentsDto;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.jsonparser.CommentSendResponseJsonParser;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.common.xmlhandler.CommentsXmlSaxHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class CommentsDataServiceImpl implements CommentsDataService {
	
	private static final String LOG_TAG = CommentsDataServiceImpl.class.getSimpleName();
	/**
	 * Page size used by the one-argument getComments, both as the num parameter and to work out
	 * how many pages to fetch.
	 */
	private static final int MAX_COMMENTS_BY_PAGE = 50;
	private static final String PARAM_GET_COMMENTS_NUM =  "num";
	private static final String PARAM_GET_COMMENTS_PAGE =  "page";
	private static final String PARAM_NAME_COMMENT =  "comment";
	private static final String PARAM_NAME_NAME =  "name";
	private static final String PARAM_NAME_URL_FROM =  "url_from";
	private static final String PARAM_NAME_KEYWORD  = "keyword";
	private static final String PARAM_NAME_PUBLIC_KEY  = "public_key";
	private static final String PARAM_NAME_CHALLENGE  = "challenge";
	private static final String URL_PARAM_ENCODING = "UTF-8";
	private NetworkClient networkClient;
	private XmlSaxParser xmlSaxParser;
	private String urlSendComments;
	private String sendParamValKeyword;
	private String sendParamValPublicKey;
	private String sendParamValChallenge;
	private String xmlEncoding;
	private CommentsXmlSaxHandler commentsXmlSaxHandler;
	
	/**
	 * The three sendParamVal values are URL-encoded and appended to every sendComment request, and
	 * xmlEncoding is handed to the SAX parser for every comments reply.
	 */
	public CommentsDataServiceImpl(NetworkClient networkClient,
			XmlSaxParser xmlSaxParser, String xmlEncoding, String urlSendComments,
			String sendParamValKeyword, String sendParamValPublicKey,
			String sendParamValChallenge) {
		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;
		this.urlSendComments = urlSendComments;
		this.xmlEncoding = xmlEncoding;
		this.commentsXmlSaxHandler = CommentsXmlSaxHandler.getInstance();
		this.sendParamValKeyword = sendParamValKeyword;
		this.sendParamValPublicKey = sendParamValPublicKey;
		this.sendParamValChallenge = sendParamValChallenge;
	}

	@Override
	public CommentsDto getComments(final String getCommentsUrl, int numComments,
			int page) throws DataServiceException {
		try {
			// Parameters are joined with "&", so getCommentsUrl must already carry a query string;
			// for example "...?id=7" with 50 and page 2 becomes "...?id=7&num=50&page=2".
			String url = getCommentsUrl + "&" + PARAM_GET_COMMENTS_NUM + "=" + numComments + "&" + PARAM_GET_COMMENTS_PAGE + "=" + page;
			String response = networkClient.sendHttpRequest(url, "GET");
			xmlSaxParser.parse(response, xmlEncoding, commentsXmlSaxHandler);
			// The handler is one shared instance, so its result is taken immediately after this
			// parse, before another parse can replace it.
			CommentsDto commentsDto = commentsXmlSaxHandler.getComments();
			
			// A reply that yields no DTO becomes an empty CommentsDto, so this method never
			// returns null.
			if (commentsDto == null) {
				commentsDto = new CommentsDto();
			}
			
			return commentsDto;
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		}
	}
	
	@Override
	public CommentsDto getComments(final String getCommentsUrl)
			throws DataServiceException {
		// The first page (index 0) is fetched at full page size, and its total comment count
		// decides whether more pages follow.
		CommentsDto commentsDto = getComments(getCommentsUrl, MAX_COMMENTS_BY_PAGE, 0);
		Log.d(LOG_TAG, "Total comments: " + commentsDto.getCommentCount());
		
		if  (commentsDto.getCommentCount() > MAX_COMMENTS_BY_PAGE) {
			// Existen mas paginas, entonces se procede a obtener los comentarios restantes
			double num = (double)commentsDto.getCommentCount() / (double) MAX_COMMENTS_BY_PAGE;
			// Pages are rounded up: 120 comments / 50 = 2.4, so totalPages is 3 and the loop
			// fetches pages 1 and 2; a count of exactly 50 never enters this branch.
			int totalPages = (int)Math.ceil(num);
			Log.d(LOG_TAG, "Page count: " + totalPages);
			
			for (int i=1; i < totalPages; i++) {
				CommentsDto tempCommentsDto = getComments(getCommentsUrl, MAX_COMMENTS_BY_PAGE, i);
				
				// Empty pages are skipped, and later pages are appended onto the first page's
				// list, so the DTO returned is the one from page 0.
				if (!tempCommentsDto.getComments().isEmpty()) {
					commentsDto.getComments().addAll(tempCommentsDto.getComments());
				}
			}

			return commentsDto;
		}
		
		return commentsDto;
	}

	@Override
	public boolean sendComment(String name, String comment, String urlFrom) throws DataServiceException {
		try {
			// Parameter order is comment, name, url_from, then the three fixed values from the
			// constructor, each UTF-8 URL-encoded so spaces and reserved characters survive in the
			// query string.
			StringBuilder sb = new StringBuilder(String.valueOf(urlSendComments));
			sb.append("?").append(PARAM_NAME_COMMENT).append("=");
			sb.append(URLEncoder.encode(comment, URL_PARAM_ENCODING));
			sb.append("&").append(PARAM_NAME_NAME).append("=");
			sb.append(URLEncoder.encode(name, URL_PARAM_ENCODING));
			sb.append("&").append(PARAM_NAME_URL_FROM).append("=");
			sb.append(URLEncoder.encode(urlFrom, URL_PARAM_ENCODING));
			sb.append("&").append(PARAM_NAME_KEYWORD).append("=");
			sb.append(URLEncoder.encode(sendParamValKeyword, URL_PARAM_ENCODING));
			sb.append("&").append(PARAM_NAME_PUBLIC_KEY).append("=");
			sb.append(URLEncoder.encode(sendParamValPublicKey, URL_PARAM_ENCODING));
			sb.append("&").append(PARAM_NAME_CHALLENGE).append("=");
			sb.append(URLEncoder.encode(sendParamValChallenge, URL_PARAM_ENCODING));
			String url = sb.toString();
			String response = networkClient.sendHttpRequest(url, "GET");
			Log.d(LOG_TAG, "Resultado del envio: " + response);
			// Returns true only when the parsed status is exactly "OK", case-sensitive; any other
			// status gives false, while a malformed JSON reply throws.
			return "OK".equals(CommentSendResponseJsonParser.parse(response).getStatus());
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (JSONException e) {
			throw new DataServiceException(e);
		} catch (UnsupportedEncodingException e) {
			throw new DataServiceException(e);
		} 
	}
	
}
