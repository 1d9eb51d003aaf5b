package TalbeBex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.openjdk.jol.info.GraphLayout;

public class ERMC{

		static String NAME;
		
		/**
		 * Largest variable count over the ver2 candidate files, computed by the two CacheB
		 * experiments before they load any candidate; FileToDTMC uses this value instead of the
		 * file's own count when its flag is true.
		 */
		public static int VarSize_ver2 ; 
		 /**
		  * s is set to 1 at the start of both CacheB experiments' design-time phases.
		  */
		 static int design = 0;static int s=0;

		/**
		 * Equals the fixed-point divisor 10000 that FileToDTMC applies to integer cells, where
		 * 2500 becomes 0.25 and a diagonal "10000" marks an absorbing state.
		 */
		static final int Scale = 10000;
		static final boolean ExFlag = true;

		/**追加する状態数を変更できす*/
		public static final int AddStateNum=1;
		/**変更する状態数を変更できす*/
		public static final int ChangeStateNum= 1;


		/**モデルをMC化した時、MC化してから追加or変更される状態数を変更できる*/
		static final int GroupSize=  99  ;

		/**
		 * Controls the pivot builders when the adapted model has the same size as the base: only
		 * Change makes them compare rows. As this field is final and set to Change, equal-size
		 * models always get a row comparison. The CacheB experiments take their own mode
		 * parameter, which hides this field inside them.
		 */
		static final Mode mode = Mode.Change;

		static final boolean filieri = true;
		static final boolean ogawa1 = false;
		static final boolean ogawa2 = false;
		static final boolean myouken1 = false;
		static final boolean myouken2 = false;

		/**
		 * Set to false at the start of each experiment's run-time phase.
		 */
		public static boolean DESIGN_TIME = false;
		/**
		 * Cleared at the start of the cache-free baseline experiment, and nothing in this class
		 * sets it back to true.
		 */
		public static boolean VARIABLE_METHOD = true;
		private static boolean _switch = true;

		/**
		 * One Scanner serves both phases and is closed only on the exit choice. The requirement
		 * pattern, target state and bound chosen at design time stay fixed for every later
		 * verification, including those on adapted models.
		 */
		public static void main(String[] args) throws IOException {
			Scanner sc=new Scanner(System.in);

			System.out.println("Design-time");
			System.out.print("Please select the model file name to load\n>");
			String input = sc.next();
			DTMC baseModel = mine.FileToDTMC("./sample_models/mymodel/"+input+".txt",false);
			
			System.out.println("Model Loaded");
			baseModel.DTMCprint();

			// Copied from the static DTMC.varSize right after the base model loads; the adapted
			// branch at run time reads DTMC.varSize again instead of this copy.
			int variableSize = DTMC.varSize;
			// p1 holds the formula as two polynomials, which the printout shows as
			// p1[0]*(p1[1])^(-1), a ratio compared against the bound P.
			Polynomial[] p1=new Polynomial[2];
			int ReachState = -1;
			double reqP = 0 ;

			System.out.println("\n$Select a requirement  pattern");
			System.out.println("1. Reachability : The probability that state X is eventually reached is less than P.");
			System.out.println("2. Safety: The probability that state X is always avoided is less than P.");
			System.out.print(">");
			int requirementPattern = sc.nextInt();


			
			// Both branches read the same inputs and build the same polynomials. They differ only
			// in the printed formula, which for the safety pattern is 1 minus the ratio. Any
			// answer other than 1 takes the safety branch.
			if (requirementPattern == 1) {
			
				System.out.print("enter label X\n>");
				ReachState = sc.nextInt();
				// Only an absorbing state, from model.length - absorbingStateSize on, passes. With 6
				// states of which 2 are absorbing, states 4 and 5 are accepted; anything else ends
				// the program.
				if ( ReachState < ( baseModel.model.length - baseModel.absorbingStateSize) ) {
					System.err.println("transition state is not supported now");
					System.exit(0);
				}
				System.out.print("enter label P\n>");
				reqP = sc.nextDouble();

				System.out.println("\nREQUIREMENT:The probability that state" + ReachState + " is eventually reached less than " + reqP);
				
				// Builds the expression for reaching ReachState from state 0, the starting state
				// for every query in this program.
				p1=baseModel.calculateTransitionProbability(0, ReachState);
				
				// The second polynomial is negated before it is printed or evaluated, so -p1[1] is
				// what appears under the power of -1.
				p1[1] = p1[1].polyTimesConst(-1);

				System.out.print("generated verification formulae: ");
				System.out.print("(");
				p1[0].polyPrint();
				System.out.print(")*(");
				p1[1].polyPrint();

				System.out.println(")^(-1)=<" + reqP);
				
			} else {
				System.out.print("enter label X\n>");
				ReachState = sc.nextInt();
				// Same absorbing-state check as in the reachability branch, so the safety pattern
				// also rejects transient targets.
				if ( ReachState < ( baseModel.model.length - baseModel.absorbingStateSize) ) {
					System.err.println("transition state is not supported now");
					System.exit(0);
				}
				System.out.print("enter label P\n>");
				reqP = sc.nextDouble();

				// The safety pattern uses the same reachability polynomials; the complement is
				// taken only in the printout and after evaluation.
				p1=baseModel.calculateTransitionProbability(0, ReachState);
				p1[1] = p1[1].polyTimesConst(-1);

				System.out.print("generated verification formulae: ");
				System.out.print("1-(");
				p1[0].polyPrint();
				System.out.print(")*(");
				p1[1].polyPrint();

				System.out.println(")^(-1)=<" + reqP);
				
				
			}


			System.out.println();
			// Runs once, after the design-time formula is printed and before any run-time choice.
			mine.generateCache(baseModel);


			System.out.println("\nPress Any Key to enter the run-time");
			// Blocks until one byte arrives on System.in. This reads the raw stream directly, not
			// through the Scanner.
			System.in.read();
			
			// Until option 2 has loaded an adapted model, verification uses the base formula.
			// After that it always uses the most recently regenerated formula, because the flag is
			// never cleared.
			boolean afterAdaptionFlag = false;
			DTMC afterAdaptionModel = baseModel;
			Polynomial[] p1A = new Polynomial[2];
			while(true) {
				double prob = 0;

				System.out.println("\n$Select a Operation");
				System.out.println("1.Execute verification");
				System.out.println("2.Re-generate verificaiton formulae");
				System.out.println("3.Exit");
				System.out.print(">");
				int runOperation = sc.nextInt();

				// A choice outside 1 to 3 matches no case and the loop prompts again.
				switch (runOperation) {
				case 1:
					if (!afterAdaptionFlag) {
						System.out.println("enter parameters to run verification");
						// The verifier gets the base model, the variable count captured at design
						// time, the two polynomials and the Scanner. Example: with bound 0.3, a
						// result of 0.25 prints true for reachability; for safety it becomes 0.75
						// and prints false.
						PTCL r1= new PTCL(baseModel,variableSize);
						prob = r1.assignPoly(p1[0],p1[1],sc);
						// For the safety pattern (any answer other than 1), the computed probability
						// is replaced by its complement before the check prob <= reqP.
						if(requirementPattern!=1)prob=1-prob;
						System.out.println("Result:" + ((prob <= reqP)) + "(probability:" + prob + ")");
					} else {
						// Built with the current DTMC.varSize rather than variableSize, so the
						// count is whatever the static field holds after the adapted model was
						// loaded.
						PTCL r1A= new PTCL(afterAdaptionModel,DTMC.varSize);

						prob = r1A.assignPoly(p1A[0],p1A[1],sc);
						if(requirementPattern!=1)prob=1-prob;
						System.out.println("Result:" + ((prob <= reqP)) + "(probability:" + prob + ")");
					}
					break;

				case 2:


					System.out.print("Please select after-adaption-model file name to load\n>");
					input = sc.next();

					// Each use of option 2 replaces the previous adapted model and its formula;
					// the target shift below is always measured against the base model.
					afterAdaptionModel = mine.FileToDTMC("./sample_models/mymodel/"+input+".txt",false);
					// When the target lies in the absorbing block, it is shifted by the change in
					// model size. This keeps it on the same absorbing state after states were
					// inserted ahead of that block. Example: base 6 states, adapted 8, so
					// ReachState 5 becomes 7. The shift is taken from the design-time target, so
					// each adapted model is placed against the base model.
					int ReachStateA = ReachState;
					if(ReachState >= (baseModel.model.length - baseModel.absorbingStateSize)) {
						ReachStateA += ((afterAdaptionModel.model.length) - (baseModel.model.length));
					}

					System.out.println("Model Loaded");
					afterAdaptionModel.DTMCprint();

					// The adapted numerator is a cofactor row sum over the adapted model's W and R
					// matrices for row 0 and the shifted target. The denominator comes from
					// mine.regenerateDeterminant, which is given both the base model and the
					// adapted model.
					p1A[0] =afterAdaptionModel.generateMatrixW().CofactorRowSum(0, ReachStateA, afterAdaptionModel.generateMatrixR());
					p1A[1]=mine.regenerateDeterminant(baseModel,ReachStateA,afterAdaptionModel,3);
					// Here the numerator is negated, whereas at design time the denominator was.
					// In both cases exactly one of the two polynomials has its sign flipped before
					// evaluation.
					p1A[0] = p1A[0].polyTimesConst(-1);

					// Only the reachability pattern prints the regenerated formula. The safety
					// pattern regenerates without printing, and it still takes the complement when
					// verifying.
					if(requirementPattern == 1) {
						System.out.print("re-generated verification formulae:\n ");
						System.out.print("(");
						p1A[0].polyPrint();
						System.out.print(")*(");
						p1A[1].polyPrint();
						System.out.println(")^(-1)=<" + reqP);
					}
					afterAdaptionFlag = true;
					break;

				case 3:
					// Closing the Scanner also closes System.in before the process exits.
					sc.close();
					System.exit(0);
					break;
				}
			}
		}



