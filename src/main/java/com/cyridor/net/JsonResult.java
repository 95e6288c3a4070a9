package com.cyridor.net;

import org.json.JSONObject;

/**
 * Holder for a reply's error flags and JSON data; unset fields stay 0 and null.
 */
final class JsonResult {
	int errorFlags;
	JSONObject data;

	JsonResult() {
	}

	JsonResult(JSONObject data) {
		this.data = data;
	}
}
