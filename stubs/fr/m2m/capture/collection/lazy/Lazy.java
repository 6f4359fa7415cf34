/*
 * Stand-in for the lazy value of the Capture application's collections (fr.m2m.capture.collection),
 * which no registry serves: the value is made once, by the first generator asked, from any thread.
 */
package fr.m2m.capture.collection.lazy;

import fr.m2m.capture.collection.generator.Generator;

import java.util.function.Consumer;

public class Lazy<T> {

	private T value;

	public synchronized T computeIfAbsent(Generator<? extends T> generator) {
		if (value == null) {
			value = generator.generate();
		}
		return value;
	}

	public synchronized void ifPresent(Consumer<? super T> consumer) {
		if (value != null) {
			consumer.accept(value);
		}
	}
}
