/*
 * Loads tab-separated transition matrices into DTMC objects and times several ways of computing a
 * parametric polynomial for a base model and an adapted model. Each comparison routine runs a
 * design phase on the base model, which fills a cache or submatrix dictionary, then a run phase on
 * the adapted model that reuses it. Each one prints elapsed milliseconds, the result polynomial
 * and, where there is a cache, its size measured with JOL. The pivot-based routines mark changed
 * states by comparing matrix sizes and rows, then hand that Pivot to the adapted model's
 * calculation. Static DTMC fields (varSize, Mode, RowAll, StoreVar) and the static Cache are
 * written here and read by later calls, so the order of loading and running matters.
 */
package TalbeBex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openjdk.jol.info.GraphLayout;

public class mine {
/**
 * Times the dictionary-based approach. The design phase converts the base model with
 * generateMatrixW and builds a submatrix dictionary for it. The run phase converts the adapted
 * model, diffs it against the converted base with DeleteState as subStateNumber, and evaluates
 * through LaplaCelerity.sigmaCalcOld. Returns the polynomial from the run phase.
 */
public static Polynomial Iida(DTMC BaseModelOld,int absorbingStateSize, DTMC afterAdaptionModelOld,int DeleteState) throws IOException{
		MeasureTime MT1 = new MeasureTime();
		MeasureTime MT2 = new MeasureTime();
		MeasureTime MT3 = new MeasureTime();
		MeasureTime MT_Design = new MeasureTime();
		double[] partTime = new double[2];
		System.out.println("-----------------Ida 設計時-----------------");
		// MeasureTime works in pairs here: the first call marks a start and the next call returns
		// the elapsed time, which is printed as milliseconds after dividing by 1e6.
		MT_Design.MeasureTime();
		// The converted matrix, not the argument, is what the dictionary stores and what the later
		// diff compares against, so both phases see the same form.
		DTMC BaseModel = BaseModelOld.generateMatrixW();
		SubmatrixDictionary Dictionary = new SubmatrixDictionary();
		Dictionary.BaseModel = BaseModel;
		// The cache is built for the full state count of the converted matrix, absorbing states
		// included.
		Dictionary.generateCache(BaseModel.model.length);
		// Design time stops here, so the JOL walks below are not counted in it.
		Long DesignTime = MT_Design.MeasureTime();
		long cashSize = 0;
		// Each parseInstance walks everything reachable from its argument, so an object shared
		// between submatrices is counted once per entry that reaches it; the first figure printed
		// covers only the submatrix lists.
		for(int i = 0;i < Dictionary.SubmatrixList.size();i++) {
			for(int j = 0;j < Dictionary.SubmatrixList.get(i).size();j++) {
				cashSize += GraphLayout.parseInstance(Dictionary.SubmatrixList.get(i).get(j)).totalSize();
			}
		}
		System.out.println("Total List Size is " + cashSize / 1e6f + "[MB]");
		// The base matrix and both index maps are then added for the total footprint; dividing
		// bytes by 1e6 prints megabytes, so 2,500,000 bytes shows as 2.5.
		cashSize += GraphLayout.parseInstance(BaseModel).totalSize();
		cashSize += GraphLayout.parseInstance(Dictionary.ColumnsMap).totalSize();
		cashSize += GraphLayout.parseInstance(Dictionary.RowsMap).totalSize();
		
		System.out.println("Total Cash Size is " + cashSize / 1e6f + "[MB]");

		System.out.println("-----------------Ida 実行時-----------------");
		// MT1 and MT2 start together: MT2 stops after the diff, MT3 times only the polynomial
		// step, and MT1 covers both plus printing the result.
		MT1.MeasureTime();
		MT2.MeasureTime();
		DTMC AfterAdaptionModel = afterAdaptionModelOld.generateMatrixW();
		MatrixDiff Diff = new MatrixDiff();
		Diff.subStateNumber = DeleteState;
		Diff.CompareModel = AfterAdaptionModel;
		Diff.betaModelsCompare(BaseModel);
		partTime[0] = MT2.MeasureTime();
		
		MT3.MeasureTime();
		LaplaCelerity Sigma = new LaplaCelerity();
		Sigma.modelDiff = Diff;
		Sigma.cache = Dictionary;
		Sigma.AfterAdaptionModel = AfterAdaptionModel;
		// The minimum submatrix size comes from the dictionary built in the design phase, so
		// solver and dictionary stay consistent.
		Sigma.MinimumSubmatrixSize = Dictionary.MinimumSubmatrixSize;
		Polynomial ans = Sigma.sigmaCalcOld();
		partTime[1] = MT3.MeasureTime();
		ans.polyPrintln();
		Long RunTime = MT1.MeasureTime();
		boolean timePrint = true;
		if(timePrint) {
			System.out.println("設計時間は" + DesignTime / 1e6f + "[ms]");
			System.out.println("実行時間は" + RunTime / 1e6f + "[ms]");
		}
		return ans;
	}
	/**
	 * Shared by generateCache and regenerateDeterminant: the latter reads whatever the former last
	 * stored, so call generateCache on the same base model first.
	 */
	static SubmatrixDictionary Cache = new SubmatrixDictionary();
	final static boolean ExFlag = false;
	/**
	 * Same design phase as the timed routine above, but the result goes into the static Cache and
	 * only the total footprint is printed, with no timing.
	 */
	public static void generateCache(DTMC BaseModeloId){
		DTMC BaseModel = BaseModeloId.generateMatrixW();
		Cache.BaseModel = BaseModel;
		Cache.generateCache(BaseModel.model.length);
		long cashSize = 0;
		for(int i = 0;i < Cache.SubmatrixList.size();i++) {
			for(int j = 0;j < Cache.SubmatrixList.get(i).size();j++) {
				cashSize += GraphLayout.parseInstance(Cache.SubmatrixList.get(i).get(j)).totalSize();
			}
		}
		cashSize += GraphLayout.parseInstance(BaseModel).totalSize();
		cashSize += GraphLayout.parseInstance(Cache.ColumnsMap).totalSize();
		cashSize += GraphLayout.parseInstance(Cache.RowsMap).totalSize();
		
		System.out.println("Cache Size is " + cashSize / 1e6f + "[MB]");		
	}
	/**
	 * Run phase only: converts both models, diffs them with DeleteState as subStateNumber and
	 * evaluates through the static Cache, with no timing or printing.
	 */
	public static Polynomial regenerateDeterminant(DTMC BaseModelOId,int absorbingStateSize, DTMC afterAdaptionModelOld,int DeleteState){
		DTMC BaseModel =  BaseModelOId.generateMatrixW();
		DTMC AfterAdaptionModel = afterAdaptionModelOld.generateMatrixW();
		
		MatrixDiff Diff = new MatrixDiff();
		Diff.subStateNumber = DeleteState;
		Diff.CompareModel = AfterAdaptionModel;
		Diff.betaModelsCompare(BaseModel);

		
		LaplaCelerity Sigma = new LaplaCelerity();
		Sigma.modelDiff = Diff;
		Sigma.cache = Cache;
		Sigma.AfterAdaptionModel = AfterAdaptionModel;
		Sigma.MinimumSubmatrixSize = Cache.MinimumSubmatrixSize;
		Polynomial ans = Sigma.sigmaCalcOld();
		return ans;
	}
	/**
	 * Read by FileToDTMC when its flag is true, in place of the parsed variable count.
	 */
	static int VarSize_ver2 = 0;
	static int modelsize = 3;
	static int AbsorbingStateSize = 1;
	/**
	 * Copied into DTMC.StoreVar by the second pivot routine; the third routine takes a parameter
	 * of the same name that hides this field.
	 */
	static int varNum = 3;
	static int Scale = 10000;
	static int effect = 0;
	static int GroupSize = 2;
	static boolean judge = false;
	
