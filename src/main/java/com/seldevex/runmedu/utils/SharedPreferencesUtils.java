/*
 * Stores and restores an object's own declared fields in a named private preferences file, using
 * each field name as the key and reflection to read and write values. Only int, long, boolean,
 * float and String fields, boxed or primitive, are handled; other types and static fields are
 * skipped. Because getDeclaredFields lists only the class's own fields, inherited ones are never
 * visited. saveData and getData store single strings in the same kind of file.
 */
package com.seldevex.runmedu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldevex.runmedu.global.AppFrameApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 以字段名为键，把bean的基本类型与String字段存入SharedPreferences，或从中读回
 */
public class SharedPreferencesUtils {

	private static SharedPreferences getPreferences(String name) {
		return AppFrameApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 保存bean的字段；值为null的字段不写
	 */
	public static void saveDataToSharedPreferences(String name, Object bean) {
		SharedPreferences.Editor editor = getPreferences(name).edit();
		try {
			for (Field field : bean.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				// This lets private fields be read.
				field.setAccessible(true);
				Object value = field.get(bean);
				Class<?> type = field.getType();
				// A null value is skipped rather than removed, so an earlier stored value for that
				// key stays in place.
				if (value == null) {
					continue;
				} else if (type == int.class || type == Integer.class) {
					editor.putInt(field.getName(), (Integer) value);
				} else if (type == long.class || type == Long.class) {
					editor.putLong(field.getName(), (Long) value);
				} else if (type == boolean.class || type == Boolean.class) {
					editor.putBoolean(field.getName(), (Boolean) value);
				} else if (type == float.class || type == Float.class) {
					editor.putFloat(field.getName(), (Float) value);
				} else if (type == String.class) {
					editor.putString(field.getName(), (String) value);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * 把保存过的字段填入bean并返回它；未保存的字段保持原值
	 */
	public static Object getDataFromSharedPreferences(String name, Object bean) {
		SharedPreferences preferences = getPreferences(name);
		try {
			for (Field field : bean.getClass().getDeclaredFields()) {
				String key = field.getName();
				// Fields with no stored key keep their current value. A key stored with a
				// different type makes the getter throw; the catch below then stops the remaining
				// fields.
				if (Modifier.isStatic(field.getModifiers()) || !preferences.contains(key)) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == int.class || type == Integer.class) {
					// field.set unboxes into primitive fields and assigns the boxed value to
					// wrapper fields.
					field.set(bean, preferences.getInt(key, 0));
				} else if (type == long.class || type == Long.class) {
					field.set(bean, preferences.getLong(key, 0));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(bean, preferences.getBoolean(key, false));
				} else if (type == float.class || type == Float.class) {
					field.set(bean, preferences.getFloat(key, 0));
				} else if (type == String.class) {
					field.set(bean, preferences.getString(key, null));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public static void saveData(String key, String value, String name) {
		getPreferences(name).edit().putString(key, value).commit();
	}

	public static String getData(String key, String name) {
		// A missing key returns "" rather than null.
		return getPreferences(name).getString(key, "");
	}
}