		/**
		 * Appends one row to a CSV, first writing a header row when the file does not exist. Times
		 * arrive in nanoseconds and are divided by 1e6 as floats, so they are written in
		 * milliseconds: 2500000 becomes 2.5. Every field, the last included, is followed by a
		 * comma. A null time would throw NullPointerException on unboxing.
		 */
		public static void writeCsv(String resultFilename, Long DesignTime, Long RunTime, Long CacheSize, double CacheHit) throws IOException {

			File file = new File(resultFilename);
			// The header is written only when the file is missing, so a file first created by a
			// different overload keeps that overload's header.
			if(!file.exists()) {
				FileWriter filewriter = new FileWriter(file, true);
				filewriter.write("Design time"+","+"Run time"+","+"CacheSize"+","+"CacheHit"+","+"\n");
				filewriter.close();
			}
			FileWriter filewriter = new FileWriter(file, true);
			filewriter.write(DesignTime/ 1e6f + "" + ",");
			filewriter.write(RunTime/ 1e6f + "" + ",");
			filewriter.write(CacheSize+  ""+ ",");
			filewriter.write(CacheHit+  ""+ ",");
			filewriter.write( "\n");
			filewriter.close();
		}

		/**
		 * Same layout as the four-value form, with a HitSize column written unchanged after
		 * CacheHit.
		 */
		public static void writeCsv(String resultFilename, Long DesignTime, Long RunTime, Long CacheSize, double CacheHit,double HitSize) throws IOException {
			
			File file = new File(resultFilename);
			if(!file.exists()) {
				FileWriter filewriter = new FileWriter(file, true);
				filewriter.write("Design time"+","+"Run time"+","+"CacheSize"+","+"CacheHit"+","+"HitSize"+","+"\n");
				filewriter.close();
			}
			FileWriter filewriter = new FileWriter(file, true);
			filewriter.write(DesignTime/ 1e6f + "" + ",");
			filewriter.write(RunTime/ 1e6f + "" + ",");
			filewriter.write(CacheSize+  ""+ ",");
			filewriter.write(CacheHit+  ""+ ",");
			filewriter.write( HitSize+  ""+ ",");
			filewriter.write( "\n");
			filewriter.close();

		}

		/**
		 * Seven-column form used by most experiments. StoredTime and SearchingTime are converted
		 * from nanoseconds to milliseconds like the other times, while CacheSize, CacheHit and
		 * HitSize are written as given.
		 */
		public static void writeCsv(String resultFilename, Long DesignTime, Long RunTime, Long CacheSize,double CacheHit, double HitSize, long StoredTime,long SearchingTime) throws IOException {

			File file = new File(resultFilename);
			if(!file.exists()) {
				FileWriter filewriter = new FileWriter(file, true);
				filewriter.write("Design time"+","+"Run time"+","+"CacheSize"+","+"CacheHit"+","+"HitSize"+","+"StoredTime"+","+"SearchingTime"+","+"\n");
				filewriter.close();
			}
			FileWriter filewriter = new FileWriter(file, true);
			filewriter.write(DesignTime/ 1e6f + "" + ",");
			filewriter.write(RunTime/ 1e6f + "" + ",");
			filewriter.write(CacheSize+  ""+ ",");
			filewriter.write(CacheHit+  ""+ ",");
			filewriter.write( HitSize+  ""+ ",");
			filewriter.write( StoredTime/ 1e6f + ""+",");
			filewriter.write( SearchingTime/ 1e6f + ""+",");
			filewriter.write( "\n");
			filewriter.close();

		}


		/**
		 * Two-column form that compares two run times, both written in milliseconds.
		 */
		public static void writeCsv(String resultFilename, Long RunTime,  Long RunTime2) throws IOException {

			File file = new File(resultFilename);
			if(!file.exists()) {
				FileWriter filewriter = new FileWriter(file, true);
				filewriter.write("Run time"+","+"Run time2"+","+"\n");
				filewriter.close();
			}
			FileWriter filewriter = new FileWriter(file, true);
			filewriter.write(RunTime/ 1e6f + ""+ ",");
			filewriter.write(RunTime2/ 1e6f + ""+ ",");
			filewriter.write( "\n");
			filewriter.close();
		}

		

		/**
		 * Deletes each entry directly inside the given directory, one level deep. File.delete
		 * reports failure by returning false, which is ignored here. If the path is not a readable
		 * directory, listFiles gives null and the loop throws NullPointerException.
		 */
		public static void delete_txtfile(String path) {
			File dir = new File(path);
			File[]files = dir.listFiles();
			for(int i=0; i <files.length; i++) {
				files[i].delete();
			}
		}

		/**
		 * Appends two rows: the keys, then the values. Both loops walk the same HashMap with no
		 * change in between, so the k-th value lands under the k-th key. Each write is followed by
		 * a tab and then by the literal tab on the next line, so columns are separated by two
		 * tabs.
		 */
		public static void dict2Csv(String resultFilename ,HashMap<String,Object>dict) throws IOException {
			File file = new File(resultFilename);
			FileWriter filewriter = new FileWriter(file ,true);
			for(String key : dict.keySet()) {
				filewriter.write(key + "\t");/** 列 */
				filewriter.write("	");
			}
			filewriter.write("\n");
			for(Map.Entry<String, Object>entry: dict.entrySet()) {
				filewriter.write(entry.getValue() + "\t");
				filewriter.write("	");
			}
			filewriter.write("\n");
			filewriter.close();
		}

		/**
		 * Compares two ways of getting the adapted model's numbers at 0.2. The first builds the
		 * expression once with the pivot-based cached method and evaluates both polynomials
		 * trial_num times. The second substitutes 0.2 into the model and recomputes the expression
		 * trial_num times. Only these two run times go to the CSV; the design-time fill of CacheC
		 * is started on mt1 but not recorded.
		 */
		public static void sub_experimentation(int ReachAddState, int ReachState,DTMC afterAdaptationModel, DTMC BaseModel, List<DTMC> afterModelList,int varNum, int LowerThread, int trial_num) throws IOException {
			MeasureTime mt1 =new MeasureTime();
			MeasureTime MT1 =new MeasureTime();
			MeasureTime MT2 = new MeasureTime();
			Polynomial[] p1 = new Polynomial[2];
			Polynomial[] P1 = new Polynomial[2];
			// Bounds for CacheA2. Example: 10 states, 2 absorbing, varNum 3 and LowerThread 1 give
			// MinSearchSize 10-2-3+1 = 6 and MaxSearchSize 8.
			int MinSearchSize = BaseModel.model.length-BaseModel.absorbingStateSize-varNum+LowerThread;
			int MaxSearchSize = BaseModel.model.length-BaseModel.absorbingStateSize;
			CacheA2 CacheC = new CacheA2(MinSearchSize,MaxSearchSize);


			/**_DESIGN_TIME*/
			System.out.println("-----------------山田手法3:設計時-----------------");
			System.out.println("MinSearchSize is " + MinSearchSize);
			System.out.println("MaxSearchSize is " + MaxSearchSize);
			mt1.MeasureTime();
			// The base expression is cached first, under whatever DTMC.Mode holds on entry. Mode
			// and RowAll are then set to 0 for the pivot passes that follow.
			p1= BaseModel.TransitionProbability_HCS(0, ReachState,CacheC);
			//1. Pivot情報の生成
			DTMC.Mode = 0;
			DTMC.RowAll = 0;
			// From here on, the design-time target is the base model's last state, not the
			// caller's ReachState.
			ReachState=BaseModel.model.length-1;

			// One pass for each transient state as the single pivot row, then one pass for each as
			// the single pivot column, all added to CacheC. With 8 transient states, this makes 16
			// calls.
			for(int i=0;i<(BaseModel.model.length-(BaseModel.absorbingStateSize));i++) {
				List<Integer>rows=new ArrayList<Integer>();
				List<Integer>columns =new ArrayList<Integer>(Arrays.asList());
				rows.add(i);
				Pivot pivot = new Pivot(rows,columns);
				p1= BaseModel.TransitionProbability_EMHS(0, ReachState,CacheC,pivot);
			}

			for(int i=0;i<(BaseModel.model.length-(BaseModel.absorbingStateSize));i++) {
				List<Integer>rows=new ArrayList<Integer>();
				List<Integer>columns =new ArrayList<Integer>(Arrays.asList());
				columns.add(i);
				Pivot pivot = new Pivot(rows,columns);
				p1= BaseModel.TransitionProbability_EMHS(0, ReachState,CacheC,pivot);
			}


			//モデル変化時のpivot行列を作る
			List<Integer>rows = new ArrayList<Integer>();
			List<Integer>columns = new ArrayList<Integer>(Arrays.asList());
			System.out.println("after is "+ afterAdaptationModel.model.length );
			System.out.println("base is" + BaseModel.model.length);
			// A grown model is assumed to have its new states just ahead of the absorbing block.
			// The indices from the old transient count up to the new one become both pivot rows
			// and columns. Example: base 10 states, adapted 12, 2 absorbing gives rows and columns
			// 8 and 9.
			if(afterAdaptationModel.model.length > BaseModel.model.length) {
				//pivot行列で変更があった点を保存する
				for(int i=BaseModel.model.length-BaseModel.absorbingStateSize;i<(afterAdaptationModel.model.length-(BaseModel.absorbingStateSize));i++) {
					rows.add(i);
					columns.add(i);
				}
			}
			else if(afterAdaptationModel.model.length==BaseModel.model.length) {
				System.out.println("model change");
					// In the same-size case, rows are compared only in Change mode. All transient
					// rows are checked, and differing ones become pivot rows with no columns. A
					// smaller adapted model leaves the pivot empty.
					if(mode==Mode.Change){
						for(int i=0;i<(BaseModel.model.length-(BaseModel.absorbingStateSize));i++) {
							if(!DTMC.isSameRow(BaseModel.model[i], afterAdaptationModel.model[i])) {
						        rows.add(i);
						    }
						}
					}
			}

			Pivot pivot = new Pivot(rows,columns);
			pivot.printInfo();
			long cacheSize = 0;
			// Adds up the deep size in bytes that JOL reports for the object graph of each cached
			// value.
			for(int key : CacheC.getKeySet()){
				long tempSize = GraphLayout.parseInstance(CacheC.get(key)).totalSize();;
				cacheSize += tempSize;
			}


			/**_RUN_TIME*/
			System.out.print("	");
			System.out.println("-----------------山田手法3:実行時-----------------");
			System.out.println("./models/AfterAdaptationModel.txtの実行結果");
			DESIGN_TIME=false;
			// Counters are cleared after the design-time fill so that hit figures count only
			// lookups made for the adapted model.
			CacheC.Count = 0;
			CacheC.HitCount = 0;
			CacheC.HitSize = 0;
			CacheC.resetMct();
			MT1.MeasureTime();
			// The expression is built once and the loop only evaluates it. RunTime therefore
			// covers one build plus 2 x trial_num evaluations.
			P1 = afterAdaptationModel.TransitionProbability_HCC_By_pivot(0, ReachAddState,CacheC,pivot);
			for(int i = 0; i < trial_num; i++) {
				P1[0].assignValue(0.2);
				P1[1].assignValue(0.2);
			}
			Long RunTime = MT1.MeasureTime();
			P1[0].assignValue(0.2).printlnInfo();
			P1[1].assignValue(0.2).printlnInfo();
			// This numeric copy of the adapted model is what the second method recomputes from
			// scratch on each of its trial_num passes.
			DTMC assignedDTMC = afterAdaptationModel.assignValue(0.2);
		//----------------------------------------------------------------------

			System.out.println("-----------------パラメトリックモデル検査を使用しない手法-----------------");
			MT2.MeasureTime();
			Polynomial[] poly2 = new Polynomial[2];
			// With trial_num 0, poly2 keeps its null elements, and the prints after the loop throw
			// NullPointerException.
			for(int i = 0; i < trial_num; i++) {
				poly2 = assignedDTMC.calculateTransitionProbability(0, ReachAddState);
			}
			Long RunTime2 = MT2.MeasureTime();
			poly2[0].polyPrintln();
			poly2[1].polyPrintln();
			System.out.println("Runtime1 is " + RunTime);
			System.out.println("Runtime2 is " + RunTime2);

			writeCsv("./output/sub_experimentation.csv" , RunTime,RunTime2);
		}

