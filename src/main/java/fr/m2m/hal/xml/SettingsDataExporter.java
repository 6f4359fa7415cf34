/*
 * Serializes settings-data objects to XML through XmlWriter by reflection. The constructor scans
 * the settings-data package once and caches, per type name, the annotated getters of each class.
 * exportData calls those getters and passes each non-null result to exportObject, which picks a
 * writer for the value's runtime type and recurses into nested data, lists, sets and maps. Each
 * value becomes content or children of the current node, tagged with a "type" attribute, so the
 * caller opens the enclosing node before exporting and closes it afterwards.
 */
package fr.m2m.hal.xml;

import fr.m2m.capture.ReflectionUtil;
import fr.m2m.hal.settings.data.annotations.SettingsDataEnum;
import fr.m2m.hal.settings.data.annotations.SettingsDataFieldGetter;
import fr.m2m.hal.settings.data.annotations.SettingsDataGetter;
import fr.m2m.hal.settings.data.interfaces.ISettingsData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.reflections8.Reflections;
import org.reflections8.util.ConfigurationBuilder;

public class SettingsDataExporter {

	/**
	 * Maps the type name from a class's SettingsDataGetter annotation to that class's annotated
	 * getters, keyed by the name in each SettingsDataFieldGetter; it is filled only in the
	 * constructor.
	 */
	private final Map<String, Map<String, Method>> gettersMap = new HashMap<>();

	public SettingsDataExporter() {

		Reflections reflections = new Reflections(
				ConfigurationBuilder.build(ClassLoader.getSystemClassLoader()).forPackages(
						"fr.m2m.hal.settings.data"));
		Set<Class<? extends ISettingsData>> settingsDataClasses = reflections.getSubTypesOf(ISettingsData.class);
		for (Class<?> settingsDataClass : settingsDataClasses) {
			// getDeclaredAnnotation sees only an annotation placed on the class itself, not one
			// inherited from a supertype.
			SettingsDataGetter getterAnnotation = settingsDataClass.getDeclaredAnnotation(SettingsDataGetter.class);
			if (getterAnnotation != null) {
				String typeName = getterAnnotation.typeName();
				// Collectors.toMap throws IllegalStateException if two getters of one class share
				// a field name, and a later class with the same type name replaces the earlier
				// entry.
				gettersMap.put(typeName,
						ReflectionUtil.listAnnotatedMethods(settingsDataClass, SettingsDataFieldGetter.class,
								Collectors.toMap(m -> m.getAnnotation(SettingsDataFieldGetter.class).name(), m -> m)));
			}
		}
	}

	/**
	 * Settings data is tested first, and the only scalars handled are Integer, Double and Boolean.
	 * A Long, a String or a null value therefore ends in UnsupportedOperationException.
	 */
	private void exportObject(Object value, XmlWriter writer) {

		if (value instanceof ISettingsData) {
			exportData((ISettingsData) value, writer);
		}
		else if (value instanceof List) {
			exportList((List<?>) value, writer);
		}
		else if (value instanceof Set) {
			exportSet((Set<?>) value, writer);
		}
		else if (value instanceof Map) {
			exportMap((Map<?, ?>) value, writer);
		}
		else if (value instanceof ByteBuffer) {
			exportBuffer((ByteBuffer) value, writer);
		}
		else if (value instanceof Enum) {
			exportEnum((Enum<?>) value, writer);
		}
		else if (value instanceof Integer) {
			exportInteger((Integer) value, writer);
		}
		else if (value instanceof Double) {
			exportDouble((Double) value, writer);
		}
		else if (value instanceof Boolean) {
			exportBoolean((Boolean) value, writer);
		}
		else {
			throw new UnsupportedOperationException();
		}
	}

