/*
 * Walks a JSON object key by key: toBean looks up the field, and convert turns the value into the
 * field's declared generic type. Recursion between convert and toBean handles nested beans and
 * lists to any depth. Field lookup and construction come from the cached ReflectionUtils.BeanType.
 */
package com.eltator.mobile.net.utilss.json;

import com.eltator.mobile.net.utilss.reflection.ReflectionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Maps the server's JSON onto the model beans: each key of a JSON object goes to the bean field
 * of the same name. Nested objects become beans of the field's type, arrays become lists of the
 * list's element type (List&lt;Bean&gt;, List&lt;String&gt;, ...). Keys without a field, null values and
 * values that do not fit the field's type are left out, so the field keeps its default.
 */
public class JsonUtility {

	/**
	 * @param type the bean type from ReflectionUtils.discoverType
	 * @param json the text of a JSON object
	 * @return a new bean of that type; cast it to the bean class
	 * @throws JSONException if json is not a JSON object
	 */
	public static Object createStrongObjectFromJSON(ReflectionUtils.BeanType type, String json) throws JSONException {
		if (json == null) {
			throw new JSONException("no JSON text");
		}
		// A text that is not a JSON object throws JSONException here, before any bean is made.
		return toBean(type, new JSONObject(json));
	}

	private static Object toBean(ReflectionUtils.BeanType type, JSONObject object) {
		// Made first, so fields with no matching key keep the values the constructor gave them.
		Object bean = type.newInstance();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			Field field = type.getField(key);
			// A JSON null is skipped rather than stored, so the field keeps its default instead of
			// becoming null.
			if (field == null || object.isNull(key)) {
				continue;
			}
			Object value = convert(field.getGenericType(), object.opt(key));
			// A value that does not fit is dropped; reflection unboxes an Integer into an int
			// field.
			if (value != null) {
				try {
					field.set(bean, value);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return bean;
	}

	/** value as an instance of type, or null when it does not fit. */
	private static Object convert(Type type, Object value) {
		Class<?> raw = rawClass(type);
		if (raw == String.class) {
			// Any value fits a String field: the number 5 becomes "5", and a nested object becomes
			// its JSON text.
			return value.toString();
		}
		try {
			if (raw == int.class || raw == Integer.class) {
				// Numbers are cut to the type, so 2.7 into an int gives 2. Numeric text is trimmed
				// and parsed, so " 3 " gives 3 and "x" gives null.
				return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
			}
			if (raw == long.class || raw == Long.class) {
				return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
			}
			if (raw == double.class || raw == Double.class) {
				return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		if (raw == boolean.class || raw == Boolean.class) {
			// Text is read by Boolean.valueOf, so only "true" in any letter case gives true, while
			// "1" and "yes" give false.
			return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
		}
		if (List.class.isAssignableFrom(raw)) {
			if (!(value instanceof JSONArray)) {
				return null;
			}
			// A List field without a type argument keeps its items as the JSON values themselves.
			Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>(array.length());
			for (int i = 0; i < array.length(); i++) {
				// Items that are null or do not fit are added as null, so the list keeps the
				// array's length and positions.
				Object item = array.isNull(i) ? null : convert(element, array.opt(i));
				list.add(item);
			}
			return list;
		}
		if (value instanceof JSONObject && raw != Object.class) {
			// A nested object becomes a bean of the field's class, built through the same cache.
			return toBean(ReflectionUtils.discoverType(raw), (JSONObject) value);
		}
		// Types not handled above end here; a primitive class such as float is never an instance
		// of anything, so a float field always keeps its default.
		return raw.isInstance(value) ? value : null;
	}

	private static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		// Type variables, wildcards and generic array types fall back to Object, which takes the
		// value unconverted.
		return Object.class;
	}
}