	/**
	 * Loads a base and an adapted model from sample files, sets the absorbing-state count of both
	 * to 2, then runs the uncached baseline and the second pivot routine on them.
	 */
	public static void main(String[] args) throws IOException {
		System.out.println("Num AAM is"+GenerateModelFile.FileAfterAdaptationModelNumber());
		DTMC BaseModel = mine.FileToDTMC("./sample_models/LOIS/BM25.txt",false);
		// This replaces the count FileToDTMC derived from the first diagonal cell equal to 10000.
		BaseModel.absorbingStateSize = 2;
		BaseModel.printInfo();
		DTMC afterAdaptationModel = mine.FileToDTMC("./sample_models/LOIS/AAM25.txt",false);
		afterAdaptationModel.absorbingStateSize =2;
		afterAdaptationModel.printInfo();
		// Both targets are the last index of the base model; ReachAddState is the one used for the
		// adapted model.
		int ReachState = BaseModel.model.length - 1;
		int ReachAddState = BaseModel.model.length - 1;
		mine.filieri(ReachAddState, ReachState, afterAdaptationModel, BaseModel);
		fujimoto2(BaseModel, ReachState, ReachAddState, afterAdaptationModel);
	}
	/**
	 * Baseline with no cache: the design phase computes on the base model directly, the run phase
	 * recomputes from scratch on the adapted model, and cache size and hit rate are printed as
	 * zero so the report lines match the other routines.
	 */
	public static void filieri(int ReachAddState,int ReachState,DTMC afterAdaptationModel,DTMC Model)throws IOException{
	    MeasureTime mt1=new MeasureTime(); //このクラスのコンストラクタが呼び出される，メンバを初期化
	    MeasureTime MT1=new MeasureTime(); //このクラスのコンストラクタが呼び出される，メンバを初期化
	    Polynomial p1[]=new Polynomial[2];
	    Polynomial P1[]=new Polynomial[2];
	    System.out.println("-----------------Filieri手法:設計時-----------------");
	    mt1.MeasureTime();
	    p1=Model.calculateTransitionProbability(0,ReachState);
	    Long DesignTime = mt1.MeasureTime();
	    System.out.print("\t");
	    System.out.println("-----------------Filieri手法:実行時-----------------");
	    System.out.println("./models/AfterAdaptationModel.txtの実行結果");
	    System.out.println("ReachAddState: "+ReachAddState);
	    MT1.MeasureTime();
	    P1=afterAdaptationModel.calculateTransitionProbability(0,ReachAddState);
	    Long RunTime = MT1.MeasureTime();
	    System.out.println("以下Filieli手法での計算結果");
	    // Element 1 of the returned array is printed, then evaluated with the value 0.5.
	    P1[1].polyPrintln();
	    P1[1].assignValue(0.5).printlnInfo();
	    Long CacheSize = 0L;
	    double CacheHit = 0.0;
	    System.out.print("\t");
	    System.out.println();
	    System.out.println("Filieliの設計時間は" + DesignTime / 1e6f + "[ms]");
	    System.out.println("Filieliの実行時間は" + RunTime / 1e6f + "[ms]");
	    System.out.println("Filieliのキャッシュサイズは" + CacheSize / 1e6f + "[MB]");
	    System.out.println("Filieliのキャッシュヒットは" + CacheHit + "[%]");
	}

