/*
 * Builds random transition matrices as integer grids whose rows split a fixed scale, with the last
 * ASsize states absorbing. It tags cells with signed variable ids that print as +x[k] or -x[k] and
 * writes each model as a tab-separated file under ./models, ending with an @totalGroup line.
 * Transient states are cut into consecutive groups of groupSize: most rows keep their mass inside
 * their own group, while each group's last row reaches the first states of the groups and the
 * absorbing states. The constructor first runs one edit (add, update, delete or change a state),
 * then reads ./models/Model.txt back to build candidate models from it. Models move between steps
 * as an int grid P, a grid V of id lists, and their string form; ModelToStr, extractNumericalPart
 * and extractVariablePlace convert between them.
 */
package TalbeBex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Instance state is the current model grid and totalGroup. scale, groupSize, the two output flags
 * and the kai counters are static, so every instance shares them; the constructor sets them and
 * fileRead can overwrite groupSize.
 */
public class GenerateModelFile {
	
	//ファイル読み込み用
	String[][] Model;
	/**
	 * String grid of an edited model. AddModel sizes it ModelSize+1 square and fills it with empty
	 * strings; DeleteModel replaces it with the reduced model that it writes.
	 */
	String[][] afterAdaptationModel;
	/**
	 * Same shape as afterAdaptationModel. AddModel fills it with empty strings so that no cell is
	 * null.
	 */
	String[][] afterAdaptationModel_kai;
	List<String[][]> CandidateModelOnGrouping;
	List<String[][]> CandidateModelOffGrouping;
	
	final static double mu = 10.0;		//正規分布の平均値
	final static double sigma = 2.0;	//正規分布の標準偏差値
	/**
	 * The constructor fixes this at 10000. Only generateAddStateProbabilityInGrouping and
	 * GenerateCandidateModelProbabilityInGrouping read this field; methods with their own scale or
	 * digit parameter use the value the caller passes instead.
	 */
	static int scale;
	static int groupSize;
	/**
	 * When true, UpdateModel builds nothing and only rereads AfterAdaptationModel.txt.
	 */
	static boolean NOT_GENERATE = true;
	/**
	 * When true, UpdateModel writes AfterAdaptationModel2.txt and AddModel writes
	 * AfterAdaptationModel1.txt instead of Ex_AfterAdaptationModel.txt. It also stops both
	 * candidate builders from writing any file.
	 */
	static boolean TWOMODEL_GENERATE = false;

	/**
	 * kai_CandidateModelVariable sets this when it writes a candidate. It then refers to the live
	 * list grid still being enumerated, not to a copy.
	 */
	public static List<Integer>[][] CM_list;
	public static String[][] CM3;
	/**
	 * Number used in the name of the next kai candidate file. It is static, so the numbering
	 * carries on across calls and instances.
	 */
	public static int CM_count = 0;

	public int totalGroup;
	
	/** コンストラクタ */
	GenerateModelFile(int ModelSize, int AbsorbingStateSize, int VariableSize, int scale, int effect, int groupSize,boolean trans_judge,ERMC.Mode mode) throws IOException {
		// Only the static field is fixed at 10000. The scale argument is still what gets passed
		// down to every method below.
		GenerateModelFile.scale=10000;
		GenerateModelFile.groupSize = groupSize;
		
		// Addition writes ./models/Model.txt, and Delete and Change write it through
		// GenerateBaseModel. Update only reads it, so the file must already exist in that mode.
		// The candidate builders reread it, so they have to run after this switch.
		switch(mode) {
		case Addition:
			AddModel(ModelSize,AbsorbingStateSize,VariableSize,scale,effect,groupSize,trans_judge);
			break;
		case Update:
			UpdateModel(ModelSize,AbsorbingStateSize,VariableSize,scale,effect,groupSize,trans_judge);
			break;
		case Delete:
			DeleteModel(ModelSize,AbsorbingStateSize,VariableSize,scale,effect,groupSize,trans_judge);
			break;
		case Change:
			ChangeModel(ModelSize,AbsorbingStateSize,VariableSize,scale,effect,groupSize,trans_judge);
			break;
		default:
			System.out.println("ERROR: Reachstate should be defined.");
		}
		// Both builders load Model.txt afresh. They therefore start from the base model, not from
		// the edited model the switch produced.
		GenerateCandidate(ModelSize,AbsorbingStateSize,VariableSize,scale,effect,groupSize,trans_judge);
		GenerateCandidate2(ModelSize,AbsorbingStateSize,VariableSize,scale,effect,groupSize,trans_judge);
	}
	
	/**
	 * Builds one candidate for each full group. The model is widened by one state, every row of
	 * the group gets zero probability, and fresh variables are placed on the row's former edges
	 * and on its edge into the new state. The new state's row is made fully symbolic. Files are
	 * numbered by group index.
	 */
	public void GenerateCandidate2(int ModelSize,int AbsorbingStateSize,int VariableSize,int scale,int effect,int groupSize,boolean trans_judge) throws IOException {
		// Besides returning the grid, fileRead sets totalGroup and groupSize from the file's
		// footer. totalGroup is recomputed two lines below regardless.
		Model = fileRead("./models/Model.txt",false);
		int[][] P = new int[0][0];
		List[][] V = new ArrayList[0][0];
		// Floor division, so a trailing partial group gets no candidate of its own; the last full
		// group's variable pass covers its rows instead. Example: 11 states, 1 absorbing and
		// groupSize 3 give 10/3 = 3 groups.
		totalGroup = (ModelSize - AbsorbingStateSize) / groupSize;
		int target = (int)(Math.random() * (totalGroup - 1));
					
		P = extractNumericalPart(Model);
		V = extractVariablePlace(Model);
		printVarList(V);
		List<String[][]> CM_ver2 = new ArrayList<String[][]>();
		
		for(int i = 0; i  < totalGroup ; i++){
			// Ids start at VariableSize+1, printed as x[VariableSize]. This is above the ids
			// 1..VariableSize that groupFormerModelVariable hands out to the base model.
			List[][] CV_ver2 = GenerateCandidateModelVariable_ver2(V, P, AbsorbingStateSize, VariableSize+1, groupSize, i, totalGroup,true);
			// Passing true widens P by one state. The group's rows are then all zero, so the
			// variables added above carry their mass.
			int[][] CP_ver2 = GenerateCandidateModelProbabilityInGrouping_ver2(P, AbsorbingStateSize, scale, groupSize, i,true);
			CM_ver2.add(ModelToStr(CP_ver2,CV_ver2));
		}
		
		if(TWOMODEL_GENERATE == false) {
	 		for(int i = 0;i < CM_ver2.size(); i++) {
	 			ModelOutput("./models/ver2_CandidateModelOnGrouping"+String.valueOf(i)+".txt",CM_ver2.get(i),totalGroup);
	 		}
		}
		
	}
	
		/**
		 * Builds one candidate for each nonzero edge of a row that has no variable. The model
		 * gains a state whose row splits evenly over the group of the edge's target column. The
		 * row gets +x on its edge into the new state and -x on the old edge, so mass can move from
		 * one to the other. Edges inside the row's own group go to the On list and files; edges to
		 * other groups go to the Off list and files.
		 */
		public void GenerateCandidate(int ModelSize,int AbsorbingStateSize,int VariableSize,int scale,int effect,int groupSize,boolean trans_judge) throws IOException {
			Model = fileRead("./models/Model.txt",false);
			int[][] P = new int[0][0];
			List[][] V = new ArrayList[0][0];
			// Recomputed after fileRead has set totalGroup from the footer. The floor value is
			// what every candidate file records.
			totalGroup = (ModelSize - AbsorbingStateSize) / groupSize;
			int target = (int)(Math.random() * (totalGroup - 1));
						
			P = extractNumericalPart(Model);
			V = extractVariablePlace(Model);
			printVarList(V);
			List<String[][]> CMon = new ArrayList<String[][]>();
			List<String[][]> CMoff = new ArrayList<String[][]>();
			
			
			// Rows run from 0 through P.length - AbsorbingStateSize, one past the last transient
			// row.
			for(int i = 0;i < P.length - AbsorbingStateSize + 1; i++) {
				boolean flag = false;
				// A row is skipped as soon as any cell carries a variable. Candidates therefore
				// only add variables to rows that had none.
				for(int j = 0;j < V.length;j++) {
					if(V[i][j].size() > 0) {
						flag = true;
						break;
					}
				}
				if(flag == false) {
					for(int j = 0;j < P.length;j++) {
						// The group test uses integer division. With groupSize 3, row 4 and column
						// 5 are both in group 1, while column 6 falls in group 2.
						if(P[i][j] != 0 && i/groupSize == j/groupSize) {
							int[][] CP = GenerateCandidateModelProbabilityInGrouping(P,AbsorbingStateSize,j,groupSize,target);
							// Column P.length - AbsorbingStateSize, the first absorbing state,
							// fails both tests. An edge into it therefore produces no candidate.
							if(j < P.length - AbsorbingStateSize) {
								// Id VariableSize+2 prints as x[VariableSize+1]. +x goes on column
								// P.length - AbsorbingStateSize, which is the inserted state in
								// the widened grid, and -x goes on column j of the same row.
								List[][] CV = GenerateCandidateModelVariable(V,i,P.length - AbsorbingStateSize,i,j,AbsorbingStateSize,VariableSize+2);
								CMon.add(ModelToStr(CP,CV));
							}else if(j > P.length - AbsorbingStateSize) {
								List[][] CV = GenerateCandidateModelVariable(V,i,P.length - AbsorbingStateSize,i,j,AbsorbingStateSize,VariableSize+2);
								CMon.add(ModelToStr(CP,CV));
							}
						}else {
							int[][] CP = GenerateCandidateModelProbabilityInGrouping(P,AbsorbingStateSize,j,groupSize,target);
							// Only nonzero edges to another group reach this point; zero cells in
							// the row add nothing.
							if(P[i][j] != 0) {
								if(j < P.length - AbsorbingStateSize) {
									List[][] CV = GenerateCandidateModelVariable(V,i,P.length - AbsorbingStateSize,i,j,AbsorbingStateSize,VariableSize+2);
									CMoff.add(ModelToStr(CP,CV));
								}else if(j > P.length - AbsorbingStateSize) {
									List[][] CV = GenerateCandidateModelVariable(V,i,P.length - AbsorbingStateSize,i,j,AbsorbingStateSize,VariableSize+2);
									CMoff.add(ModelToStr(CP,CV));
								}
							}
						}
					}
				}
			}
			
					
			// Files are numbered from 0 in the order candidates were found, with separate
			// numbering for the On and Off sets. FileOnGroupNumber and FileOffGroupNumber count
			// them by name prefix.
			if(TWOMODEL_GENERATE == false) {
		 		for(int i = 0; i < CMon.size(); i++) {
		 			ModelOutput("./models/CandidateModelOnGrouping"+String.valueOf(i)+".txt",CMon.get(i),totalGroup);
		 		}
		 		
		 		for(int i = 0; i < CMoff.size(); i++) {
		 			ModelOutput("./models/CandidateModelOffGrouping"+String.valueOf(i)+".txt",CMoff.get(i),totalGroup);
		 		}
			}
		}
	
	/**
	 * Adds one state to the model read from ./models/Model.txt. The new state's row spreads over a
	 * random target group and is tied into that group by variables, and the result goes to an
	 * after-adaptation file. With NOT_GENERATE set, it only reads the existing
	 * AfterAdaptationModel.txt.
	 */
	public void UpdateModel(int ModelSize,int AbsorbingStateSize,int VariableSize,int scale,int effect,int groupSize,boolean trans_judge) throws IOException {
		
		Model = fileRead("./models/Model.txt",false);
		int[][] P = new int[0][0];
		List[][] V = new ArrayList[0][0];
		totalGroup=(ModelSize-AbsorbingStateSize)/groupSize;
		
		// target is in 0..totalGroup-2, so when there are two or more groups the last one is never
		// picked. With totalGroup 3 it is 0 or 1.
		int target = (int)(Math.random() * (totalGroup -1));
		P = extractNumericalPart(Model);
		V = extractVariablePlace(Model);
		printVarList(V);
		
		if(NOT_GENERATE==false) {
			if(TWOMODEL_GENERATE == true) {
	 			String[][] AddStateModel;
				int[] VarPos;
				int[][] AddP;
				List[][] AddV;
				// A full permutation of 0..groupSize-1. The probability row leaves the column at
				// VarPos[0] at zero, and the variable step then puts +x there and -x on the column
				// at VarPos[1].
				VarPos = generateRandomSequence(groupSize,groupSize);
				AddP = generateAddStateProbabilityInGrouping(P, AbsorbingStateSize, target, VarPos);
				// Takes AddP, not P, so the variable step can look up which cells of the chosen
				// group row are positive.
				AddV = GenerateAddStateVariableInGrouping(AddP, V, AbsorbingStateSize, VariableSize, false, effect, target, VarPos,trans_judge);
				
				for(int i = 1;i<1;i++) {
					int[][] previousP = AddP.clone();
					List[][] previousV = AddV.clone();
					AddP = generateAddStateProbabilityInGrouping(previousP, AbsorbingStateSize, target, VarPos);
			        AddV = GenerateAddStateVariableInGrouping(AddP,previousV,AbsorbingStateSize,VariableSize,false,effect,target,VarPos,trans_judge);
				}
				
				AddStateModel = ModelToStr(AddP, AddV);
		        ModelOutput("./models/AfterAdaptationModel2.txt",AddStateModel,totalGroup);
	 		}else {
				int[] VarPos;
				String[][] AddStateModel;
				int[][] AddP;
				List[][] AddV;
				
				VarPos = generateRandomSequence(groupSize,groupSize);
					
				// AddP and AddV come from the same VarPos and target. This keeps the zero column
				// of the new row and the new row's +x on the same cell.
				AddP = generateAddStateProbabilityInGrouping(P,AbsorbingStateSize,target,VarPos);
				AddV = GenerateAddStateVariableInGrouping(AddP,V,AbsorbingStateSize,VariableSize,false,effect,target,VarPos,trans_judge);
				
				for(int i = 1;i<1;i++) {
					int[][] previousP = AddP.clone();
					List[][] previousV = AddV.clone();
					AddP = generateAddStateProbabilityInGrouping(previousP, AbsorbingStateSize, target, VarPos);
			        AddV = GenerateAddStateVariableInGrouping(AddP,previousV,AbsorbingStateSize,VariableSize,false,effect,target,VarPos,trans_judge);
				}
				
				AddStateModel = ModelToStr(AddP, AddV);
		        ModelOutput("./models/AfterAdaptationModel.txt",AddStateModel,totalGroup);
	 		}
		}else {
			// The grid read here is not kept. The read still resets totalGroup and groupSize from
			// the file's footer lines and prints the matrix.
			fileRead("./models/AfterAdaptationModel.txt",false);
		}
	}
	
