/*
 * Turns the gallery index JSON into GaleriaDto objects. The expected shape is an object whose
 * sectionsPhotos array holds, at index 0, an object with a main array. Each element of main is
 * itself an array of strings in the order given by the JS_ARRAY_POS constants. A missing level
 * yields an empty list rather than an error, while malformed text throws JSONException from the
 * JSONObject constructor.
 */
package com.minotia.deportes.android.fotos.jsonparser;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FotosListJsonParser {

	public static final String JS_STR_SECTION_FOTOS = "sectionsPhotos";

	public static final String JS_STR_MAIN = "main";

	/**
	 * Positions inside each gallery's array; optString gives an empty string for a missing index,
	 * so a short array still yields a gallery.
	 */
	public static final int JS_ARRAY_POS_TITULO = 0;
	public static final int JS_ARRAY_POS_DESCRIPTION = 1;
	public static final int JS_ARRAY_POS_URL_THUMBNAIL = 2;
	public static final int JS_ARRAY_POS_URL_GALLERY = 3;

	public static List<GaleriaDto> parseGalerias(String jsonStr) throws JSONException {
		String lJsonStr = StringUtil.replaceTabsAndLineBreaks(jsonStr, " ");
		List<GaleriaDto> result = new ArrayList<GaleriaDto>();

		JSONObject rootJsObj = new JSONObject(lJsonStr);
		JSONArray mainJsArray = null;

		JSONArray galleriesJsArray = rootJsObj.optJSONArray(JS_STR_SECTION_FOTOS);

		if (galleriesJsArray != null) {
			// Only the first section is read; any further sections are ignored.
			JSONObject sectionJsObj = galleriesJsArray.optJSONObject(0);
			if (sectionJsObj != null) {
				mainJsArray = sectionJsObj.optJSONArray(JS_STR_MAIN);
			}
		}

		if (mainJsArray != null) {
			GaleriaDto currentGallery = null;
			JSONArray currentGalleryDataArray = null;

			for (int i = 0; i < mainJsArray.length(); i++) {
				currentGalleryDataArray = mainJsArray.optJSONArray(i);

				// Entries of main that are not arrays are skipped; for example
				// [["Liga","Fotos","t.jpg","g.xml"], 5] gives one gallery titled Liga.
				if (currentGalleryDataArray != null) {								
					currentGallery = new GaleriaDto(
						currentGalleryDataArray.optString(JS_ARRAY_POS_TITULO),
						currentGalleryDataArray.optString(JS_ARRAY_POS_DESCRIPTION),
						currentGalleryDataArray.optString(JS_ARRAY_POS_URL_THUMBNAIL),
						currentGalleryDataArray.optString(JS_ARRAY_POS_URL_GALLERY) 
					);					

					result.add(currentGallery);
				}
			}//end of for
		}//end of if

		return result;
	}

}// end of class