	/**
	 * The design phase fills CacheA1 through TransitionProbability_HCS on the base model and
	 * derives a Pivot of changed states; the run phase computes the adapted model through
	 * TransitionProbability_HCC_By_pivot against that cache and reports its hit rate.
	 */
	public static void fujimoto(DTMC BaseModel,int ReachState,int ReachAddState,DTMC afterAdaptationModel)throws IOException{
	    MeasureTime mt1=new MeasureTime(); //このクラスのコンストラクタが呼び出される，メンバを初期化
	    MeasureTime MT1=new MeasureTime(); //このクラスのコンストラクタが呼び出される，メンバを初期化
	    CacheA CacheA1=new CacheA();
	    Polynomial p1[]=new Polynomial[2];
	    Polynomial P1[]=new Polynomial[2];
	    System.out.println("-----------------藤本手法:設計時-----------------");
	    System.out.println("ReachAddState is "+ReachAddState);
	    mt1.MeasureTime();
	    p1=BaseModel.TransitionProbability_HCS(0,ReachState,CacheA1);
	    // Static DTMC state is reset after the design computation, so the run phase starts from
	    // Mode 0 and RowAll 0.
	    DTMC.Mode = 0;
	    DTMC.RowAll = 0;
	    List<Integer> rows    = new ArrayList<Integer>();
	    List<Integer> columns = new ArrayList<Integer>(Arrays.asList());
	    
	    System.out.println("after is "+afterAdaptationModel.model.length);
	    System.out.println("base is"+BaseModel.model.length);
	    // Added states: indices from the base transient count up to the adapted size minus the
	    // base absorbing count go into both rows and columns. With a base of 10 states, 2 of them
	    // absorbing, and an adapted model of 12, this marks 8 and 9.
	    if(afterAdaptationModel.model.length>BaseModel.model.length) {
	    	for (int i = BaseModel.model.length - BaseModel.absorbingStateSize; i <afterAdaptationModel.model.length - BaseModel.absorbingStateSize; i++) {
	 			rows.add(i);
	 			columns.add(i);
	 		}
	    }
	    else if(afterAdaptationModel.model.length==BaseModel.model.length){
	    	// Reached only when sizes match; a smaller adapted model skips both branches and
	    	// leaves the pivot empty.
	    	System.out.println("model change");
	    	 if(ERMC.mode==ERMC.Mode.Change) {
	    		 // Every transient row is compared. Only rows are marked in this branch.
	    		 for (int i = 0; i <BaseModel.model.length - BaseModel.absorbingStateSize; i++) {
	  	 			if(!DTMC.isSameRow(BaseModel.model[i], afterAdaptationModel.model[i])) {
	  	 				rows.add(i);
	  	 			}
	  	 		}
	    	 }
	    }
	    
	    Pivot pivot = new Pivot(rows, columns);
	    pivot.printInfo();
	    // Design time includes pivot construction and its printout, but not the size walk below.
	    Long DesignTime = mt1.MeasureTime();
	    long cacheSize=0;
	    // This sum covers only the stored values, so CacheA1's own key structure is left out; the
	    // footprint printed next covers the whole object.
	    for (Integer integer : CacheA1.getKeySet()) {
	    	long tempSize = GraphLayout.parseInstance(CacheA1.get(integer)).totalSize();
	        cacheSize+=tempSize;
	    }
	    Long CacheSize = cacheSize;
	    System.out.print("\t");
	    System.out.println(GraphLayout.parseInstance(CacheA1).toFootprint());
	    System.out.println("Total Size is "+CacheSize+"bytes");
	    System.out.println("-----------------藤本手法:実行時-----------------");
	    System.out.println("./models/AfterAdaptationModel.txtの実行結果");
	    // Counters and the lookup timer are zeroed after design, so hit rate and lookup time
	    // reflect only the run phase.
	    CacheA1.Count=0.0;
	    CacheA1.HitCount=0.0;
	    CacheA1.HitSize=0.0;
	    CacheA1.resetMgt();
	    MT1.MeasureTime();
	    P1=afterAdaptationModel.TransitionProbability_HCC_By_pivot(0,ReachAddState,CacheA1,pivot);
	    Long RunTime = MT1.MeasureTime();
	    System.out.println("以下藤本手法での計算結果");
	    P1[1].polyPrintln();
	    P1[1].assignValue(0.5).printlnInfo();
	    System.out.println("CacheSize:\t"+CacheA1.size());
	    double countogawa1=CacheA1.getCount();
	    double hitogawa1=CacheA1.getHitCount();
	    // Hit rate is hits over lookups times 100: 30 hits in 120 lookups gives 25.0, and with no
	    // lookups 0.0/0.0 gives NaN.
	    double ogawa2=hitogawa1/countogawa1*100.0;
	    double CacheHit = ogawa2;
	    System.out.println("ogawa2 is "+countogawa1+" "+hitogawa1);
	    System.out.print("\t");
	    System.out.println();
	    System.out.println("藤本手法の設計時間は" + DesignTime / 1e6f + "[ms]");
	    System.out.println("藤本手法の実行時間は" + RunTime / 1e6f + "[ms]");
	    System.out.println("藤本手法のキャッシュサイズは" + CacheSize / 1e6f + "[MB]");
	    System.out.println("藤本手法のキャッシュヒットは" + CacheHit + "[%]");
	    // Lookup time from getMgt over run time gives the share of the run spent searching the
	    // cache, as a percentage.
	    System.out.println("藤本手法_2のキャッシュ探索時間/実行時間は" + 100*CacheA1.getMgt() /RunTime + "[%]");
	    CacheA1.printlnInfo();
	    DTMC.print_parame();
	}
	
