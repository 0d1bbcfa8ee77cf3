/*
 * Picks the handler for the feed layout, ChinaWeatherHandler when isChina is true and
 * ForeignWeatherHandler otherwise, runs a SAX parse of the input with it and returns the records
 * it collected, or null when any step throws.
 */
package com.oppo.weather.update;

import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ParseWeahterInfoService {

	public static List<BaseWeatherHandler.DayWeather> parseWeahterInfo(boolean isChina,
			InputSource input) {
		// Stays null when the parser cannot be built or the parse throws.
		List<BaseWeatherHandler.DayWeather> weatherList = null;
		BaseWeatherHandler handler;
		if (isChina) {
			handler = new ChinaWeatherHandler();
		} else {
			handler = new ForeignWeatherHandler();
		}
		try {
			SAXParserFactory sf = SAXParserFactory.newInstance();
			SAXParser sp = sf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Keep external entities out of the parse where the parser allows it
			try {
				// If the parser rejects these features, the error is printed and the parse goes on
				// without them.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}
			xr.setContentHandler(handler);
			xr.parse(input);
			// Read only after parse returns, when every item has been appended.
			weatherList = handler.getWeatherList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherList;
	}

}
