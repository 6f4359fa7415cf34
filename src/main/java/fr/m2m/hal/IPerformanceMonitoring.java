/*
 * Starts, stops and resets monitoring, and exports its figures to an exchange file or to CSV.
 */
package fr.m2m.hal;

import java.io.File;

public interface IPerformanceMonitoring {

	void start();
	void stop();
	void reset();
	void exportMissedDataRateToSdtExchangeFile(double mdr);
	void exportToSdtExchangeFile();
	void exportToCSV(File csvFile);
	IPerformanceData getPerformanceData();
}
