/*
 * Stand-in for Classmexer (com.javamex.classmexer), a memory-measuring Java agent that no registry
 * serves. Measures the memory an object takes together with every object it reaches through its
 * (non-static) fields, each counted once. Each object's own size comes from the agent's
 * Instrumentation when there is one, else it is estimated (64-bit JVM with compressed references:
 * 12-byte header, 16 for arrays, 8-byte alignment). Fields that Java's module system hides from
 * reflection (JDK classes) are not followed; the contents of such strings, collections and maps are
 * counted from their public view instead, with an estimate for the collection's own structure.
 */
package com.javamex.classmexer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemoryUtil {

	private static final int REFERENCE = 4;
	private static final int MAP_ENTRY = 32;

	public static long deepMemoryUsageOf(Object object) {
		Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		Deque<Object> pending = new ArrayDeque<Object>();
		long total = 0;
		if (object != null) {
			pending.push(object);
		}
		while (!pending.isEmpty()) {
			Object current = pending.pop();
			if (current instanceof Class || !seen.add(current)) {
				continue;
			}
			total += shallowSize(current);
			if (current.getClass().isArray()) {
				if (!current.getClass().getComponentType().isPrimitive()) {
					for (int i = 0; i < Array.getLength(current); i++) {
						push(pending, Array.get(current, i));
					}
				}
			} else if (!followFields(current, pending)) {
				total += followPublicView(current, pending);
			}
		}
		return total;
	}

	/** Pushes what the object's reference fields hold; false when they are hidden from reflection. */
	private static boolean followFields(Object object, Deque<Object> pending) {
		List<Object> values = new ArrayList<Object>();
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
					continue;
				}
				try {
					field.setAccessible(true);
					values.add(field.get(object));
				} catch (RuntimeException hidden) {
					return false;
				} catch (IllegalAccessException hidden) {
					return false;
				}
			}
		}
		for (Object value : values) {
			push(pending, value);
		}
		return true;
	}

	/** For a JDK object whose fields are hidden: the contents it shows, and the bytes estimated for them. */
	private static long followPublicView(Object object, Deque<Object> pending) {
		if (object instanceof String) {
			String text = (String) object;
			boolean latin1 = true;
			for (int i = 0; i < text.length() && latin1; i++) {
				latin1 = text.charAt(i) < 256;
			}
			return align(16L + (latin1 ? 1L : 2L) * text.length());
		} else if (object instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) object;
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				push(pending, entry.getKey());
				push(pending, entry.getValue());
			}
			return (long) map.size() * (MAP_ENTRY + REFERENCE);
		} else if (object instanceof Collection) {
			Collection<?> collection = (Collection<?>) object;
			for (Object element : collection) {
				push(pending, element);
			}
			return (long) collection.size() * REFERENCE;
		}
		return 0;
	}

	private static void push(Deque<Object> pending, Object value) {
		if (value != null) {
			pending.push(value);
		}
	}

	private static long shallowSize(Object object) {
		if (Agent.instrumentation != null) {
			return Agent.instrumentation.getObjectSize(object);
		}
		Class<?> type = object.getClass();
		if (type.isArray()) {
			return align(16L + (long) Array.getLength(object) * size(type.getComponentType()));
		}
		long size = 12;
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					size += size(field.getType());
				}
			}
		}
		return align(size);
	}

	private static int size(Class<?> type) {
		if (type == long.class || type == double.class) {
			return 8;
		} else if (type == int.class || type == float.class) {
			return 4;
		} else if (type == short.class || type == char.class) {
			return 2;
		} else if (type == byte.class || type == boolean.class) {
			return 1;
		}
		return REFERENCE;
	}

	private static long align(long size) {
		return (size + 7) / 8 * 8;
	}
}
