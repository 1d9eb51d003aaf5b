package TalbeBex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Start for the model generators and the approach drivers. GenerateModelFile writes a base model,
 * its adapted version (by ERMC.mode) and the candidate models under ./models; each ERMC driver
 * whose flag is true runs on them and appends its CSV row under ./output. SimpleGenerateModel then
 * writes a base model and a version with a state deleted under ./_Models, and mine.Iida
 * re-generates the determinant of the latter. The static fields below are the settings.
 */
public class ModelExperiment {
	static int modelsize = 11;
	static int AbsorbingStateSize = 2;
	static int varNum = 3;
	static int Scale = 10000;
	static int effect = 0;
	static int GroupSize = 3;
	static boolean judge = false;
	static String modelName = "simple";

	public static void main(String[] args) throws IOException {
		new GenerateModelFile(modelsize, AbsorbingStateSize, varNum, Scale, effect, GroupSize, judge, ERMC.mode);
		DTMC Model = mine.FileToDTMC("./models/Model.txt", false);
		DTMC afterAdaptationModel = mine.FileToDTMC("./models/AfterAdaptationModel.txt", false);
		int ReachState = Model.model.length - 1;
		int ReachAddState = afterAdaptationModel.model.length - 1;
		int AfterAdaptationModelNumber = GenerateModelFile.FileAfterAdaptationModelNumber();
		List<DTMC> afterModelList = new ArrayList<DTMC>();
		afterModelList.add(afterAdaptationModel);

		if(ERMC.filieri) {
			ERMC.filieri(ReachAddState, ReachState, AfterAdaptationModelNumber, afterAdaptationModel, Model, afterModelList);
		}
		if(ERMC.ogawa1) {
			ERMC.ogawa1(Model, ReachState, ReachAddState, afterAdaptationModel, AfterAdaptationModelNumber, afterModelList);
		}
		if(ERMC.ogawa2) {
			ERMC.ogawa2(Model, ReachState, ReachAddState, afterAdaptationModel, AfterAdaptationModelNumber, afterModelList, varNum);
		}
		if(ERMC.myouken1) {
			ERMC.myouken1(Model, ReachState, ReachAddState, afterAdaptationModel, AfterAdaptationModelNumber, afterModelList, AbsorbingStateSize, modelsize, varNum, ERMC.mode);
		}
		if(ERMC.myouken2) {
			ERMC.myouken2(Model, ReachState, ReachAddState, afterAdaptationModel, AfterAdaptationModelNumber, afterModelList, ERMC.mode, ERMC.AddStateNum, ERMC.ChangeStateNum, modelsize, AbsorbingStateSize, ERMC.ChangeStateNum);
		}

		SimpleGenerateModel simpleModel = new SimpleGenerateModel(modelsize, AbsorbingStateSize, varNum, Scale, modelName);
		int DeleteState = simpleModel.deleteModel();
		DTMC BaseModel = mine.FileToDTMC("./_Models/" + modelName + "_baseModel.txt", false);
		DTMC afterModel = mine.FileToDTMC("./_Models/" + modelName + "_AfterAdaptationModel.txt", false);
		mine.Iida(BaseModel, AbsorbingStateSize, afterModel, DeleteState);
	}
}