	/**
	 * Like the routine above, but the design phase also runs TransitionProbability_EMHS on the
	 * base model once per transient state with a one-row pivot and once with a one-column pivot,
	 * so the cache holds results for every single-row and single-column change before the run.
	 */
	public static void fujimoto2(DTMC BaseModel,int ReachState,int ReachAddState,DTMC afterAdaptationModel)throws IOException{
	    MeasureTime mt1=new MeasureTime(); //このクラスのコンストラクタが呼び出される，メンバを初期化
	    MeasureTime MT1=new MeasureTime(); //このクラスのコンストラクタが呼び出される，メンバを初期化
	    CacheA CacheA1=new CacheA();
	    Polynomial p1[]=new Polynomial[2];
	    Polynomial P1[]=new Polynomial[2];
	    System.out.println("-----------------藤本手法2:設計時-----------------");	    
	    mt1.MeasureTime();
	    p1=BaseModel.TransitionProbability_HCS(0,ReachState,CacheA1);
	    
	    DTMC.Mode = 0;
	    DTMC.RowAll = 0;
	    // StoreVar takes the static varNum field here.
	    DTMC.StoreVar = varNum;
	    	    // The candidate count is only printed.
	    	    int CandidateModelNumber=GenerateModelFile.FileOnGroupNumber();
	    	    System.out.println(CandidateModelNumber);
	    	    // Overrides the ReachState argument with the base model's last index for the
	    	    // precomputation passes.
	    	    ReachState=BaseModel.model.length-1;
	    	    // With 10 states and 2 absorbing this makes 8 single-row pivots, rows 0 to 7, each
	    	    // with no columns.
	    	    for (int i = 0; i <BaseModel.model.length - BaseModel.absorbingStateSize; i++) {
	    	    	List<Integer> rows    = new ArrayList<Integer>();
	    	        List<Integer> columns = new ArrayList<Integer>(Arrays.asList());
	    	        
	    	        rows.add(i);	    	    		
	    	        Pivot pivot = new Pivot(rows, columns);
	    	        p1=BaseModel.TransitionProbability_EMHS(0,ReachState,CacheA1,pivot);
	    	    }
	    	    // Then 8 single-column pivots with no rows, columns 0 to 7.
	    	    for (int i=0;i<BaseModel.model.length - BaseModel.absorbingStateSize;i++) {
	    	    	List<Integer> rows    = new ArrayList<Integer>();
	    	        List<Integer> columns = new ArrayList<Integer>(Arrays.asList());
	    	        
	    	        columns.add(i);
	    	        Pivot pivot = new Pivot(rows, columns);
	    	        p1=BaseModel.TransitionProbability_EMHS(0,ReachState,CacheA1,pivot);
	    	    }
	    	    
		    List<Integer> rows = new ArrayList<Integer>();
		    List<Integer> columns = new ArrayList<Integer>(Arrays.asList());
		    System.out.println("after is "+afterAdaptationModel.model.length);
		    System.out.println("base is"+BaseModel.model.length);
		    // Pivot selection repeats the size and row comparison of the routine above.
		    if(afterAdaptationModel.model.length>BaseModel.model.length) {
	    	for (int i = BaseModel.model.length - BaseModel.absorbingStateSize; i <afterAdaptationModel.model.length - BaseModel.absorbingStateSize; i++) {
	 			rows.add(i);
	 			columns.add(i);
	 		}
	    }
	    else if(afterAdaptationModel.model.length==BaseModel.model.length){
	    	 System.out.println("model change");
	    	 if(ERMC.mode==ERMC.Mode.Change) {
	    		 for (int i = 0; i <BaseModel.model.length - BaseModel.absorbingStateSize; i++) {
	  	 			if(!DTMC.isSameRow(BaseModel.model[i], afterAdaptationModel.model[i])) {
	  	 				rows.add(i);
	  	 			}
	  	 		}
	    	 }	    	 
	    }
	    Pivot pivot = new Pivot(rows, columns);
	    pivot.printInfo();
	    Long DesignTime = mt1.MeasureTime();
	    long cacheSize=0;
	    for (Integer integer : CacheA1.getKeySet()) {
	    	long tempSize = GraphLayout.parseInstance(CacheA1.get(integer)).totalSize();
	        cacheSize+=tempSize;
	    }
	    Long CacheSize = cacheSize;
	    System.out.print("\t");
	    System.out.println("-----------------藤本手法2:実行時-----------------");
	    System.out.println("./models/AfterAdaptationModel.txtの実行結果");
	    CacheA1.Count=0.0;
	    CacheA1.HitCount=0.0;
	    CacheA1.HitSize=0.0;
	    CacheA1.resetMgt();
	    MT1.MeasureTime();
	    // The run phase uses the ReachAddState argument, not the overridden ReachState.
	    P1=afterAdaptationModel.TransitionProbability_HCC_By_pivot(0,ReachAddState,CacheA1,pivot);
	    Long RunTime = MT1.MeasureTime();
	    System.out.println("以下藤本手法での計算結果");
	    P1[1].polyPrintln();
	    P1[1].assignValue(0.5).printlnInfo();
	    System.out.println("CacheSize:\t"+CacheA1.size());
	    double countogawa1=CacheA1.getCount();
	    double hitogawa1=CacheA1.getHitCount();
	    double ogawa2=hitogawa1/countogawa1*100.0;
	    double CacheHit = ogawa2;
	    System.out.println("ogawa2 is "+countogawa1+" "+hitogawa1);
	    System.out.print("\t");
	    System.out.println();
	    System.out.println("藤本手法の設計時間は" + DesignTime / 1e6f + "[ms]");
	    System.out.println("藤本手法の実行時間は" + RunTime / 1e6f + "[ms]");
	    System.out.println("藤本手法のキャッシュサイズは" + CacheSize / 1e6f + "[MB]");
	    System.out.println("藤本手法のキャッシュヒットは" + CacheHit + "[%]");
	    System.out.println("藤本手法_2のキャッシュ探索時間/実行時間は" + 100*CacheA1.getMgt() /RunTime + "[%]");
	    CacheA1.printlnInfo();
	    DTMC.print_parame();
	}
	/**
	 * Same flow as the second routine but with a CacheA2 bounded by a search-size range; the
	 * varNum parameter hides the static field, so DTMC.StoreVar gets the argument.
	 */
	public static void fujimoto3(DTMC BaseModel,int ReachState,int ReachAddState,DTMC afterAdaptationModel,int AfterAdaptationModelNumber,List<DTMC> afterModelList,int varNum,int LowerThread,int VarNum)throws IOException{
	    MeasureTime mt1=new MeasureTime(); //このクラスのコンストラクタが呼び出される，メンバを初期化
	    MeasureTime MT1=new MeasureTime(); //このクラスのコンストラクタが呼び出される，メンバを初期化
	    Polynomial p1[]=new Polynomial[2];
	    Polynomial P1[]=new Polynomial[2];
		// With 10 states, 2 absorbing, varNum 3 and LowerThread 1, MinSearchSize is 10-2-3+1 = 6
		// and MaxSearchSize is 8, the transient state count.
		int MinSearchSize = BaseModel.model.length-BaseModel.absorbingStateSize-varNum+LowerThread;
		int MaxSearchSize = BaseModel.model.length-BaseModel.absorbingStateSize;
	    CacheA2 CacheC=new CacheA2(MinSearchSize, MaxSearchSize);

	    System.out.println("-----------------藤本手法3:設計時-----------------");	   
	    System.out.println("MinSearchSize is "+MinSearchSize);
	    System.out.println("MaxSearchSize is "+MaxSearchSize);
	    mt1.MeasureTime();
	    p1=BaseModel.TransitionProbability_HCS(0,ReachState,CacheC);
	    
	    DTMC.Mode = 0;
	    DTMC.RowAll = 0;
	    DTMC.StoreVar = varNum;
	    ReachState=BaseModel.model.length-1;
	    for (int i = 0; i < BaseModel.model.length - BaseModel.absorbingStateSize; i++) {
	    	List<Integer> rows    = new ArrayList<Integer>();
	        List<Integer> columns = new ArrayList<Integer>(Arrays.asList());	    	      	    	
	        rows.add(i);	    	    		
	    	Pivot pivot = new Pivot(rows, columns);
	    	p1=BaseModel.TransitionProbability_EMHS(0,ReachState,CacheC,pivot);
	    }
	    for (int i=0;i<BaseModel.model.length - BaseModel.absorbingStateSize;i++) {
	    	List<Integer> rows    = new ArrayList<Integer>();
	        List<Integer> columns = new ArrayList<Integer>(Arrays.asList());
	        
	        columns.add(i);
	        Pivot pivot = new Pivot(rows, columns);
	        p1=BaseModel.TransitionProbability_EMHS(0,ReachState,CacheC,pivot);
	    }
	    	    
		    List<Integer> rows = new ArrayList<Integer>();
		    List<Integer> columns = new ArrayList<Integer>(Arrays.asList());
		    System.out.println("after is "+afterAdaptationModel.model.length);
		    System.out.println("base is"+BaseModel.model.length);
		    if(afterAdaptationModel.model.length>BaseModel.model.length) {
	    	for (int i = BaseModel.model.length - BaseModel.absorbingStateSize; i <afterAdaptationModel.model.length - BaseModel.absorbingStateSize; i++) {
	 			rows.add(i);
	 			columns.add(i);
	 		}
	    }
	    else if(afterAdaptationModel.model.length==BaseModel.model.length){
	    	 System.out.println("model change");
	    	 if(ERMC.mode==ERMC.Mode.Change) {
	    		 for (int i = 0; i <BaseModel.model.length - BaseModel.absorbingStateSize; i++) {
	  	 			if(!DTMC.isSameRow(BaseModel.model[i], afterAdaptationModel.model[i])) {
	  	 				rows.add(i);
	  	 			}
	  	 		}
	    	 }	    	 
	    }
	    Pivot pivot = new Pivot(rows, columns);
	    pivot.printInfo();
	    Long DesignTime = mt1.MeasureTime();
	    long cacheSize=0;
	    for (Integer integer : CacheC.getKeySet()) {
	    	long tempSize = GraphLayout.parseInstance(CacheC.get(integer)).totalSize();
	        cacheSize+=tempSize;
	    }
	    Long CacheSize = cacheSize;
	    System.out.print("\t");
	    // Prints the JOL footprint of the whole cache object after the value-only sum.
	    System.out.println(GraphLayout.parseInstance(CacheC).toFootprint());
	    System.out.println("-----------------藤本手法3:実行時-----------------");
	    System.out.println("./models/AfterAdaptationModel.txtの実行結果");
	    CacheC.Count=0.0;
	    CacheC.HitCount=0.0;
	    CacheC.HitSize=0.0;
	    CacheC.resetMgt();
	    MT1.MeasureTime();
	    P1=afterAdaptationModel.TransitionProbability_HCC_By_pivot(0,ReachAddState,CacheC,pivot);
	    Long RunTime = MT1.MeasureTime();
	    System.out.println("以下藤本手法での計算結果");
	    P1[1].polyPrintln();
	    P1[1].assignValue(0.5).printlnInfo();
	    System.out.println("CacheSize:\t"+CacheC.size());
	    double countogawa1=CacheC.getCount();
	    double hitogawa1=CacheC.getHitCount();
	    double ogawa2=hitogawa1/countogawa1*100.0;
	    double CacheHit = ogawa2;
	    System.out.println("ogawa2 is "+countogawa1+" "+hitogawa1);
	    System.out.print("\t");
	    System.out.println();
	    System.out.println("藤本手法の設計時間は" + DesignTime / 1e6f + "[ms]");
	    System.out.println("藤本手法の実行時間は" + RunTime / 1e6f + "[ms]");
	    System.out.println("藤本手法のキャッシュサイズは" + CacheSize / 1e6f + "[MB]");
	    System.out.println("藤本手法のキャッシュヒットは" + CacheHit + "[%]");
	    System.out.println("藤本手法_2のキャッシュ探索時間/実行時間は" + 100*CacheC.getMgt() /RunTime + "[%]");
	    CacheC.printlnInfo();
	    DTMC.print_parame();
	}
	
