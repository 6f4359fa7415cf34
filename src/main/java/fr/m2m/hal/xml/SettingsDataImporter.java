/*
 * Rebuilds settings-data objects from XML read through XmlReader, using the "type" attribute on
 * each node. The constructor scans the settings-data package and caches three lookups by type
 * name: annotated enum classes, the InterfacesBuilder method that creates each settable data
 * class, and that class's annotated setters. importData creates an empty instance with the
 * builder, then walks the child nodes in order, decodes each one with importObject and passes it
 * to the setter named by the node. Every import method expects the reader to sit on the value's
 * node, and callers step in and back out with child or nextChild and parent.
 */
package fr.m2m.hal.xml;

import fr.m2m.capture.ReflectionUtil;
import fr.m2m.hal.settings.data.annotations.SettingsDataEnum;
import fr.m2m.hal.settings.data.annotations.SettingsDataFieldSetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataSetter;
import fr.m2m.hal.settings.data.interfaces.ISettingsData;
import fr.m2m.hal.settings.data.interfaces.builder.InterfacesBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.reflections8.Reflections;

public class SettingsDataImporter {

	/**
	 * Maps the type name from SettingsDataEnum to the enum class later passed to Enum.valueOf.
	 */
	private final Map<String, Class<? extends Enum>> enumClassMap = new HashMap<>();
	/**
	 * Maps the type name from SettingsDataSetter to the InterfacesBuilder method whose return type
	 * is that class. It is invoked with a null target, so it must be static.
	 */
	private final Map<String, Method> builderMap = new HashMap<>();
	private final Map<String, Map<String, Method>> settersMap = new HashMap<>();

	public SettingsDataImporter() {

		Reflections reflections = new Reflections("fr.m2m.hal.settings.data");

		Set<Class<? extends Enum>> enumClasses = reflections.getSubTypesOf(Enum.class);
		for (Class<? extends Enum> enumClass : enumClasses) {
			SettingsDataEnum enumAnnotation = enumClass.getDeclaredAnnotation(SettingsDataEnum.class);
			if (enumAnnotation != null) {
				String typeName = enumAnnotation.typeName();
				enumClassMap.put(typeName, enumClass);
			}
		}

		Set<Class<? extends ISettingsData>> settingsDataClasses = reflections.getSubTypesOf(ISettingsData.class);
		for (Class<?> settingsDataClass : settingsDataClasses) {
			SettingsDataSetter setterAnnotation = settingsDataClass.getDeclaredAnnotation(SettingsDataSetter.class);
			if (setterAnnotation != null) {
				String typeName = setterAnnotation.typeName();
				// A settable class with no matching builder fails here, at construction, rather
				// than at import time.
				Optional<Method> builder = ReflectionUtil.findReturnnigMethod(InterfacesBuilder.class, settingsDataClass);
				if (builder.isPresent()) {
					this.builderMap.put(typeName, builder.get());
					this.settersMap.put(typeName, ReflectionUtil
							.listAnnotatedMethods(settingsDataClass, SettingsDataFieldSetter.class,
									Collectors.toMap(m -> m.getAnnotation(SettingsDataFieldSetter.class).name(), m -> m)));
				}
				else {
					throw new UnsupportedOperationException("no buider for " + settingsDataClass + " in " + InterfacesBuilder.class);
				}
			}
		}
	}