		/**
		 * Baseline without a cache. The design time is the plain computation on the base model,
		 * and the run time is the plain computation on the adapted model. The CSV row uses the
		 * seven-column form with zeros for hit rate, hit size and both cache timings.
		 */
		public static void filieri(int ReachAddState,int ReachState,int AfterAdaptationModelNumber,DTMC afterAdaptationModel,DTMC Model, List<DTMC> afterModelList) throws IOException{
			MeasureTime mt1 =new MeasureTime();
			MeasureTime MT1 =new MeasureTime();
			Polynomial[] p1=new Polynomial[2];
			Polynomial[] P1=new Polynomial[2];


			/**_DESIGN_TIME*/
			System.out.println("-----------------Filieri手法:設計時-----------------");
			// Cleared before the timer starts, so the two computations below run with
			// VARIABLE_METHOD false.
			VARIABLE_METHOD = false;
			mt1.MeasureTime();
			p1=Model.calculateTransitionProbability(0, ReachState);
			Long DesignTime=mt1.MeasureTime();

			System.out.print("	");
			/**_RUN_TIME*/
			System.out.println("-----------------Filieri手法:実行時-----------------");
			System.out.println("./models/AfterAdaptationModel.txtの実行結果");
			DESIGN_TIME=false;
			System.out.println("ReachAddState: "+ ReachAddState);
			MT1.MeasureTime();
			// Uses the caller's ReachAddState, which refers to the adapted model's numbering and
			// can differ from ReachState when states were added.
			P1 = afterAdaptationModel.calculateTransitionProbability(0,ReachAddState);
			Long RunTime=MT1.MeasureTime();
			System.out.println("以下Filieli手法での計算結果");
			P1[1].polyPrintln();
			// Prints the second polynomial and its value at 0.5 as a quick check of the result.
			P1[1].assignValue(0.5).printlnInfo();


			// Filieri keeps no cache, so the recorded cache size is 0.
			Long CacheSize = 0L;
			double CacheHit = 0;
			System.out.print("	");


			System.out.println();
			System.out.println("Filieliの設計時間は" + DesignTime/1e6f + "[ms]");
			System.out.println("Filieliの実行時間は" + RunTime/1e6f + "[ms]");
			System.out.println("Filieliのキャッシュサイズは" + CacheSize/1e6f + "[MB]");
			System.out.println("Filieliのキャッシュヒットは" + CacheHit + "[%]");

			writeCsv("./output/Filieli.csv" , DesignTime,RunTime,CacheSize,CacheHit,0,0l,0l);

		}

		/**
		 * Cached variant without pivots. The base model's expression fills a fresh CacheA while
		 * timed, and the cache's deep size is summed. Then the adapted model's expression is
		 * computed against that cache under a second timer.
		 */
		public static void ogawa1(DTMC Model, int ReachState, int ReachAddState,DTMC afterAdaptationModel,int AfterAdaptationModelNumber, List<DTMC> afterModelList) throws IOException{
			MeasureTime mt1 = new MeasureTime();
			MeasureTime MT1 =new MeasureTime();
			Polynomial[] p1 = new Polynomial[2];
			Polynomial[] P1 = new Polynomial[2];
			CacheA CacheA1 = new CacheA();



			/**_DESIGN_TIME*/
			System.out.println("-----------------田中手法1:設計時-----------------");
			mt1.MeasureTime();
			p1= Model.TransitionProbability_HCS(0, ReachState,CacheA1);
			Long DesignTime=mt1.MeasureTime();

			long cacheSize = 0;
			for(int key : CacheA1.getKeySet()){
				long tempSize = GraphLayout.parseInstance(CacheA1.get(key)).totalSize();;
				cacheSize += tempSize;
			}
			Long CacheSize = cacheSize;

			System.out.print("	") ;


			/**_RUN_TIME*/
			System.out.println("-----------------田中手法1:実行時-----------------");
			System.out.println("./models/AfterAdaptationModel.txtの実行結果");
			DESIGN_TIME=false;
			CacheA1.Count =0;
			CacheA1.HitCount =0;
			CacheA1.HitSize =0;
			// resetMgt is called just before the timed run; getMgt later fills the SearchingTime
			// column and getMct the StoredTime column.
			CacheA1.resetMgt();
			MT1.MeasureTime();
			P1= afterAdaptationModel.TransitionProbability_HCC(0, ReachAddState,CacheA1);
			Long RunTime = MT1.MeasureTime();
			System.out.println("以下田中手法1での計算結果");
			P1[1].polyPrintln();
			P1[1].assignValue(0.5).printlnInfo();
			


			double count = (CacheA1.getCount());
			double hit = (CacheA1.getHitCount());


			// Hit rate in percent: 30 hits in 120 lookups give 25.0. With no lookups, 0.0/0.0
			// yields NaN, which is written to the CSV as is.
			double ogawa1 = hit /count *100;

			System.out.println("tanaka1 is " + count + " " + hit + " " + ogawa1);

			double CacheHit = ogawa1;
			System.out.print("	") ;

			System.out.println();
			System.out.println("田中手法1の設計時間は" + DesignTime/1e6f + "[ms]");
			System.out.println("田中手法1の実行時間は" + RunTime/1e6f + "[ms]");
			System.out.println("田中手法1のキャッシュサイズは" + CacheSize/1e6f + "[MB]");
			System.out.println("田中手法1のキャッシュヒットは" + CacheHit + "[%]");

			CacheA1.printlnInfo();


			writeCsv("./output/Tanaka1.csv" , DesignTime,RunTime,CacheSize,CacheHit,CacheA1.getHitSizeMean(),CacheA1.getMct(),CacheA1.getMgt());

		}