	/**
	 * Generates a fresh grouped base model and writes it to Model.txt, together with the same
	 * model plus one state added to a random target group. With effect 1 it also writes a variant
	 * in which the new state spreads over the whole group and links outside it through a variable.
	 */
	public void AddModel(int ModelSize, int AbsorbingStateSize, int VariableSize,int scale,int effect,int groupSize,boolean trans_judge) throws IOException{
		int[][] P = new int[0][0];			//確率マトリックス
		List[][] V = new ArrayList[0][0];

		totalGroup = (ModelSize - AbsorbingStateSize) / groupSize;
		// Drawn from the floor group count before any partial group is counted below, so a
		// trailing partial group is never the target.
		int target = (int)(Math.random() * (totalGroup - 1));
		
		// ModelSize+1 is the size after one state is added. Empty strings keep every cell
		// non-null.
		afterAdaptationModel = new String[ModelSize + 1][ModelSize + 1];
		for(int i = 0;i < afterAdaptationModel.length; i++) {
			for(int j = 0;j < afterAdaptationModel.length; j++) {
				afterAdaptationModel[i][j] = "";
			}
		}
		
		afterAdaptationModel_kai = new String[ModelSize + 1][ModelSize + 1];
		for(int i = 0;i < afterAdaptationModel.length; i++) {
			for(int j = 0;j < afterAdaptationModel.length; j++) {
				afterAdaptationModel_kai[i][j] = "";
			}
		}
		
		if(effect==1) {
			if((ModelSize - AbsorbingStateSize) % groupSize != 0) {
				// A trailing partial group still counts in the footer. For example, 10 transient
				// states in groups of 3 give 4.
				totalGroup++;
			}
			int[] VarPos;
			int[][] AddP;
			List[][] AddV;

			VarPos = generateRandomSequence(groupSize,groupSize);
				
	        // V is built before P because GroupFormerModelProbability reads V. It keeps each +x
	        // cell at zero and places the remaining mass around it.
	        V = groupFormerModelVariable(ModelSize - AbsorbingStateSize,AbsorbingStateSize,scale,VariableSize,groupSize);
	        P = GroupFormerModelProbability(ModelSize - AbsorbingStateSize,AbsorbingStateSize,V,scale,VariableSize,groupSize);
	        
	    	// Model holds the unedited base model, which is written to Model.txt below.
	    	Model = ModelToStr(P,V);
	    	
			AddP = generateAddStateProbabilityInGrouping(P,AbsorbingStateSize,target,VarPos);
			AddV = GenerateAddStateVariableInGrouping(AddP,V,AbsorbingStateSize,VariableSize,false,effect,target,VarPos,trans_judge);

	        for(int i = 1;i<1;i++) {
	        	int[][] previousP = AddP.clone();
	        	List[][] previousV = AddV.clone();
	    		AddP = generateAddStateProbabilityInGrouping(previousP,AbsorbingStateSize,target,VarPos);
	    		AddV = GenerateAddStateVariableInGrouping(previousP,previousV,AbsorbingStateSize,VariableSize,false,effect,target,VarPos,trans_judge);
	        }
	        
	        String[][] AddStateModel = ModelToStr(AddP, AddV);

	        // The Ex_ pair spreads the new row over every state of the group, including VarPos[0].
	        // It puts the new row's +x on a state outside the group, which is a zero cell of that
	        // row.
	        int[][] except_AddP = Ex_GenerateAddStateProbabilityInGrouping(P,AbsorbingStateSize,scale,groupSize,target,VarPos);
	        List[][] except_AddV = Ex_GenerateAddStateVariableInGrouping(except_AddP,V,AbsorbingStateSize,VariableSize,false,effect, groupSize, target, VarPos, ModelSize);	//for model comparison

	        String[][] except_AddStateModel = ModelToStr(except_AddP, except_AddV);//for model comparison
	        
	    	OutputString(Model);	
	    	OutputString(except_AddStateModel);
	        
	    	// Model.txt is written here, and the candidate builders that the constructor calls
	    	// next read it back.
	    	ModelOutput("./models/Model.txt",Model,totalGroup);
			ModelOutput("./models/AfterAdaptationModel.txt",AddStateModel,totalGroup);
			ModelOutput("./models/EX_AfterAdaptationModel.txt",except_AddStateModel,totalGroup);
			
			// The except model is written a second time, and the flag decides its file name.
			// EX_AfterAdaptationModel.txt above and Ex_AfterAdaptationModel.txt differ only in
			// letter case.
			if(TWOMODEL_GENERATE == true) {
				ModelOutput("./models/AfterAdaptationModel1.txt",except_AddStateModel,totalGroup);
			}else {
				ModelOutput("./models/Ex_AfterAdaptationModel.txt",except_AddStateModel,totalGroup);
			}
	        		
		}else {
			int[] VarPos;
			int[][] AddP;
			List[][] AddV;
			
			// Same partial-group count as in the effect 1 branch, so both branches write the same
			// footer for the same sizes.
			if((ModelSize - AbsorbingStateSize) % groupSize != 0){
				totalGroup++;
			}
			
			VarPos = generateRandomSequence(groupSize,groupSize);
	        V = groupFormerModelVariable(ModelSize - AbsorbingStateSize,AbsorbingStateSize,scale,VariableSize,groupSize);
	        P = GroupFormerModelProbability(ModelSize - AbsorbingStateSize,AbsorbingStateSize,V,scale,VariableSize,groupSize);
	    	Model = ModelToStr(P,V); 
	    	
	        // Same state addition as in the effect 1 branch, but without the Ex_ variant.
	        AddP = generateAddStateProbabilityInGrouping(P,AbsorbingStateSize,target,VarPos);
	        AddV = GenerateAddStateVariableInGrouping(AddP,V,AbsorbingStateSize,VariableSize,false,effect,target,VarPos,trans_judge);
	        
	        String[][] AddStateModel = ModelToStr(AddP, AddV);

	    	ModelOutput("./models/Model.txt",Model,totalGroup);
			ModelOutput("./models/AfterAdaptationModel.txt",AddStateModel,totalGroup);
	    	        
		}
	}
	
	/**
	 * Generates the grouped base model, prints it, and writes it to ./models/Model.txt as the only
	 * file. DeleteModel and ChangeModel start from it.
	 */
	public void GenerateBaseModel(int ModelSize, int AbsorbingStateSize, int VariableSize,int scale,int effect,int groupSize,boolean trans_judge) throws IOException{
		int[][] P = new int[0][0];			//確率マトリックス
		List[][] V = new ArrayList[0][0];

		totalGroup = (ModelSize - AbsorbingStateSize) / groupSize;
		int target = (int)(Math.random() * (totalGroup - 1));
		
		if(effect==1) {
			if((ModelSize - AbsorbingStateSize) % groupSize != 0) {
				totalGroup++;
			}
			int[] VarPos;
			int[][] AddP;

			VarPos = generateRandomSequence(groupSize,groupSize);
				
	        // Variables first, then probabilities, for the same reason as in AddModel: the
	        // probability step reads V to keep each +x cell at zero.
	        V = groupFormerModelVariable(ModelSize - AbsorbingStateSize,AbsorbingStateSize,scale,VariableSize,groupSize);
	        P = GroupFormerModelProbability(ModelSize - AbsorbingStateSize,AbsorbingStateSize,V,scale,VariableSize,groupSize);
	        
	    	Model = ModelToStr(P,V);
	    	
			AddP = generateAddStateProbabilityInGrouping(P,AbsorbingStateSize,target,VarPos);
			GenerateAddStateVariableInGrouping(AddP,V,AbsorbingStateSize,VariableSize,false,effect,target,VarPos,trans_judge);
	            		
		}else {
			V = groupFormerModelVariable(ModelSize - AbsorbingStateSize,AbsorbingStateSize,scale,VariableSize,groupSize);
	        P = GroupFormerModelProbability(ModelSize - AbsorbingStateSize,AbsorbingStateSize,V,scale,VariableSize,groupSize);
	    	Model = ModelToStr(P,V); 
		
		}
		
    	OutputString(Model);
        
    	ModelOutput("./models/Model.txt",Model,totalGroup);
	}
	
	/**
	 * Writes the base model with state 3 removed. Row 3 and column 3 are dropped from both grids,
	 * and every later index moves down by one.
	 */
	public void DeleteModel(int ModelSize,int AbsorbingStateSize,int VariableSize,int scale,int effect,int groupSize,boolean trans_judge) throws IOException {
		GenerateBaseModel(ModelSize,AbsorbingStateSize,VariableSize,scale,effect,groupSize,trans_judge);
		// Fixed index. The model needs at least four states: with three or fewer, no row is
		// skipped, and copying P.length rows into newSize rows overruns.
		int deleteStateNum = 3;//i : row, j : col
		//read確率の参照マトリクス
		//read変数の参照マトリクス
		int[][] P = extractNumericalPart(Model);
		List[][] V = extractVariablePlace(Model);
		
		// Example: with 6 states, rows and columns 0, 1, 2, 4 and 5 become 0 to 4 in newP.
		int newSize = P.length - 1;
		
		int[][] newP = new int[newSize][newSize];
		List[][] newV = new ArrayList[newSize][newSize];
		
		
		int ni = 0;
		for(int i = 0; i < P.length; i++) {
			if(i != deleteStateNum) {
				int nj = 0;
				for(int j = 0; j < P.length;j++) {
					if(j != deleteStateNum) {
						newP[ni][nj] = P[i][j];
						// Each kept list is copied, so newV shares no list with V.
						newV[ni][nj] = new ArrayList<>(V[i][j]);
						nj++;
					}
				}
				
				ni++;
			}
		}
		afterAdaptationModel = ModelToStr(newP, newV);
		// totalGroup keeps the value GenerateBaseModel set, including any partial group. It is not
		// recounted for the smaller model.
		ModelOutput("./models/AfterAdaptationModel.txt", afterAdaptationModel, totalGroup);
	}
	
