package br.com.ralrorix.android.utiljson.pojo;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class JsonReadObjectString {

	/**
	 * Reads the JSON text of the stream into an object of the given class.
	 */
	public <T> T readStringToObject(InputStream is, Class<T> c) {
		// The stream is decoded as UTF-8, whatever the platform's default charset is.
		return new Gson().fromJson(new InputStreamReader(is, StandardCharsets.UTF_8), c);
	}
}