		/**
		 * Extends the previous cached variant. After the base model, candidate files
		 * ./models/CandidateModelOnGrouping<i>.txt are loaded and their expressions computed into
		 * the same cache, all inside the timed design phase. DTMC.Mode 1, RowAll 0 and StoreVar
		 * varNum are set first, so every candidate pass runs under those static settings.
		 */
		public static void ogawa2(DTMC Model, int ReachState, int ReachAddState,DTMC afterAdaptationModel,int AfterAdaptationModelNumber, List<DTMC> afterModelList, int varNum) throws IOException{
			MeasureTime mt1 =new MeasureTime();
			MeasureTime MT1 =new MeasureTime();
			Polynomial[] p1=new Polynomial[2];
			Polynomial[] P1=new Polynomial[2];
			CacheA CacheA1 = new CacheA();



			/**_DESIGN_TIME*/
			System.out.println("-----------------田中手法2:設計時-----------------");
			mt1.MeasureTime();
			p1= Model.TransitionProbability_HCS(0, ReachState,CacheA1);//基底p

			DTMC.Mode=1;
			DTMC.RowAll=0;
			DTMC.StoreVar=varNum;
			int CandidateModelNumber =GenerateModelFile.FileOnGroupNumber() ;
			System.out.println(CandidateModelNumber) ;
			// Caps the candidates at 50: with a group count of 73, only files 0 to 49 are read.
			if (CandidateModelNumber > 50) {
				CandidateModelNumber = 50;
			}


			for(int i=0;i<CandidateModelNumber;i++) {
				DTMC CandidateModel = FileToDTMC("./models/CandidateModelOnGrouping"+String.valueOf(i)+".txt",false);
				// Each candidate's target is its own last state, so the target follows that
				// candidate's size.
				ReachState=CandidateModel.model.length-1;
				p1= CandidateModel.TransitionProbability_EMHS(0, ReachState,CacheA1);//汎用性を持たせたキャッシング
			}

			Long DesignTime=mt1.MeasureTime();
			long cacheSize = 0;
			for(int key : CacheA1.getKeySet()){
				long tempSize = GraphLayout.parseInstance(CacheA1.get(key)).totalSize();;
				cacheSize += tempSize;
			}
			Long CacheSize = cacheSize;

			System.out.print("	") ;


			/**_RUN_TIME*/
			System.out.println("-----------------田中手法2:実行時-----------------");
			System.out.println("./models/AfterAdaptationModel.txtの実行結果");
			DESIGN_TIME=false;
			CacheA1.Count =0;
			CacheA1.HitCount =0;
			CacheA1.HitSize =0;
			CacheA1.resetMgt();

			MT1.MeasureTime();
			P1= afterAdaptationModel.TransitionProbability_HCC(0, ReachAddState,CacheA1);

			Long RunTime = MT1.MeasureTime();
			System.out.println("以下田中手法2での計算結果");
			P1[1].polyPrintln();
			P1[1].assignValue(0.5).printlnInfo();
			System.out.println("CacheSize:	" + CacheA1.size());

			double countogawa1 = (CacheA1.getCount());
			double hitogawa1 = (CacheA1.getHitCount());
			double ogawa2 = hitogawa1 / countogawa1 * 100;

			double CacheHit = ogawa2 ;
			System.out.println("tanaka2 is " + countogawa1 + " " + hitogawa1);
			System.out.print("	");

			System.out.println();
			System.out.println("田中手法2の設計時間は" + DesignTime/1e6f + "[ms]");
			System.out.println("田中手法2の実行時間は" + RunTime/1e6f + "[ms]");
			System.out.println("田中手法2のキャッシュサイズは" + CacheSize/1e6f + "[MB]");
			System.out.println("田中手法2のキャッシュヒットは" + CacheHit + "[%]");

			// Reports the cache search time as a percentage of the timed run.
			System.out.println("田中手法2_2のキャッシュ探索時間/実行時間は" + CacheA1.getMgt() * 100/RunTime+"[%]");


			CacheA1.printlnInfo();
			DTMC.print_parame();

			writeCsv("./output/Tanaka2.csv" , DesignTime,RunTime,CacheSize,CacheHit,CacheA1.getHitSizeMean(),CacheA1.getMct(),CacheA1.getMgt());

		}

		/**
		 * Same flow as the previous candidate-based method, but with a CacheA2 bounded by
		 * MinSearchSize and MaxSearchSize, computed as in the pivot experiments, and with results
		 * in a separate CSV.
		 */
		public static void ogawa2_restricting_size(DTMC Model, int ReachState, int ReachAddState,DTMC afterAdaptationModel,int AfterAdaptationModelNumber, List<DTMC> afterModelList, int varNum, int LowerThread) throws IOException{
			MeasureTime mt1 =new MeasureTime();
			MeasureTime MT1 =new MeasureTime();
			Polynomial[] p1=new Polynomial[2];
			Polynomial[] P1=new Polynomial[2];
			
			// Example: 12 states, 2 absorbing, varNum 4, LowerThread 2 give MinSearchSize 8 and
			// MaxSearchSize 10.
			int MinSearchSize = Model.model.length-Model.absorbingStateSize-varNum+LowerThread;
			int MaxSearchSize = Model.model.length-Model.absorbingStateSize;
			CacheA2 CacheA = new CacheA2(MinSearchSize,MaxSearchSize);



			/**_DESIGN_TIME*/
			System.out.println("-----------------田中手法2:設計時-----------------");
			mt1.MeasureTime();
			p1= Model.TransitionProbability_HCS(0, ReachState,CacheA);//基底p
			//閾値の設定
			DTMC.Mode=1;
			DTMC.RowAll=0;
			DTMC.StoreVar=varNum;
			int CandidateModelNumber =GenerateModelFile.FileOnGroupNumber() ;
			System.out.println(CandidateModelNumber) ;
			if (CandidateModelNumber > 50) {
				CandidateModelNumber = 50;
			}


			for(int i=0;i<CandidateModelNumber;i++) {
				DTMC CandidateModel = FileToDTMC("./models/CandidateModelOnGrouping"+String.valueOf(i)+".txt",false);
				ReachState=CandidateModel.model.length-1;
				p1= CandidateModel.TransitionProbability_EMHS(0, ReachState,CacheA);//汎用性を持たせたキャッシング
			}

			Long DesignTime=mt1.MeasureTime();
			long cacheSize = 0;
			for(int key : CacheA.getKeySet()){
				long tempSize = GraphLayout.parseInstance(CacheA.get(key)).totalSize();;
				cacheSize += tempSize;
			}
			Long CacheSize = cacheSize;

			System.out.print("	") ;


			/**_RUN_TIME*/
			System.out.println("-----------------田中手法2:実行時-----------------");
			System.out.println("./models/AfterAdaptationModel.txtの実行結果");
			DESIGN_TIME=false;
			CacheA.Count =0;
			CacheA.HitCount =0;
			CacheA.HitSize =0;
			CacheA.resetMgt();

			MT1.MeasureTime();
			P1= afterAdaptationModel.TransitionProbability_HCC(0, ReachAddState,CacheA);

			Long RunTime = MT1.MeasureTime();
			System.out.println("以下田中手法2での計算結果");
			P1[1].polyPrintln();
			P1[1].assignValue(0.5).printlnInfo();
			System.out.println("CacheSize:	" + CacheA.size());

			double countogawa1 = (CacheA.getCount());
			double hitogawa1 = (CacheA.getHitCount());
			double ogawa2 = hitogawa1 / countogawa1 * 100;

			double CacheHit = ogawa2 ;
			System.out.println("tanaka2 is " + countogawa1 + " " + hitogawa1);
			System.out.print("	");

			System.out.println();
			System.out.println("田中手法2の設計時間は" + DesignTime/1e6f + "[ms]");
			System.out.println("田中手法2の実行時間は" + RunTime/1e6f + "[ms]");
			System.out.println("田中手法2のキャッシュサイズは" + CacheSize/1e6f + "[MB]");
			System.out.println("田中手法2のキャッシュヒットは" + CacheHit + "[%]");

			System.out.println("田中手法2_2のキャッシュ探索時間/実行時間は" + CacheA.getMgt() * 100/RunTime+"[%]");


			CacheA.printlnInfo();
			DTMC.print_parame();

			writeCsv("./output/Tanaka2_ristricting_size.csv" , DesignTime,RunTime,CacheSize,CacheHit,CacheA.getHitSizeMean(),CacheA.getMct(),CacheA.getMgt());

		}