	/**
	 * Replaces one random transient row of the base model with a fresh random row over all
	 * columns. It adds one variable pair to that row and writes AfterAdaptationModel.txt.
	 */
	public void ChangeModel(int ModelSize,int AbsorbingStateSize,int VariableSize,int scale,int effect,int groupSize,boolean trans_judge) throws IOException {
		int[][] P = new int[0][0];
		List[][] V = new ArrayList[0][0];
		GenerateBaseModel(ModelSize,AbsorbingStateSize,VariableSize,scale,effect,groupSize,trans_judge);
		
		try {
			// If the read fails, the stack trace is printed and Model keeps the grid
			// GenerateBaseModel has just built. Either way, the grid matches the file that was
			// just written.
			Model = fileRead("./models/Model.txt",false);

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		P = extractNumericalPart(Model);
		V = extractVariablePlace(Model);
		printVarList(V);
		
		int change_num = 1;
		
		// Stops early if more rows are to change than there are transient states; change_num is 1
		// here.
		if(change_num > P.length - AbsorbingStateSize) {
			System.out.println("Too many changing rows than Base Model");
			return;
			
		}
		
		List<Integer> change_rows = new ArrayList<Integer>();
		
		for(int i = 0; i < change_num; i++) {
			Random rand = new Random();
			// nextInt excludes its bound, so rows 0..P.length-AbsorbingStateSize-2 can be chosen
			// and the last transient row never is. With 8 states and 2 absorbing, the choice is 0
			// to 4. The bound must be positive, so at least two transient states are needed.
			int changeState = rand.nextInt(P.length - AbsorbingStateSize -1);
			
			if(i != 0) {
				// From the second round on, the row is redrawn until it is one not yet changed.
				// With change_num 1 this loop is not reached.
				while(change_rows.contains(changeState)) {
					changeState = rand.nextInt(P.length - AbsorbingStateSize - 1);
				}
			}
			
			//Change
			int[] target_row = generateRowProbability(P.length, scale);
			// generateRowProbability spreads mass over random columns of the whole width,
			// absorbing columns included. The new row is therefore not held to its group, and the
			// old values are fully replaced.
			for(int j = 0; j < P.length; j++) {
				P[changeState][j] = target_row[j];
			}//Change end
			
			
			//Add the changeVar to var_list from 0
			V[changeState][0].add(VariableSize+1);
			// With the +x just placed on column 0, this -x on column 1 forms a pair with id
			// VariableSize+1, printed x[VariableSize]. The pair sits on those columns whatever
			// their probabilities are. VariableSize is raised afterwards so that a second changed
			// row would get the next id.
			V[changeState][1].add((VariableSize+1)*(-1));
			VariableSize++;
			
			
			change_rows.add(changeState);
		}
		
		String[][] ChangeStateModel = ModelToStr(P, V);
        try {
			// totalGroup here is the value read back from the footer of Model.txt.
			ModelOutput("./models/AfterAdaptationModel.txt", ChangeStateModel, totalGroup);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		
	}
	
	/**
	 * Prints the id grid row by row. Each cell's ids are separated by spaces, an empty cell prints
	 * as 0, and ids appear as stored, one above their printed x index.
	 */
	public static void OutputList(List<Integer>[][] matrix) {
		System.out.println("V is ");
        for(int i = 0;i < matrix.length; i++) {
    		for(int j = 0;j < matrix[i].length; j++) {
    			if(matrix[i][j].size() != 0){
    				for(int k = 0;k < matrix[i][j].size(); k++) {
    					System.out.print(matrix[i][j].get(k) + " ");  					
    				}
    			}
    			else{
    				System.out.print("0 ");
    			}
    		}
    		System.out.println();
        }
	}
	
	/* 
	 * 確率マトリクス全体生成
	 * 引数 マトリクスサイズ、初期ステート数、数値範囲
	 */
	static int[][] GenerateProbability(int size, int ASsize,int digit) {
	    // Transient rows 0..size-ASsize-1 get random rows that split digit. Each absorbing row
	    // keeps digit on its own diagonal and zero everywhere else.
	    int[][] P = new int[size][];
	    for(int i = 0;i < size-ASsize; i++) {
	    	int[] row = generateRowProbability(size,digit);
	    	P[i] = row;
	    }
	    for(int i = size-ASsize; i < size; i++) {
	    	P[i] = new int[size];
	    	for(int j = 0;j < size; j++) {
	    		if(i == j) {
	    			P[i][j] = digit;
	    		}
	    		else {
	    			P[i][j] = 0;
	    		}
	    	}
	    }
		return P; 	
	}
	
	/* 
	 * マトリクスの行の確率値生成
	 * 引数 マトリクスサイズ（行の要素数）、数値範囲
	 */
	public static int[] generateRowProbability(int size, int scale) {
		int row[] = new int[size];
	    for(int i=0; i<size; i++){
	       row[i] = 0; 
	    }    
	    
	    // Random order of the columns. The cell at num[0] is never written and stays zero, so a
	    // row of two or more cells always has a zero cell; with size 1 the loop does not run and
	    // the whole row is zero.
	    int[] num = generateRandomSequence(size, size);
	    
	    int prob = 0;
	    int probSum = 0;
	    
	    for(int i = 1; i < size; i++){
	        // scale/100 is integer division, giving 100 for 10000. RandomNormal centres on 10/3,
	        // so a typical share is about 333 out of 10000.
	        prob = ((int)(scale/100 * RandomNormal(mu, sigma)));
	        if(i != size - 1){
	        	// A share is kept and added to the running total only while the total stays below
	        	// scale.
	        	if(prob + probSum < scale){
	        		row[num[i]] = prob;
	        		probSum = probSum + prob; 
	        	}
	        	else{
	        		row[num[i]] = scale - probSum;
	        	}
	        } 
	        else{
	        	// The last column in the order takes whatever is left, so when no share
	        	// overflowed, the row adds up to scale. Example with size 4 and num [2,0,3,1]:
	        	// cell 2 stays 0, cells 0 and 3 get about 333 each, and cell 1 gets about 9334.
	        	row[num[i]] = scale - probSum;
	        }
	    }
	    return row;
	}

	/*
	 * 重複しないランダムな数列表示
	 * 引数 全要素数、抜き出す要素数
	 * ex. 全要素数10，抜き出す要素数3→(0, 5, 7)
	 */
	public static int[] generateRandomSequence(int entire, int part) {	
		// Example from the existing note: entire 10 and part 3 might give (0, 5, 7). Values are
		// distinct and come back in draw order.
		int[] entireList = new int[entire];
		List<Integer> tempList = new ArrayList<Integer>();
		int[] partList = new int[part];
	    
	    for(int i = 0; i < entire; i++){ 
	    	tempList.add(i);
	    }	

	    int j = 0;
	    // Each step takes one of the values still left and removes it, so entireList is a
	    // permutation of 0..entire-1 with no repeats.
	    for(int i = 0; i < entire; i++){ 
	        j = (int)(Math.random()*(entire - i));
	        entireList[i] = tempList.get(j);
	        tempList.remove(j);
	    }
	    // part must not exceed entire; otherwise reading past the end of entireList throws. With
	    // part 0 an empty array is returned.
	    for(int i = 0; i < part; i++){
	       partList[i] = entireList[i];
	    }  
	    return partList;
	}

	/*	
	 * 正規分布に従う乱数生成
	 * 引数 平均値、標準偏差
	 * 戻り値：　平均値・標準偏差　に沿った値
	 */	
	static double RandomNormal(double mu, double sigma) {
	   double z = Math.sqrt(-2.0 * Math.log(Math.random())) * Math.sin(2.0 * Math.PI * Math.random()); // random normal(0,1)
	   // Moves the standard normal value to mean mu and deviation sigma, and the next line divides
	   // by 3. With mu 10 and sigma 2, the result centres on about 3.33 with a deviation of about
	   // 0.67.
	   z = mu + sigma * z;
	   z = z / 3.0;
	   // Prints a marker when the value is exactly zero; the value is still returned.
	   if(z == 0.0){
    	   System.out.println("errrrrrrrrrrrrr");
	   }
	   return z;
	}
	
	/* 
	 * 確率特定マトリクス変数全体生成
	 * 引数 マトリクスサイズ、初期ステート数、数値範囲、変数数、行or列優先
	 */	
	static List<Integer>[][] GenerateVariable(int size, int ASsize, int varSize,int[][] P,boolean F){
	    List[][] var = new ArrayList[size][size];
	      
	    for(int i = 0;i < size; i++){       
	        for(int j = 0;j < size; j++){
	           var[i][j] = new ArrayList<Integer>();
	        }
	    }	    

	    int[] VarPosition = new int[varSize];
	    for(int i = 0;i < varSize; i++){
	   		// Each variable gets a random transient row, and two variables may land on the same
	   		// row.
	   		VarPosition[i] = (int)(Math.random() * (size-ASsize));
	    }
	    if(F){
	        for(int i = 0;i < size - ASsize; i++){//initial state
	        }
		    return var; 
	    }
	    else{
	        for(int i = 0;i < size - ASsize; i++){ 
	        	// Row i gets a +x/-x pair for each variable whose position is i, placed against
	        	// the probabilities in P's row i.
	        	var[i] = GenerateRowVariableOnlyvar(i, P[i], VarPosition);
	        }
	    }
	    return var;    
	}
	
	/* 
	 * 確率特定マトリクス行変数生成（x1:影響を与える側、x0:影響を受ける側)
	 * 引数 マトリクス行、確率分布の行、変数位置
	 */	
	static List<Integer>[] GenerateRowVariableOnlyvar(int rowNum, int[] row, int[] varPos){
		List[] rowVar = new ArrayList[row.length];

		for(int i = 0;i < row.length; i++){
	    	rowVar[i] = new ArrayList<Integer>();
	    }    

		// Collects the zero cells. Each variable on this row takes a different one of them for +x,
		// in random order, so the row needs at least as many zero cells as variables. Variable i
		// gets id i+1, printed x[i].
		List<Integer> tmp = new ArrayList<Integer>();
        for(int i = 0;i < row.length; i++){
            if(row[i] == 0){
               tmp.add(i);
            }
        }
        int cnt = 0;
        int[] rand = generateRandomSequence(tmp.size(),tmp.size());
        for(int i = 0;i < varPos.length; i++){
            if(rowNum == varPos[i]){
               rowVar[(tmp.get(rand[cnt]))].add(i + 1);
               cnt++;
            }
        }
        tmp.clear();
        // Then the positive cells. Each -x goes on one of them chosen at random, several variables
        // may share the same cell, and a row with no positive cell cannot take a variable.
        for(int i = 0;i < row.length; i++){
            if(row[i] > 0){
               tmp.add(i);
            }
        }
        int rnd2 = 0;
        for(int i = 0;i < varPos.length; i++){
            if(rowNum == varPos[i]){
               rnd2 = (int)(Math.random() * tmp.size());
               rowVar[(tmp.get(rnd2))].add((i + 1) * -1);
            }
        }  
	    return rowVar;
	}
	
	/*
	 * 行列追加マトリクス確率生成
	 * 引数 マトリクス、初期ステート数、数値範囲
	 */
	static int[][] GenerateAddStateProbability(int[][] P, int ASsize, int digit){
		int[][] AddP = new int[P.length+1][P.length+1];
		int[] AddRow;
		// The inserted state is at index P.length-ASsize, the first index after the old transient
		// states. It gets a full-width random row that can reach itself and the absorbing states.
		AddP = insertRowColumn(P, ASsize, 1);
		AddRow = generateRowProbability(AddP.length, digit);
		
		for(int i = 0;i < AddP.length; i++){
	    	AddP[P.length - ASsize][i] = AddRow[i];
	    }
	    return AddP;
	}
	
	/*
	 * 行列追加
	 * 引数 マトリクス、初期ステート数、位置
	 * 
	 */
	static int[][] insertRowColumn(int[][] P, int absorbingSize, int shift){
		// Widens P by shift states inserted just before the absorbing block. Transient cells keep
		// their indices, absorbing rows and columns move up by shift, and the inserted rows and
		// columns stay zero. Example: 5 states, 1 absorbing and shift 1 give 6; old row 4 becomes
		// row 5, and row 4 and column 4 are all zero.
		int[][] addedP = new int[P.length + shift][P.length + shift];
		
		for(int i = 0;i < addedP.length; i++){
			for(int j = 0;j < addedP.length; j++){
				addedP[i][j] = 0;
				if(i < addedP.length-(absorbingSize + shift) && j < addedP.length-(absorbingSize + shift)){
				addedP[i][j] = P[i][j];
				}
				else if(i < addedP.length-(absorbingSize + shift) && j >= addedP.length - absorbingSize){
				addedP[i][j] = P[i][j - shift];
				}
				else if(i >= addedP.length - absorbingSize && j < addedP.length-(absorbingSize + shift)){
					addedP[i][j] = P[i - shift][j];
				}
				else if(i >= addedP.length - absorbingSize && j >= addedP.length - absorbingSize){
					addedP[i][j] = P[i - shift][j - shift];
				}	
			}
		}
		return addedP;
	}
	
	/**
	 * Reverse of insertRowColumn with a fixed step of one. It drops row and column
	 * P.length-1-absorbingSize, the last transient state, and moves the absorbing block down.
	 * Example: 6 states with 1 absorbing lose index 4, and old row 5 becomes row 4.
	 */
	static int[][] insertRowColumnAfter(int[][] P, int absorbingSize, int shift){
		System.out.println("8.1_deleteRowColumn");
		int[][] addedP = new int[P.length - 1][P.length - 1];
		
		for(int i = 0;i < addedP.length; i++){
			for(int j = 0;j < addedP.length; j++){
				addedP[i][j] = 0;
				if(i < addedP.length-(absorbingSize) && j < addedP.length-(absorbingSize)){
				addedP[i][j] = P[i][j];
				}
				else if(i < addedP.length-(absorbingSize) && j >= addedP.length - absorbingSize){
				addedP[i][j] = P[i][j + 1];
				}
				else if(i >= addedP.length - absorbingSize && j < addedP.length-(absorbingSize )){
					addedP[i][j] = P[i + 1][j];
				}
				else if(i >= addedP.length - absorbingSize && j >= addedP.length - absorbingSize){
					addedP[i][j] = P[i + 1][j + 1];
				}	
			}
		}
		return addedP;
	}

	/**
	 * Prints a square matrix, using its row count as the column count too, followed by a blank
	 * line.
	 */
	public static void Outputint(int[][] matrix){
		for(int i = 0; i < matrix.length; i++){
			for(int j = 0; j < matrix.length; j++){
				System.out.print(matrix[i][j] + " ");
			}
			System.out.println();
		}
		System.out.println();
	}
	
	/**
	 * Same layout for a string grid. AddModel and GenerateBaseModel use it to echo models before
	 * writing them.
	 */
	public static void OutputString(String[][] matrix){
		for(int i = 0; i < matrix.length; i++){
			for(int j = 0; j < matrix.length; j++){
				System.out.print(matrix[i][j] + " ");
			}
			System.out.println();
		}
		System.out.println();
	}
	
	
	/*
	 * 行列追加マトリクス変数生成
	 * 引数 確率マトリクス,イニシャル行の配列,シフトさせる位置
	 */
	static List<Integer>[][] GenerateAddStateVariable(int[][] AddP, List<Integer>[][] V, int ASsize, int varSize, boolean F){
		// Widens V by one empty state at index V.length-ASsize, the index insertRowColumn uses for
		// the new row.
		List[][] AddV = AddStateShiftVariable(V, ASsize,1);
		int[] varPos = new int[varSize + 1];
		for(int i = 0;i < varSize; i++){
			varPos[i] = 0;
		}   
	    // varPos puts variables 0..varSize-1 on row 0 and variable varSize on the new state's row.
	    // GenerateRowVariableOnlyvar then places only the variables whose position matches the new
	    // row: variable varSize, id varSize+1, unless the new row is row 0.
	    varPos[varSize] = V.length - ASsize;
	    List<Integer> tmp = new ArrayList<Integer>(); 
	    int rnd = 0;
	    // A random old transient row rnd gets +x with id varSize+2 on its edge into the new state.
	    rnd = (int)(Math.random() * (V.length - ASsize));
	    AddV[rnd][V.length - ASsize].add(varSize + 2);
	    if(!F){
		    AddV[V.length - ASsize] = GenerateRowVariableOnlyvar(V.length - ASsize, AddP[V.length - ASsize], varPos);
	    }
	    // The matching -x goes on a column of row rnd that is positive or already carries a
	    // variable. At least one such column must exist, or the pick below throws.
	    for(int i = 0;i < V.length - ASsize; i++){
	        if((AddP[rnd][i] > 0 || AddV[rnd][i].size() > 0) && i != V.length - ASsize){
	           tmp.add(i);
	        }
	    }  
	    AddV[rnd][(tmp.get((int)(Math.random() * tmp.size())))].add((varSize + 2) * -1);
	    
	    return AddV;
	}

	/**
	 * Like GenerateAddStateVariable, but the +x into the new state uses id varSize+1, and the new
	 * state's row gets its own fresh id in each of the first V.length columns, starting at
	 * varSize+2.
	 */
	static List<Integer>[][] GenerateAddStateVariable_kai(int[][] AddP, List<Integer>[][] V, int ASsize, int varSize, boolean F){
		List[][] AddV = AddStateShiftVariable(V, ASsize,1);
		int[] varPos = new int[varSize + 1];
		for(int i = 0;i < varSize; i++){
			varPos[i] = 0;
		}   
	    varPos[varSize] = V.length - ASsize;
	    List<Integer> tmp = new ArrayList<Integer>(); 
	    int rnd = 0;
	    rnd = (int)(Math.random() * (V.length - ASsize));
	    //add variable x[k] to absorbing state
	    AddV[rnd][V.length - ASsize].add(varSize + 1);
	    //add variable x[k],k absorbing state,r any state
	    int ct = 2;
	    // Example: with V.length 5 and varSize 3, columns 0 to 4 of the new row get ids 5 to 9,
	    // printed x[4] to x[8]. Column 5, the last of the widened grid, gets none.
	    for(int j = 0;j < V.length; j++) {
	    	AddV[V.length - ASsize][j].add(varSize + ct);
	    	ct++;
	    }
	    for(int i = 0;i < V.length - ASsize; i++){
	        if((AddP[rnd][i] > 0 || AddV[rnd][i].size() > 0) && i != V.length - ASsize){
	           tmp.add(i);
	        }
	    }  
	    AddV[rnd][(tmp.get((int)(Math.random() * tmp.size())))].add((varSize + 1) * -1);
	    
	    return AddV;
	}
	
	/**
	 * Copies V into a grid one larger, using the same index mapping as insertRowColumn. Transient
	 * cells stay where they are, absorbing rows and columns move up by shift, and the new state's
	 * row and column are empty lists. Every cell is a new list, so later edits to the result leave
	 * V untouched.
	 */
	static List<Integer>[][] AddStateShiftVariable(List<Integer>[][] V, int ASsize, int shift){
		List[][] AddV = new ArrayList[V.length+1][V.length+1];
		
        for(int i = 0;i < AddV.length; i++){
        	for(int j = 0;j < AddV.length; j++){
        		AddV[i][j] = new ArrayList<Integer>();
        	}
        }
        
        for(int i = 0;i < AddV.length; i++){
        	for(int j = 0;j < AddV.length; j++){
        		if(i < AddV.length-(ASsize + shift) && j < AddV.length-(ASsize + shift)){
	                for(int k = 0;k < V[i][j].size(); k++){
	                	AddV[i][j].add(V[i][j].get(k));
					}
				}
	            else if(i < AddV.length-(ASsize + shift) && j >= AddV.length - ASsize){
	            	for(int k = 0;k < V[i][j - shift].size(); k++){
	            		AddV[i][j].add(V[i][j - shift].get(k));
	            	}
				}
	            else if(i >= AddV.length - ASsize && j < AddV.length-(ASsize + shift)){
	            	for(int k = 0;k < V[i - shift][j].size(); k++){
	            		AddV[i][j].add(V[i - shift][j].get(k));
	            	}
				}
	            else if(i >= AddV.length - ASsize && j >= AddV.length - ASsize){
	            	for(int k = 0;k < V[i - shift][j - shift].size(); k++){
	            		AddV[i][j].add(V[i - shift][j - shift].get(k));
	            	}
				}		
			}
		}
		return AddV;
	}

	/**
	 * List counterpart of insertRowColumnAfter. It drops state V.length-1-ASsize, copies every
	 * other cell's ids into new lists, and prints two progress lines.
	 */
	static List<Integer>[][] AddStateShiftVariableAfter(List<Integer>[][] V, int ASsize, int shift){
		System.out.println("11.1_AddStateShiftVariable");
		List[][] AddV = new ArrayList[V.length-1][V.length-1];
		
        for(int i = 0;i < AddV.length; i++){
        	for(int j = 0;j < AddV.length; j++){
        		AddV[i][j] = new ArrayList<Integer>();
        	}
        }
        
        for(int i = 0;i < AddV.length; i++){
        	for(int j = 0;j < AddV.length; j++){
        		if(i < AddV.length-ASsize  && j < AddV.length-ASsize ){
	                for(int k = 0;k < V[i][j].size(); k++){
	                	AddV[i][j].add(V[i][j].get(k));
					}
				}
	            else if(i < AddV.length-ASsize  && j >= AddV.length - ASsize){
	            	for(int k = 0;k < V[i][j + 1].size(); k++){
	            		AddV[i][j].add(V[i][j + 1].get(k));
	            	}
				}
	            else if(i >= AddV.length - ASsize && j < AddV.length-ASsize ){
	            	for(int k = 0;k < V[i + 1][j].size(); k++){
	            		AddV[i][j].add(V[i + 1][j].get(k));
	            	}
				}
	            else if(i >= AddV.length - ASsize && j >= AddV.length - ASsize){
	            	for(int k = 0;k < V[i + 1][j + 1].size(); k++){
	            		AddV[i][j].add(V[i + 1][j + 1].get(k));
	            	}
				}		
			}
		}
		System.out.println("ASsize is "+ASsize);
		return AddV;
	}
	/*
	 * 行別変数生成（Add用）
	 * ステートを追加する行につなげるループなし
	 * 優先順位:テーブル表示
	 */
	static List<Integer>[] GenerateRowVariable(int rowNum, int[] row, int[] varPos){
	   	// For each variable whose position is rowNum, +x goes on a uniformly random column of the
	   	// row. The matching -x goes on a different column that is positive or already holds a
	   	// variable.
	   	List[] rowVar = new ArrayList[row.length];    
	   	for(int i = 0;i < row.length; i++){
	   		rowVar[i] = new ArrayList<Integer>();
	   	}    
	   	
	   	int rnd = 0;
	   	List<Integer> tmp = new ArrayList<Integer>(); 
	    for(int i = 0;i < varPos.length; i++){
	        if(rowNum == varPos[i]){
	           rnd = (int)(Math.random() * row.length);
	           rowVar[rnd].add(i + 1);
	           for(int j = 0;j < row.length; j++){
	               if((row[j] > 0 || rowVar[j].size() > 0 ) && j != rnd){
	                  tmp.add(j);
	               }
	            }
	            rnd = (int)(Math.random() * tmp.size());
	            rowVar[(tmp.get(rnd))].add((i + 1) * -1);
	        }
	    }
        return rowVar;
	}
		
	/*
	 * 行列追加・グルーピング内マトリクス生成
	 * 引数 マトリクス、ASsize、グループ、変数位置
	 * 突っ込みたいこと・グループサイズの値渡されていない
	 */
	static int[][] generateAddStateProbabilityInGrouping(int[][] P, int absorbingSize, int group,int[] VarPos){
		// The new row is at index P.length-absorbingSize, which insertRowColumn leaves empty. No
		// existing row points into the new state yet; the variable step adds that edge.
		int[][] addedP = insertRowColumn(P, absorbingSize, 1);
		int[] newRow = new int[addedP.length];
		for(int i = 0;i < newRow.length; i++){
            newRow[i] = 0;
		}
        int prob = 0;
        int probSum = 0;
        // Uses the static groupSize and scale. VarPos slots 1..groupSize-1 get mass in the target
        // group, and the column at VarPos[0] stays zero. Example: groupSize 3, group 1, VarPos
        // [2,0,1], scale 10000: column 3 gets about 333, column 4 gets about 9667, and column 5
        // gets 0. With groupSize 1 the row stays all zero.
        for(int i = 1;i < groupSize; i++){
        	prob = ((int)(scale/100 * RandomNormal(mu, sigma)));
            if(i != groupSize -1){
                if(prob + probSum < scale){
                    newRow[group * groupSize + VarPos[i]] = prob;
                    probSum += prob;
                }
                else{
                    newRow[group * groupSize + VarPos[i]] = scale - probSum;
                }
            }
            else{
                newRow[group * groupSize + VarPos[i]] = scale - probSum;
            }
        }		
        for(int i = 0;i < addedP.length; i++){
	    	addedP[P.length - absorbingSize][i] = newRow[i];
	    }
	    return addedP;
	}
		
	/*
	 * 行列追加・グルーピング外マトリクス生成
	 * マトリクスサイズ、初期ステート数、数値範囲、グループのステート数
	 */
	static int[][] Ex_GenerateAddStateProbabilityInGrouping(int[][] P, int ASsize,int digit, int groupState,int group,int[] VarPos) {
		int[][] AddP = insertRowColumn(P, ASsize, 1);
		int [] AddRow = new int[AddP.length];
		
		for(int i = 0;i < AddRow.length; i++){
            AddRow[i] = 0;
		}

        int Prob = 0;
        int ProbSum = 0;
        // Starts at slot 0, so every column of the group gets mass, and uses digit rather than the
        // static scale. Example: groupState 3, group 0, VarPos [1,2,0], digit 10000: columns 1 and
        // 2 get about 333 each, and column 0 gets about 9334.
        for(int i = 0;i < groupState;i++){
        	Prob = ((int)(digit/100 * RandomNormal(mu, sigma)));
            if(i != groupState-1){
                if(Prob + ProbSum < digit){
                   AddRow[group * groupState + VarPos[i]] = Prob;
                   ProbSum += Prob;
              }
                else{
                   AddRow[group * groupState + VarPos[i]] = digit - ProbSum;
                }
            }
            else{
               AddRow[group * groupState+VarPos[i]] = digit - ProbSum;
            }
        }
        for(int i = 0;i < AddP.length; i++){
        	AddP[P.length - ASsize][i] = AddRow[i];
        }
		return AddP;
	}
		
	/*
	 * 行列追加・グルーピング内マトリクス変数生成
	 * 引数 確率マトリクス、初期ステートの配列、初期状態の要素数
	 * 		変数数、行OR列優先、影響を与えるアクション数
	 * 		ステートの数、属するグループ、変数位置
	 */
	static List<Integer>[][] GenerateAddStateVariableInGrouping(int[][] AddP, List<Integer>[][] V, int ASsize, int varSize, boolean F,int effect,int Group,int[] VarPos,boolean transF){
	    // Widened copy of V. The new state's row is at index V.length-ASsize and its column is
	    // empty until the steps below.
	    List[][] AddV = AddStateShiftVariable(V, ASsize, 1);
	    int[] varPos = new int[varSize + 1];
	      
	    for(int i = 0;i < varSize; i++){
	       varPos[i] = 0;
	    }   
	      
	    varPos[varSize] = V.length - ASsize;
	      
	    if(F){
	         AddV[V.length - ASsize] = GenerateRowVariable(V.length - ASsize, AddP[V.length - ASsize], varPos);
	    }
	    else{
	        // +x, id varSize+1, goes on the group column that
	        // generateAddStateProbabilityInGrouping left at zero. -x goes on the column that
	        // method filled first, so the pair can shift mass within the new row. VarPos needs at
	        // least two entries.
	        AddV[V.length - ASsize][Group * groupSize + VarPos[0]].add(varSize + 1);
	        AddV[V.length - ASsize][Group * groupSize + VarPos[1]].add((varSize + 1) * -1); 
	    }
	      
	      List<Integer> tmp = new ArrayList<Integer>(); 
	      //add absorbing state to another absorbing state x[k]
	      int rnd = groupSize*Group +(int)(Math.random()*groupSize);
	      int rnd2;
	      // rnd2 is redrawn until it differs from rnd; both lie inside the target group. With
	      // groupSize 1 no other state exists and the loop never ends.
	      while(true) {
	    	  rnd2 = groupSize*Group +(int)(Math.random()*groupSize);
	    	  if(rnd2!=rnd) {break;}
	      }
	      // rnd's edge into the new state gets +x with id varSize+2. With transF set, rnd2's edge
	      // gets +x with id varSize+3 as well.
	      AddV[rnd][V.length - ASsize].add(varSize + 2);
	      if(transF) {
	    	  AddV[rnd2][V.length - ASsize].add(varSize + 3);		  
	      }
	      // rnd's -x goes on one of its positive cells inside the group. If there is none, it goes
	      // on the group's first column, so the id always gets a place.
	      for(int i = groupSize * Group; i < groupSize * Group+groupSize; i++){
	         if(AddP[rnd][i] > 0){
	            tmp.add(i);
	         }
	      } 
	      
	      if(tmp.size() <= 0){
		         tmp.add(groupSize * Group);
		  }
	      
	      AddV[rnd][(tmp.get((int)(Math.random() * tmp.size())))].add((varSize + 2) * -1);
	      if(transF) {
		      AddV[rnd2][(tmp.get((int)(Math.random() * tmp.size())))].add((varSize + 3) * -1);
	      }
	    return AddV;
	}
		
	static List<Integer>[][] Ex_GenerateAddStateVariableInGrouping(int[][] AddP, List<Integer>[][] V, int ASsize,int varSize,boolean F, int effect,int GroupState,int Group,int[] VarPos, int ModelSize) {
		List[][] AddV = AddStateShiftVariable(V, ASsize, 1);
		int[] varPos = new int[varSize + 1];
		for(int i = 0;i < varSize; i++){
	        varPos[i] = 0;
	    }   
	      
	    varPos[varSize] = V.length - ASsize;
	    List<Integer> tmp = new ArrayList<Integer>(); 
		int tmpVar, CGroup;
	    if(F){
		    AddV[V.length - ASsize] = GenerateRowVariable(V.length - ASsize, AddP[V.length - ASsize], varPos);	       
	    }
	    else{
	        //add absorbing state to another absorbing state x[k]
	        while(true) {
	        	// tmpVar is drawn over the transient states before the insertion,
	        	// 0..ModelSize-ASsize-1, and CGroup is its group.
	        	tmpVar = (int)(Math.random() *(ModelSize-ASsize));
	        	CGroup = tmpVar/GroupState;
	        	// With every transient state in one group, no other group exists to draw from.
	        	if(Group!=CGroup || ModelSize-ASsize <= GroupState) {break;}
	        }
	        // The new row's +x, id varSize+1, goes to that state outside the group, which the Ex_
	        // probability row leaves at zero. The -x goes on a group column that row filled.
	        AddV[V.length - ASsize][tmpVar].add(varSize + 1);
	        AddV[V.length - ASsize][Group * GroupState + VarPos[1]].add((varSize + 1) * -1);	
	    }
	      
	    
	    //add variable x[k] to r state (another state),r other than absorbing state
	    int rnd = GroupState * Group + (int)(Math.random() * GroupState);
	    AddV[rnd][V.length - ASsize].add(varSize+2);
	    
	    //-x[k]:any self-loop
	    for(int i = GroupState * Group; i < GroupState * Group + GroupState; i++){
	       if(AddP[rnd][i] > 0){
	          tmp.add(i);
	       }
	    } 
	      
	    // If row rnd has no positive cell in the group, the group's first column is used instead,
	    // so the -x always has a place.
	    if(tmp.size() <= 0){
	    	tmp.add(GroupState*Group);
	    }
	     
	    //-x[k]:any self-loop
	    AddV[rnd][(tmp.get((int)(Math.random() * tmp.size())))].add((varSize + 2) * -1);
	    return AddV;
	}
	
	static List<Integer>[][] GenerateAddStateVariableInGrouping_kai(int[][] AddP, List<Integer>[][] V, int ASsize, int varSize, boolean F,int effect,int GroupState,int Group,int[] VarPos){
		// One random state of the group gets +x (id varSize+1) into the new state and -x on one of
		// its positive group cells, or on the group's first column. Then each group column of the
		// new row gets a fresh id. Example: varSize 4, GroupState 3, Group 1: the pair uses id 5
		// (x[4]), and columns 3, 4 and 5 of the new row get ids 6, 7 and 8.
		List[][] AddV = AddStateShiftVariable(V, ASsize, 1);
	    int ct = 1;
	    List<Integer> temp = new ArrayList<Integer>();
	    int rnd = GroupState * Group + (int)(Math.random() * GroupState);
		AddV[rnd][V.length - ASsize].add(varSize + 1);
		
		for(int i = GroupState * Group; i < GroupState * Group + GroupState; i++){
	         if(AddP[rnd][i] > 0){
	            temp.add(i);
	         }
	      } 
	      
	      if(temp.size() <= 0){
	   	         temp.add(GroupState*Group);
	      }
	      
	     AddV[rnd][(temp.get((int)(Math.random() * temp.size())))].add((varSize + 1) * -1);
	    	
	    ct++;
	    for(int i=Group*GroupState;i<Group*GroupState+GroupState;i++) {
	    	AddV[V.length - ASsize][i].add(varSize + ct);
	    	ct++;
	    }
		return AddV;
	}
	
	/**
	 * Gives the inserted row an even split over the group of column pos. gstate becomes the size
	 * of the trailing partial group when pos falls in it. Example: scale 10000, groupState 3, pos
	 * 4 and 10 columns give gstate 3 and Prob 2500; cells 3 and 4 get 2500 and cell 5 gets the
	 * remaining 5000. With pos 9 and 11 columns, gstate is 2: cell 9 gets 3333 and cell 10 6667.
	 */
	static int[][] GenerateCandidateModelProbabilityInGrouping(int[][] P, int ASsize, int pos,int groupState, int group){
		// Uses the static scale, not a parameter. The new row is at index P.length-ASsize of the
		// widened grid.
		int[][] AddP = insertRowColumn(P, ASsize, 1);
		int Prob = scale/groupState;
		int ProbSum = 0;
		int gstate = groupState;
		if(pos / groupState == (AddP[0].length-1)/groupState){
			gstate = (AddP[0].length-1) % groupState + 1;
		}
		
		int ggroup = pos / groupState;
		// The share divides by gstate+1, so the group's last cell takes two shares plus the
		// rounding rest. For example, gstate 2 gives 3333 and 6667.
		Prob = scale/(gstate+1);
			
		// Groups here cover columns of the widened grid by index alone. The group at the right
		// edge can therefore include the new state's column and absorbing columns.
		for(int i = 0; i < AddP[0].length; i++){
			if(i / groupState == ggroup){
				if(i % groupState == gstate-1){
					AddP[P.length - ASsize][i] = scale - ProbSum;
				}else{
					AddP[P.length - ASsize][i] = Prob;
					ProbSum += Prob;
				}
			}
		}
		
		return AddP;
	}
	
	static int[][] GenerateCandidateModelProbabilityInGrouping_ver2(int[][] P, int ASsize, int digit,int groupState, int group,boolean isExtended){
		int[][] distP;//ディスティネーションP
		// In both branches the rows cleared below belong to a new grid, so the caller's P keeps
		// its values.
		if(!isExtended) {
			distP = new int[P.length][];
			for(int i=0; i<P.length; i++) {
				distP[i] = new int[P[i].length];
				System.arraycopy(P[i], 0, distP[i], 0, P[i].length);//imp to create newly array
			}
		}
		else {
			distP = insertRowColumn(P, ASsize, 1);
		}
		
		// Every row of the chosen group is set to zero across the full width, and other rows keep
		// their values. Example: groupState 3 and group 1 clear rows 3, 4 and 5.
		for(int i = groupState*group; i < groupState*group+groupState; i++){
			for(int j = 0;j < distP.length; j++){
	    		distP[i][j] = 0;
			}
		}
		return distP;
	}
	
	static int[][] GenerateCandidateModelProbability(int[][] P, int ASsize, int digit){
		int[][] AddP = insertRowColumn(P, ASsize, 1);
		// Even split over the widened width, with the rounding rest on the last column. Example:
		// digit 10000 and width 6: columns 0 to 4 get 1666 each, and column 5 gets 10000-8330 =
		// 1670.
		int prob = (int)(digit / AddP.length);
	
		for(int i = 0; i < AddP.length; i++){
			if(i < AddP.length-1){
				AddP[P.length - ASsize][i] = prob;
			}else{
				AddP[P.length - ASsize][i] = digit - prob*i;
			}
		}
		return AddP;
	}
	
	static List<Integer>[][] GenerateCandidateModelVariable(List<Integer>[][] V, int m1, int n1, int m2, int n2,int ASsize, int varNum){
		List[][] AddV = AddStateShiftVariable(V, ASsize, 1);
		
		// A negative row or column index skips that half of the pair.
		if((m1 >= 0) && (n1 >= 0)){
			AddV[m1][n1].add(varNum);
		}
		
		if((m2 >= 0) && (n2 >= 0)){
			// A column index one past the last column moves back by one in both row and column
			// before the -x is added.
			if(n2==AddV.length) {
				m2 = m2 - 1;
				n2 = n2 - 1;
			}
			AddV[m2][n2].add(varNum * -1);
		}
		
		return AddV;
	}
	
	static List<Integer>[][] GenerateCandidateModelVariable_ver2(List<Integer>[][] V, int[][] P,int ASsize, int varNum, int groupState, int group, int totalGroup,boolean isExtended){
		// Widened copy of V. It is filled from P's original probabilities, not from the zeroed
		// grid GenerateCandidateModelProbabilityInGrouping_ver2 returns.
		List[][] AddV = AddStateShiftVariable(V, ASsize, 1);
		
		int[][] distP;
		
		if(!isExtended) {
			distP = new int[P.length][];
			for(int i=0; i<P.length; i++) {
				distP[i] = new int[P[i].length];
				System.arraycopy(P[i], 0, distP[i], 0, P[i].length);//imp to create newly array
			}
		}
		else {
			distP = insertRowColumn(P, ASsize, 1);
		}
		
		// The last group runs to the end of the transient rows, so it also covers the rows of a
		// trailing partial group.
		boolean lastGroup = ((group) == totalGroup - 1);
		
		if(!lastGroup) {
			
			for(int i = groupState*group; i < groupState*group+groupState; i++){
				for(int j = 0; j < distP.length; j++) {

					// Each cell that is nonzero in P or already holds a variable ends with exactly
					// one fresh id, replacing whatever was there. Zero cells without variables
					// stay empty. Ids are handed out row by row, left to right.
					if(distP[i][j] !=0 && AddV[i][j].size() == 0){
						AddV[i][j].add(varNum);
						varNum++;
						//added to new variable
					}
					else if(distP[i][j] !=0 && AddV[i][j].size() != 0){
						
						AddV[i][j].clear();
						AddV[i][j].add(varNum);
						varNum++;
					}				
					//for override:when the position become the probability 0,variable info if needs to delete it.
					else if(AddV[i][j].size() != 0) {
						AddV[i][j].clear();
						AddV[i][j].add(varNum);
						varNum++;
					}
					
					// The new state's column, index P.length-ASsize, gets an id if it has none.
					// The counter advances either way, so an id is skipped when the cell was
					// already filled.
					if(j == P.length - ASsize) {
						if(AddV[i][j].size() == 0) {
							AddV[i][j].add(varNum);
						}
						varNum++;
					}
				}
			}
		}
		else {//if lastgroup
			for(int i = groupState*group; i < P.length - ASsize; i++){
				for(int j = 0; j < distP.length; j++) {

					if(distP[i][j] !=0 && AddV[i][j].size() == 0){
						AddV[i][j].add(varNum);
						varNum++;
						//added to new variable
					}
					else if(distP[i][j] !=0 && AddV[i][j].size() != 0){
						
						AddV[i][j].clear();
						AddV[i][j].add(varNum);
						varNum++;
					}				
					//for override:when the position become the probability 0,variable info if needs to delete it.
					else if(AddV[i][j].size() != 0) {
						AddV[i][j].clear();
						AddV[i][j].add(varNum);
						varNum++;
					}
					
					// In the last group this column gets an id only when the grid is widened, and
					// it is added even if the cell already holds one.
					if(j == P.length - ASsize && isExtended) {
						AddV[i][j].add(varNum);
						varNum++;
					}
				}
			}
		}
		
		if(isExtended) {
		
			// The new row gets fresh ids on the group's columns, then on every column from its own
			// index through P.length, the last absorbing column. Example: P 5 wide, ASsize 1,
			// groupState 2, group 0: row 4 gets ids on columns 0, 1, 4 and 5.
			for(int k = group*groupState; k<group*groupState+groupState;k++) {
				AddV[P.length-ASsize][k].add(varNum);
				varNum++;
			}
			
			for(int l = P.length-ASsize; l <= P.length; l++) {
				AddV[P.length-ASsize][l].add(varNum);
				varNum++;
			}
		
		}
		
		return AddV;
	}
	
	
	
	/**
	 * Recursive enumeration with backtracking. Row i of the target group puts +varNum in column
	 * notAS and -varNum on one nonzero cell j, then recurses to row i+1, then removes both
	 * entries. This leaves addV as it was when each call returns. Every complete assignment is
	 * written to ./models/kai_CandidateModelOnGrouping<CM_count>.txt, where FileOnGroupNumber_kai
	 * counts them.
	 */
	public void kai_CandidateModelVariable(int i, List<Integer>[][] V, List<Integer>[][] addV,int notAS,int ASsize, int varNum,int effect, int GS, int Group, int[][] AddP) throws IOException {
		// With effect 0, each column before notAS adds a pair on row i and recurses without
		// undoing it. Once i reaches notAS, row addV.length-ASsize-1 gets consecutive ids on
		// columns 0 through notAS instead.
		if(effect == 0) {
			for(int j=0;j<notAS;j++){
				addV[i][notAS].add(varNum);
				addV[i][j].add(varNum * -1);
				varNum++;
			
		        if(i >= notAS){
		           int count = 0;
		           for(int k = 0;k <= notAS; k++){
		              addV[addV.length - ASsize - 1][k].add(varNum + count);
		              count++;
		           }
		        }
		        else{
		           kai_CandidateModelVariable(i+1,V,addV,notAS,ASsize, varNum,effect,GS,Group,AddP);
		        }
			}
		}
		else {//校正行列
			// Rows before the target group pass straight to row i+1 without changes.
			int iGroup = i / GS;
			// The two loops differ only in where they end. This one stops after the target group;
			// the other is taken when the target is the group holding index V.length-1-ASsize and
			// runs to V.length-ASsize.
			if(Group!=((V.length-1-ASsize) / GS)) {
				for(int j = Group * GS; j < Group * GS + GS; j++) {
					// past the target group: write out the current candidate
					if(i >= Group * GS + GS) {
						// ModelToStr turns the live grid into strings at once, because addV keeps
						// changing as the recursion backtracks.
						CM_list = addV;
						CM3 = ModelToStr(AddP,CM_list);
						ModelOutput("./models/kai_CandidateModelOnGrouping"+String.valueOf(CM_count)+".txt",CM3,totalGroup);
						CM_count++;
						break;
					}
					
					if(iGroup == Group) {
						addV[i][notAS].add(varNum);
						// Only nonzero cells of AddP take the -x, so each completed branch moves
						// mass from an existing edge to column notAS.
						if(AddP[i][j]!=0) {
							addV[i][j].add(varNum * -1);
							varNum++;
							kai_CandidateModelVariable(i+1,V,addV,notAS,ASsize,varNum,effect,GS,Group,AddP);
							// varNum is stepped back first so that -varNum names the id added
							// above. indexOf gives a position, and remove(int) drops the entry at
							// that position.
							varNum--;
							addV[i][j].remove(addV[i][j].indexOf(varNum * -1));
						}
								
						// The +x comes off whether or not a branch was explored, which leaves row
						// i as it was for the next column.
						addV[i][notAS].remove(addV[i][notAS].indexOf(varNum));
					}
					else {
						kai_CandidateModelVariable(i+1,V,addV,notAS,ASsize, varNum,effect,GS,Group,AddP);
					}
				}
			}
			else {
				for(int j = Group * GS; j < V.length - ASsize; j++) {
					// past the non-absorbing states: write out the current candidate
					if(i >= V.length - ASsize) {
						CM_list = addV;
						CM3 = ModelToStr(AddP,CM_list);
						ModelOutput("./models/kai_CandidateModelOnGrouping"+String.valueOf(CM_count)+".txt",CM3,totalGroup);
						CM_count++;
						break;
					}
					if(iGroup == Group) {
						addV[i][notAS].add(varNum);
						if(AddP[i][j]!=0) {
							addV[i][j].add(varNum * -1);
							varNum++;
							kai_CandidateModelVariable(i+1,V,addV,notAS,ASsize,varNum,effect,GS,Group,AddP);
							varNum--;
							addV[i][j].remove(addV[i][j].indexOf(varNum * -1));
						}
						addV[i][notAS].remove(addV[i][notAS].indexOf(varNum));	
					}
					else {
						kai_CandidateModelVariable(i+1,V,addV,notAS,ASsize, varNum,effect,GS,Group,AddP);
					}
				}
			}
		}
	}
	
	/*
	 * グルーピング行列マトリクス変数生成
	 * 今のグループマトリクス自身の中に変数を設定。
	 * 行OR列優先、ASsize、変数数、イニシャルステートの配列、ステート数
	 */
	static List<Integer>[][] groupFormerModelVariable(int Size, int ASsize, int Digit, int VarSize, int GroupStates){
		int[] RowPos, VarPos;
	    int Group,VarCnt;
	    List[][] V = new ArrayList[Size + ASsize][Size + ASsize];

	    for(int i = 0;i < V.length; i++){
	         for(int j = 0;j < V.length; j++){
	              V[i][j] = new ArrayList<Integer>();
	         }
	    }
	    VarCnt = 1;
	    // Only rows of full groups can hold a variable; with Size 10 and GroupStates 3, rows are
	    // drawn from 0 to 8. Each row gets at most one variable, so VarSize must not exceed that
	    // count.
	    if(Size % GroupStates != 0){
	        VarPos = generateRandomSequence(Size - Size % GroupStates,VarSize);
	    }
	    else{
	        VarPos = generateRandomSequence(Size,VarSize);
	    }
	    for(int i = 0;i < VarPos.length; i++){
	       	Group = VarPos[i] / GroupStates;
	       	// The last row of a group places its pair among the first states of every group and
	       	// the absorbing states. Those are the columns GroupFormerModelProbability lets that
	       	// row reach. Example: Size 6, GroupStates 3, ASsize 1: row 2 picks two of columns 0, 3
	       	// and 6.
	       	if(VarPos[i] % GroupStates == GroupStates - 1){
		           List<Integer> Temp = new ArrayList<Integer>();
		           for(int j = 0;j < Size; j++){
		              if(j % GroupStates == 0){
		                 Temp.add(j);
		              }
		           }
		           for(int j = 0;j < ASsize; j++){
		              Temp.add(Size + j);
		           }
		           RowPos = generateRandomSequence(Temp.size(), 2);
		           V[VarPos[i]][Temp.get(RowPos[0])].add(VarCnt);
		           V[VarPos[i]][Temp.get(RowPos[1])].add(VarCnt * -1);
		           VarCnt++;
	       	}
	       	else{
	            // Other rows place their pair on two distinct columns of their own group. Ids
	            // count up from 1, so the first pair prints as x[0].
	            RowPos = generateRandomSequence(GroupStates ,2);
	            V[VarPos[i]][Group * GroupStates + RowPos[0]].add(VarCnt);
	            V[VarPos[i]][Group * GroupStates + RowPos[1]].add(VarCnt * -1);
	            VarCnt++;
	       	}
	    }
	    return V;
	}
	
	/*
	 * グルーピング行列マトリクス確率生成
	 * (今のステート・違うグループのステート・同じグループのステート)
	 * ステート数、ASsize、変数配列、数値範囲、変数数、グループのサイズ、ステート数
	 */
	static int[][] GroupFormerModelProbability(int Size, int ASsize,List<Integer>[][] V, int Digit, int VarSize, int GroupStates){
		int[] RowPos;
		int[] VarPos;
		int LastGroup;
		int Prob,ProbSum,iGroup,MaxGroup;
		boolean isIncludeVar;
		int[][] P = new int[Size + ASsize][Size + ASsize];
	    Prob = 0;
	    ProbSum = 0;
        
		for(int i = 0;i < P.length; i++){
	         for(int j = 0;j < P.length; j++){
	            P[i][j] = 0;
	         }
	    }
 
		iGroup = 0;
	    isIncludeVar = false;
	    // MaxGroup counts full groups. Rows from MaxGroup*GroupStates up to Size form the trailing
	    // partial group.
	    MaxGroup = Size / GroupStates;    
	    if(Size % GroupStates != 0  ){	           
	           for(int i = 0;i < Size; i++){
	               iGroup = i / GroupStates;
	               if(iGroup < MaxGroup){
	                  // Rows that are not the last of a full group keep all their mass inside
	                  // their own group.
	                  if(i % GroupStates != GroupStates - 1){
	                     RowPos = generateRandomSequence(GroupStates, GroupStates);
	                     isIncludeVar = false;
	                     for(int j = 0;j < V.length; j++){
	                         if(V[i][j].size() > 0){
	                            isIncludeVar = true;
	                            break;
	                         }
	                     }
	                     ProbSum = 0;
				 		 Prob = 0;
				 		 VarPos = new int[2];
	                     if(isIncludeVar){
	                        for(int j = 0;j < GroupStates; j++){
		                        // VarPos[0] and VarPos[1] record the RowPos slots of the +x and -x
		                        // cells; a slot that is never set reads 0.
		                        if(V[i][iGroup * GroupStates + RowPos[j]].size() > 0){
		                           if(V[i][iGroup * GroupStates + RowPos[j]].get(0) > 0){
		                              VarPos[0] = j;
		                           }
		                           else{
		                              VarPos[1] = j;
		                           }
		                        }
	                        }
	                        // The +x slot is skipped so its cell stays zero. When +x sits in the
	                        // final slot, the loop ends one slot earlier and that slot takes the
	                        // remainder instead.
	                        if(VarPos[0] != GroupStates - 1){
			                    for(int j = 0;j < GroupStates; j++){
			                       if(VarPos[0] != j){
			                    	   // Digit/100 is integer division, giving 100 for 10000, so a
			                    	   // share is about 333. A share that would push the total
			                    	   // past Digit ends the row with the remainder.
			                    	   Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
			                          if(ProbSum+ Prob > Digit || j == GroupStates - 1){
			                             P[i][iGroup * GroupStates + RowPos[j]] = Digit - ProbSum;
			                             break;
			                          }
			                          else{
			                             ProbSum = ProbSum + Prob;
			                             P[i][iGroup * GroupStates + RowPos[j]] = Prob;
			                          }
			                      }
	                         }
	                      }
	                      else{
	             		   for(int j = 0;j < GroupStates - 1; j++){
	             				Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
	             			    if(ProbSum + Prob > Digit || j == GroupStates - 2){
	             			    	P[i][iGroup * GroupStates + RowPos[j]] = Digit - ProbSum;
	             			        break;             		
	             			    }
	             			    else{
	                                ProbSum = ProbSum + Prob;
	                                P[i][iGroup * GroupStates + RowPos[j]] = Prob;
	                            }
	                         }
	                      }
	             	  }
	                  else{
	             		   ProbSum = 0;
	             		   Prob = 0;
		                   // A row without a variable spreads Digit over its whole group in random
		                   // order. Example: GroupStates 3, RowPos [1,2,0]: columns base+1 and
		                   // base+2 get about 333 each, and base+0 gets the rest.
		                   for(int j = 0;j < GroupStates; j++){
			                   Prob = ((int)(RandomNormal(mu,sigma)*(Digit/100)));
			                   if(ProbSum + Prob > Digit || j >= GroupStates - 1){
			                      P[i][iGroup * GroupStates + RowPos[j]] = Digit-ProbSum;
			                      break;
			                   }
			                   else{
			                      ProbSum += Prob;
			                      P[i][iGroup * GroupStates + RowPos[j]] = Prob;
			                   }
			               }
	             	  }
		          }
		          else{
	                 isIncludeVar = false;
		             for(int j = 0;j < P.length; j++){
		                 if(V[i][j].size() > 0){
		                    isIncludeVar = true;
		                    break;
		                 }
		             }
		             
		             if(isIncludeVar){
		                // The last row of a group reaches the first state of each group, its own
		                // group's states and every absorbing state. Cells whose first id is +x are
		                // left out and stay zero.
		                List<Integer> Temp = new ArrayList<Integer>(); 
		                for(int j = 0;j < Size; j++){
		                    if(j % GroupStates == 0 || j / GroupStates == iGroup){
		                       if(V[i][j].size() <= 0){
		                          Temp.add(j);
		                       }
		                       else if(V[i][j].get(0) < 0){
		                          Temp.add(j);
		                       }
		                    }
		                }

		                for(int j = Size;j < Size + ASsize; j++){
		             	   if(V[i][j].size() <= 0){
		                       Temp.add(j);
		             	   }
		             	   else if(V[i][j].get(0) < 0){
		                       Temp.add(j);
		                   }
		                }
		                // Temp is shuffled in full so the shares fall on its columns in random
		                // order, and the last column taken gets the remainder.
		                RowPos = generateRandomSequence(Temp.size(), Temp.size());
		                Prob = 0;
		                ProbSum = 0;
		                for(int j = 0;j < Temp.size(); j++){
			                Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
			                if(ProbSum + Prob > Digit || j >= Temp.size() - 1){
			        		   P[i][Temp.get(RowPos[j])] = Digit - ProbSum;
			        		   break;
			                }
			                else{
			        		   ProbSum = ProbSum + Prob;
			        		   P[i][Temp.get(RowPos[j])] = Prob;
			                }
		                }
		             }
		             else{
		                 List<Integer> Temp = new ArrayList<Integer>(); 
		                 for(int j = 0;j < Size; j++){
		                     if(j % GroupStates == 0 || j / GroupStates == iGroup){
		                        Temp.add(j);
		                     }
		                 }

		                 for(int j = Size;j < Size + ASsize; j++){
		                     Temp.add(j);
		                 }
		                 RowPos = generateRandomSequence(Temp.size(), Temp.size());
		                 Prob = 0;
		                 ProbSum = 0;
		                 for(int j = 0;j < Temp.size(); j++){
		        		    Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
		        		    if(ProbSum + Prob > Digit || j >= Temp.size() - 1){
		        			    P[i][Temp.get(RowPos[j])] = Digit - ProbSum;
		        			    break;
		        		    }
		        		    else{
		        			    ProbSum = ProbSum + Prob;
		        			    P[i][Temp.get(RowPos[j])] = Prob;
		        		    }
		                 }
		              }
		          }
	          }
	          else{
	              // Rows of the trailing partial group spread mass only over that group's
	              // LastGroup columns.
	              LastGroup = Size % GroupStates;
	              if(i < Size){
	            	  RowPos = generateRandomSequence(LastGroup, LastGroup);
	             	  isIncludeVar = false;
	             	  for(int j = 0;j < V.length; j++){
	             		  if(V[i][j].size() > 0){
	                          isIncludeVar = true;
	                          break;
	             		  }
	             	  }

		                 ProbSum = 0;
		                 Prob = 0;
		                 VarPos = new int[2];
		                 if(isIncludeVar){
		                    for(int j = 0;j < LastGroup; j++){
		                        if(V[i][iGroup * GroupStates + RowPos[j]].size() > 0){
		                           if(V[i][iGroup * GroupStates + RowPos[j]].get(0) > 0){
		                              VarPos[0] = j;
		                           }
		                           else{
		                              VarPos[1] = j;
		                           }
		                        }
		                    }

		                 
		                 if(VarPos[0] != LastGroup - 1){
		                	 for(int j = 0;j < LastGroup; j++){
		                		 if(VarPos[0] != j){
		                			 Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
		                			 if(ProbSum + Prob > Digit || j == LastGroup - 1){
		                				 P[i][iGroup * GroupStates + RowPos[j]] = Digit - ProbSum;
		                				 break;
		                			 }
		                			 else{
		                				 ProbSum = ProbSum + Prob;
		                				 P[i][iGroup * GroupStates + RowPos[j]] = Prob;
		                			 }
		                		 }
		                	 }
		                 }
		                 else{
		                	 for(int j = 0;j < LastGroup - 1; j++){
		        				 Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
		        				 if(ProbSum + Prob > Digit || j == LastGroup - 2){
		        					 P[i][iGroup * GroupStates + RowPos[j]] = Digit - ProbSum;
		        					 break; 
		        				 }
		        				 else{
		        	 				 ProbSum = ProbSum + Prob;
		        	 				 P[i][iGroup * GroupStates + RowPos[j]] = Prob; 
		        				 }
		                	 }
		                 }
		                 }
		                 else{
		                	 ProbSum = 0;
		                	 Prob = 0;
		                	 for(int j = 0;j < LastGroup; j++){
		                		 Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
		                		 if(ProbSum + Prob > Digit || j >= LastGroup - 1){
		                			 P[i][iGroup * GroupStates + RowPos[j]] = Digit - ProbSum;
		                			 break;
		                		 }
		                		 else{
		                			 ProbSum += Prob;
		                			 P[i][iGroup * GroupStates + RowPos[j]] = Prob;
		                		 }
		                	 }
		                 }
	              }
	              else{
	                 isIncludeVar = false;
		             for(int j = 0;j < P.length; j++){
		                 if(V[i][j].size() > 0){
		                    isIncludeVar = true;
		                    break;
		                 }
		             }
		             
		              if(isIncludeVar){
		                  List<Integer> Temp = new ArrayList<Integer>(); 
		                  for(int j = 0;j < Size; j++){
		                      if(j % GroupStates == 0 || j / GroupStates == iGroup){
		                         if(V[i][j].size() <= 0){
		                            Temp.add(j);
		                         }
		                         else if(V[i][j].get(0) < 0){
		                            Temp.add(j);
		                         }
		                      }
		                  }

		                  for(int j = Size;j < Size + ASsize; j++){
		                      if(V[i][j].size() <= 0){
		                         Temp.add(j);
		                      }
		                      else if(V[i][j].get(0) < 0){
		                         Temp.add(j);
		                      }
		                  }
		                  RowPos = generateRandomSequence(Temp.size(), Temp.size());
		                  Prob = 0;ProbSum = 0;
		                  for(int j = 0;j < Temp.size(); j++){
			                  Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
			                  if(ProbSum + Prob > Digit || j >= Temp.size() - 1){
			                     P[i][Temp.get(RowPos[j])] = Digit-ProbSum;
			                     break;
			                  }
			                  else{
			                     ProbSum = ProbSum + Prob;
			                     P[i][Temp.get(RowPos[j])] = Prob;
			                  }
		                  }
		              }
		              else{
		                  List<Integer> Temp = new ArrayList<Integer>(); 
		                  for(int j = 0;j < Size; j++){
		                      if(j % GroupStates == 0 || j / GroupStates == iGroup){
		                          Temp.add(j);
		                      }
		                  }
		                  for(int j = Size; j < Size + ASsize; j++){
		                      Temp.add(j);
		                  }
		                  RowPos = generateRandomSequence(Temp.size(), Temp.size());
		                  Prob = 0;
		                  ProbSum = 0;
		                  for(int j = 0;j < Temp.size(); j++){
				              Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
				              if(ProbSum + Prob > Digit || j >= Temp.size() - 1){
				                 P[i][Temp.get(RowPos[j])] = Digit - ProbSum;
				                 break;
				              }
				              else{
				                 ProbSum = ProbSum + Prob;
				                 P[i][Temp.get(RowPos[j])] = Prob;
				              }
		                  }
		              }
	              }
	          }
	    }
	    }
	    else{
	           // When Size divides evenly, every group follows the same row rules as the full
	           // groups above.
	           for(int i = 0;i < Size; i++){
	               iGroup = i / GroupStates;
	               if(i % GroupStates != GroupStates - 1){
	                  RowPos = generateRandomSequence(GroupStates, GroupStates);
	                  isIncludeVar = false;
	                  for(int j = 0;j < V.length; j++){
	                      if(V[i][j].size() > 0){
	                         isIncludeVar = true;
	                         break;
	                      }
	                  }
	                  ProbSum = 0;
	                  Prob = 0;
	                  VarPos = new int[2];
	                  if(isIncludeVar){
	                     for(int j = 0;j < GroupStates; j++){
	                         if(V[i][iGroup * GroupStates + RowPos[j]].size() > 0){
	                            if(V[i][iGroup * GroupStates + RowPos[j]].get(0) > 0){
	                               VarPos[0] = j;
	                            }
	                            else{
	                               VarPos[1] = j;
	                            }
	                         }
	                     }
	                     if(VarPos[0] != GroupStates - 1){
	                         for(int j = 0;j < GroupStates; j++){
	                            if(VarPos[0] != j){
	                               Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
	                               if(ProbSum + Prob > Digit || j == GroupStates - 1){
	                                  P[i][iGroup * GroupStates + RowPos[j]] = Digit - ProbSum;
	                                  break;
	                               }
	                               else{
	                                  ProbSum = ProbSum + Prob;
	                                  P[i][iGroup * GroupStates + RowPos[j]] = Prob;
	                               }
	                            }
	                         }
	                     }
	                     else{
	                         for(int j = 0;j < GroupStates - 1; j++){
	                            Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
	                            if(ProbSum + Prob > Digit || j == GroupStates - 2){
	                               P[i][iGroup * GroupStates + RowPos[j]] = Digit - ProbSum;
	                               break;
	                            }
	                            else{
	                               ProbSum = ProbSum + Prob;
	                               P[i][iGroup * GroupStates + RowPos[j]] = Prob;
	                            }
	                         }
	                     }
	                  }
	                  else{
	                      ProbSum = 0;
	                      Prob = 0;
	                      for(int j = 0;j < GroupStates; j++){
	                          Prob = ((int)(RandomNormal(mu,sigma)*(Digit/100)));
	                          if(ProbSum + Prob > Digit || j >= GroupStates - 1){
	                             P[i][iGroup * GroupStates + RowPos[j]] = Digit-ProbSum;
	                             break;
	                          }
	                          else{
	                             ProbSum += Prob;
	                             P[i][iGroup * GroupStates + RowPos[j]] = Prob;
	                          }
	                      }
	                  }
	               }
	               else{
	                  isIncludeVar = false;
	                  for(int j = 0;j < P.length; j++){
	                      if(V[i][j].size() > 0){
	                         isIncludeVar = true;
	                         break;
	                      }
	                  }
	                  
	                  if(isIncludeVar){
	                     List<Integer> Temp = new ArrayList<Integer>(); 
	                     for(int j = 0;j < Size; j++){
	                         if(j % GroupStates == 0 || j / GroupStates == iGroup){
	                            if(V[i][j].size() <= 0){
	                               Temp.add(j);
	                            }
	                            else if(V[i][j].get(0) < 0){
	                               Temp.add(j);
	                            }
	                         }
	                     }
	                     for(int j = Size;j < Size + ASsize; j++){
	                         if(V[i][j].size() <= 0){
	                            Temp.add(j);
	                         }
	                         else if(V[i][j].get(0) < 0){
	                            Temp.add(j);
	                         }
	                     }
	                     RowPos = generateRandomSequence(Temp.size(), Temp.size());
	                     Prob = 0;
	                     ProbSum = 0;
	                     for(int j = 0;j < Temp.size(); j++){
	                         Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
	                         if(ProbSum + Prob > Digit || j >= Temp.size() - 1){
	                            P[i][Temp.get(RowPos[j])] = Digit - ProbSum;
	                            break;
	                         }
	                         else{
	                            ProbSum = ProbSum + Prob;
	                            P[i][Temp.get(RowPos[j])] = Prob;
	                         }
	                     }
	                  }
	                  else{
	                     // Example: Size 6, GroupStates 3, ASsize 1: row 2 draws from columns 0,
	                     // 1, 2, 3 and 6, and row 5 from 0, 3, 4, 5 and 6.
	                     List<Integer> Temp = new ArrayList<Integer>(); 
	                     for(int j = 0;j < Size; j++){
	                         if(j % GroupStates == 0 || j / GroupStates == iGroup){
	                            Temp.add(j);
	                         }
	                     }
	                     for(int j = Size;j < Size + ASsize; j++){
	                         Temp.add(j);
	                     }
	                     RowPos = generateRandomSequence(Temp.size(), Temp.size());
	                     Prob = 0;
	                     ProbSum = 0;
	                     for(int j = 0;j < Temp.size(); j++){
	                         Prob = ((int)(RandomNormal(mu, sigma)*(Digit/100)));
	                         if(ProbSum + Prob > Digit || j >= Temp.size() - 1){
	                            P[i][Temp.get(RowPos[j])] = Digit - ProbSum;
	                            break;
	                         }
	                         else{
	                            ProbSum = ProbSum + Prob;
	                            P[i][Temp.get(RowPos[j])] = Prob;
	                         }
	                     }
	                  }
	               }
	           }
	    }
	    // Each absorbing state keeps all of Digit on its self-loop.
	    for(int i = 0;i < ASsize; i++){
	        for(int j = 0;j < ASsize; j++){
	            if(i == j){
	               P[Size+i][Size + j] = Digit;
	            }
	        }
	    }
	      
	    return P;
	}
		
	/*
	 * Matrix<->String 変換
	 * 引数 確率マトリクス、変数の位置
	 * マトリクスを文字列型に変更(xは一旦配列の順番)
	 */
	static String[][] ModelToStr(int[][] P, List<Integer>[][] V){
		// Stored ids are one above the printed index: id 3 prints as x[2] and id -5 as -x[4]. An
		// id of 0 matches neither branch and prints nothing.
		String[][] StrModel = new String[P.length][P.length];
		
		for(int i = 0;i < P.length; i++){
		    for(int j = 0;j < P.length; j++){
		       StrModel[i][j] = String.valueOf(P[i][j]);
		       if(V[i][j].size() > 0){
		          // With zero probability, the number is dropped and the cell shows only its
		          // variables. "+" joins positive terms after the first, and negatives bring their
		          // own "-". Example: ids [3,-5] give x[2]-x[4].
		          if(StrModel[i][j].equals("0")){
		             StrModel[i][j] = "";
		             for(int k = 0;k < V[i][j].size(); k++){
		                if(V[i][j].get(k) > 0){
		                   if(k != 0){
		                      StrModel[i][j] = StrModel[i][j] + "+";
		                   }
		                   StrModel[i][j] = StrModel[i][j] + "x[" + (V[i][j].get(k)-1) + "]";
		                }
		                else if(V[i][j].get(k) < 0){
		                   StrModel[i][j] = StrModel[i][j] + "-x[" + ( V[i][j].get(k)*-1-1) + "]";
		                }
		             }
		          }
		          else{
		             // With a nonzero probability, every term is appended with its sign. Example:
		             // 333 with ids [-2] gives 333-x[1], and with [2] gives 333+x[1].
		             for(int k = 0;k < V[i][j].size(); k++){
		                if(V[i][j].get(k) > 0){
		                   StrModel[i][j] = StrModel[i][j] + "+x[" + (V[i][j].get(k)-1) + "]";
		                }
		                else if(V[i][j].get(k) < 0){
		                   StrModel[i][j] = StrModel[i][j] + "-x[" + (V[i][j].get(k)*-1-1) + "]";
		                }
		             }
		          }
		       }
		   }
		}
		return StrModel;
	}
	
	
	/* ファイル削除（.txt） */
	static void FileDelete(){
		// The parent of the absolute form of "." is the working directory itself. This deletes
		// every .txt file directly in it, not those under ./models.
		String path = new File(".").getAbsoluteFile().getParent();
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0;i < files.length;i++){
		    File file = files[i];
		    if(file.getName().endsWith(".txt")){
		       file.delete();
		    }
		}
	}
	
	/* 結果ファイル削除（.res） */
	static void ResultDelete(){
		// Same directory as FileDelete, removing .res files.
		String path = new File(".").getAbsoluteFile().getParent();
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0;i < files.length;i++){
		    File file = files[i];
		    if(file.getName().endsWith(".res")){
		       file.delete();
		    }
		}
	}
	
