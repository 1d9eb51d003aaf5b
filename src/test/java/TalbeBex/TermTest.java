package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * JUnit 5 tests for Term.
 */
class TermTest {

	@Test
	void test() {
		// 2x[1] · 3x[1]x[2] = 6x[1]^2x[2]; exponents add.
		Term product = new Term(2.0, (byte) 1).termTimes(new Term(3.0, new int[] { 0, 1, 1 }));
		assertEquals(new Term(6.0, new int[] { 0, 2, 1 }), product);
		assertEquals(new Term(-3.0, (byte) 1), new Term(1.5, (byte) 1).termTimesConst(-2.0));

		// Like terms are summed; unlike ones leave this unchanged, also where their getVarsHash
		// agree, as for x[1]^3 and x[2].
		assertEquals(new Term(5.0, (byte) 1), new Term(2.0, (byte) 1).termPlus(new Term(3.0, (byte) 1)));
		assertEquals(new Term(2.0, (byte) 1), new Term(2.0, (byte) 1).termPlus(new Term(3.0, (byte) 2)));
		assertEquals(new Term(2.0, new int[] { 0, 3 }), new Term(2.0, new int[] { 0, 3 }).termPlus(new Term(3.0, (byte) 2)));
		assertTrue(new Term(1.0, (byte) 1).getVarsHash() != new Term(1.0, (byte) 2).getVarsHash());
		assertTrue(new Term(1.0, new int[] { 0, 1, 1 }).getVarsHash() != new Term(1.0, new int[] { 0, 2 }).getVarsHash());
		// A sum that cancels keeps no variables.
		Term zero = new Term(2.0, (byte) 1).termPlus(new Term(-2.0, (byte) 1));
		assertEquals(0.0, zero.coefficient);
		assertTrue(zero.isValue());

		// 3x[0]x[1]^2 at x[0]=0.5, x[1]=2 is 6; a variable past the values stays.
		Term t = new Term(3.0, new int[] { 1, 2, 1 });
		Term partly = t.assignValues(new double[] { 0.5, 2.0 });
		assertEquals(6.0, partly.coefficient, 1e-12);
		assertEquals(Map.of((byte) 2, (byte) 1), partly.variables);
		assertEquals(new Term(3.0 * 0.5 * 0.25 * 0.5), t.assignValue(0.5));
	}

}
