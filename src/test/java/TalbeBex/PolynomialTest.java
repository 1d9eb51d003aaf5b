package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Polynomial arithmetic on terms of x[1] and x[2], checked against results worked out by hand.
 */
class PolynomialTest {
	static Polynomial poly(Term... terms) {
		return new Polynomial(terms);
	}

	@Test
	void sumsThatCancelLeaveTheConstantZero() {
		Polynomial a = poly(new Term(1.0, (byte) 1), new Term(2.0));
		Polynomial b = poly(new Term(-1.0, (byte) 1), new Term(-2.0));
		Polynomial sum = a.polyPlus(b);
		assertEquals(Polynomial.PolyZero, sum);
		assertTrue(sum.isZero());
		assertFalse(sum.isIncludeVar());
		assertTrue(a.isIncludeVar());
		// x[1] + 2 + x[2] - 2 = x[1] + x[2]
		assertEquals(poly(new Term(1.0, (byte) 1), new Term(1.0, (byte) 2)),
				a.polyPlus(poly(new Term(1.0, (byte) 2), new Term(-2.0))));
	}

	@Test
	void productsCollectLikeTerms() {
		// (x[1] + 1)(x[1] - 1) = x[1]^2 - 1
		Polynomial product = poly(new Term(1.0, (byte) 1), new Term(1.0)).polyTimes(poly(new Term(1.0, (byte) 1), new Term(-1.0)));
		assertEquals(poly(new Term(1.0, new int[] { 0, 2 }), new Term(-1.0)), product);
		// 2x[1] · 3x[2] = 6x[1]x[2]
		assertEquals(poly(new Term(6.0, new int[] { 0, 1, 1 })), poly(new Term(2.0, (byte) 1)).polyTimes(poly(new Term(3.0, (byte) 2))));
		assertEquals(Polynomial.PolyZero, product.polyTimesConst(0));
	}

	@Test
	void substitution() {
		// 3x[1]^2 with x[1] -> x[2] + 1 is 3x[2]^2 + 6x[2] + 3; other terms pass through.
		Polynomial p = poly(new Term(3.0, new int[] { 0, 2 }), new Term(5.0, (byte) 2));
		Polynomial result = p.assignPoly(poly(new Term(1.0, (byte) 2), new Term(1.0)), (byte) 1);
		assertEquals(poly(new Term(3.0, new int[] { 0, 0, 2 }), new Term(11.0, (byte) 2), new Term(3.0)), result);

		// 3x[1]x[2] + 2x[1] + 1 at x[1] = 0.5, x[2] = 2 is 6; at 0.5 for both it is 2.75.
		Polynomial q = poly(new Term(3.0, new int[] { 0, 1, 1 }), new Term(2.0, (byte) 1), new Term(1.0));
		assertEquals(5.0, q.assignValues(new double[] { 0, 0.5, 2 }).coefficient, 1e-12);
		assertEquals(2.75, q.assignValue(0.5).coefficient, 1e-12);
	}
}
