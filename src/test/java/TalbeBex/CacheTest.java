package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import Jama.Matrix;

/**
 * The determinant caches: CacheA, CacheA2, CacheB with Value, and SubmatrixDictionary.
 */
class CacheTest {
	static DTMC matrix(Polynomial[][] cells) {
		DTMC m = new DTMC(cells.length, cells[0].length, 0);
		m.model = cells;
		return m;
	}

	static Polynomial c(double a) {
		return new Polynomial(a);
	}

	static Polynomial x(int k) {
		return new Polynomial(new Term(1.0, (byte) k));
	}

	@Test
	void cacheACountsHitsAndMissesAndSkipsHugeModels() {
		CacheA cache = new CacheA();
		DTMC a = matrix(new Polynomial[][] { { x(1), c(0.5) }, { c(0.25), c(1) } });
		DTMC b = matrix(new Polynomial[][] { { x(2), c(0.5) }, { c(0.25), c(1) } });
		cache.put(a, c(3));
		assertEquals(c(3), cache.getPolynomial(a.clone()));
		assertNull(cache.getPolynomial(b));
		DTMC huge = new DTMC(4001, 1, 0);
		cache.put(huge, c(1));
		assertNull(cache.getPolynomial(huge));
		assertEquals(3.0, cache.getCount());
		assertEquals(1.0, cache.getHitCount());
		assertEquals(2.0, cache.getHitSizeMean());
		// [[x[4]]] and [[1.0]] have the same hash code, but only an equal model hits.
		DTMC x4 = matrix(new Polynomial[][] { { x(4) } });
		DTMC one = matrix(new Polynomial[][] { { c(1) } });
		assertEquals(x4.hashCode(), one.hashCode());
		cache.put(x4, c(5));
		assertNull(cache.getPolynomial(one));
	}

	@Test
	void cacheA2SearchesOnlyWithinItsBounds() {
		CacheA2 cache = new CacheA2(2, 3);
		DTMC one = matrix(new Polynomial[][] { { x(1) } });
		DTMC two = matrix(new Polynomial[][] { { x(1), c(0.5) }, { c(0.25), c(1) } });
		DTMC four = new DTMC(4, 4, 0);
		cache.put(one, c(1));
		cache.put(two, c(2));
		cache.put(four, c(4));
		assertNull(cache.getPolynomial(one));
		assertEquals(c(2), cache.getPolynomial(two));
		assertNull(cache.getPolynomial(four));
		assertEquals(1.0, cache.getCount());
	}

	@Test
	void cacheBSubstitutesSingleVariableEntries() {
		CacheB cache = new CacheB();
		DTMC stored = matrix(new Polynomial[][] { { x(1), c(0.5) }, { c(0.25), c(1) } });
		cache.put(stored, stored.LaplaceRow());
		// Only x[1] differs, and the stored entry is that single variable: x[1] -> 0.3.
		DTMC query = matrix(new Polynomial[][] { { c(0.3), c(0.5) }, { c(0.25), c(1) } });
		assertEquals(0.3 - 0.125, cache.getPolynomial(query).get(0).coefficient, 1e-12);
		DTMC byVariable = matrix(new Polynomial[][] { { x(3), c(0.5) }, { c(0.25), c(1) } });
		assertEquals(new Polynomial(new Term[] { new Term(1.0, (byte) 3), new Term(-0.125) }), cache.getPolynomial(byVariable));
		// A variable where the stored pattern has none, or a differing constant, is a miss.
		assertNull(cache.getPolynomial(matrix(new Polynomial[][] { { x(1), x(2) }, { c(0.25), c(1) } })));
		assertNull(cache.getPolynomial(matrix(new Polynomial[][] { { x(1), c(0.6) }, { c(0.25), c(1) } })));
		assertEquals(2, cache.getHitCount());
		assertEquals(4, cache.getTotalCount());
		// Entries are substituted at once: the x[4] that takes x[3]'s place is the adapted
		// model's own, not the stored x[4], which takes 0.5.
		CacheB candidates = new CacheB();
		DTMC candidate = matrix(new Polynomial[][] { { x(3), x(4) }, { c(0.25), c(1) } });
		candidates.put(candidate, candidate.LaplaceRow());
		DTMC adapted = matrix(new Polynomial[][] { { c(0.2).polyPlus(x(4).polyTimesConst(-1)), c(0.5) }, { c(0.25), c(1) } });
		double[] at = { 0, 0, 0, 0, 0.1 };
		assertEquals(0.2 - 0.1 - 0.125, candidates.getPolynomial(adapted).assignValues(at).coefficient, 1e-12);
		// Zero determinants are not stored.
		cache.put(matrix(new Polynomial[][] { { x(1), c(0), c(0) }, { c(0), c(0), c(0) }, { c(0), c(0), c(1) } }), Polynomial.PolyZero);
		assertFalse(cache.getKeySet().contains(3));
	}

	@Test
	void submatrixDictionaryBitsAndStoredDeterminants() {
		SubmatrixDictionary dictionary = new SubmatrixDictionary();
		assertEquals(MatrixInfoTest.bits(0, 2), dictionary.Int2BitSet(5));
		assertEquals(0x10203, dictionary.BitSet2Int(dictionary.Int2BitSet(0x10203)));
		double[][] a = { { -1, 0.2, 0.3, 0.1 }, { 0.4, -1, 0.1, 0.2 }, { 0.1, 0.3, -1, 0.5 }, { 0.2, 0.1, 0.6, -1 } };
		DTMC W = new DTMC(4, 4, 0);
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				W.model[i][j] = c(a[i][j]);
			}
		}
		W.model[2][1] = x(1);
		a[2][1] = 0.4;
		dictionary.BaseModel = W;
		dictionary.generateCache(4);
		// Rows {0, 1, 3} and columns {0, 2, 3} keep the submatrix without row 2 and column 1.
		Polynomial det = dictionary.replaceSubmatrix(MatrixInfoTest.bits(0, 1, 3), MatrixInfoTest.bits(0, 2, 3));
		double expected = new Matrix(a).getMatrix(new int[] { 0, 1, 3 }, new int[] { 0, 2, 3 }).det();
		assertEquals(expected, det.assignValues(new double[] { 0, 0.4 }).coefficient, 1e-12);
		Polynomial full = dictionary.replaceSubmatrix(MatrixInfoTest.bits(0, 1, 2, 3), MatrixInfoTest.bits(0, 1, 2, 3));
		assertEquals(new Matrix(a).det(), full.assignValues(new double[] { 0, 0.4 }).coefficient, 1e-12);

		// Only column 3 changes, so the goal keeps columns 0 to 2: the submatrix of rows {0, 1, 2}
		// and columns {0, 1, 3} is expanded along column 3, and its 2x2 minors, too small for
		// the cache, are computed directly.
		DTMC changed = W.clone();
		for (int i = 0; i < 4; i++) {
			a[i][3] = 0.1 * (i + 1);
			changed.model[i][3] = c(a[i][3]);
		}
		MatrixInfo all = new MatrixInfo();
		all.SetInitialMatrix(4);
		MatrixInfo current = new MatrixInfo();
		current.Rows = MatrixInfoTest.bits(0, 1, 2);
		current.Columns = MatrixInfoTest.bits(0, 1, 3);
		Polynomial det3 = new TmpSubMatrixCalc(changed, all, dictionary).calcMatrix(current);
		expected = new Matrix(a).getMatrix(new int[] { 0, 1, 2 }, new int[] { 0, 1, 3 }).det();
		assertEquals(expected, det3.assignValues(new double[] { 0, 0.4 }).coefficient, 1e-12);
	}
}
