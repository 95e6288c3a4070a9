/*
 * Converts between JSON and Java objects through one shared Jackson ObjectMapper. Parsing accepts
 * either text or an org.json JSONObject. Serialization goes through toJsonString, and toJsonObject
 * then reparses that string with org.json. Every Jackson failure is logged at SEVERE and reported
 * as a null result, not a thrown exception.
 */
package com.cyridor.app.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil
{
	/**
	 * Shared by all conversions, so any configuration applied to it changes both parsing and
	 * writing.
	 */
	static ObjectMapper mapper = new ObjectMapper();

	public JsonUtil()
	{

	}

	/**
	 * Returns null when the text cannot be parsed or mapped onto cls, so callers must check the
	 * result instead of catching.
	 */
	public static <T> T fromJson(String j, Class<T> cls)
	{
		T obj = null;
		try
		{
			obj = mapper.readValue(j, cls);
		}
		catch (JsonParseException e)
		{
			Logger.getLogger(JsonUtil.class.getName()).log(Level.SEVERE, null, e);
		}
		catch (JsonMappingException e)
		{
			Logger.getLogger(JsonUtil.class.getName()).log(Level.SEVERE, null, e);
		}
		catch (IOException e)
		{
			Logger.getLogger(JsonUtil.class.getName()).log(Level.SEVERE, null, e);
		}
		return obj;
	}
	
	public static <T> T fromJson(JSONObject j, Class<T> cls)
	{
		T obj = null;
		try
		{
			// Renders the JSONObject back to text so it can take the same Jackson path as the
			// string overload.
			obj = mapper.readValue(j.toString(), cls);
		}
		catch (JsonParseException e)
		{
			Logger.getLogger(JsonUtil.class.getName()).log(Level.SEVERE, null, e);
		}
		catch (JsonMappingException e)
		{
			Logger.getLogger(JsonUtil.class.getName()).log(Level.SEVERE, null, e);
		}
		catch (IOException e)
		{
			Logger.getLogger(JsonUtil.class.getName()).log(Level.SEVERE, null, e);
		}
		return obj;
	}

	public static JSONObject toJsonObject(Object t) throws JSONException
	{
		String str = toJsonString(t);
		// A null string means Jackson already failed and logged the cause, and the JSONException
		// tells the caller.
		if (str == null)
		{
			throw new JSONException("Could not serialize " + t);
		}
		return new JSONObject(str);
	}

	private static String toJsonString(Object t)
	{
		String str = null;
		try
		{
			str = mapper.writeValueAsString(t);
		}
		catch (JsonGenerationException e)
		{
			Logger.getLogger(JsonUtil.class.getName()).log(Level.SEVERE, null, e);
		}
		catch (JsonMappingException e)
		{
			Logger.getLogger(JsonUtil.class.getName()).log(Level.SEVERE, null, e);
		}
		catch (IOException e)
		{
			Logger.getLogger(JsonUtil.class.getName()).log(Level.SEVERE, null, e);
		}
		return str;
	}

}