    /**
     * Reads a tab-separated matrix, skipping empty lines and lines starting with '@', parses each
     * cell as a linear expression, and builds a DTMC sized by the first line's cell count and the
     * number of kept lines. It also writes the static DTMC.varSize, so loading a second file
     * replaces the value from the first.
     */
    public static DTMC FileToDTMC(String Filename,boolean F) throws IOException {
        //ファイルを開く
        File file = new File(Filename);
        FileReader fr = new FileReader(file);
        BufferedReader br = new BufferedReader(fr);
        List<String[]> Element = new ArrayList<String[]>();
        String line = "";
        //１行ずつ読み込み、Elementに格納
        while ((line = br.readLine()) != null) {
            if (!line.isEmpty() && line.charAt(0)!= '@') {
                // Limit 0 drops trailing empty cells, so a line ending in tabs gives a shorter
                // row.
                String temp[] = line.split("\t", 0);
                Element.add(temp);
            }
        }
        br.close();
        int k = 0;
        // An empty or all-comment file has no element 0, and this throws
        // IndexOutOfBoundsException.
        int SizeRow = Element.get(k).length;
        int SizeColumn = Element.size();
        int VarSize = 0;
        int AbsorbingStateSize = 0;
        //最大のパラメータ数(行列全体を走査して更新)
        for (int i = 0; i < Element.size(); i++) {
            for (int j = 0; j < Element.get(i).length; j++) {
                // VarSize becomes the highest bracketed index in any cell, plus one, so cells using
                // x[0] and x[4] give 5, and so does the one cell "2500-x[0]+x[4]".
                for (Term t : parseExpression(Element.get(i)[j])) {
                    VarSize = Math.max(VarSize, t.getHeadVarNum());
                }
            }
        }
        VarSize++;
        DTMC.varSize=VarSize;
        //吸収状態の数(対角成分が10000の時から下の行を吸収状態とみなす)
        for (int i = 0; i < Element.size(); i++) {
            // Reads cell i of row i, so each line checked needs at least i+1 cells. In a 10-line
            // file whose row 8 has 10000 on its diagonal, the last 2 rows count as absorbing; with
            // no such cell the count stays 0.
            if (Element.get(i)[i].equals("10000")) {
                AbsorbingStateSize = Element.size() - i;
                break;
            }
        }
        int cnt = 0;
        // cnt adds one to the variable count given to the DTMC constructor, so VarSize 5 builds
        // with 6.
        cnt=1;
        //DTMCオブジェクト生成
        DTMC dtmc = new DTMC(SizeRow, SizeColumn, AbsorbingStateSize, VarSize + cnt);
        // With F set the DTMC is rebuilt from VarSize_ver2 + 1 instead, while DTMC.varSize still
        // holds the parsed count.
        if (F) {
            dtmc = new DTMC(SizeRow, SizeColumn, AbsorbingStateSize, VarSize_ver2 + cnt);
        }
        for (int i = 0; i < Element.size(); i++) {
            for (int j = 0; j < Element.get(i).length; j++) {
                String expr = Element.get(i)[j];
                // Each cell is parsed afresh into its own term list before being set on that cell.
                List<Term> terms = parseExpression(expr);
                // データの設定
                dtmc.model[i][j].setPoly(terms);

                dtmc.model[i][j].setPoly(terms);
            }
        }
        return dtmc;
    }
   
