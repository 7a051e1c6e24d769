/*
 * Converts the videos JSON into VideoDto objects, one for each entry array in the first section's
 * main list. The position constants give each field's index inside an entry array, and the date
 * pattern is the one applied to the date field.
 */
package com.minotia.deportes.android.videos.jsonparser;

import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.videos.dto.VideoDto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosListJsonParser {

	public static final String JS_STR_SECTION_VIDEOS = "sectionsVideos";

	public static final String JS_STR_MAIN = "main";

	public static final int JS_ARRAY_POS_TITULO = 0;
	public static final int JS_ARRAY_POS_URL_THUMBNAIL = 1;
	public static final int JS_ARRAY_POS_URL_INFO = 2;
	public static final int JS_ARRAY_POS_URL_VIDEO = 3;
	public static final int JS_ARRAY_POS_FECHA = 4;
	public static final int JS_ARRAY_POS_DURACION = 5;

	public static final String JS_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The expected shape is {"sectionsVideos":[{"main":[[titulo, urlThumbnail, urlInfo, urlVideo,
	 * fecha, duracion], ...]}]}, with fecha as yyyy-MM-dd HH:mm:ss. Only the first section is read,
	 * entries that are not arrays are skipped, and text that is not a JSON object throws
	 * JSONException.
	 */
	public static List<VideoDto> parseVideos(String jsonStr) throws JSONException {
		// The text passes through StringUtil.replaceTabsAndLineBreaks with a space as the
		// replacement before it is parsed as JSON.
		String lJsonStr = StringUtil.replaceTabsAndLineBreaks(jsonStr, " ");
		List<VideoDto> result = new ArrayList<VideoDto>();

		// The opt calls return null instead of throwing, so a missing sectionsVideos, an empty
		// sections array or a section without main all end in an empty list.
		JSONArray sectionsJsArray = new JSONObject(lJsonStr).optJSONArray(JS_STR_SECTION_VIDEOS);
		JSONObject sectionJsObj = (sectionsJsArray == null) ? null : sectionsJsArray.optJSONObject(0);
		JSONArray mainJsArray = (sectionJsObj == null) ? null : sectionJsObj.optJSONArray(JS_STR_MAIN);

		for (int i = 0; mainJsArray != null && i < mainJsArray.length(); i++) {
			// For example, main [[six strings], "x", []] gives two videos: "x" is not an array and
			// is skipped, while [] still yields a video.
			JSONArray videoDataArray = mainJsArray.optJSONArray(i);

			if (videoDataArray != null) {
				// optString turns a missing position into "" and a non-string value into its text.
				// So a short or empty array still produces a VideoDto with empty fields, and a
				// number 90 at position 5 becomes "90".
				result.add(new VideoDto(
					videoDataArray.optString(JS_ARRAY_POS_TITULO),
					videoDataArray.optString(JS_ARRAY_POS_URL_THUMBNAIL),
					videoDataArray.optString(JS_ARRAY_POS_URL_INFO),
					videoDataArray.optString(JS_ARRAY_POS_URL_VIDEO),
					DateUtil.parseDate(videoDataArray.optString(JS_ARRAY_POS_FECHA), JS_DATE_FORMAT),
					videoDataArray.optString(JS_ARRAY_POS_DURACION)
				));
			}
		}

		return result;
	}
}
