/*
 * Shortens a URL through the bit.ly v3 shorten API. It encodes the long URL into the query,
 * fetches the XML reply with WGet, strips the newlines and returns the text of the first url
 * element.
 */
package com.galvetro;

import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Bitly {

	private static String TAG = Bitly.class.getName();

	public static String shortenURL(String urlNotEncoded) throws IOException {
		Log.d(TAG, "Trying to shorten long URL with Bit.ly ");
		String encodedURL = URLEncoder.encode(urlNotEncoded);
		WGet wget = new WGet("http://api.bitly.com/v3/shorten?login=exampleuser"
				+ "&apiKey=YOUR_BITLY_API_KEY" + "&longUrl=" + encodedURL + "&format=xml");
		String xmlRes = wget.getContent();
		return extractURLFromResult(concat(xmlRes));
	}

	private static String extractURLFromResult(String xmlRes) throws IOException {
		// matches() must cover the whole string, and '.' does not cross line breaks, so the reply
		// is flattened first. The reluctant group takes the first element: "<a><url>abc</url></a>"
		// gives "abc".
		Pattern p = Pattern.compile(".*<url>(.*?)</url>.*");
		String noLines = concat(xmlRes);
		Matcher m = p.matcher(noLines);

		if (m.matches()) {
			return m.group(1);
		} else {
			// The raw reply becomes the exception message.
			throw new IOException(xmlRes);
		}
	}

	public static String concat(String s) {
		StringBuffer sb = new StringBuffer();
		// Only '\n' is removed; other characters, including '\r', stay.
		StringTokenizer tz = new StringTokenizer(s, "\n", false);
		while (tz.hasMoreTokens()) {
			sb.append(tz.nextToken());
		}
		return sb.toString();
	}

}
