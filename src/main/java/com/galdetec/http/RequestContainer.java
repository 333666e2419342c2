/*
 * One shared instance whose public url, jso and file fields are read and written directly, so
 * values persist between uses.
 */
package com.galdetec.http;

import java.io.File;

import org.json.JSONObject;

public class RequestContainer {
	private static RequestContainer requestContainer = new RequestContainer();

	public String url;
	public JSONObject jso;
	public File file;

	public static RequestContainer getInstance() {
		return requestContainer;
	}
}