	public void exportData(ISettingsData data, XmlWriter writer) {
		// The type name comes from an annotated interface of the runtime class, not from the class
		// itself, and it selects the getter set cached by the constructor.
		SettingsDataGetter annotation = ReflectionUtil
				.findAnnotatedInterface(data.getClass(), SettingsDataGetter.class)
				.map(i -> i.getAnnotation(SettingsDataGetter.class)).orElse(null);
		if (annotation == null) {
			throw new UnsupportedOperationException("undefined " + SettingsDataGetter.class.getName()
					+ " anotation for class : " + data.getClass());
		}

		String typeName = annotation.typeName();
		Map<String, Method> getters = this.gettersMap.get(typeName);
		writer.addAttribute("type", typeName);
		for (Map.Entry<String, Method> entry : getters.entrySet()) {
			String name = entry.getKey();
			Method getter = entry.getValue();
			try {
				Object val = getter.invoke(data);
				// A null getter result writes no node, so that field is simply absent from the
				// XML.
				if (val != null) {
					writer.startNode(name);
					exportObject(val, writer);
					writer.endNode();
				}
			}
			catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void exportList(Collection<?> val, XmlWriter writer) {
		writer.addAttribute("type", "list");
		for (Object item : val) {
			writer.startNode("item");
			exportObject(item, writer);
			writer.endNode();
		}
	}

	private void exportSet(Set<?> val, XmlWriter writer) {
		writer.addAttribute("type", "set");
		for (Object item : val) {
			writer.startNode("item");
			exportObject(item, writer);
			writer.endNode();
		}
	}

	private void exportMap(Map<?, ?> val, XmlWriter writer) {
		writer.addAttribute("type", "map");
		for (Map.Entry<?, ?> item : val.entrySet()) {
			writer.startNode("entry");
			writer.startNode("key");
			exportObject(item.getKey(), writer);
			writer.endNode();
			writer.startNode("value");
			exportObject(item.getValue(), writer);
			writer.endNode();
			writer.endNode();
		}
	}

	/**
	 * Writes the cursor state first, then Base64 of the whole capacity, whatever the position and
	 * limit are. For capacity 8, position 2 and limit 5, all 8 bytes are encoded into 12
	 * characters.
	 */
	private void exportBuffer(ByteBuffer buffer, XmlWriter writer) {
		writer.addAttribute("type", "buffer");
		writer.startNode("position");
		exportObject(buffer.position(), writer);
		writer.endNode();
		writer.startNode("capacity");
		exportObject(buffer.capacity(), writer);
		writer.endNode();
		writer.startNode("limit");
		exportObject(buffer.limit(), writer);
		writer.endNode();
		writer.startNode("direct");
		exportObject(buffer.isDirect(), writer);
		writer.endNode();

		int position = buffer.position();
		int limit = buffer.limit();

		// clear sets the position to 0 and the limit to capacity, so the bulk get reads every
		// byte. The get also advances the position, which is why both values are saved beforehand.
		buffer.clear();
		writer.startNode("data");
		byte[] data = new byte[buffer.capacity()];
		buffer.get(data);
		writer.addContent(Base64.getEncoder().encodeToString(data));
		writer.endNode();

		// Restoring the limit and then the position returns the buffer to the cursor it had on
		// entry; its contents are only read, never changed.
		buffer.limit(limit);
		buffer.position(position);
	}

	private void exportEnum(Enum<?> value, XmlWriter writer) {
		// Only enums whose class carries SettingsDataEnum can be exported. The constant's name()
		// is written, and the importer resolves it back with Enum.valueOf.
		SettingsDataEnum anotation = value.getClass().getAnnotation(SettingsDataEnum.class);
		if (anotation == null) {
			throw new UnsupportedOperationException("undefined " + SettingsDataEnum.class.getName()
					+ " anotation for class : " + value.getClass());
		}
		String typeName = anotation.typeName();
		writer.addAttribute("type", typeName);
		writer.addContent(value.name());
	}

	private void exportInteger(Integer value, XmlWriter writer) {
		writer.addAttribute("type", "integer");
		writer.addContent(value.toString());
	}

	private void exportDouble(Double value, XmlWriter writer) {
		writer.addAttribute("type", "double");
		writer.addContent(value.toString());
	}

	private void exportBoolean(Boolean value, XmlWriter writer) {
		writer.addAttribute("type", "boolean");
		writer.addContent(value.toString());
	}
}
