/*
 * A wind bearing in degrees with localized and English labels; a failed read keeps earlier fields
 * and leaves later ones at their defaults.
 */
package com.oppo.data.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WindDirection {

	public int degrees;
	public String localized;
	public String english;
	public WindDirection(JSONObject object) {
		try {
			degrees = object.getInt("Degrees");
			localized = object.getString("Localized");
			english = object.getString("English");
		} catch (JSONException e) {
			 e.printStackTrace();
		}
	}
}
