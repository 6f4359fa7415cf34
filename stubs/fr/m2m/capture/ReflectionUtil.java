/*
 * Stand-in for the reflection utilities of the Capture application (fr.m2m.capture),
 * which no registry serves.
 */
package fr.m2m.capture;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Collector;

public class ReflectionUtil {

	/** The public methods of the type that carry the annotation, collected. */
	public static <R> R listAnnotatedMethods(Class<?> type, Class<? extends Annotation> annotation, Collector<Method, ?, R> collector) {
		return Arrays.stream(type.getMethods()).filter(m -> m.isAnnotationPresent(annotation)).collect(collector);
	}

	/** The first interface carrying the annotation among those the class and its superclasses implement, super-interfaces included. */
	public static Optional<Class<?>> findAnnotatedInterface(Class<?> type, Class<? extends Annotation> annotation) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			Optional<Class<?>> found = findAnnotatedInterface(c.getInterfaces(), annotation);
			if (found.isPresent()) {
				return found;
			}
		}
		return Optional.empty();
	}

	private static Optional<Class<?>> findAnnotatedInterface(Class<?>[] interfaces, Class<? extends Annotation> annotation) {
		for (Class<?> i : interfaces) {
			if (i.isAnnotationPresent(annotation)) {
				return Optional.of(i);
			}
		}
		for (Class<?> i : interfaces) {
			Optional<Class<?>> found = findAnnotatedInterface(i.getInterfaces(), annotation);
			if (found.isPresent()) {
				return found;
			}
		}
		return Optional.empty();
	}

	/** The holder's method whose return type is exactly the type. */
	public static Optional<Method> findReturnnigMethod(Class<?> holder, Class<?> type) {
		return Arrays.stream(holder.getMethods()).filter(m -> m.getReturnType() == type).findFirst();
	}
}
