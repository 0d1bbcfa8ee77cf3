/*
 * A numeric value with its unit, read from 'Value', 'Unit' and 'UnitType'; a failed read keeps
 * earlier fields and leaves later ones at their defaults.
 */
package com.oppo.data.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DataValue {
	public double value;
	public String unit;
	public int unitType;

	public DataValue(JSONObject object) {
		try {
			value = object.getDouble("Value");
			unit = object.getString("Unit");
			unitType = object.getInt("UnitType");
		} catch (JSONException e) {
			 e.printStackTrace();
		}
	}

}
