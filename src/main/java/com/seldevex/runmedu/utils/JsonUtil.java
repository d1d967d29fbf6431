/*
 * Converts objects to and from JSON text with Gson, using org.json to build arrays and to split
 * array input into single objects. Parse failures are logged and give null, or an empty or partial
 * list, instead of exceptions.
 */
package com.seldevex.runmedu.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	private static String TAG = "JsonUtil";
	private static JsonValidatorUtil jsonValidatorUtil = new JsonValidatorUtil();

	/**
	 * 对象序列化为Json字符串
	 * 
	 * @param object
	 *            序列化对象
	 * @return String json字符串
	 */
	public static String serialize(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

	
	/**
	 * Each element goes through the Object overload and is then reparsed as a JSONObject; elements
	 * whose JSON is not an object, such as strings or numbers, are logged and left out, so ["a",
	 * bean] gives a one-element array.
	 */
	public static String serialize(List objectList) {
		ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();
	    JSONArray jSONArray;
	    JSONObject jsonObject;
		for(int i=0;i<objectList.size();i++)
		{
			try {
				jsonObject = new JSONObject(serialize(objectList.get(i)));				
				arrayList.add(jsonObject);
			} catch (JSONException e) {
				Log.e(TAG, "serialize()..."+e.toString());
				e.printStackTrace();
			}			
		}
		jSONArray = new JSONArray(arrayList);
		return jSONArray.toString();
	}
	/**
	 * Json序列化为对象
	 * 
	 * @param json
	 *            json字符串
	 * @param clazz
	 *            映射的类
	 * @return 映射的对象，解析失败时为null
	 */
	public static <T> T deserialize(String json, Class<T> clazz) {
		Gson gson = new Gson();
		T object = null;
		try {
			object = gson.fromJson(json, clazz);
		} catch (Exception e) {
			Log.e("deserialize()", e.toString());
		}
		return object;
	}

	
	public static <T> List<T> deserializeList(String json,Class<T> clazz) {
		List<T> rsplist = new ArrayList<T>();
		if (json != null && json != ""){
			// Array input is recognized only when the first character is "["; leading whitespace
			// sends the text to the single-object branch.
			Pattern pattern = Pattern.compile("^\\[");
			Matcher mat = pattern.matcher(json);		
			if(mat.find()){ // 如果是JsonArray			
				JSONArray jsonarray;				
				try {
					jsonarray = new JSONArray(json);				
					if(jsonarray!=null){
						for (int i = 0; i < jsonarray.length(); i++) {
							// A non-object element throws here and ends the loop, keeping the
							// elements already added; a null from deserialize is still added here,
							// unlike in the object branch.
							JSONObject jsonObject = jsonarray.getJSONObject(i);
							T object = deserialize(jsonObject.toString(),clazz);
							rsplist.add(object);
						}						
					}
				} catch (JSONException e) {
					Log.e(TAG, "getData()...JSON数组创建出错，错误信息："+e.toString());
					e.printStackTrace();
				}			
				
			} else{ // 如果是JsonObject			
			    T object = deserialize(json,clazz); 
			    if(object!=null)
			    	rsplist.add(object);
			}
		}			
		return rsplist;
	}

}