		/**
		 * Pivot variant with only the base model cached. After the base expression fills CacheA1,
		 * the pivot describing the change from the base to the adapted model is built, and the
		 * adapted expression is computed with TransitionProbability_HCC_By_pivot. Building the
		 * pivot counts toward the design time.
		 */
		public static void fujimoto(DTMC BaseModel, int ReachState, int ReachAddState,DTMC afterAdaptationModel,int AfterAdaptationModelNumber, List<DTMC> afterModelList,int varNum) throws IOException{
			MeasureTime mt1 =new MeasureTime();
			MeasureTime MT1 =new MeasureTime();
			Polynomial[] p1=new Polynomial[2];
			Polynomial[] P1=new Polynomial[2];
			CacheA CacheA1 = new CacheA();



			/**_DESIGN_TIME*/
			System.out.println("-----------------山田手法:設計時-----------------");
			System.out.println("ReachAddState is "+ ReachAddState);
			mt1.MeasureTime();
			p1= BaseModel.TransitionProbability_HCS(0, ReachState,CacheA1);

			//1. Pivot情報の生成
			DTMC.Mode = 0;
			DTMC.RowAll = 0;
			//モデル変化時のpivot行列を作る
			List<Integer>rows = new ArrayList<Integer>();
			List<Integer>columns = new ArrayList<Integer>(Arrays.asList());
			System.out.println("after is "+ afterAdaptationModel.model.length );
			System.out.println("base is" + BaseModel.model.length);
			// A smaller adapted model matches neither branch, so both pivot lists stay empty and
			// the run uses an empty pivot.
			if(afterAdaptationModel.model.length > BaseModel.model.length) {
				//pivot行列で変更があった点を保存する
				for(int i=BaseModel.model.length-BaseModel.absorbingStateSize;i<(afterAdaptationModel.model.length-(BaseModel.absorbingStateSize));i++) {
					rows.add(i);
					columns.add(i);
				}
			}
			else if(afterAdaptationModel.model.length==BaseModel.model.length) {
				System.out.println("model change");
					if(mode==Mode.Change){
						for(int i=0;i<(BaseModel.model.length-(BaseModel.absorbingStateSize));i++) {
							// Example: equal size, 10 states, 2 absorbing. Rows 0 to 7 are
							// compared, and if only rows 2 and 5 differ, the pivot is rows [2, 5]
							// with no columns.
							if(!DTMC.isSameRow(BaseModel.model[i], afterAdaptationModel.model[i])) {
						        rows.add(i);
						    }
						}
					}
			}
			Pivot pivot = new Pivot(rows,columns);
			pivot.printInfo();

			Long DesignTime=mt1.MeasureTime();
			long cacheSize = 0;
			for(int key : CacheA1.getKeySet()){
				long tempSize = GraphLayout.parseInstance(CacheA1.get(key)).totalSize();;
				cacheSize += tempSize;
			}
			Long CacheSize = cacheSize;

			System.out.print("	") ;


			/**_RUN_TIME*/
			System.out.println("-----------------山田手法:実行時-----------------");
			System.out.println("./models/AfterAdaptationModel.txtの実行結果");
			DESIGN_TIME=false;
			CacheA1.Count =0;
			CacheA1.HitCount =0;
			CacheA1.HitSize =0;
			CacheA1.resetMgt();

			MT1.MeasureTime();
			P1= afterAdaptationModel.TransitionProbability_HCC_By_pivot(0, ReachAddState,CacheA1,pivot);

			Long RunTime = MT1.MeasureTime();
			System.out.println("以下山田手法での計算結果");
			P1[1].polyPrintln();
			P1[1].assignValue(0.5).printlnInfo();
			System.out.println("CacheSize:	" + CacheA1.size());

			double countogawa1 = (CacheA1.getCount());
			double hitogawa1 = (CacheA1.getHitCount());
			double ogawa2 = hitogawa1 / countogawa1 * 100;

			double CacheHit = ogawa2 ;
			System.out.println("tanaka2 is " + countogawa1 + " " + hitogawa1);
			System.out.print("	");

			System.out.println();
			System.out.println("山田手法の設計時間は" + DesignTime/1e6f + "[ms]");
			System.out.println("山田手法の実行時間は" + RunTime/1e6f + "[ms]");
			System.out.println("山田手法のキャッシュサイズは" + CacheSize/1e6f + "[MB]");
			System.out.println("山田手法のキャッシュヒットは" + CacheHit + "[%]");

			System.out.println("山田手法_2のキャッシュ探索時間/実行時間は" + CacheA1.getMgt() * 100/RunTime+"[%]");


			CacheA1.printlnInfo();
			DTMC.print_parame();

			writeCsv("./output/Yamada.csv" , DesignTime,RunTime,CacheSize,CacheHit,CacheA1.getHitSizeMean(),CacheA1.getMct(),CacheA1.getMgt());
		}

		/**
		 * Adds single-row and single-column pivot passes on the base model to the cache before
		 * building the change pivot. All of this runs inside the design-time timer, with DTMC.Mode
		 * and RowAll set to 0.
		 */
		public static void fujimoto2(DTMC BaseModel, int ReachState, int ReachAddState,DTMC afterAdaptationModel,int AfterAdaptationModelNumber, List<DTMC> afterModelList,int varNum) throws IOException{
			MeasureTime mt1 =new MeasureTime();
			MeasureTime MT1 =new MeasureTime();
			Polynomial[] p1=new Polynomial[2];
			Polynomial[] P1=new Polynomial[2];
			CacheA CacheA1 = new CacheA();



			/**_DESIGN_TIME*/
			System.out.println("-----------------山田手法2:設計時-----------------");
			mt1.MeasureTime(); 
			p1= BaseModel.TransitionProbability_HCS(0, ReachState,CacheA1);
			//1. Pivot情報の生成
			DTMC.Mode = 0;
			DTMC.RowAll = 0;//分岐が発生しない計算を行う
			//行列の除去できないrow及びcolumeの算出
			int CandidateModelNumber =GenerateModelFile.FileOnGroupNumber() ;
			System.out.println(CandidateModelNumber) ;
			// The pivot passes target the base model's last state; the run on the adapted model
			// still uses ReachAddState.
			ReachState=BaseModel.model.length-1;

			for(int i=0;i<(BaseModel.model.length-(BaseModel.absorbingStateSize));i++) {
				List<Integer>rows = new ArrayList<Integer>();
				List<Integer>columns = new ArrayList<Integer>(Arrays.asList());
				rows.add(i);
				Pivot pivot =new Pivot(rows,columns);
				p1= BaseModel.TransitionProbability_EMHS(0, ReachState,CacheA1,pivot);
			}

			for(int i=0;i<(BaseModel.model.length-(BaseModel.absorbingStateSize));i++) {
				List<Integer>rows = new ArrayList<>();
				List<Integer>columns = new ArrayList<>(Arrays.asList());
				columns.add(i);
				Pivot pivot =  new Pivot(rows,columns);
				p1 = BaseModel.TransitionProbability_EMHS(0, ReachState,CacheA1,pivot);

			}
			//モデル変化時のpivot行列を作る
			List<Integer>rows = new ArrayList<Integer>();
			List<Integer>columns = new ArrayList<Integer>(Arrays.asList());
			System.out.println("after is "+ afterAdaptationModel.model.length );
			System.out.println("base is" + BaseModel.model.length);
			if(afterAdaptationModel.model.length > BaseModel.model.length) {
				//pivot行列で変更があった点を保存する
				for(int i=BaseModel.model.length-BaseModel.absorbingStateSize;i<(afterAdaptationModel.model.length-(BaseModel.absorbingStateSize));i++) {
					rows.add(i);
					columns.add(i);
				}
			}
			else if(afterAdaptationModel.model.length==BaseModel.model.length) {
				System.out.println("model change");
					if(mode==Mode.Change){
						for(int i=0;i<(BaseModel.model.length-(BaseModel.absorbingStateSize));i++) {
							if(!DTMC.isSameRow(BaseModel.model[i], afterAdaptationModel.model[i])) {
						        rows.add(i);
						    }
						}
					}
			}
			Pivot pivot = new Pivot(rows,columns);
			pivot.printInfo();

			Long DesignTime=mt1.MeasureTime();
			long cacheSize = 0;
			for(int key : CacheA1.getKeySet()){
				long tempSize = GraphLayout.parseInstance(CacheA1.get(key)).totalSize();;
				cacheSize += tempSize;
			}
			Long CacheSize = cacheSize;

			System.out.print("	") ;


			/**_RUN_TIME*/
			System.out.println("-----------------山田手法2:実行時-----------------");
			System.out.println("./models/AfterAdaptationModel.txtの実行結果");
			DESIGN_TIME=false;
			CacheA1.Count =0;
			CacheA1.HitCount =0;
			CacheA1.HitSize =0;
			CacheA1.resetMgt();

			MT1.MeasureTime();
			P1= afterAdaptationModel.TransitionProbability_HCC_By_pivot(0, ReachAddState,CacheA1,pivot);

			Long RunTime = MT1.MeasureTime();
			System.out.println("以下山田手法での計算結果");
			P1[1].polyPrintln();
			P1[1].assignValue(0.5).printlnInfo();
			System.out.println("CacheSize:	" + CacheA1.size());

			double countogawa1 = (CacheA1.getCount());
			double hitogawa1 = (CacheA1.getHitCount());
			double ogawa2 = hitogawa1 / countogawa1 * 100;

			double CacheHit = ogawa2 ;
			System.out.println("tanaka2 is " + countogawa1 + " " + hitogawa1);
			System.out.print("	");

			System.out.println();
			System.out.println("山田手法の設計時間は" + DesignTime/1e6f + "[ms]");
			System.out.println("山田手法の実行時間は" + RunTime/1e6f + "[ms]");
			System.out.println("山田手法のキャッシュサイズは" + CacheSize/1e6f + "[MB]");
			System.out.println("山田手法のキャッシュヒットは" + CacheHit + "[%]");

			System.out.println("山田手法_2のキャッシュ探索時間/実行時間は" + CacheA1.getMgt() * 100/RunTime+"[%]");


			CacheA1.printlnInfo();
			DTMC.print_parame();

			writeCsv("./output/Yamada2.csv" , DesignTime,RunTime,CacheSize,CacheHit,CacheA1.getHitSizeMean(),CacheA1.getMct(),CacheA1.getMgt());
		}