	private Object importObject(XmlReader reader) {
		String typeName = reader.getAttribute("type");
		// Registered data type names are checked first, and enum names only after the built-in
		// list, set, map and buffer names. An enum registered as "list" would therefore never be
		// reached.
		if (this.settersMap.containsKey(typeName)) {
			return importData(reader);
		}
		else if (typeName.equals("list")) {
			return importList(reader);
		}
		else if (typeName.equals("set")) {
			return importSet(reader);
		}
		else if (typeName.equals("map")) {
			return importMap(reader);
		}
		else if (typeName.equals("buffer")) {
			return importBuffer(reader);
		}
		else if (this.enumClassMap.containsKey(typeName)) {
			return importEnum(reader);
		}
		else if (typeName.equals("integer")) {
			return importInteger(reader);
		}
		else if (typeName.equals("double")) {
			return importDouble(reader);
		}
		else if (typeName.equals("boolean")) {
			return importBoolean(reader);
		}
		else {
			throw new UnsupportedOperationException("unsupported data type : " + typeName);
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends ISettingsData> T importData(XmlReader reader) {
		try {
			String typeName = reader.getAttribute("type");
			Method builder = this.builderMap.get(typeName);
			Map<String, Method> setters = this.settersMap.getOrDefault(typeName, Collections.emptyMap());
			if (builder == null) {
				throw new UnsupportedOperationException("undefined builder for type " + typeName);
			}

			// Calls the builder with no arguments to get a fresh, empty instance to fill.
			Object value = builder.invoke(null);

			// Children are read in document order, and each must name a known setter or the whole
			// import fails. reader.parent() records the child's index, which is what lets
			// hasMoreChildren move on to the next sibling.
			while (reader.hasMoreChildren()) {
				reader.nextChild();
				String name = reader.getNodeName();
				Method setter = setters.get(name);
				if (setter == null) {
					throw new UnsupportedOperationException("undefined setter for field " + name + " in type " + typeName);
				}
				Object field = importObject(reader);
				setter.invoke(value, field);
				reader.parent();
			}
			// The cast is unchecked, so a caller expecting a different T gets a ClassCastException
			// only where the result is assigned.
			return (T) value;
		}
		catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	private ByteBuffer importBuffer(XmlReader reader) {
		int position;
		int capacity;
		int limit;
		boolean direct;

		// Each field is located by name through child. Each value must have been exported as
		// integer or boolean, or the cast throws ClassCastException.
		reader.child("position");
		position = (int) importObject(reader);
		reader.parent();
		reader.child("capacity");
		capacity = (int) importObject(reader);
		reader.parent();
		reader.child("limit");
		limit = (int) importObject(reader);
		reader.parent();
		reader.child("direct");
		direct = (boolean) importObject(reader);
		reader.parent();

		reader.child("data");
		byte[] data = Base64.getDecoder().decode(reader.getContent());
		reader.parent();

		// Data longer than the capacity makes put throw BufferOverflowException, so in effect only
		// data exactly capacity bytes long is accepted, which is what the exporter writes.
		if (capacity < 0 || capacity > data.length) {
			throw new IllegalArgumentException("buffer capacity " + capacity + " does not match data length " + data.length);
		}

		ByteBuffer buffer = direct ? ByteBuffer.allocateDirect(capacity) : ByteBuffer.allocate(capacity);
		buffer.put(data);

		// After put, the position equals the capacity. Setting the limit first clamps it, then the
		// position is set, so capacity 8, limit 5 and position 2 come back as exported. Values
		// that break position <= limit <= capacity throw IllegalArgumentException.
		buffer.limit(limit);
		buffer.position(position);

		return buffer;
	}

	private Collection<?> importList(XmlReader reader) {
		List<Object> list = new ArrayList<>();
		while (reader.hasMoreChildren()) {
			reader.nextChild();
			list.add(importObject(reader));
			reader.parent();
		}
		return list;
	}

	private Collection<?> importSet(XmlReader reader) {
		// A HashSet loses element order and collapses equal items.
		Set<Object> set = new HashSet<>();
		while (reader.hasMoreChildren()) {
			reader.nextChild();
			set.add(importObject(reader));
			reader.parent();
		}
		return set;
	}

	private Map<?, ?> importMap(XmlReader reader) {
		Map<Object, Object> map = new HashMap<>();
		while (reader.hasMoreChildren()) {
			reader.nextChild();

			// Key and value are fetched by name inside each entry. After the key's parent(), the
			// recorded index makes child("value") match the next sibling directly.
			reader.child("key");
			Object key = importObject(reader);
			reader.parent();

			reader.child("value");
			Object value = importObject(reader);
			reader.parent();

			// restore path
			reader.parent();

			// A duplicate key keeps the last value read.
			map.put(key, value);
		}
		return map;
	}

	private Enum<?> importEnum(XmlReader reader) {
		String typeName = reader.getAttribute("type");
		Class<? extends Enum> enumClass = this.enumClassMap.get(typeName);
		return Enum.valueOf(enumClass, reader.getContent());
	}

	private Integer importInteger(XmlReader reader) {
		return Integer.valueOf(reader.getContent());
	}

	private Double importDouble(XmlReader reader) {
		return Double.valueOf(reader.getContent());
	}

	private Boolean importBoolean(XmlReader reader) {
		// Any text other than "true", ignoring case, decodes as false instead of failing.
		return Boolean.valueOf(reader.getContent());
	}
}
