/*
 * Measures a running program in two ways: it rewrites chosen methods with Javassist so that each
 * call reports elapsed nanoseconds to a named ProbeCPUTime, and it runs three background threads
 * that sample CPU load, JVM heap and non-heap use, and ring buffer fill level every refresh
 * period. The expected order is decorateClass for each method, commitAllClassDecoration, then
 * start and stop around the work. stop turns each sampler's data into a result object, and those
 * results are read by exportToCSV, printStat and exportToSdtExchangeFile. The static INSTANCE is
 * how injected code reaches the monitor.
 */
package fr.m2m.hal;

import fr.hcm.client.services.debug.IHCMDebug;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;

public class PerformanceMonitoring implements IPerformanceMonitoring {

	private final Map<String, IProbeCPUTime> probeCPUTimeMap = new HashMap<String, IProbeCPUTime>();
	private IProbeCPULoad probeCPULoad;
	private IProbeCPULoadResult probeCPULoadResult;
	private IProbeMemoryLoad probeMemoryLoad;
	private IProbeMemoryLoadResult probeMemoryLoadResult;
	private ProbeRingBufferLoad probeRingBufferLoad;
	private IProbeRingBufferLoadResult probeRingBufferLoadResult;
	private PMExportProperties pmExportProp;
	
	private final IHCMDebug hcmDebug;
	private final IAcquisitionEngine acquisitionEngine;
	/**
	 * Resolved when the object is built, so GEK_LOG_HOME must be set then; an unset variable
	 * passes null to Paths.get and construction fails.
	 */
	private final String pmExportFilePath = Paths.get(System.getenv("GEK_LOG_HOME"), "PM.properties").toString();
	
	/**
	 * The injected code calls through this field, so an instance must exist before any decorated
	 * method runs; the most recently constructed instance receives all calls.
	 */
	public static PerformanceMonitoring INSTANCE;
 
	/**
	 * Sampling period in milliseconds for all three background threads, default 1000; a
	 * non-numeric system property makes construction throw NumberFormatException.
	 */
	private final int generalProbeRefreshPeriod = Integer.parseInt(System.getProperty("PerformanceMonitoringGeneralProbeRefreshPeriod", "1000"));

	
	public PerformanceMonitoring(IHCMDebug hcmDebug, IAcquisitionEngine acquisitionEngine) {
		this.hcmDebug = hcmDebug;
		this.acquisitionEngine = acquisitionEngine;
		INSTANCE = this;
	}

	private final ClassPool CLASS_POOL = ClassPool.getDefault();
	/**
	 * Keeps one CtClass per class name so several methods of the same class are edited on one
	 * object and committed together.
	 */
	private final Map<String, CtClass> decorateClasses = new HashMap<String, CtClass>();

	/**
	 * The probe key is "class.method [desc]", where desc has one " type," per parameter; for class
	 * a.B, method run and params {String.class} the key is "a.B.run [ java.lang.String,]", and
	 * with null params it is "a.B.run []". The injected calls and the registration below use this
	 * same string, so all three must stay identical.
	 */
	public void decorateClass(String className, String methodName, Class<?>[] params) {
		try {
			String methodDescription = "";
			CtClass[] ctParams = null;
			if (params != null) {
				ctParams = new CtClass[params.length];
				for (int i = 0; i < params.length; i++) {
					ctParams[i] = CLASS_POOL.get(params[i].getName());
					methodDescription += " " + params[i].getName() + ",";
				}
			}

			CtClass classToChange = decorateClasses.get(className);
			if (classToChange == null) {
				classToChange = CLASS_POOL.get(className);
				decorateClasses.put(className, classToChange);
			}

			CtMethod m = classToChange.getDeclaredMethod(methodName, ctParams);
			String pre = String.format("fr.m2m.hal.PerformanceMonitoring.INSTANCE.startProbeCPUTime(\"%s.%s [%s]\");",
					className, methodName, methodDescription);
			String post = String.format("fr.m2m.hal.PerformanceMonitoring.INSTANCE.stopProbeCPUTime(\"%s.%s [%s]\");",
					className, methodName, methodDescription);
			// insertBefore and insertAfter compile the source into the method body; insertAfter in
			// this form runs only on normal return, so a call that throws records no stop.
			m.insertBefore(pre);
			m.insertAfter(post);
			// Registers the probe now so it is listed in exports and gets enabled by start even if
			// the method is never called.
			getProbeCPUTime(String.format("%s.%s [%s]", className, methodName, methodDescription));
		} catch (Throwable t) {
			// Javassist lookup and compile failures, such as an unknown class or method, reach the
			// caller unchecked.
			throw new RuntimeException(t);
		}
	}

