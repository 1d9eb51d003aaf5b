/*
 * Checks ERMC's results for the sample chain in ./sample_models/mymodel against Chain.solve at X =
 * {0.1, 0.2, 0.1}. Chain.solve solves the absorbing system directly. Each ERMC probability is a
 * quotient of two polynomials, evaluated by PTCL.assignPoly with the parameter values read from a
 * Scanner over typed text. The console test replaces System.in and System.out with in-memory
 * streams and restores both in finally, because they are shared by the whole JVM.
 */
package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ERMC's jobs, through the calls its main makes: the design-time formula and the formula
 * re-generated for each adapted model, evaluated through PTCL as option 1 does.
 */
class ERMCTest {
	static final String DIR = "./sample_models/mymodel/";
	static final double[] X = { 0.1, 0.2, 0.1 };

	@Test
	void designTimeFormulaGivesTheChainsProbability() throws IOException {
		DTMC baseModel = mine.FileToDTMC(DIR + "model.txt", false);
		Polynomial[] p1 = baseModel.calculateTransitionProbability(0, 6);
		// The two polynomials enter assignPoly as numerator and denominator. Here the determinant
		// is negated, while the adapted-model test negates the cofactor sum instead, so in both
		// tests the quotient's sign is flipped once.
		p1[1] = p1[1].polyTimesConst(-1);
		double prob = new PTCL(baseModel, DTMC.varSize).assignPoly(p1[0], p1[1], new Scanner("0.1 0.2"));
		assertEquals(Chain.solve(baseModel, X, 6), prob, 1e-9);
		// Safety: state 6 is avoided exactly when the chain is absorbed in state 5.
		assertEquals(Chain.solve(baseModel, X, 5), 1 - prob, 1e-9);
	}

	@Test
	void regeneratedFormulaGivesTheAdaptedChainsProbability() throws IOException {
		DTMC baseModel = mine.FileToDTMC(DIR + "model.txt", false);
		mine.generateCache(baseModel);
		for (String name : new String[] { "model_changed", "model_added", "model_removed" }) {
			DTMC afterAdaptionModel = mine.FileToDTMC(DIR + name + ".txt", false);
			// The target is the base model's state 6, shifted by the difference in state count: a
			// model one state larger targets 7, and one state smaller targets 5.
			int ReachState = 6 + afterAdaptionModel.model.length - baseModel.model.length;
			Polynomial cof = afterAdaptionModel.generateMatrixW().CofactorRowSum(0, ReachState, afterAdaptionModel.generateMatrixR());
			// regenerateDeterminant is called only after generateCache has built the cache from
			// the base model above.
			Polynomial det = mine.regenerateDeterminant(baseModel, ReachState, afterAdaptionModel, 3);
			double prob = new PTCL(afterAdaptionModel, DTMC.varSize).assignPoly(cof.polyTimesConst(-1), det, new Scanner("0.1 0.2 0.1"));
			assertEquals(Chain.solve(afterAdaptionModel, X, ReachState), prob, 1e-9, name);
		}
	}

	@Test
	void consoleTakesTheFirstAbsorbingStateAndOtherPatternsAsSafety() throws IOException {
		// Pattern 3 counts as safety, for state 5; then model_added and model_changed are loaded
		// in turn, each placed against the design-time target.
		String typed = "model\n3\n5\n0.5\n\n1\n0.1\n0.2\n2\nmodel_added\n2\nmodel_changed\n1\n0.1\n0.2\n";
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(typed.getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			// The session ends where the input does, at the next menu choice.
			assertThrows(NoSuchElementException.class, () -> ERMC.main(new String[0]));
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// Each match captures the number between "probability:" and the next ")". Two matches are
		// expected, for the base model and for model_changed, and each is the complement of
		// absorption in state 5.
		Matcher result = Pattern.compile("probability:([^)]*)\\)").matcher(printed.toString());
		assertTrue(result.find());
		assertEquals(1 - Chain.solve(mine.FileToDTMC(DIR + "model.txt", false), X, 5), Double.parseDouble(result.group(1)), 1e-9);
		assertTrue(result.find());
		assertEquals(1 - Chain.solve(mine.FileToDTMC(DIR + "model_changed.txt", false), X, 5), Double.parseDouble(result.group(1)), 1e-9);
	}

	@Test
	void writeCsvWritesItsHeaderOnce(@TempDir Path dir) throws IOException {
		String file = dir.resolve("result.csv").toString();
		// Times go in as nanoseconds and come out as milliseconds, so 2500000 becomes 2.5. The
		// header appears only before the first row, and every row ends with a comma.
		ERMC.writeCsv(file, 2500000L, 5000000L, 7L, 50.0);
		ERMC.writeCsv(file, 1000000L, 3000000L, 8L, 25.0);
		assertEquals(List.of("Design time,Run time,CacheSize,CacheHit,", "2.5,5.0,7,50.0,", "1.0,3.0,8,25.0,"),
				Files.readAllLines(Path.of(file)));
	}
}
