package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;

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
			int ReachState = 6 + afterAdaptionModel.model.length - baseModel.model.length;
			Polynomial cof = afterAdaptionModel.generateMatrixW().CofactorRowSum(0, ReachState, afterAdaptionModel.generateMatrixR());
			Polynomial det = mine.regenerateDeterminant(baseModel, ReachState, afterAdaptionModel, 3);
			double prob = new PTCL(afterAdaptionModel, DTMC.varSize).assignPoly(cof.polyTimesConst(-1), det, new Scanner("0.1 0.2 0.1"));
			assertEquals(Chain.solve(afterAdaptionModel, X, ReachState), prob, 1e-9, name);
		}
	}

	@Test
	void writeCsvWritesItsHeaderOnce(@TempDir Path dir) throws IOException {
		String file = dir.resolve("result.csv").toString();
		ERMC.writeCsv(file, 2500000L, 5000000L, 7L, 50.0);
		ERMC.writeCsv(file, 1000000L, 3000000L, 8L, 25.0);
		assertEquals(List.of("Design time,Run time,CacheSize,CacheHit,", "2.5,5.0,7,50.0,", "1.0,3.0,8,25.0,"),
				Files.readAllLines(Path.of(file)));
	}
}