    // --- ここから式パース用メソッド ---
    /**
     * 式文字列（+と-対応）を解析して項リスト返却
     * @param expr 入力式文字列
     * @return 項リスト
     */
    public static List<Term> parseExpression(String expr) {
        List<Term> terms = new ArrayList<>();

        // 式内の符号を項単位で分割するための準備
        // 例: "x[0]- x[1]" → "x[0]", "- x[1]" のようにする
        // まず負の符号の前に+を入れて+区切りで分割しやすくする
        expr = expr.replace("-", "+-");

        // +で分割し各トークンをtrim
        String[] parts = expr.split("\\+");
        for (String part : parts) {

            // Spaces are dropped, so "- x[1]" reads as "-x[1]".
            part = part.replace(" ", "");
            // A leading minus, as in "-x[2]", becomes "+-x[2]" and splits into an empty first
            // part, which is skipped here; an empty cell gives an empty list.
            if (part.isEmpty()) continue;
            // 1. 変数項判定
            if (part.contains("x[")) {
                // まず符号判定（負か正か）
                // ここでは負符号があれば-1.0、なければそのまま +1.0 として扱っている
                double coef = 1.0;

                // 係数を抽出
                if (part.startsWith("-x[")) {
                    coef = -1.0;
                } else if (part.startsWith("x[")) {                	
                    // The index inside the brackets is then parsed as an int and narrowed to byte,
                    // so only 0 to 127 keep their value.
                    coef = 1.0;
                } else {
                    // 例外処理（想定外）
                    System.err.println("警告：未対応の係数付き変数項: " + part);
                    // A coefficient such as "2x[1]" ends the program with exit status 1 rather
                    // than returning.
                    System.exit(1);
                }                


                // 変数番号を抽出
                int varIndex = Integer.parseInt(part.substring(part.indexOf("[") + 1, part.indexOf("]")));

                // 項追加
                terms.add(new Term(coef, (byte) varIndex));

            } else {
                // 2. 定数項判定
                try {
                    // Constants are integers scaled by 10000, so "2500" gives 0.25 and "-2500"
                    // gives -0.25. A decimal such as "0.25" fails to parse and stops the program
                    // with exit status 1.
                    double constant = Integer.parseInt(part) / 10000.0;
                    // Values beyond int range also fail parseInt and take the exit path below.
                    terms.add(new Term(constant));
                } catch (NumberFormatException e) {
                    System.err.println("定数パース失敗: " + part);
                    System.exit(1);
                }
            }
        }

        // Terms keep the order they appear in the string, constants and variables mixed.
        return terms;
    }
}
