/*
 * Stand-in for the log settings of the instrument's application (fr.cea.impact.core),
 * which no registry serves: log lines go to the standard output, with a chronometer for timings.
 */
package fr.cea.impact.core;

public class LogSettings {

	public static class Chrono {

		private long startNanos;
		private long stopNanos;

		public void start() {
			startNanos = System.nanoTime();
		}

		public void stop() {
			stopNanos = System.nanoTime();
		}

		public String getDeltaMsStr(String label) {
			return String.format("%s: %.3f ms", label, (stopNanos - startNanos) / 1E06);
		}
	}

	public static final Chrono chrono = new Chrono();

	public static void printLn(String line) {
		System.out.println(line);
	}
}
