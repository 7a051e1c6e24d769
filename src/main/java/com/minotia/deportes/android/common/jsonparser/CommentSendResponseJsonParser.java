/*
 * Turns a comment-send reply into a CommentSendResponseDto; only the status field is kept and
 * every other field is ignored.
 */
package com.minotia.deportes.android.common.jsonparser;

import com.minotia.deportes.android.common.dto.CommentSendResponseDto;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentSendResponseJsonParser {

	public static final String JS_STR_STATUS = "status";

	/**
	 * The expected shape is {"status":"OK"}. A missing status gives "", and text that is not a
	 * JSON object throws JSONException.
	 */
	public static CommentSendResponseDto parse(String jsonStr) throws JSONException {
		return new CommentSendResponseDto(new JSONObject(jsonStr).optString(JS_STR_STATUS));
	}
}