	/**
	 * Defines each edited class in the JVM through toClass, so this must run before those classes
	 * are loaded normally, or the rewritten bytecode cannot be defined.
	 */
	public void commitAllClassDecoration() {
		try {
			for (CtClass ctc : decorateClasses.values()) {
				ctc.detach();
				ctc.toClass();
			}
			// Emptied so that a later commit does not define the same classes a second time.
			decorateClasses.clear();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}
	
	private boolean monitoringStarted = false;
	
	/**
	 * Idempotent; the samplers start first, then every CPU-time probe that already exists is
	 * enabled. Probes created later by getProbeCPUTime start disabled until the next start or
	 * reset.
	 */
	@Override
	public void start() {
		if (monitoringStarted) {
			return;
		}
		
		startProbeCPULoad();
		startProbeMemoryLoad();
		startProbeRingBufferLoad();
		probeCPUTimeMap.values().forEach(probe -> probe.enable(true));
		monitoringStarted = true;
	}
	
	/**
	 * Only acts after start, which guarantees the three sampler fields are non-null in the stop
	 * helpers. Each stop helper stores the probe's result, which the export methods read.
	 */
	@Override
	public void stop() {
		if (!monitoringStarted) {
			return;
		}
		
		stopProbeCPULoad();
		stopProbeMemoryLoad();
		stopProbeRingBufferLoad();
		probeCPUTimeMap.values().forEach(probe -> probe.enable(false));
		monitoringStarted = false;
	}
	
	/**
	 * The null checks cover the samplers, which are created lazily on the first start. Each stored
	 * result is the same object as its probe, so resetting after stop also empties the data that
	 * exports and printStat would show.
	 */
	@Override
	public void reset() {
		if (probeCPULoad != null) {
			probeCPULoad.reset();
		}
		if (probeMemoryLoad != null) {
			probeMemoryLoad.reset();
		}
		if (probeRingBufferLoad != null) {
			probeRingBufferLoad.reset();
		}
		probeCPUTimeMap.values().forEach(probe -> probe.reset());
	}
	
	
	private double getCPULoad() {
		return hcmDebug.getCPULoad();
	}
	
	/**
	 * Reached from injected method code; creates the probe on first use, and such a probe stays
	 * disabled until the next start or reset.
	 */
	public void startProbeCPUTime(String probeName) {
		IProbeCPUTime probe = getProbeCPUTime(probeName);
		probe.start();
	}
	 

	private IProbeCPUTime getProbeCPUTime(String probeName) {
		IProbeCPUTime probe = probeCPUTimeMap.get(probeName);
		if (probe == null) {
			probe = new ProbeCPUTime(probeName);
			probeCPUTimeMap.put(probeName, probe);
		}
		return probe;
	}

	public void stopProbeCPUTime(String probeName) {
		IProbeCPUTime probe = getProbeCPUTime(probeName);
		probe.stop();
	}

	public interface IProbeCPUTime {

		public void start();

		public void stop();
		
		public void enable(boolean enable);

		public void reset();

		public String getName();

		public long getCallCount();

		public double getTotalCallTime();

		public double getCallTimeAvg();

		public double getCallTimeMax();
		
		public double getCallTimeMaxAvg();

		long getCallTimeMaxAvgValueCount();

	}

	/**
	 * Uses a single t0 and started flag, so nested or overlapping calls under one name are not
	 * timed independently: a recursive inner call overwrites t0, its stop clears started, and the
	 * outer stop is then skipped although the outer start was counted.
	 */
	public class ProbeCPUTime implements IProbeCPUTime {

		private boolean enabled = false;
		private boolean started = false;
		private final String probeName;
		private long t0 = 0, t1 = 0;
		private long cpt = 0;
		private double tt = 0; // en nanoseconde
		private long tmax = 0;
		/**
		 * Durations of calls that were at least half the maximum known at the time they ended;
		 * getCallTimeMaxAvg filters them again against the final maximum.
		 */
		private final List<Long> maxList = new LinkedList<Long>();

		public ProbeCPUTime(String probeName) {
			this.probeName = probeName;
		}

		@Override
		public void reset() {
			// Enabled state follows whether monitoring is running, so a probe reset mid-run keeps
			// counting.
			enabled = monitoringStarted;
			started = false;
			t0 = 0;  t1 = 0;
			cpt = 0;
			tt = 0;
			tmax = 0;
			maxList.clear();
			cptMaxAvgValues = 0;
			maxAvgValue = Double.NEGATIVE_INFINITY;
		}

		@Override
		public void enable(boolean enabled) {
			this.enabled = enabled;
		}
		
		@Override
		public void start() {
			if (enabled) {
				// The count rises here even if the matching stop is never recorded, so averages
				// divide by calls started, not calls finished.
				cpt++;
				t0 = System.nanoTime();
				started = true;
			}
		}

		@Override
		public void stop() {
			if (enabled && started) {
				t1 = System.nanoTime();
				long tcur = t1 - t0;
				// tmax is updated before the threshold test, so a new maximum is always kept in
				// maxList.
				if (tcur > tmax) {
					tmax = tcur;
				}
				
				// Example: calls of 10, 30, 12 and 20 ms keep 10 (half of 10 is 5), 30, drop 12
				// (below 15) and keep 20.
				if (tcur >= (tmax * maxPercent)) {
					maxList.add(tcur);

				}
				
				tt += tcur;
				// Any new sample invalidates the cached MAX AVG, forcing a recompute on the next
				// read.
				maxAvgValue = Double.NEGATIVE_INFINITY;
			}
			// Cleared even when disabled, so a stop without a preceding enabled start never
			// measures a stale t0.
			started = false;
		}

		@Override
		public String toString() {
			return String.format("[%s]: CallCount=%d  TotalCallTime=%.2f ms  CallTimeAvg=%.3f ms  CallTimeMax=%.2f ms   CallTimeMaxAvg=%.3f ms  CallTimeMaxAvgValueCount=%d", getName(), getCallCount(), getTotalCallTime(), getCallTimeAvg(), getCallTimeMax(), getCallTimeMaxAvg(), getCallTimeMaxAvgValueCount());
		}

		@Override
		public String getName() {
			return probeName;
		}

		@Override
		public long getCallCount() {
			return cpt;
		}

		@Override
		public double getTotalCallTime() {
			// Converts the nanosecond total to milliseconds.
			return tt / 1E06;
		}

		@Override
		public double getCallTimeAvg() {
			// With no calls this is 0.0 / 0 and gives NaN.
			return getTotalCallTime() / getCallCount();
		}

		@Override
		public double getCallTimeMax() {
			return tmax / 1E06;
		}

		private final double maxPercent = 0.5;
		private long cptMaxAvgValues = 0;
		private double maxAvgValue = Double.NEGATIVE_INFINITY;
		
		@Override
		public double getCallTimeMaxAvg() {
			// A negative value marks the cache as stale; a computed average is never negative.
			if (maxAvgValue >= 0) {
				return maxAvgValue;
			}

			// Re-filters against half of the final maximum: continuing the example, max 30 ms
			// gives threshold 15, keeping 30 and 20, so the result is 25 ms over 2 values.
			double tmaxT = tmax * maxPercent;
			double maxAvg = 0;
			cptMaxAvgValues = 0;
			for (Long t : maxList) {
				if (t >= tmaxT) {
					cptMaxAvgValues++;
					maxAvg += t;
				}
			}

			if (cptMaxAvgValues == 0) {
				// Returns without caching, so the next call recomputes.
				return 0;
			}
			maxAvgValue = (maxAvg / cptMaxAvgValues) / 1E06;
			return maxAvgValue;
		}

		/**
		 * Only holds the count from the last getCallTimeMaxAvg computation, so callers must read
		 * that first, as toString and exportToCSV do.
		 */
		@Override
		public long getCallTimeMaxAvgValueCount() {
			return cptMaxAvgValues;
		}
	}

	public PMExportProperties getPmExportPropertiesFile() {
		if (pmExportProp == null) {
			pmExportProp = new PMExportProperties();
		}
		return pmExportProp;
	}

	/**
	 * Both export methods write through the same lazily created properties object to the same
	 * path.
	 */
	@Override
	public void exportMissedDataRateToSdtExchangeFile(double mdr) {
		getPmExportPropertiesFile().setDataLossRate(mdr);
		try {
			getPmExportPropertiesFile().save(pmExportFilePath);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void exportToSdtExchangeFile() {

		// -1 marks a sampler that was never stopped since the last time it ran.
		if (probeCPULoadResult != null) {
			getPmExportPropertiesFile().setCpuLoadAvg(probeCPULoadResult.getCPULoadAvg());
		} else {
			getPmExportPropertiesFile().setCpuLoadAvg(-1);
		}

		if (probeRingBufferLoadResult != null) {
			getPmExportPropertiesFile()
					.setRingBufferLoadAvg(probeRingBufferLoadResult.getRingBufferLoadAvg()*100 / probeRingBufferLoadResult.getFrameCountMax());
		} else {
			getPmExportPropertiesFile().setRingBufferLoadAvg(-1);
		}

		probeCPUTimeMap.values().forEach(probe -> {
			// Exact match on keys built by decorateClass with null params, hence the trailing "
			// []"; a changed parameter list would stop these values from being set.
			if (probe.getName().equals("fr.cea.impact.moteur.scheduler.SequenceAcquisition.run []")) {
				getPmExportPropertiesFile().setRunTimeAvg(probe.getCallTimeAvg());
			}
			if (probe.getName().equals("fr.cea.impact.moteur.scheduler.SequenceAcquisition.buildImages []")) {
				getPmExportPropertiesFile().setBuildImagesTimeAvg(probe.getCallTimeAvg());
			}			
		});

		try {
			getPmExportPropertiesFile().save(pmExportFilePath);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void exportToCSV(File csvFile) {
		// Dot decimal separator regardless of the default locale, at most three decimals, so
		// 12.34567 prints as 12.346.
		final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.ENGLISH));
		final String COLUMN_SEPARATOR = ";";
		final String ROW_SEPARATOR = "\n";
		try (FileWriter writer = new FileWriter(csvFile)) {
			writer.write("Capture Performance Monitoring Results:");
			writer.write(COLUMN_SEPARATOR);
			writer.write("Version");
			writer.write(COLUMN_SEPARATOR);
			writer.write("1");
			writer.write(ROW_SEPARATOR);

			if (probeCPULoadResult != null) {
				writer.write("CPU Load AVG (%)");
				writer.write(COLUMN_SEPARATOR);
				writer.write(DEFAULT_FORMAT.format(probeCPULoadResult.getCPULoadAvg()));
				writer.write(ROW_SEPARATOR);

				writer.write("CPU Load (%)");
				writer.write(COLUMN_SEPARATOR);
				// Each series row ends with a trailing separator after its last value.
				for (Double value : probeCPULoadResult.getAllMeasures()) {
					writer.write(DEFAULT_FORMAT.format(value));
					writer.write(COLUMN_SEPARATOR);
				}
				writer.write(ROW_SEPARATOR);
			}

			if (probeMemoryLoadResult != null) {
				writer.write("RAM Load AVG Heap (Mo)");
				writer.write(COLUMN_SEPARATOR);
				// Bytes divided by one million, giving decimal megabytes.
				writer.write(DEFAULT_FORMAT.format(probeMemoryLoadResult.getMemoryLoadHeapAvg() / 1000000));
				writer.write(ROW_SEPARATOR);

				writer.write("RAM Load AVG NoHeap (Mo)");
				writer.write(COLUMN_SEPARATOR);
				writer.write(DEFAULT_FORMAT.format(probeMemoryLoadResult.getMemoryLoadNoHeapAvg() / 1000000));
				writer.write(ROW_SEPARATOR);

				writer.write("RAM Load Heap (Mo)");
				writer.write(COLUMN_SEPARATOR);
				for (Long value : probeMemoryLoadResult.getMemoryLoadHeapMeasures()) {
					writer.write(DEFAULT_FORMAT.format(value / 1E06));
					writer.write(COLUMN_SEPARATOR);
				}
				writer.write(ROW_SEPARATOR);

				writer.write("RAM Load NoHeap (Mo)");
				writer.write(COLUMN_SEPARATOR);
				for (Long value : probeMemoryLoadResult.getMemoryLoadNoHeapMeasures()) {
					writer.write(DEFAULT_FORMAT.format(value / 1E06));
					writer.write(COLUMN_SEPARATOR);
				}
				writer.write(ROW_SEPARATOR);
			}

			if (probeRingBufferLoadResult != null) {
				writer.write("Ring Buffer Load AVG (%)");
				writer.write(COLUMN_SEPARATOR);
				writer.write(DEFAULT_FORMAT.format(probeRingBufferLoadResult.getRingBufferLoadAvg()*100 / probeRingBufferLoadResult.getFrameCountMax()));
				writer.write(ROW_SEPARATOR);

				writer.write("Ring Buffer Load (%)");
				writer.write(COLUMN_SEPARATOR);
				for (Integer value : probeRingBufferLoadResult.getAllMeasures()) {
					writer.write(DEFAULT_FORMAT.format(value*100.0 / probeRingBufferLoadResult.getFrameCountMax()));
					writer.write(COLUMN_SEPARATOR);
				}
				writer.write(ROW_SEPARATOR);
			}

			writer.write("Methods call stats:");
			writer.write(ROW_SEPARATOR);

			writer.write("Probe name");
			writer.write(COLUMN_SEPARATOR);
			writer.write("Call count");
			writer.write(COLUMN_SEPARATOR);
			writer.write("Total call time (ms)");
			writer.write(COLUMN_SEPARATOR);
			writer.write("Call time AVG (ms)");
			writer.write(COLUMN_SEPARATOR);
			writer.write("Call time MAX (ms)");
			writer.write(COLUMN_SEPARATOR);
			writer.write("Call time MAX AVG (ms)");
			writer.write(COLUMN_SEPARATOR);
			writer.write("Call time MAX AVG count");
			writer.write(ROW_SEPARATOR);

			// forEach cannot throw checked exceptions, so write errors are rethrown unchecked from
			// the lambda; try-with-resources still closes the writer.
			probeCPUTimeMap.values().forEach(probe -> {
				try {
					writer.write(probe.getName());
					writer.write(COLUMN_SEPARATOR);
					writer.write("" + probe.getCallCount());
					writer.write(COLUMN_SEPARATOR);
					writer.write(DEFAULT_FORMAT.format(probe.getTotalCallTime()));
					writer.write(COLUMN_SEPARATOR);
					writer.write(DEFAULT_FORMAT.format(probe.getCallTimeAvg()));
					writer.write(COLUMN_SEPARATOR);
					writer.write(DEFAULT_FORMAT.format(probe.getCallTimeMax()));
					writer.write(COLUMN_SEPARATOR);
					// Called before the count column so that the count reflects the current data.
					writer.write(DEFAULT_FORMAT.format(probe.getCallTimeMaxAvg()));
					writer.write(COLUMN_SEPARATOR);
					writer.write(DEFAULT_FORMAT.format(probe.getCallTimeMaxAvgValueCount()));
					writer.write(ROW_SEPARATOR);
				}
				catch (IOException e1) {
					throw new RuntimeException(e1);
				}
			});
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	
	public void printStat() {
		StringBuilder sb = new StringBuilder();
		sb.append("---------------------------------------------------------------");
		sb.append(System.lineSeparator());
		sb.append("--- Capture Performance Monitoring Results:");
		sb.append(System.lineSeparator());

		sb.append("--- Methods call stats:");
		sb.append(System.lineSeparator());
		// Each line comes from ProbeCPUTime.toString.
		probeCPUTimeMap.values().forEach(probe -> sb.append("    " + probe  + System.lineSeparator()));

		if (probeCPULoadResult != null) {
			sb.append("--- CPU Load:");
			sb.append(System.lineSeparator());
			sb.append( String.format("    Average=%.2f %%", probeCPULoadResult.getCPULoadAvg()));
			sb.append(System.lineSeparator());
			sb.append("    Measures={ ");
			for (Double value : probeCPULoadResult.getAllMeasures()) {
				sb.append( String.format("%.2f; ", value));
			}
			sb.append(" }");
			sb.append(System.lineSeparator());
		}

		if (probeMemoryLoadResult != null) {
			sb.append("--- RAM Load:");
			sb.append(System.lineSeparator());
			sb.append( String.format("    AVG: Heap=%.2f Mo  No Heap=%.2f Mo", probeMemoryLoadResult.getMemoryLoadHeapAvg() / 1000000, probeMemoryLoadResult.getMemoryLoadNoHeapAvg() / 1000000));
			sb.append(System.lineSeparator());
			sb.append("    Measures Heap={ ");
			for (Long value : probeMemoryLoadResult.getMemoryLoadHeapMeasures()) {
				sb.append( String.format("%.2f; ", value / 1E06));
			}
			sb.append(" }");
			sb.append(System.lineSeparator());
			sb.append("    Measures NoHeap={ ");
			for (Long value : probeMemoryLoadResult.getMemoryLoadNoHeapMeasures()) {
				sb.append( String.format("%.2f; ", value / 1E06));
			}
			sb.append(" }");
			sb.append(System.lineSeparator());
		}

		
		if (probeRingBufferLoadResult != null) {
			sb.append("--- Ring Buffer Load:");
			sb.append(System.lineSeparator());
			// Unlike the CSV export, the ring buffer figures here are raw frame counts, not
			// percentages of the maximum.
			sb.append( String.format("    Average=%.2f %%", probeRingBufferLoadResult.getRingBufferLoadAvg()));
			sb.append(System.lineSeparator());
			sb.append("    Measures={ ");
			for (Integer value : probeRingBufferLoadResult.getAllMeasures()) {
				sb.append( String.format("%d; ", value));
			}
			sb.append(" }");
			sb.append(System.lineSeparator());
		}
		
		sb.append("---------------------------------------------------------------");
		sb.append(System.lineSeparator());
		System.out.println(sb.toString());
	}


	public interface IProbeCPULoadResult {
		
		public List<Double> getAllMeasures();
		
		public double getCPULoadAvg();
		
	}

	public interface IProbeCPULoad {
		
		public void start();
		
		public IProbeCPULoadResult stop();

		public void reset();
		
	}
	
	/**
	 * One object acts both as sampler and as its own result, so the result returned by stop shares
	 * this object's live list.
	 */
	private class ProbeCPULoad implements IProbeCPULoad, IProbeCPULoadResult {

		private Thread thMonitor;
		private boolean run = false;

		private final List<Double> measures = new LinkedList<Double>();
		private double measureAvg;

		public ProbeCPULoad() {
			
		}
		
		@Override
		public void reset() {
			measureAvg = 0;
			measures.clear();
		}
		
		@Override
		public void start() {
			// Starting twice without a stop throws, since a second thread would share the same
			// list.
			if (run) {
				throw new RuntimeException();
			}
			run = true;
			thMonitor = new Thread (new Runnable() {
				@Override
				public void run() {
					// The first reading is discarded; only readings taken after each sleep are
					// stored.
					getCPULoad();
					// run is tested only after each sleep, so one more sample may be added after
					// stop clears it.
					while (run) {
						try {
							Thread.sleep(generalProbeRefreshPeriod);
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
						measures.add(getCPULoad());
					}
				}
			}, "Capture_ProbeCPULoad");
			thMonitor.start();		
		}

		@Override
		public IProbeCPULoadResult stop() {
			if (run) {
				run = false;
				try {
					// Waits for the sampler's current sleep to end, so stop can block for up to
					// one refresh period.
					thMonitor.join();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				
				int cpt = measures.size();
				double total = 0;
				for (Double value : measures) {
					total += value;
				}

				// Averages every sample kept since the last reset, across all start and stop
				// cycles; with no samples this is 0.0 / 0, which gives NaN.
				measureAvg = total / cpt;
				return this;
			}
			// A null return is stored as the result, and the exports and printStat then skip this
			// section.
			return null;
		}

		@Override
		public List<Double> getAllMeasures() {
			return measures;
		}

		@Override
		public double getCPULoadAvg() {
			return measureAvg;
		}

	}

	public interface IProbeMemoryLoad {
		
		public void start();
		
		public IProbeMemoryLoadResult stop();

		public void reset();
		
	}
	
	public interface IProbeMemoryLoadResult {

		public double getMemoryLoadHeapAvg();
		
		public double getMemoryLoadNoHeapAvg();
		
		public List<Long> getMemoryLoadNoHeapMeasures();
		
		public List<Long> getMemoryLoadHeapMeasures();

	}

	/**
	 * The sampler is reused across start cycles, so its samples accumulate until reset.
	 */
	private void startProbeCPULoad() {
		if (probeCPULoad == null) {
			probeCPULoad = new ProbeCPULoad();
		}
		probeCPULoad.start();
	}
	
	/**
	 * Relies on stop() having checked that start ran, so probeCPULoad is non-null here.
	 */
	private void stopProbeCPULoad() {
		probeCPULoadResult = probeCPULoad.stop();
	}

	private class ProbeMemoryLoad implements IProbeMemoryLoad, IProbeMemoryLoadResult {

		private Thread thMonitor;
		private boolean run = false;

		double heapTotal, noHeapTotal;

		private final List<Long> measuresHeap = new LinkedList<Long>();
		private final List<Long> measuresNoHeap = new LinkedList<Long>();
		int measureCount;
		double heapMax, noHeapMax;
		
		public ProbeMemoryLoad() {
			// The constructor delegates to reset so the totals and counters start at zero.
			reset();
		}
		
		@Override
		public void reset() {
			heapTotal = 0;
			noHeapTotal = 0;
			measureCount = 0;
			heapMax = 0;
			noHeapMax = 0;
			
			measuresHeap.clear();
			measuresNoHeap.clear();
		}
		
		/**
		 * Records used bytes, which the exports divide by one million; the averages are computed
		 * on demand from these running totals, not at stop.
		 */
		public void measure() {
			long heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed();
			long noHeap = ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getUsed();
			
			measuresHeap.add(heap);
			measuresNoHeap.add(noHeap);
			
			heapTotal += heap;
			noHeapTotal += noHeap;
			measureCount++;

			if (heapMax < heap) {
				heapMax = heap;
			}
			if (noHeapMax < noHeap) {
				noHeapMax = noHeap;
			}
		}
		
		@Override
		public void start() {
			if (run) {
				throw new RuntimeException();
			}
			run = true;
			thMonitor = new Thread (new Runnable() {
				@Override
				public void run() {
					while (run) {
						try {
							Thread.sleep(generalProbeRefreshPeriod);
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
						measure();
					}
				}
			}, "Capture_ProbeMemoryLoad");
			thMonitor.start();		
		}

		@Override
		public IProbeMemoryLoadResult stop() {
			if (run) {
				run = false;
				try {
					thMonitor.join();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				return this;
			}
			return null;
		}

		@Override
		public double getMemoryLoadHeapAvg() {
			// After a reset with no new samples this is 0.0 / 0, giving NaN.
			return heapTotal / measureCount;
		}

		@Override
		public double getMemoryLoadNoHeapAvg() {
			return noHeapTotal / measureCount;
		}

		@Override
		public List<Long> getMemoryLoadHeapMeasures() {
			return measuresHeap;
		}

		@Override
		public List<Long> getMemoryLoadNoHeapMeasures() {
			return measuresNoHeap;
		}

		
	}

	public interface IProbeRingBufferLoadResult {

		public int getFrameCountMax();

		public List<Integer> getAllMeasures();
		
		public double getRingBufferLoadAvg();
		
	}

	public interface IProbeRingBufferLoad {
		
		public void start();
		
		public IProbeRingBufferLoadResult stop();

		public void reset();
		
	}
	
	private void startProbeMemoryLoad() {
		if (probeMemoryLoad == null) {
			probeMemoryLoad = new ProbeMemoryLoad();
		}
		probeMemoryLoad.start();
	}
	
	private void stopProbeMemoryLoad() {
		probeMemoryLoadResult = probeMemoryLoad.stop();
	}

	
	/**
	 * Samples how many lossless frames are available in the acquisition engine; like the other
	 * samplers, it returns itself as its result.
	 */
	private class ProbeRingBufferLoad implements IProbeRingBufferLoad, IProbeRingBufferLoadResult {

		private Thread thMonitor;
		private boolean run = false;
		private final IAcquisitionEngine acquisitionEngine;

		private final List<Integer> measures = new LinkedList<Integer>();
		private double measureAvg;
		/**
		 * -1 means no capacity has been read yet; reset restores it so the next start captures it
		 * again.
		 */
		private int frameMax = -1;

		public ProbeRingBufferLoad(IAcquisitionEngine acquisitionEngine) {
			this.acquisitionEngine = acquisitionEngine;
		}
		
		@Override
		public void reset() {
			measures.clear();
			measureAvg = 0;
			frameMax = -1;
		}
		@Override
		public void start() {
			if (run) {
				throw new RuntimeException();
			}
			run = true;
			thMonitor = new Thread (new Runnable() {
				@Override
				public void run() {
					while (run) {
						try {
							Thread.sleep(generalProbeRefreshPeriod);
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
						if (acquisitionEngine.isStarted()) {
							// The capacity is read once, at the first sample taken while the
							// engine is started.
							if (frameMax == -1) {
								frameMax = acquisitionEngine.getLosslessFrameAvailableCountMax();
							}
							measures.add(acquisitionEngine.getLosslessFrameAvailableCount());
						} else {
							// Records 0 while the engine is stopped, so there is still one sample
							// for every period.
							measures.add(0);							
						}
					}
				}
			}, "Capture_ProbeRingBufferLoad");
			thMonitor.start();		
		}

		@Override
		public IProbeRingBufferLoadResult stop() {
			if (run) {
				run = false;
				try {
					thMonitor.join();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				
				int cpt = measures.size();
				double total = 0;
				for (Integer value : measures) {
					total += value;
				}

				// Averages every sample since the last reset; with none the result is NaN.
				measureAvg = total / cpt;
				return this;
			}
			return null;
		}

		@Override
		public List<Integer> getAllMeasures() {
			return measures;
		}

		@Override
		public double getRingBufferLoadAvg() {
			return measureAvg;
		}

		@Override
		public int getFrameCountMax() {
			return frameMax;
		}

	}

	/**
	 * Lazily created with the engine given to the monitor's constructor, then reused across start
	 * cycles.
	 */
	private void startProbeRingBufferLoad() {
		if (probeRingBufferLoad == null) {
			probeRingBufferLoad =  new ProbeRingBufferLoad(acquisitionEngine);
		}
		probeRingBufferLoad.start();
	}
	
	/**
	 * Safe from a null probe only because stop() runs this after a successful start.
	 */
	private void stopProbeRingBufferLoad() {
		probeRingBufferLoadResult = probeRingBufferLoad.stop();
	}

	/**
	 * Delegates directly to the acquisition engine, independent of the probes here.
	 */
	@Override
	public IPerformanceData getPerformanceData() {
		return acquisitionEngine.getPerformanceData();
	}

}
