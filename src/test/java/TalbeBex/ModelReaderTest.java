/*
 * Writes small model files into a temporary directory and reads each one with the three readers,
 * which must agree cell by cell. Cell numbers are on a scale of 10000, so 2500 reads as 0.25, and
 * x[k] becomes a term in variable k.
 */
package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The three model readers: mine.FileToDTMC with parseExpression, ERMC.FileToDTMC and
 * DTMC.FileToDTMC.
 */
class ModelReaderTest {
	@TempDir
	Path dir;

	/**
	 * Writes the given lines to the named file in the temporary directory and returns its path.
	 */
	String write(String name, String... lines) throws IOException {
		Path file = dir.resolve(name);
		Files.write(file, List.of(lines));
		return file.toString();
	}

	/** Cells compared after adding 0, which drops zero terms the same way for every reader. */
	static void assertSameCells(DTMC expected, DTMC actual) {
		assertEquals(expected.absorbingStateSize, actual.absorbingStateSize);
		for (int i = 0; i < expected.model.length; i++) {
			for (int j = 0; j < expected.model.length; j++) {
				assertEquals(expected.model[i][j].polyPlus(Polynomial.PolyZero), actual.model[i][j].polyPlus(Polynomial.PolyZero));
			}
		}
	}

	@Test
	void cellFormsAbsorbingCountAndVariables() throws IOException {
		String file = write("model.txt",
				"@absorbingStateSize\t4",
				"0\t2500\tx[2]\t7500-x[2]\t0",
				"5000-x[1]\t0\tx[1]\t2500\t2500",
				"2500\t0\t0\t5000\t2500",
				"0\t0\t0\t10000\t0",
				"0\t0\t0\t0\t10000");
		DTMC m = mine.FileToDTMC(file, false);
		// The first diagonal "10000" (row 3) starts the absorbing block, whatever the @ line says.
		assertEquals(2, m.absorbingStateSize);
		// varSize, which is static on DTMC, is 3 for a file whose variables go up to x[2].
		assertEquals(3, DTMC.varSize);
		assertEquals(new Polynomial(0.25), m.model[0][1]);
		assertEquals(new Polynomial(new Term(1.0, (byte) 2)), m.model[0][2]);
		// 5000-x[1] reads as 0.5 minus x[1].
		assertEquals(new Polynomial(new Term[] { new Term(0.5), new Term(-1.0, (byte) 1) }), m.model[1][0]);
		assertSameCells(m, ERMC.FileToDTMC(file, false));
		assertSameCells(m, DTMC.FileToDTMC(file));
		// The overload that takes two extra arguments must read the same cells.
		assertSameCells(m, DTMC.FileToDTMC(file, 3, 3));

		// parseExpression returns one term per summand, with the constant scaled by 10000.
		assertEquals(List.of(new Term(0.5), new Term(1.0, (byte) 1)), mine.parseExpression("5000+x[1]"));
		String plus = write("plus.txt",
				"2500+x[1]\t2500-x[1]\t5000",
				"0\t10000\t0",
				"0\t0\t10000");
		DTMC p = mine.FileToDTMC(plus, false);
		assertEquals(new Polynomial(new Term[] { new Term(0.25), new Term(1.0, (byte) 1) }), p.model[0][0]);
		assertSameCells(p, ERMC.FileToDTMC(plus, false));
	}

	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void negatedVariablesAndCellsWithThreeVariables() throws IOException {
		// Spaces around the minus sign are accepted.
		assertEquals(List.of(new Term(0.5), new Term(-1.0, (byte) 1)), mine.parseExpression("5000 - x[1]"));
		String minus = write("minus.txt",
				"0\t-x[1]\t4000-x[0]-x[1]-x[2]\tx[0]\t6000",
				"0\t0\tx[1]\tx[2]\t10000",
				"2500\t0\t0\t2500\t5000",
				"0\t0\t0\t10000\t0",
				"0\t0\t0\t0\t10000");
		DTMC m = mine.FileToDTMC(minus, false);
		assertEquals(new Polynomial(new Term(-1.0, (byte) 1)), m.model[0][1]);
		// The cell is 4000 less three variables; each minus sign applies only to the variable that
		// follows it.
		assertEquals(new Polynomial(new Term[] { new Term(0.4), new Term(-1.0, (byte) 0), new Term(-1.0, (byte) 1), new Term(-1.0, (byte) 2) }), m.model[0][2]);
		assertSameCells(m, ERMC.FileToDTMC(minus, false));
		assertSameCells(m, DTMC.FileToDTMC(minus));
		String plus = write("plus3.txt",
				"0\t2000+x[0]+x[1]+x[2]\t8000",
				"0\t10000\t0",
				"0\t0\t10000");
		assertSameCells(mine.FileToDTMC(plus, false), ERMC.FileToDTMC(plus, false));
	}
}
