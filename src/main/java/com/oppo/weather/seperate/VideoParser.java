/*
 * Contract for reading a list of strings from an input stream; any failure is thrown as an
 * Exception.
 */
package com.oppo.weather.seperate;

import java.io.InputStream;
import java.util.List;

public interface VideoParser {
    List<String> parse(InputStream is) throws Exception;
}
