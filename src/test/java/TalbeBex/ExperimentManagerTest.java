/*
 * Writes one trial through startCSV, newline and csvSingleTrial, reads the file back and deletes
 * it. It then feeds three trials into two resultRecords and compares their mean and median.
 */
package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * ExperimentManager's job: per-trial results written as CSV under ./_Results, and their mean and
 * median over trials.
 */
class ExperimentManagerTest {

	@Test
	void recordsTrialsAsCsvAndSummarisesThem() throws IOException {
		ExperimentManager manager = new ExperimentManager();
		manager.startCSV("ExperimentManagerTest");
		manager.newline(10, 3);
		// Nanosecond times become milliseconds, 2500000 as 2.5; only the first five header columns
		// receive values.
		manager.csvSingleTrial(manager.getNewResult(2500000L, 5000000L, 1000000L));
		Path csv = Path.of(manager.csvFile);
		assertEquals("modelSize,varSize,Alder_Design,Alder_Run,Alder_Cache,Birch3_Design,Birch_Run,Birch_cache,Cedar_Design,Cedar_Run,Cedar_cache\n10,3,2.5,5.0,1.0,",
				Files.readString(csv));
		Files.delete(csv);

		long[] runTimes = { 1000000L, 2000000L, 6000000L };
		ExperimentManager.resultRecord mean = manager.new resultRecord();
		ExperimentManager.resultRecord median = manager.new resultRecord();
		for (long runTime : runTimes) {
			mean.addResult(manager.getNewResult(4000000L, runTime, 0L));
			median.addResult(manager.getNewResult(4000000L, runTime, 0L));
		}
		// The mean of the run times 1, 2 and 6 ms is 3, and their median is 2.
		mean.processMeasure(3);
		assertEquals(3.0, mean.result_runTime, 1e-12);
		assertEquals(4.0, mean.result_designTime, 1e-12);
		assertEquals(0.0, mean.result_cacheSize);
		// metricOption is read when processMeasure runs, so it has to be set between the two
		// calls.
		manager.metricOption = ExperimentManager.metricType.MEDIAN;
		median.processMeasure(3);
		assertEquals(2.0, median.result_runTime, 1e-12);
	}
}