	/* モデルファイル出力＋totalGroup出力 */
	static void ModelOutput(String filename, String[][] model,int totalGroup) throws IOException{
		// Creates or overwrites the file. Cells are tab-separated, each row ends with a newline,
		// and the width is taken from row 0.
		File file = new File(filename);
		PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		
		for(int i = 0;i < model.length; i++){
		    for(int j = 0;j < model[0].length; j++){
		    	pw.print(model[i][j]);
		    	if(j < model[0].length - 1){
		    	pw.print("\t");
		    	}
		    	else{
		    	pw.print("\n");    
		    	}
		    }
		}
		
	    // The footer lets fileRead restore totalGroup when the file is read back.
	    pw.println("@totalGroup\t"+totalGroup);
	    pw.close();
	}
	
	/* 同じグループファイル生成数を数える */
	public static int FileOnGroupNumber(String dir2){
		// Counts names starting with CandidateModelOnGrouping in the given directory under the
		// working directory. ver2_ and kai_ files do not match, because the prefix has to start
		// the name.
		int num = 0;
		String path = new File(".").getAbsoluteFile().getParent() + "/" + dir2;
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0;i < files.length;i++){
	        File file = files[i];
	        if(file.getName().startsWith("CandidateModelOnGrouping")){
	           	num++;
	        }
		}
		return num;
	}
	
	/* 同じグループファイル生成数を数える */
	public static int FileOnGroupNumber(){
		// Same count as above, fixed to ./models.
		int num = 0;
		String path = new File(".").getAbsoluteFile().getParent() + "/models";
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0;i < files.length;i++){
	        File file = files[i];
	        if(file.getName().startsWith("CandidateModelOnGrouping")){
	           	num++;
	        }
		}
		return num;
	}
	
	/**
	 * Counts the ver2_ candidate files GenerateCandidate2 writes, in the given directory.
	 */
	public static int FileOnGroupNumber_ver2(String dir2){
		int num = 0;
		String path = new File(".").getAbsoluteFile().getParent() + "/" + dir2;
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0;i < files.length;i++){
	        File file = files[i];
	        if(file.getName().startsWith("ver2_CandidateModelOnGrouping")){
	           	num++;
	        }
		}
		return num;
	}
	
	public static int FileOnGroupNumber_ver2(){
		int num = 0;
		String path = new File(".").getAbsoluteFile().getParent() + "/models";
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0;i < files.length;i++){
	        File file = files[i];
	        if(file.getName().startsWith("ver2_CandidateModelOnGrouping")){
	           	num++;
	        }
		}
		return num;
	}
	
	/**
	 * Matches AfterAdaptationModel.txt, AfterAdaptationModel1.txt and AfterAdaptationModel2.txt.
	 * The EX_ and Ex_ files start differently and are not counted.
	 */
	public static int FileAfterAdaptationModelNumber(){
		int num = 0;
		String path = new File(".").getAbsoluteFile().getParent() + "/models";
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0;i < files.length;i++){
	        File file = files[i];
	        if(file.getName().startsWith("AfterAdaptationModel")){
	           	num++;
	        }
		}
		return num;
	}
	
	/* 同じグループファイル生成数を数える */
	public static int FileOnGroupNumber_kai(){
		// Counts the files kai_CandidateModelVariable writes, which CM_count numbers.
		int num = 0;
		String path = new File(".").getAbsoluteFile().getParent() + "/models";
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0;i < files.length;i++){
	        File file = files[i];
	        if(file.getName().startsWith("kai_CandidateModelOnGrouping")){
	           	num++;
	        }
		}
		return num;
	}	
	
	/* 異なるグループファイル生成数を数える */
	public static int FileOffGroupNumber(){
		// Counts the Off candidates GenerateCandidate writes.
		int num = 0;
		String path = new File(".").getAbsoluteFile().getParent() + "/models";
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0;i < files.length;i++){
	        File file = files[i];
	        if(file.getName().startsWith("CandidateModelOffGrouping")){
	           	num++;
	        }
		}
		return num;
	}
	
	public static int FileOffGroupNumber_kai(){
		int num = 0;
		String path = new File(".").getAbsoluteFile().getParent() + "/models";
		File dir = new File(path);
		File[] files = dir.listFiles();
		for(int i = 0;i < files.length;i++){
	        File file = files[i];
	        if(file.getName().startsWith("kai_CandidateModelOffGrouping")){
	           	num++;
	        }
		}
		return num;
	}
	
	/* 確率変数行列がオーバーラップしているかの確認 */
	static boolean isOverlap(String[][] model){
		boolean flag = false;
		int cnt = 0;
	    for(int i = 0;i < model.length; i++){
	    	cnt = 0;
	        for(int j = 0;j < model[0].length; j++){
	            if(model[i][j].contains("x")){
	               cnt++;
	            }  
	        }
	        // Counts cells, not variables. A row overlaps when more than three... two of its cells
	        // mention x, for example three cells with one variable each.
	        if(cnt > 2){
	           flag = true;
	           break;
	        }
	    }
	    return flag;
	}
    /********ファイル読み込み用メソッド********/  
    public String[][] fileRead( String Filename , boolean F ) throws IOException{

        File file = new File(Filename);
        FileReader fr = new FileReader(file);
        BufferedReader br = new BufferedReader(fr);
        
        String line ="";
        ArrayList<String[]> tmpArray = new ArrayList<String[]>();
        int rowNum = 0;

        //Matrixの読み込み
	    while((line = br.readLine()) != null){
	    	// Lines starting with @ are footers. @totalGroup sets this instance's totalGroup,
	    	// @groupSize sets the static groupSize, and any other @ line is ignored. An empty line
	    	// fails at charAt(0).
	    	if(line.charAt(0) == '@') {
	    		String[] temp = line.split("\t", 0);
	    		if(temp[0].matches("@totalGroup")) {
	    			totalGroup = Integer.parseInt(temp[1]);
	    		}
	    		else if(temp[0].matches("@groupSize")) {
	    			groupSize = Integer.parseInt(temp[1]);
	    		}
	    	}
	    	else{
	        	String[] temp = line.split("\t", 0);
	        	tmpArray.add(temp);
	        	rowNum++;
	    	}
	    }
	    br.close();
	    
	    //Arrayへのコピー
	    int columnNum = tmpArray.get(0).length;
	    // The width comes from the first matrix row. A later row shorter than that throws, and a
	    // longer one is cut. At least one matrix row is needed.
	    String[][] scannedArray = new String[rowNum][columnNum];
	    for(int i = 0; i < rowNum; i++)
	    {
	        String[] row = tmpArray.get(i);
	        for(int j = 0; j < columnNum; j++)
	        {
	            scannedArray[i][j] = row[j];
	        }
	    }

	    //出力確認用
	    System.out.println("読み込んだ行列の出力");
	    printArray( scannedArray );
	    
        return scannedArray;
    }
    
    
    /********文字列配列→数字のみを抽出し、数字からなる配列を生成********/
    public int[][] extractNumericalPart( String[][] st ){

    	int[][] numericalMatrix = new int[st.length][ st[0].length];
    	
    	for( int i=0; i<st.length; i++ ){
    		for( int j=0; j<st[i].length; j++ ){
    			if( st[i][j].length() == 1 && st[i][j].equals("0") ){
    				numericalMatrix[i][j] = Integer.parseInt(st[i][j]);
    			}
    			else if( st[i][j].indexOf("x") == -1 ){
    				// A cell without x is a plain number.
    				numericalMatrix[i][j] = Integer.parseInt(st[i][j]);
    			}
    			else if( st[i][j].indexOf("+") != -1 || st[i][j].indexOf("-") != -1 && st[i][j].indexOf("-") != 0 ){
    				//数値部分の後に変数が続く要素
    				if( st[i][j].indexOf("+") > -1 ){
    					// The number before the first + or - is taken, so 333+x[1] and 333-x[1]
    					// both give 333. A cell holding only one variable, such as x[2] or -x[1],
    					// matches no branch and keeps the default 0.
    					numericalMatrix[i][j] = Integer.parseInt( st[i][j].substring( 0, st[i][j].indexOf("+") ) );
    				}
    				else if( st[i][j].indexOf("-") > 0 ){
    					numericalMatrix[i][j] = Integer.parseInt( st[i][j].substring( 0, st[i][j].indexOf("-") ) );
    				}
    			}
    		}
    	}
    	return numericalMatrix;
    }
    
    /********文字列配列→"x["を含むものから変数の配置を読み取り格納********/
    public List<Integer>[][] extractVariablePlace( String[][] st ){
        // Reverse of ModelToStr for the variable part. Each cell gets a fresh list, left empty for
        // 0 or for cells with no x.
        List[][] varMatrix = new ArrayList[st.length][st[0].length];
	    int varNum;

        for(int i=0; i<st.length; i++ ){
        	for( int j=0; j<st[i].length; j++ ){
        		varMatrix[i][j] = new ArrayList<Integer>();
        		if( ( st[i][j].length() != 1 || ! st[i][j].equals("0") ) && st[i][j].indexOf("x") != -1 ){
        			if( st[i][j].indexOf("+") == -1 && st[i][j].indexOf("-") == -1 ){
        				//正の変数のみ
        				varNum = Integer.parseInt( st[i][j].substring( st[i][j].indexOf("[")+1, st[i][j].indexOf("]") ) );
        				// One is added back to the printed index, undoing ModelToStr, so x[2]
        				// becomes id 3.
        				varMatrix[i][j].add(varNum+1);
        			}
        			else if( st[i][j].indexOf("+") == -1 && st[i][j].indexOf("-") == 0 ){
        				//負の値のみ
        				varNum = Integer.parseInt( st[i][j].substring( st[i][j].indexOf("[")+1, st[i][j].indexOf("]") ) );
        				// A lone negative term such as -x[1] becomes id -2.
        				varMatrix[i][j].add(-varNum-1);
        			}
        			else if( st[i][j].indexOf("+") <= -1 && st[i][j].indexOf("-") > 0 ){
        				//負の値のみ（最後の括弧に続くnullもしくは-まで読み取り）
        				String tempString = st[i][j];
        				// Follows each - in turn. For example, 333-x[1]-x[4] gives -2 and then -5.
        				while( tempString.indexOf("-") > -1 ){
        					tempString = tempString.substring( tempString.indexOf("-")+1 );
        					varNum = -1 * Integer.parseInt( tempString.substring( tempString.indexOf("[")+1, tempString.indexOf("]") ) );
        					varMatrix[i][j].add(varNum-1);
        				}
        			}
        		}
        	}
        }
        return varMatrix;
    }

    
    /********出力用メソッド********/ 
    private void printArray( String[][] st ){
        // Console echo of a string grid, with a tab after every cell.
        System.out.println("printArray() output:");
        for( int i=0; i<st.length; i++ ){
        	for( int j=0; j<st[i].length; j++ ){
        		System.out.print( st[i][j] + "\t" );
        	}
        	System.out.println();
        }
    }
    
    private void printVarList(List<Integer>[][] varList){
    	// Prints the stored ids, one above their printed index, and - for an empty cell.
    	System.out.println("printVarList() output:");
    	for(int i=0; i<varList.length; i++ ){
        	for( int j=0; j<varList[i].length; j++ ){
        		List<Integer> list = varList[i][j];
        		if(list.size() != 0){
    				for(int k = 0;k < list.size(); k++) {
    					System.out.print(String.valueOf(list.get(k)) + " ");
    				}
    				System.out.print("\t");
    			}
    			else{
    				System.out.print("-\t");
    			}
        	}
        	System.out.println();
    	}
    }
}
