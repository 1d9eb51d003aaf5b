/*
 * Collects per-trial measurements for several competitors, reduces them to a mean or a median, and
 * writes rows to a timestamped CSV file. A resultRecord scales raw Long readings on storeResult.
 * An aggregate record gathers trials through addResult, and processMeasure then reduces them
 * according to the shared metricOption. The CSV methods share csvFile, so startCSV must run first;
 * each row is then begun by newline and extended by one csvSingleTrial call per competitor.
 */
package TalbeBex;

import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExperimentManager {
	enum metricType {
		MEAN, MEDIAN
	}

	String csvFile = null;
	int trial_Num = 0;
	metricType metricOption = metricType.MEAN;

	/**
	 * Serves either as a single trial holding scaled values or as an aggregate holding running
	 * sums and per-trial lists of those values.
	 */
	public class resultRecord {
		double designTime = 0;
		double runTime = 0;
		double cacheSize = 0;

		List<Double> designTimeList = new ArrayList<>();
		List<Double> runTimeList = new ArrayList<>();
		List<Double> cacheSizeList = new ArrayList<>();

		double result_designTime = 0;
		double result_runTime = 0;
		double result_cacheSize = 0;

		/**
		 * Uses float division by one million, so 2,500,000 becomes 2.5.
		 */
		public void storeResult(Long designTime, Long runTime, Long cacheSize) {
			this.designTime = (designTime / 1000000f);
			this.runTime = (runTime / 1000000f);
			this.cacheSize = (cacheSize / 1000000f);
		}

		/**
		 * Leaves cacheSize at whatever it held before.
		 */
		public void storeResult(Long designTime, Long runTime) {
			this.designTime = (designTime / 1000000f);
			this.runTime = (runTime / 1000000f);

		}

		/**
		 * The result_ fields are not reset; they keep the last reduced values until the next
		 * processMeasure.
		 */
		public void clearResult() {
			designTime = 0;
			runTime = 0;
			cacheSize = 0;

			designTimeList = new ArrayList<>();
			runTimeList = new ArrayList<>();
			cacheSizeList = new ArrayList<>();
		}

		public void addResult(resultRecord _record) {
			designTime += _record.designTime;
			runTime += _record.runTime;
			cacheSize += _record.cacheSize;

			designTimeList.add(_record.designTime);
			runTimeList.add(_record.runTime);
			// Zero cache values are added to the sum but not to the list, so the cache mean and
			// median cover only trials that reported a cache size.
			if (_record.cacheSize != 0)
				cacheSizeList.add(_record.cacheSize);
		}

		public void divResult(int meanNum) {
			runTime = (runTime / meanNum);
			designTime = (designTime / meanNum);
			cacheSize = (cacheSize / meanNum);

		}

		/**
		 * Call this once all trials are added; meanNum should equal their count. MEAN divides the
		 * sums and then compares them with the list means, while MEDIAN leaves the sums untouched.
		 */
		public void processMeasure(int meanNum) {
			switch (metricOption) {
			case MEAN:
				divResult(meanNum);
				calcMean();
				resultchk();
				break;
			case MEDIAN:
				calcMedian();
				break;
			default:
				System.err.println("ExperimentManager ERROR: Undefined process for metricOption:" + (metricOption.name()));
				break;

			}

		}

		public void calcMean() {

			result_designTime = calculateMean(designTimeList);
			result_runTime = calculateMean(runTimeList);
			result_cacheSize = calculateMean(cacheSizeList);
		}

		public void calcMedian() {
			result_designTime = calculateMedian(designTimeList);
			result_runTime = calculateMedian(runTimeList);
			result_cacheSize = calculateMedian(cacheSizeList);
		}

		/**
		 * Prints each pair where the sum-based average and the list mean disagree, for example
		 * when zero cache values were summed but left out of the list.
		 */
		public void resultchk() {
			if (designTime != result_designTime)
				System.err.println("design   " + designTime + "vs" + result_designTime);

			if (runTime != result_runTime)
				System.err.println("run     " + runTime + "vs" + result_runTime);

			if (cacheSize != result_cacheSize)
				System.err.println("cache   " + cacheSize + "vs" + result_cacheSize);
		}

	}

	public resultRecord getNewResult(Long designTime, Long runTime, Long cacheSize) {
		resultRecord _tmp = new resultRecord();

		_tmp.storeResult(designTime, runTime, cacheSize);
		return _tmp;
	}

	public class Scenario {
		DTMC baseModel = null;
		DTMC afterAdaptionModel = null;

		public void setScenario(DTMC baseModel, DTMC afterAdaptionModel) {
			this.baseModel = baseModel;
			this.afterAdaptionModel = afterAdaptionModel;
		}
	}

	public static class Experiment {
		int trialNumber = 1; // 試行回数
		int competitorNumber = 3;

	}

	/**
	 * The name joins ./_Results/, the title and month-day_hour：minute (with a full-width colon).
	 * The file is created anew with a header that has no trailing newline; the next newline call
	 * supplies it.
	 */
	public void startCSV(String title) {

		// 現在の時刻と日付を取得
		LocalDateTime now = LocalDateTime.now();

		// 「MM-dd_HH：mm」という書式の DateTimeFormatter を作成する
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM-dd_HH：mm");
		String formattedTime = now.format(formatter);
		csvFile = "./_Results/" + title + "_" + formattedTime + ".csv";

		try {
			FileWriter writer = new FileWriter(csvFile);
			try {
				writer.append("modelSize,varSize,Alder_Design,Alder_Run,Alder_Cache,Birch3_Design,Birch_Run,Birch_cache,Cedar_Design,Cedar_Run,Cedar_cache");
			} finally {
				if (writer != null) {
			        writer.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens csvFile in append mode on each call and writes three values with a trailing comma, so
	 * three calls fill the three competitor column groups of one row.
	 */
	public void csvSingleTrial(resultRecord trial) {
		try {
			FileWriter writer = new FileWriter(csvFile, true);
			try {
				writer.append(trial.designTime + "," + trial.runTime + "," + trial.cacheSize + ",");
			} finally {
				if (writer != null) {
			        writer.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void newline(int modelSize, int varSize) {
		try {
			FileWriter writer = new FileWriter(csvFile, true);
			try {
				writer.append("\n" + modelSize + "," + varSize + ",");
			} finally {
				if (writer != null) {
			        writer.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public double calculateMean(List<Double> list) {

	    if (list.isEmpty()) {
	        return 0.0;
	    }
	    double result = 0;
	    for (double value : list) {
	        result += value;
	    }

	    return result / list.size();
	}

	/**
	 * Sorts the passed list in place. [4,1,3,2] becomes [1,2,3,4] and gives (2+3)/2 = 2.5; [3,1,2]
	 * gives the middle element 2.0; null or empty gives 0.0.
	 */
	public double calculateMedian(List<Double> list) {
		if( (list != null) && ( ! list.isEmpty() )){
			Collections.sort(list);
			int size = list.size();
			if( size%2 == 1) {
				return list.get(size/2);
			}else {
				double mid1 = list.get((size/2)-1);
				double mid2 = list.get((size/2));
				return ( mid1 + mid2 ) /2;
	        }
        }
		return 0.0;
	}
}
