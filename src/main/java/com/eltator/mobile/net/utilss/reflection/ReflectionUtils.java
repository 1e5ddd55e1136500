/*
 * Builds one BeanType per class on first use and keeps it in a shared map, so each class is
 * scanned for fields only once. The BeanType then gives JsonUtility the fields by JSON key and new
 * instances to fill.
 */
package com.eltator.mobile.net.utilss.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds out how a model bean is built and which fields it has, for the JSON mapping
 * (JsonUtility). A bean's JSON keys are its field names, those of its superclasses included.
 */
public class ReflectionUtils {
	/**
	 * Concurrent, so mapping threads can read it together; two first calls for one class may each
	 * build a BeanType, and the later put replaces an equivalent one.
	 */
	private static final Map<Class<?>, BeanType> TYPES = new ConcurrentHashMap<Class<?>, BeanType>();

	/** The bean type of clazz: its no-argument constructor and its instance fields by name. */
	public static BeanType discoverType(Class<?> clazz) {
		BeanType type = TYPES.get(clazz);
		if (type == null) {
			type = new BeanType(clazz);
			TYPES.put(clazz, type);
		}
		return type;
	}

	public static final class BeanType {
		private final Class<?> clazz;
		private final Map<String, Field> fields = new HashMap<String, Field>();

		private BeanType(Class<?> clazz) {
			this.clazz = clazz;
			// Subclass fields are put first and win over a superclass field of the same name.
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					// Static and transient fields never take JSON values, and synthetic ones, such
					// as an inner class's reference to its outer instance, have no JSON key.
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || fields.containsKey(f.getName())) {
						continue;
					}
					// Made accessible, so the mapping can set private fields that have no setters.
					f.setAccessible(true);
					fields.put(f.getName(), f);
				}
			}
		}

		/** The field named name, or null when the bean has none. */
		public Field getField(String name) {
			return fields.get(name);
		}

		/** A new bean made with its no-argument constructor. */
		public Object newInstance() {
			try {
				// Looked up on every call. setAccessible lets private constructors be used, but a
				// non-static inner class, or a class with only constructors that take arguments,
				// fails here.
				Constructor<?> constructor = clazz.getDeclaredConstructor();
				constructor.setAccessible(true);
				return constructor.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(clazz.getName() + " has no usable no-argument constructor", e);
			}
		}
	}
}