		/**
		 * Combines the bounded CacheA2 with the single-row and single-column pivot passes, timing
		 * the whole design phase and reporting the seven usual columns. The output file name ends
		 * in _<LowerThread>.csv, so LowerThread 2 and 3 write separate files.
		 */
		public static void fujimoto3(DTMC BaseModel, int ReachState, int ReachAddState,DTMC afterAdaptationModel,int AfterAdaptationModelNumber, List<DTMC> afterModelList, int varNum, int LowerThread) throws IOException{
			MeasureTime mt1 =new MeasureTime();
			MeasureTime MT1 =new MeasureTime();
			Polynomial[] p1=new Polynomial[2];
			Polynomial[] P1=new Polynomial[2];


			int MinSearchSize = BaseModel.model.length-BaseModel.absorbingStateSize-varNum+LowerThread;
			int MaxSearchSize = BaseModel.model.length-BaseModel.absorbingStateSize;
			CacheA2 CacheC = new CacheA2(MinSearchSize,MaxSearchSize);


			/**_DESIGN_TIME*/
			System.out.println("-----------------山田手法3:設計時-----------------");
			System.out.println("MinSearchSize is " + MinSearchSize);
			System.out.println("MaxSearchSize is " + MaxSearchSize);
			mt1.MeasureTime();
			p1= BaseModel.TransitionProbability_HCS(0, ReachState,CacheC);
			//1. Pivot情報の生成
			DTMC.Mode = 0;
			DTMC.RowAll = 0;
			ReachState=BaseModel.model.length-1;

			for(int i=0;i<(BaseModel.model.length-(BaseModel.absorbingStateSize));i++) {
				List<Integer>rows=new ArrayList<Integer>();
				List<Integer>columns =new ArrayList<Integer>(Arrays.asList());
				rows.add(i);
				Pivot pivot = new Pivot(rows,columns);
				p1= BaseModel.TransitionProbability_EMHS(0, ReachState,CacheC,pivot);
			}

			for(int i=0;i<(BaseModel.model.length-(BaseModel.absorbingStateSize));i++) {
				List<Integer>rows=new ArrayList<Integer>();
				List<Integer>columns =new ArrayList<Integer>(Arrays.asList());
				columns.add(i);
				Pivot pivot = new Pivot(rows,columns);
				p1= BaseModel.TransitionProbability_EMHS(0, ReachState,CacheC,pivot);
			}


			//モデル変化時のpivot行列を作る
			List<Integer>rows = new ArrayList<Integer>();
			List<Integer>columns = new ArrayList<Integer>(Arrays.asList());
			System.out.println("after is "+ afterAdaptationModel.model.length );
			System.out.println("base is" + BaseModel.model.length);
			if(afterAdaptationModel.model.length > BaseModel.model.length) {
				//pivot行列で変更があった点を保存する
				for(int i=BaseModel.model.length-BaseModel.absorbingStateSize;i<(afterAdaptationModel.model.length-(BaseModel.absorbingStateSize));i++) {
					rows.add(i);
					columns.add(i);
				}
			}
			else if(afterAdaptationModel.model.length==BaseModel.model.length) {
				System.out.println("model change");
					if(mode==Mode.Change){
						for(int i=0;i<(BaseModel.model.length-(BaseModel.absorbingStateSize));i++) {
							if(!DTMC.isSameRow(BaseModel.model[i], afterAdaptationModel.model[i])) {
						        rows.add(i);
						    }
						}
					}
			}

			Pivot pivot = new Pivot(rows,columns);
			pivot.printInfo();


			Long DesignTime=mt1.MeasureTime();
			long cacheSize = 0;
			for(int key : CacheC.getKeySet()){
				long tempSize = GraphLayout.parseInstance(CacheC.get(key)).totalSize();;
				cacheSize += tempSize;
			}
			Long CacheSize = cacheSize;

			System.out.print("	") ;


			/**_RUN_TIME*/
			System.out.println("-----------------山田手法3:実行時-----------------");
			System.out.println("./models/AfterAdaptationModel.txtの実行結果");
			DESIGN_TIME=false;
			CacheC.Count =0;
			CacheC.HitCount =0;
			CacheC.HitSize =0;
			CacheC.resetMgt();
			MT1.MeasureTime();
			P1= afterAdaptationModel.TransitionProbability_HCC_By_pivot(0, ReachAddState,CacheC,pivot);

			Long RunTime = MT1.MeasureTime();
			System.out.println("以下山田手法での計算結果");
			P1[1].polyPrintln();
			P1[1].assignValue(0.5).printlnInfo();
			System.out.println("CacheSize:	" + CacheC.size());

			double countogawa1 = (CacheC.getCount());
			double hitogawa1 = (CacheC.getHitCount());
			double ogawa2 = hitogawa1 / countogawa1 * 100;

			double CacheHit = ogawa2 ;
			System.out.println("tanaka2 is " + countogawa1 + " " + hitogawa1);
			System.out.print("	");

			System.out.println();
			System.out.println("山田手法の設計時間は" + DesignTime/1e6f + "[ms]");
			System.out.println("山田手法の実行時間は" + RunTime/1e6f + "[ms]");
			System.out.println("山田手法のキャッシュサイズは" + CacheSize/1e6f + "[MB]");
			System.out.println("山田手法のキャッシュヒットは" + CacheHit + "[%]");

			System.out.println("山田手法_2のキャッシュ探索時間/実行時間は" + CacheC.getMgt() * 100/RunTime+"[%]");


			writeCsv("./output/Yamada3_" + LowerThread +".csv" , DesignTime,RunTime,CacheSize,CacheHit,CacheC.getHitSizeMean(),CacheC.getMct(),CacheC.getMgt());
		}

		/**
		 * CacheB variant. The base expression is cached, then every ver2 candidate file is loaded
		 * with the flag true and cached under DTMC.Mode 1, RowAll 0, Store l - AbsorbingStateSize
		 * - 3 and StoreVar varNum. Only Addition and Update load candidates; any other mode leaves
		 * just the base expression in the cache. After the timed design phase, the cached DTMCs
		 * are pruned with DTMCzeroDelete and the counters reset before the timed run. Results use
		 * the four-column CSV form.
		 */
		public static void myouken1(DTMC Model, int ReachState, int ReachAddState,DTMC afterAdaptationModel,int AfterAdaptationModelNumber, List<DTMC> afterModelList, int AbsorbingStateSize, int l, int varNum, Mode mode) throws IOException{
			MeasureTime mt1 =new MeasureTime();
			MeasureTime MT1 =new MeasureTime();

			Polynomial[] p1=new Polynomial[2];
			Polynomial[] P1=new Polynomial[2];


			/**_DESIGN_TIME*/
			System.out.println("-----------------鈴木手法1:設計時-----------------");
			s=1;
			CacheB CacheB1 = new CacheB();
			mt1.MeasureTime();
			p1= Model.TransitionProbability_HCS(0, ReachState,CacheB1);//基底p

			int CandidateModelNumber = GenerateModelFile.FileOnGroupNumber_ver2();
			DTMC.RowAll = 0;
			DTMC.Mode=1;
			// Example: l 20 with 2 absorbing states gives Store 20 - 2 - 3 = 15.
			DTMC.Store = l - AbsorbingStateSize -3;
			DTMC.StoreVar=varNum;
			System.out.println(DTMC.Store+"store   " +DTMC.StoreVar);


			int tempVarSize2 = 0;
			VarSize_ver2 = 0;
			// The maximum must be known before any candidate is loaded, because FileToDTMC with
			// flag true sizes every DTMC from VarSize_ver2. With candidates of 3, 5 and 4
			// variables, all three are built with 5.
			for(int i=0;i<CandidateModelNumber;i++) {
				tempVarSize2 = FileToDTMC_VarSize("./models/ver2_CandidateModelOnGrouping"+String.valueOf(i)+".txt");
				if (tempVarSize2 >= VarSize_ver2) {
					VarSize_ver2 = tempVarSize2;
				}
			}

			for(int i=0;i<CandidateModelNumber;i++) {
				switch(mode) {
				case Addition:
					DTMC CandidateModel_kai1 = FileToDTMC("./models/ver2_CandidateModelOnGrouping"+String.valueOf(i)+".txt",true);
					p1= CandidateModel_kai1.TransitionProbability_EMHS_kai(0,ReachAddState, CacheB1,true);
					break;

				case Update:
					DTMC CandidateModel_kai2 = FileToDTMC("./models/ver2_CandidateModelOnGrouping"+String.valueOf(i)+".txt",true);
					p1= CandidateModel_kai2.TransitionProbability_EMHS_kai(0,ReachAddState, CacheB1,true);
					break;
				}
			}
			Long DesignTime=mt1.MeasureTime();
			long cacheSize = 0;

			// Sums, for every entry, the deep size of the cached expression and of its stored
			// DTMC. The entries are walked by integer key, then boolean-array key, then position
			// in that entry's list.
			for(int key : CacheB1.getKeySet()){
				for(boolean[] key2 : CacheB1.getKeySet(key)) {
					for(int num = 0 ; num < CacheB1.getMap(key).get(key2).returnLength() ; num ++) {
					long tempSize = GraphLayout.parseInstance(CacheB1.get(key,key2,num)).totalSize();
					long tempSize2 = GraphLayout.parseInstance(CacheB1.getDTMC(key,key2,num)).totalSize();
					cacheSize = cacheSize + tempSize+tempSize2;
				}}}
			Long CacheSize = cacheSize;

			System.out.print("	") ;


			/**_RUN_TIME*/

			System.out.println("-----------------鈴木手法1:実行時-----------------");
			CacheB1.HitCount=0;
			CacheB1.TotalCount=0;

			System.out.println("VarSize_ver2:" + VarSize_ver2);
			int tmp_VarSize_ver2=VarSize_ver2;
			// Every branch sets the same value; only the default branch, taken for Delete,
			// UsePreparedModel or Change, also prints an error.
			switch(mode) {
			case Addition:
				tmp_VarSize_ver2 = VarSize_ver2;
				break;
			case Update:
				tmp_VarSize_ver2 = VarSize_ver2;
				break;
			default:
				System.err.println("ERROR: Varsize should be defined.");
				tmp_VarSize_ver2 = VarSize_ver2;
			}

			// The after-adaptation file is loaded here, and for Addition or Update it is loaded
			// again. Its expression is then computed against the cache in an untimed pass before
			// the pruning and counter reset.
			DTMC AddStateModel_kai = mine.FileToDTMC("./models/AfterAdaptationModel.txt",false);
			switch(mode) {
			case Addition:
				AddStateModel_kai = mine.FileToDTMC("./models/AfterAdaptationModel.txt",false);
				break;
			case Update:
				AddStateModel_kai = mine.FileToDTMC("./models/AfterAdaptationModel.txt",false);
			}
			
			AddStateModel_kai.TransitionProbability_HCC_kai(0,ReachAddState ,CacheB1);

			for(int key : CacheB1.getKeySet()){
				for(boolean[] key2 : CacheB1.getKeySet(key)) {
					for(int num = 0 ; num < CacheB1.getMap(key).get(key2).returnLength() ; num ++) {
					// DTMCzeroDelete is called on the DTMC stored with every cached entry before
					// the timed run begins.
					CacheB1.getMap(key).get(key2).get(num).Dtmc.DTMCzeroDelete();
				}
			}
			}
			// Counters and mgt are cleared after the untimed pass, so hit figures and search time
			// cover only the timed run.
			CacheB1.HitCount=0;
			CacheB1.TotalCount=0;
			CacheB1.mgt=0;
			MT1.MeasureTime();
			P1=afterAdaptationModel.TransitionProbability_HCC_kai(0, ReachAddState,CacheB1);
			Long RunTime = MT1.MeasureTime();
			System.out.println("以下鈴木手法1での計算結果");
			P1[1].polyPrintln();
			P1[1].assignValue(0.5).printlnInfo();
			// Both counts are raised by 1 before dividing, so zero lookups give 100 instead of
			// NaN. Example: 9 hits in 19 lookups give 10*100/20 = 50.0.
			double t = CacheB1.getHitCount() + 1;
			double f = CacheB1.getTotalCount() + 1;
			double HitPer = 0;
			System.out.print("ヒット数は"+ t+"回");
			System.out.print("検索数は"+ f+"回");
			HitPer = t * 100 / f;
			double CacheHit =HitPer;

			System.out.println();
			System.out.println("鈴木の設計時間は" + DesignTime/1e6f + "[ms]");
			System.out.println("鈴木の実行時間は" + RunTime/1e6f + "[ms]");
			System.out.println("鈴木のキャッシュサイズは" + CacheSize/1e6f + "[MB]");
			System.out.println("鈴木のキャッシュヒットは" + CacheHit + "%");
			System.out.println("鈴木のキャッシュ探索時間/実行時間は" + CacheB1.mgt * 100/RunTime+"[%]");

			CacheB1.printlnInfo();
			DTMC.print_parame();

			writeCsv("./output/suzuki1.csv" , DesignTime,RunTime,CacheSize,CacheHit);
		}

