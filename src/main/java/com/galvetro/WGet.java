/*
 * Fetches a URL's whole body and returns it as UTF-8 text; connection or read failures come out as
 * IOException.
 */
package com.galvetro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * HTTP GET of one URL; getContent returns the reply's body as text.
 */
class WGet {

	private String url;

	public WGet(String url) {
		this.url = url;
	}

	public String getContent() throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// Decoding waits until every byte is in, so a multibyte character split across two
			// reads stays whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
