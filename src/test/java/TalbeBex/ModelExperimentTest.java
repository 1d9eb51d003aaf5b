/*
 * Runs the generators and the start, which write files under ./models, ./_Models and ./output, so
 * these tests share those directories and GenerateModelFile's static fields. The models they write
 * are read back with mine.FileToDTMC. The tests check sizes, that each row sums to 1, and that
 * determinants match ones computed from scratch on the adapted model's W. The last test copies a
 * fixed Addition set from test resources, so that the coefficients printed by filieri and myouken1
 * can be compared.
 */
package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The model generators and the start that joins them to the approach drivers.
 */
class ModelExperimentTest {

	/**
	 * Counts the file's lines, with 0 for a file that does not exist yet.
	 */
	static int lines(String filename) throws IOException {
		File file = new File(filename);
		return file.exists() ? Files.readAllLines(file.toPath()).size() : 0;
	}

	@Test
	void generatorWritesBaseAndAdaptedModelInEachMode() throws IOException {
		ERMC.Mode[] modes = { ERMC.Mode.Addition, ERMC.Mode.Delete, ERMC.Mode.Change };
		// The expected change in state count for each mode: one state added, one deleted, or the
		// same size.
		int[] sizeChange = { 1, -1, 0 };
		for (int m = 0; m < modes.length; m++) {
			new GenerateModelFile(11, 2, 3, 10000, 0, 3, false, modes[m]);
			DTMC Model = mine.FileToDTMC("./models/Model.txt", false);
			DTMC afterAdaptationModel = mine.FileToDTMC("./models/AfterAdaptationModel.txt", false);
			assertEquals(11, Model.model.length);
			assertEquals(2, Model.absorbingStateSize);
			assertEquals(11 + sizeChange[m], afterAdaptationModel.model.length, modes[m].name());
			// Rows 0 to 8 are the transient states of an 11-state model with 2 absorbing states,
			// and each must sum to the constant 1.
			for (int i = 0; i < 9; i++) {
				Polynomial rowSum = new Polynomial(0.0);
				for (Polynomial cell : Model.model[i]) {
					rowSum = rowSum.polyPlus(cell);
				}
				assertFalse(rowSum.isIncludeVar());
				assertEquals(1.0, rowSum.assignValue(0.3).coefficient, 1e-9);
			}
		}
	}