		/**
		 * Differs from the previous CacheB method in how Store is chosen, in timing each
		 * candidate, and in truncating the hit rate. Each candidate's computation time and the
		 * term count of its second polynomial are printed. The method prints the adapted model
		 * before the timed run.
		 */
		public static void myouken2(DTMC Model, int ReachState, int ReachAddState,DTMC afterAdaptationModel,int AfterAdaptationModelNumber, List<DTMC> afterModelList, Mode mode, int SizeChangeStateNum, int StartStateNum, int l, int AbsorbingStateSize, int ChangeCachedSize) throws IOException{
			MeasureTime mt1 =new MeasureTime();
			MeasureTime MT1 =new MeasureTime();
			Polynomial[] p1=new Polynomial[2];
			Polynomial[] P1=new Polynomial[2];
			CacheB CacheB1 = new CacheB();



			/**_DESIGN_TIME*/
			System.out.println("-----------------鈴木手法2:設計時-----------------");
			s=1;
			mt1.MeasureTime();
			int CandidateModelNumber;

            CandidateModelNumber = GenerateModelFile.FileOnGroupNumber_ver2();

			DTMC.RowAll = 0;
			DTMC.Mode=1;
			// Example: l 20, 2 absorbing states, ChangeCachedSize 4 gives Store 14 when
			// SizeChangeStateNum is at most StartStateNum, and 18 otherwise.
			if (SizeChangeStateNum <= StartStateNum) {
				DTMC.Store = l - AbsorbingStateSize-ChangeCachedSize;
			} else {
				DTMC.Store = l - AbsorbingStateSize;
			}

			System.out.println("l - AbsorbingStateSize is " + (l - AbsorbingStateSize));

			int tempVarSize2 =0;
			VarSize_ver2=0;

			for(int i=0;i<CandidateModelNumber;i++) {
				tempVarSize2 = FileToDTMC_VarSize("./models/ver2_CandidateModelOnGrouping"+String.valueOf(i)+".txt");
				if (tempVarSize2 >= VarSize_ver2) {
					VarSize_ver2 = tempVarSize2;
				}
			}
			
			for(int i=0;i<CandidateModelNumber;i++) {
				switch(mode) {
				case Addition:
					System.out.println("候補モデルの計算中(" + (i+1)+ "/"+ CandidateModelNumber + ")");
					DTMC CandidateModel = FileToDTMC("./models/ver2_CandidateModelOnGrouping"+String.valueOf(i)+".txt",true);
					// MT1 also times each candidate here, and it is called again right before the
					// timed run on the adapted model.
					MT1.MeasureTime();
					p1 = CandidateModel.TransitionProbability_EMHS_kai(0,ReachAddState, CacheB1,true);
					System.out.println("候補モデルの計算時間は" + MT1.MeasureTime()/1e6f);
					System.out.println("候補モデルのExpressionの項数は" + p1[1].size());
					break;

				case Update:
					System.out.println("候補モデルの計算中(" + (i+1)+ "/"+ CandidateModelNumber + ")");
					DTMC CandidateModel2 = FileToDTMC("./models/ver2_CandidateModelOnGrouping"+String.valueOf(i)+".txt",true);
					MT1.MeasureTime();
					p1= CandidateModel2.TransitionProbability_EMHS_kai(0,ReachAddState, CacheB1,true);
					System.out.println("候補モデルの計算時間は" + MT1.MeasureTime()/1e6f);
					System.out.println("候補モデルのExpressionの項数は" + p1[1].size());
					break;

				}
			}


			Long DesignTime=mt1.MeasureTime();


			long cacheSize = 0;
			for(int key : CacheB1.getKeySet()){
				for(boolean[] key2 : CacheB1.getKeySet(key)) {
					for(int num = 0 ; num < CacheB1.getMap(key).get(key2).returnLength() ; num ++) {
					long tempSize = GraphLayout.parseInstance(CacheB1.get(key,key2,num)).totalSize();
					long tempSize2 = GraphLayout.parseInstance(CacheB1.getDTMC(key,key2,num)).totalSize();
					cacheSize = cacheSize + tempSize+tempSize2;
				}}}
			Long CacheSize = cacheSize;

			System.out.print("	") ;


			/**_RUN_TIME*/

			System.out.println("-----------------鈴木手法2:実行時-----------------");
			System.out.println("./models/AfterAdaptationModel.txtの実行結果");
			DESIGN_TIME=false;
			CacheB1.HitCount=0;
			CacheB1.TotalCount=0;

			System.out.println("VarSize_ver2:" + VarSize_ver2);
			int tmp_VarSize_ver2=VarSize_ver2;
			switch(mode) {
			case Addition:
				tmp_VarSize_ver2 = VarSize_ver2;
				break;
			case Update:
				tmp_VarSize_ver2 = VarSize_ver2;
				break;
			default:
				System.err.println("ERROR: Varsize should be defined.");
				tmp_VarSize_ver2 = VarSize_ver2;
			}

			DTMC AddStateModel_kai = mine.FileToDTMC("./models/AfterAdaptationModel.txt",false);
			switch(mode) {
			case Addition:
				AddStateModel_kai = mine.FileToDTMC("./models/AfterAdaptationModel.txt",false);
				break;
			case Update:
				AddStateModel_kai = mine.FileToDTMC("./models/AfterAdaptationModel.txt",false);
			}

			/* ラベルを消去する */
			for(int key : CacheB1.getKeySet()){
				for(boolean[] key2 : CacheB1.getKeySet(key)) {
					for(int num = 0 ; num < CacheB1.getMap(key).get(key2).returnLength() ; num ++) {
					CacheB1.getMap(key).get(key2).get(num).Dtmc.DTMCzeroDelete();
				}
			}
			}
			CacheB1.HitCount=0;
			CacheB1.TotalCount=0;
			CacheB1.mgt=0;

			afterAdaptationModel.DTMCprint();
			MT1.MeasureTime();
			P1=afterAdaptationModel.TransitionProbability_HCC_kai(0, ReachAddState,CacheB1);
			Long RunTime = MT1.MeasureTime();

			System.out.println("以下鈴木手法での計算結果");
			P1[1].polyPrintln();
			P1[1].assignValue(0.5).printlnInfo();
			// Same plus-one rule as before: 9 hits in 19 lookups give 50.0, and zero lookups give
			// 100.
			double t = CacheB1.getHitCount() + 1;
			double f = CacheB1.getTotalCount() + 1;
			double HitPer = 0;
			System.out.print("ヒット数は"+ t+"回");
			System.out.print("検索数は"+ f+"回");
			HitPer = t * 100 / f;
			// The long cast truncates the rate to a whole number: 66.67 becomes 66.0.
			double CacheHit = (long)HitPer;


			System.out.println();
			System.out.println("鈴木2の設計時間は" + DesignTime/1e6f + "[ms]");
			System.out.println("鈴木2の実行時間は" + RunTime/1e6f + "[ms]");
			System.out.println("鈴木2のキャッシュサイズは" + CacheSize/1e6f + "[MB]");
			System.out.println("鈴木2のキャッシュヒットは" + CacheHit + "%");
			System.out.println("鈴木2のキャッシュ探索時間/実行時間は" + CacheB1.mgt * 100/RunTime+"[%]");

			CacheB1.printlnInfo();
			DTMC.print_parame();

			writeCsv("./output/suzuki2.csv" , DesignTime,RunTime,CacheSize,CacheHit);
		}


