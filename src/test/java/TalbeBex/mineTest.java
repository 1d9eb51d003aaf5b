/*
 * Builds the pivot cache from the 25-state LOIS base model with one EMHS pass per transient row
 * and one per transient column. It then checks that the adapted model's numerator and determinant,
 * taken from that cache, match calculateTransitionProbability. The second test edits one row of
 * the base file and captures what fujimoto2 prints about the pivot it chooses.
 */
package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * mine's job: the determinant fujimoto2 re-generates through its design-time pivot passes equals
 * the one computed from scratch on the adapted model.
 */
class mineTest {

	@Test
	void pivotCacheGivesTheAdaptedDeterminant() throws IOException {
		DTMC BaseModel = mine.FileToDTMC("./sample_models/LOIS/BM25.txt", false);
		DTMC afterAdaptationModel = mine.FileToDTMC("./sample_models/LOIS/AAM25.txt", false);
		int ReachState = BaseModel.model.length - 1;
		CacheA CacheA1 = new CacheA();
		BaseModel.TransitionProbability_HCS(0, ReachState, CacheA1);
		// Mode and RowAll are static on DTMC, so they are reset before the passes that fill the
		// cache.
		DTMC.Mode = 0;
		DTMC.RowAll = 0;
		int transientSize = BaseModel.model.length - BaseModel.absorbingStateSize;
		for (int i = 0; i < transientSize; i++) {
			BaseModel.TransitionProbability_EMHS(0, ReachState, CacheA1, new Pivot(List.of(i), List.of()));
		}
		for (int i = 0; i < transientSize; i++) {
			BaseModel.TransitionProbability_EMHS(0, ReachState, CacheA1, new Pivot(List.of(), List.of(i)));
		}
		List<Integer> changed = new ArrayList<Integer>();
		for (int i = 0; i < transientSize; i++) {
			// Only rows that differ from the base model become pivot rows, and here that is row 5
			// alone.
			if (!DTMC.isSameRow(BaseModel.model[i], afterAdaptationModel.model[i])) {
				changed.add(i);
			}
		}
		assertEquals(List.of(5), changed);
		Polynomial[] P1 = afterAdaptationModel.TransitionProbability_HCC_By_pivot(0, ReachState, CacheA1, new Pivot(changed, List.of()));
		Polynomial[] plain = afterAdaptationModel.calculateTransitionProbability(0, ReachState);
		double[] d0 = { 0.5, 0.3, 0.2 };
		// The numerator and the determinant must both agree at d0.
		for (int k = 0; k < 2; k++) {
			assertEquals(plain[k].assignValues(d0).coefficient, P1[k].assignValues(d0).coefficient, 1e-9);
		}
		// A fixed value for the determinant with every variable set to 0.5.
		assertEquals(-0.677978381885323, P1[1].assignValue(0.5).coefficient, 1e-9);
	}

	@Test
	void changedLastTransientRowBecomesAPivotRow(@TempDir Path dir) throws IOException {
		List<String> lines = Files.readAllLines(Path.of("./sample_models/LOIS/BM25.txt"));
		// Moves 1000 from one row's first cell to its last cell, 6400 to 5400 and 2600 to 3600, so
		// the row's sum is unchanged.
		lines.set(22, lines.get(22).replaceFirst("^6400", "5400").replaceFirst("2600$", "3600"));
		Path adapted = dir.resolve("AAM25.txt");
		Files.write(adapted, lines);
		DTMC BaseModel = mine.FileToDTMC("./sample_models/LOIS/BM25.txt", false);
		DTMC afterAdaptationModel = mine.FileToDTMC(adapted.toString(), false);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			mine.fujimoto2(BaseModel, 24, 24, afterAdaptationModel);
		} finally {
			System.setOut(out);
		}
		String ls = System.lineSeparator();
		// The expected output is one pivot row, no pivot column, and row 22. The lines are matched
		// with the platform's line separator, as println writes them.
		assertTrue(printed.toString().contains("Row size is 1" + ls + "Column size is 0" + ls + "[22]" + ls));
	}
}
