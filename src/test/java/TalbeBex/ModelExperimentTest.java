package TalbeBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The model generators and the start that joins them to the approach drivers.
 */
class ModelExperimentTest {

	static int lines(String filename) throws IOException {
		File file = new File(filename);
		return file.exists() ? Files.readAllLines(file.toPath()).size() : 0;
	}

	@Test
	void generatorWritesBaseAndAdaptedModelInEachMode() throws IOException {
		ERMC.Mode[] modes = { ERMC.Mode.Addition, ERMC.Mode.Delete, ERMC.Mode.Change };
		int[] sizeChange = { 1, -1, 0 };
		for (int m = 0; m < modes.length; m++) {
			new GenerateModelFile(11, 2, 3, 10000, 0, 3, false, modes[m]);
			DTMC Model = mine.FileToDTMC("./models/Model.txt", false);
			DTMC afterAdaptationModel = mine.FileToDTMC("./models/AfterAdaptationModel.txt", false);
			assertEquals(11, Model.model.length);
			assertEquals(2, Model.absorbingStateSize);
			assertEquals(11 + sizeChange[m], afterAdaptationModel.model.length, modes[m].name());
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

	@Test
	void startAppendsTheFlaggedDriversRow() throws IOException {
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
		assertEquals(afterModel.generateMatrixW().DeTerminant().assingValues(x).coefficient, ans.assingValues(x).coefficient, 1e-9);
	}
}
