package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.BitSet;

import org.junit.jupiter.api.Test;

/**
 * MatrixInfo's index bookkeeping and the goal rows MatrixDiff keeps for each kind of adaptation.
 */
class MatrixInfoTest {
	static BitSet bits(int... indices) {
		BitSet b = new BitSet();
		for (int i : indices) {
			b.set(i);
		}
		return b;
	}

	@Test
	void addSubStateAndCofactorSign() {
		MatrixInfo A = new MatrixInfo();
		A.SetInitialMatrix(6);
		MatrixInfo added = A.addState(3);
		assertEquals(bits(0, 1, 2, 4, 5, 6), added.Rows);
		assertEquals(bits(0, 1, 2, 4, 5, 6), added.Columns);
		assertEquals(7, added.MatrixSize);
		MatrixInfo removed = A.subState(3);
		assertEquals(bits(0, 1, 2, 3, 4), removed.Rows);
		assertEquals(5, removed.MatrixSize);

		// Row 5 is the 3rd of {0, 2, 5} and column 4 the 2nd of {1, 4}: odd, so minus.
		MatrixInfo m = new MatrixInfo();
		m.Rows = bits(0, 2, 5);
		m.Columns = bits(1, 4);
		assertTrue(m.isCofactorMinus(5, 4));
		assertFalse(m.isCofactorMinus(2, 4));
		assertFalse(m.isCofactorMinus(0, 1));
	}

	@Test
	void goalRowsForEachAdaptation() throws IOException {
		String dir = "./sample_models/mymodel/";
		DTMC base = mine.FileToDTMC(dir + "model.txt", false).generateMatrixW();
		MatrixDiff changed = new MatrixDiff();
		changed.CompareModel = mine.FileToDTMC(dir + "model_changed.txt", false).generateMatrixW();
		changed.betaModelsCompare(base);
		assertEquals(bits(0, 1, 3, 4), changed.goalInfo.Rows);
		assertEquals(bits(0, 1, 2, 3, 4), changed.goalInfo.Columns);

		// The added state 5 is neither a goal row nor a goal column.
		MatrixDiff added = new MatrixDiff();
		added.CompareModel = mine.FileToDTMC(dir + "model_added.txt", false).generateMatrixW();
		added.betaModelsCompare(base);
		assertEquals(bits(0, 1, 2, 3, 4), added.goalInfo.Rows);
		assertEquals(bits(0, 1, 2, 3, 4), added.goalInfo.Columns);

		// State 3 removed: rows 1 and 2 moved its probability elsewhere.
		MatrixDiff removed = new MatrixDiff();
		removed.CompareModel = mine.FileToDTMC(dir + "model_removed.txt", false).generateMatrixW();
		removed.betaModelsCompare(base);
		assertEquals(bits(0, 3), removed.goalInfo.Rows);
		assertEquals(bits(0, 1, 2, 4), removed.convertMatrixInfo(removed.goalInfo).Columns);
	}
}