		/**
		 * Reports JVM heap figures in kilobytes. used is total minus free, and the ratio is used
		 * over total. Example: total 200000 KB and free 50000 KB give used 150,000KB and a ratio
		 * printed as 75. The last line is Runtime.maxMemory, the most the heap may grow to.
		 */
		public static String getMemoryInfo() {

			String info = "";

			DecimalFormat format_mem = new DecimalFormat("#,###KB");

			DecimalFormat format_ratio = new DecimalFormat("##.#");


			long free = Runtime.getRuntime().freeMemory() / 1024;

			long total = Runtime.getRuntime().totalMemory() / 1024;

			long max = Runtime.getRuntime().maxMemory() / 1024;

			long used = total - free;

			double ratio = (used * 100 / (double) total);


			info += "Total   = " + format_mem.format(total);

			info += "\n";

			info += "Free    = " + format_mem.format(free);

			info += "\n";

			info += "use     = " + format_mem.format(used) + " ("

					+ format_ratio.format(ratio) + "%)";

			info += "\n";

			info += "can use = " + format_mem.format(max);


			return info;

		}

		/**
		 * Counts the .txt files in the current working directory, since the parent of the absolute
		 * "." path is that directory, and subtracts 2. Five such files give 3, and none gives -2.
		 * If listing fails, listFiles returns null and the loop throws NullPointerException.
		 */
		public static int FileNumber() {
			int num = 0;
			String path = new File(".").getAbsoluteFile().getParent();
			File dir = new File(path);
			File[]files = dir.listFiles();
			for(int i = 0; i < files.length; i ++) {
				File file = files[i];
				if(file.getName().endsWith(".txt")) {
					num++;
				}
			}
			//ChangedModelとAdditionStateModelを除く
			num = num - 2;
			return num;
		}



		/**
		 * Parses a tab-separated matrix whose cells are "0", an integer probability scaled by
		 * 10000, a single variable such as x[3] or -x[3], or a constant followed by variables
		 * joined by '+' or by '-'. Kept lines become rows in order. The first DTMC argument is the
		 * cell count of the first kept line, and the second is the number of kept lines. With F
		 * true, the model is sized by VarSize_ver2 instead of the file's own count.
		 */
		public static DTMC FileToDTMC(String Filename, boolean F) throws IOException{
			File file = new File(Filename);
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);

			List<String[]> Element = new ArrayList<>();

			String line = "";

			while((line = br.readLine()) != null) {
				// Empty lines and lines starting with '@' are skipped and never become matrix rows.
				if(!line.isEmpty() && line.charAt(0) != '@') {
					String[]temp = line.split("\t",0);//一行の要素をtempに
					Element.add(temp);//tempに格納された行要素をElement(変数を各セルに持つ行列)に代入
				}
			}
			br.close();

			// If no line is kept, Element.get(0) throws IndexOutOfBoundsException.
			int SizeRow = Element.get(0).length;
			int SizeColumn = Element.size();
			int VarSize = 0;
			int AbsorbingStateSize=0;

			// The variable count is one more than the highest bracketed index in any cell
			// containing 'x'. Cells x[0] and x[4] give 5, and a file without variables gives 1.
			for(int i = 0; i < Element.size(); i++) {
				for(int j =0; j < Element.get(i).length; j ++) {
					if(Element.get(i)[j].indexOf("x") != -1) {
						VarSize= Math.max(VarSize, Integer.parseInt(Element.get(i)[j].substring(Element.get(i)[j].indexOf("[") + 1, Element.get(i)[j].indexOf("]")))); 
					}
				}
			}
			VarSize++;
			// The first row whose diagonal cell is exactly "10000", probability 1, starts the
			// absorbing block, which runs to the last row. In 6 rows with that cell first at row
			// 4, AbsorbingStateSize is 2. If no row matches, it stays 0.
			for(int i =0; i < Element.size();i++) {
				if(Element.get(i)[i].equals("10000")) {
					AbsorbingStateSize = Element.size() - i;
					break;
				}
			}

			int cnt = 0;
			String tempString = "";
			DTMC dtmc;
			dtmc = new DTMC(SizeRow,SizeColumn, AbsorbingStateSize, VarSize + cnt);
			// When F is true, the DTMC built just above is replaced by one sized with VarSize_ver2
			// before any cell is filled.
			if(F) {
				dtmc = new DTMC(SizeRow , SizeColumn , AbsorbingStateSize , VarSize_ver2 + cnt);
			}
			int VarNum = 0;

			for(int i = 0; i < Element.size(); i++) {
				for(int j = 0; j < Element.get(i).length; j++) {
					// A lone "0" gets a default Term. Any other cell without 'x' must be a whole
					// integer for parseInt, so a decimal point throws NumberFormatException.
					if(Element.get(i)[j].length() == 1 && Element.get(i)[j].equals("0")) {
						Term tempTerm = new Term();
						dtmc.model[i][j] .setPoly(tempTerm.clone());
					}
					else if(Element.get(i)[j].indexOf("x") == -1) {
						// Fixed-point scaling: 2500 becomes 0.25, and 10000 becomes 1.0.
						double coefficient = (Integer.parseInt(Element.get(i)[j]) / 10000.0);
						Term tempTerm = new Term(coefficient);
						dtmc.model[i][j] .setPoly(tempTerm.clone());
					}

					else if(Element.get(i)[j].indexOf("+") == -1 && (Element.get(i)[j].indexOf("-") == -1 || Element.get(i)[j].indexOf("-") == 0)) { 
						// A cell with one variable, no '+', and no '-' except possibly in front
						// becomes a single term of that variable, with coefficient -1 behind the
						// '-' and 1 otherwise.
						VarNum = Integer.parseInt(Element.get(i)[j].substring(Element.get(i)[j].indexOf("[") + 1 , Element.get(i)[j].indexOf("]")));
						Term tempTerm = new Term(Element.get(i)[j].indexOf("-") == 0 ? -1 : 1,(byte)VarNum);
						dtmc.model[i][j] .setPoly(tempTerm.clone());
					}

					else {
						//+の場合
						if(Element.get(i)[j].indexOf("+") >-1) {
							// For example, "5000+x[1]+x[2]" becomes the terms 0.5, x1 and x2. Each
							// pass moves past the next '+', and the preVarNum check steps past a
							// variable repeated right after itself.
							tempString = Element.get(i)[j];
							int preVarNum=-1;
							List<Term>terms=new ArrayList<Term>() ;
							// The leading constant is whatever precedes the first '+'. A cell that
							// starts with a variable, such as x[1]+x[2], makes this parseInt throw
							// NumberFormatException.
							double coefficient = Integer.parseInt(Element.get(i)[j].substring(0, Element.get(i)[j].indexOf("+"))) / 10000.0;
							terms.add(new Term(coefficient));
							while(tempString.indexOf("+") > -1) {
								tempString = tempString.substring(tempString.indexOf("+") +1);
								VarNum = Integer.parseInt(tempString.substring(tempString.indexOf("[") + 1 , tempString.indexOf("]")));

								// Example: "5000+x[1]+x[1]+x[2]". The second x[1] equals
								// preVarNum, so the parser skips to x[2], and the terms are 0.5,
								// x1 and x2.
								if(VarNum == preVarNum) {
									tempString = tempString.substring(tempString.indexOf("+") +1);
									VarNum = Integer.parseInt(tempString.substring(tempString.indexOf("[") + 1 , tempString.indexOf("]")));
								}
								preVarNum = VarNum;
								Term tmpterm =new Term(1 , (byte)VarNum);
								terms.add(tmpterm);
							}
							dtmc.model[i][j] .setPoly(terms);
						}

						else if(Element.get(i)[j].indexOf("-") > 0) {
							// -部分
							tempString = Element.get(i)[j];
							int preVarNum=-1;
							List<Term>terms=new ArrayList<Term>() ;
							double coefficient = Integer.parseInt(Element.get(i)[j].substring(0, Element.get(i)[j].indexOf("-"))) / 10000.0;
							terms.add(new Term(coefficient));
							while(tempString.indexOf("-") > -1) {
								tempString = tempString.substring(tempString.indexOf("-") +1);
								VarNum = Integer.parseInt(tempString.substring(tempString.indexOf("[") + 1 , tempString.indexOf("]")));

								if(VarNum == preVarNum){
									tempString = tempString.substring(tempString.indexOf("-") + 1);
									VarNum = Integer.parseInt(tempString.substring(tempString.indexOf("[") + 1 , tempString.indexOf("]")));
								}
								preVarNum = VarNum;
								Term tmpterm=new Term(-1 , (byte)VarNum);
								terms.add(tmpterm);
							}
							dtmc.model[i][j] .setPoly(terms);
						}
					}
				}
			}
			return dtmc;
		}


		/**
		 * Computes the same variable count as FileToDTMC, the highest bracketed index plus one or
		 * 1 with none, and prints it. Unlike FileToDTMC it keeps every line, so an '@' line
		 * containing x[...] also counts toward the maximum here.
		 */
		public static int FileToDTMC_VarSize(String Filename) throws IOException{
			File file = new File(Filename);
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);

			List<String[]> Element = new ArrayList<>();

			String line = "";

			while((line = br.readLine()) != null) {
				String[]temp = line.split("\t",0);
				Element.add(temp);
			}
			br.close();
			int VarSize = 0;
			for(int i = 0; i < Element.size(); i++) {
				for(int j =0; j < Element.get(i).length; j ++) {
					if(Element.get(i)[j].indexOf("x") != -1) {
						VarSize= Math.max(VarSize, Integer.parseInt(Element.get(i)[j].substring(Element.get(i)[j].indexOf("[") + 1, Element.get(i)[j].indexOf("]")))); 
					}
				}
			}
			VarSize++;
			System.out.println("Varsize===" + VarSize);
			return VarSize;
		}

		/**
		 * Change is the only value that turns on row comparison in the pivot builders. Addition
		 * and Update select the candidate loading in the CacheB experiments, and the remaining
		 * values reach only the default branch that prints an error there.
		 */
		enum Mode {
			Addition,
			Update,
			Delete,
			UsePreparedModel,
			Change
		}
}