	static List<Integer>[][] lists(int n) {
		// Generic arrays cannot be created directly, so a raw ArrayList array is filled with one
		// empty list per cell.
		List<Integer>[][] V = new ArrayList[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				V[i][j] = new ArrayList<Integer>();
			}
		}
		return V;
	}

	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void groupedCandidatesStayInTheirGroup() throws IOException {
		// 10 states, 2 absorbing, groups of 3: pos 9 lies in the partial group {9, 10} of the
		// 11 columns, which shares out the whole scale.
		GenerateModelFile.scale = 10000;
		// This is row 8 of the returned matrix. Its two grouped columns get 3333 and 6667, which
		// together make the full scale of 10000.
		int[] row = GenerateModelFile.GenerateCandidateModelProbabilityInGrouping(new int[10][10], 2, 9, 3, 0)[8];
		assertEquals(3333, row[9]);
		assertEquals(6667, row[10]);
		assertEquals(10000, Arrays.stream(row).sum());

		// With all 3 transient states in one group, the added state's variable stays in it.
		int[][] AddP = new int[6][6];
		// Each of the three transient states first keeps its whole scale on its own diagonal.
		AddP[0][0] = AddP[1][1] = AddP[2][2] = 10000;
		List<Integer>[][] AddV = GenerateModelFile.Ex_GenerateAddStateVariableInGrouping(AddP, lists(5), 2, 3, false, 1, 3, 0, new int[] { 0, 1, 2 }, 5);
		assertTrue(AddV[3][0].contains(4) || AddV[3][1].contains(4) || AddV[3][2].contains(4));

		// Candidates enumerated for a group are written where FileOnGroupNumber_kai counts them.
		for (File file : new File("./models").listFiles((d, name) -> name.startsWith("kai_"))) {
			file.delete();
		}
		// CM_count is static and grows with every call, so only its increase is compared.
		int written = GenerateModelFile.CM_count;
		GenerateModelFile generator = new GenerateModelFile(11, 2, 3, 10000, 0, 3, false, ERMC.Mode.Change);
		int[][] P = new int[5][5];
		P[0][0] = P[1][1] = 10000;
		generator.kai_CandidateModelVariable(0, lists(4), lists(5), 3, 1, 5, 1, 2, 0, P);
		assertEquals(GenerateModelFile.CM_count - written, GenerateModelFile.FileOnGroupNumber_kai());
		assertTrue(GenerateModelFile.CM_count > written);
	}

	@Test
	void simpleGeneratorKeepsRowsStochasticAndVariablesAligned() throws IOException {
		List<Integer>[][] V = lists(2);
		V[0][1].add(1);
		// A new state inserted at 1 shifts column 1 to 2.
		assertEquals(List.of(1), SimpleGenerateModel.CloneAndExpandMatrix(V, 1)[0][2]);
		for (int k = 0; k < 5; k++) {
			SimpleGenerateModel simpleModel = new SimpleGenerateModel(10, 2, 3, 10000, "test");
			// A negated variable gives a negative entry: -x[2] becomes -3.
			assertEquals(List.of(-3), simpleModel.extractVariablePlace(new String[][] { { "-x[2]" } })[0][0]);
			simpleModel.deleteModel();
			// After deleteModel, the adapted model is read from ./_Models under the name given to
			// the generator.
			DTMC afterModel = mine.FileToDTMC("./_Models/test_AfterAdaptationModel.txt", false);
			for (Polynomial[] cells : afterModel.model) {
				Polynomial rowSum = new Polynomial(0.0);
				for (Polynomial cell : cells) {
					rowSum = rowSum.polyPlus(cell);
				}
				// With every parameter set to 0, each row of the adapted model must still sum to
				// 1.
				assertEquals(1.0, rowSum.assignValues(new double[3]).coefficient, 1e-9);
			}
		}
	}

	@Test
	void startAppendsTheFlaggedDriversRow() throws IOException {
		// A missing file gains a header and one row, and an existing file gains a single row. This
		// holds only while ERMC.filieri is true.
		int before = lines("./output/Filieli.csv");
		ModelExperiment.main(new String[0]);
		assertEquals(before == 0 ? 2 : before + 1, lines("./output/Filieli.csv"));
	}

	@Test
	void iidaRegeneratesTheDeletedModelsDeterminant() throws IOException {
		SimpleGenerateModel simpleModel = new SimpleGenerateModel(10, 2, 3, 10000, "test");
		int DeleteState = simpleModel.deleteModel();
		DTMC BaseModel = mine.FileToDTMC("./_Models/test_baseModel.txt", false);
		DTMC afterModel = mine.FileToDTMC("./_Models/test_AfterAdaptationModel.txt", false);
		Polynomial ans = mine.Iida(BaseModel, 2, afterModel, DeleteState);
		double[] x = { 0.3, 0.6, 0.9 };
		// Both determinants are evaluated at the same parameter values, with x[0] to x[2] set to
		// 0.3, 0.6 and 0.9.
		assertEquals(afterModel.generateMatrixW().Determinant().assignValues(x).coefficient, ans.assignValues(x).coefficient, 1e-9);
	}

	@Test
	void myouken1PrintsTheDeterminantFilieriPrints() throws IOException {
		// One generated Addition set: x[1] stands alone on the diagonal of row 7, and candidate 1
		// numbers its free variables from x[3], as the adapted model numbers its new ones.
		for (File file : new File("./models").listFiles((d, name) -> name.startsWith("ver2_"))) {
			file.delete();
		}
		for (File file : new File("src/test/resources/myouken-addition").listFiles()) {
			Files.copy(file.toPath(), Path.of("./models", file.getName()), StandardCopyOption.REPLACE_EXISTING);
		}
		DTMC Model = mine.FileToDTMC("./models/Model.txt", false);
		DTMC afterAdaptationModel = mine.FileToDTMC("./models/AfterAdaptationModel.txt", false);
		List<DTMC> afterModelList = new ArrayList<DTMC>();
		afterModelList.add(afterAdaptationModel);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ERMC.filieri(11, 10, 1, afterAdaptationModel, Model, afterModelList);
			ERMC.myouken1(Model, 10, 11, afterAdaptationModel, 1, afterModelList, 2, 11, 3, ERMC.Mode.Addition);
		} finally {
			System.setOut(out);
		}
		// The first coefficient printed comes from filieri and the second from myouken1. Both must
		// equal the adapted W's determinant at 0.5.
		Matcher value = Pattern.compile("coefficient:\\s+(\\S+)").matcher(printed.toString());
		assertTrue(value.find());
		double filieri = Double.parseDouble(value.group(1));
		assertEquals(afterAdaptationModel.generateMatrixW().Determinant().assignValue(0.5).coefficient, filieri, 1e-12);
		assertTrue(value.find());
		assertEquals(filieri, Double.parseDouble(value.group(1)), 1e-12);

		// A candidate's determinant at design time is that of its W, free variables kept whole.
		DTMC candidate = ERMC.FileToDTMC("./models/ver2_CandidateModelOnGrouping1.txt", true);
		// The 25 variables take the distinct values 1/2, 1/3, and so on up to 1/26.
		double[] x = new double[25];
		for (int k = 0; k < x.length; k++) {
			x[k] = 1.0 / (k + 2);
		}
		double det = candidate.generateMatrixW2().Determinant().assignValues(x).coefficient;
		// The tolerance is relative: 1e-9 of the determinant's magnitude.
		assertEquals(det, candidate.TransitionProbability_EMHS_kai(0, 11, new CacheB(), true)[1].assignValues(x).coefficient, Math.abs(det) * 1e-9);
	}
}
