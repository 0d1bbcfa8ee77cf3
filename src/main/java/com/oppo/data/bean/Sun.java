/*
 * Sunrise and sunset for one day, as strings and epoch numbers; a missing key keeps earlier fields
 * and leaves later ones at their defaults.
 */
package com.oppo.data.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Sun {
	public String rise;
	public String set;
	public long epochRise;
	public long epochSet;

	public Sun(JSONObject object) {
		try {
			rise = object.getString("Rise");
			set = object.getString("Set");
			epochRise = object.getLong("EpochRise");
			epochSet = object.getLong("EpochSet");
		} catch (JSONException e) {
			 e.printStackTrace();
		}
	}

}
