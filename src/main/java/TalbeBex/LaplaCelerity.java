/*
 * Evaluates AfterAdaptionModel as a polynomial cofactor expansion that expands only the rows and
 * columns marked as changed in modelDiff.goalInfo. The remaining submatrix is left to the shared
 * SubmatrixDictionary cache. DF_CofactorExpansion recurses over MatrixInfo bitsets, picks each
 * line to expand with DetermineNextRows2Extract or DetermineNextColumns2Extract, and takes each
 * sign from MatrixInfo.isCofactorMinus. modelDiff must already hold the comparison result before
 * the expansion runs. The debug printers and TestAndPrint share layerPointer.
 */
package TalbeBex;

import java.util.List;

public class LaplaCelerity {
	public MatrixDiff modelDiff = new MatrixDiff();
	public SubmatrixDictionary cache = new SubmatrixDictionary();
	public DTMC AfterAdaptionModel = new DTMC(0, 0, 0);
	public int MinimumSubmatrixSize = 0;
	private int layerPointer = 0;
	private String[] TestPlot = new String[99];
	public boolean debugMode = false;

	/**
	 * Builds 1 plus (1 times -1) from two fresh polynomials, without reading the model or the
	 * cache.
	 */
	public Polynomial SigmaCalc() {
		Polynomial[] ANS = new Polynomial[2];
		ANS[0] = new Polynomial(1.0);
		ANS[1] = new Polynomial(1.0);

		ANS[1] = ANS[1].polyTimesConst(-1.0);
		return ANS[0].polyPlus(ANS[1]);
	}

	public Polynomial sigmaCalcOld() {

		MatrixInfo AAMinfo = InitialInfo4Sigma();
		new Polynomial(1.0);

		return DF_CofactorExpansion(AAMinfo);
	}

	public Polynomial DF_CofactorExpansion(MatrixInfo Current) {
		// 最初に現在のSubMatrixを分解すべきか否かを判断
		int nextRow2Extract = DetermineNextRows2Extract(Current);
		int nextCol2Extract = DetermineNextColumns2Extract(Current);

		// Below MinimumSubmatrixSize the cache is bypassed: a marker is queued and a fresh
		// SubmatrixDictionary over a clone of the model handles the submatrix.
		if (Current.Rows.cardinality() < this.MinimumSubmatrixSize) {
			System.err.println("Danger!!!! Out of Search Space in Cache!!!");
			StringQueue.enqueue("DF_CofactorExpansion");
			SubmatrixDictionary _tmp = new SubmatrixDictionary();
			_tmp.BaseModel = AfterAdaptionModel.clone();
			return _tmp.Teilmatrix(Current.Rows, Current.Columns);
		}

		// Expands along the first changed row. If only row 1 of a 3x3 model differs, goalInfo.Rows
		// is {0,2}, so row 1 is chosen and each nonzero entry (1,c) is multiplied by its signed
		// minor.
		if (nextRow2Extract != -1) {
			Polynomial _Ans = new Polynomial(0.0);

			for (int _c = Current.Columns.nextSetBit(0); _c >= 0; _c = Current.Columns.nextSetBit(_c + 1)) {
				// Entries equal to PolyZero are skipped, since their term is zero.
				if (!this.AfterAdaptionModel.model[nextRow2Extract][_c].equals(Polynomial.PolyZero)) {
					Polynomial _tmp = new Polynomial(1.0);

					_tmp = _tmp.polyTimes(AfterAdaptionModel.model[nextRow2Extract][_c]);
					if (Current.isCofactorMinus(nextRow2Extract, _c))
						_tmp = _tmp.polyTimesConst(-1.0);

					// Current is shrunk only for the recursive call and restored afterwards;
					// without the restore, column _c would stay missing from the later minors of
					// this loop.
					Current.Rows.clear(nextRow2Extract);
					Current.Columns.clear(_c);

					_Ans = _Ans.polyPlus(DF_CofactorExpansion(Current.ExtractMatrix(nextRow2Extract, _c)).polyTimes(_tmp));
					debugPolyPrint("plusAfter: ", _Ans);
					Current.Columns.set(_c);
					Current.Rows.set(nextRow2Extract);
				}
			}
			return _Ans;
		} else if (nextCol2Extract != -1) {
			Polynomial _Ans = new Polynomial(0.0);
			for (int _r = Current.Rows.nextSetBit(0); _r >= 0; _r = Current.Rows.nextSetBit(_r + 1)) {
				if (!this.AfterAdaptionModel.model[_r][nextCol2Extract].equals(Polynomial.PolyZero)) {
					Polynomial _tmp = new Polynomial(1.0);
					_tmp = _tmp.polyTimes(AfterAdaptionModel.model[_r][nextCol2Extract]);

					if (Current.isCofactorMinus(_r, nextCol2Extract))
						_tmp = _tmp.polyTimesConst(-1.0);

					Current.Rows.clear(_r);
					Current.Columns.clear(nextCol2Extract);

					_Ans = _Ans.polyPlus(DF_CofactorExpansion(Current.ExtractMatrix(_r,nextCol2Extract)).polyTimes(_tmp));
					Current.Rows.set(_r);
					Current.Columns.set(nextCol2Extract);
				}
			}
			return _Ans;
		}

		// ここからSubMatrixの分解はすべて終わっている↓
		// ここで 新しいSubMatrixがcacheにあるかを確認し、なければ行列計算して加える↓
		MatrixInfo Target = this.modelDiff.convertMatrixInfo(Current);

		return this.cache.replaceSubmatrix(Target.Rows,Target.Columns);
	}

	/**
	 * Prints only in debugMode, indented by two tabs per layerPointer level.
	 */
	public void debugPolyPrint(String s, Polynomial A) {
		if(!debugMode) {
			return;
		}
		for (int i=0; i<layerPointer;i++) {
			System.out.print("\t\t");
		}
		System.out.print(s);
		A.polyPrintln();
	}

	public void debugPolyListAddPrint(int row, int columns, Polynomial A) {
		if(!debugMode) {
			return;
		}
		for (int i=0; i<layerPointer;i++) {
			System.out.print("\t\t");
		}
		System.out .print("\ton [" + row + "][" + columns + "] = " );
		A.polyPrintln();
	}

	/**
	 * Works on clones, so the A and B passed in are not the objects multiplied.
	 */
	public void debugPolyTimesPrint(String s, Polynomial A, Polynomial B) {
		if(!debugMode) {
			return;
		}
		for (int i=0; i<layerPointer;i++) {
			System.out.print("\t\t");
		}
		System.out.print(s);
		A = A.clone();
		B = B.clone();
		A.polyPrint();
		System.out.print(" × ");
		B.polyPrint();
		System.out.print("  =  ");
		A.polyTimes(B).polyPrintln();
	}

	/**
	 * Unlike the other printers, this one has no debugMode check and always prints.
	 */
	public void debugpolyPlusPrint(String s,Polynomial A, Polynomial B) {
		for (int i=0; i<layerPointer;i++) {
			System.out.print("\t\t");
		}
		System.out.print(s);
		A = A.clone();
		B = B.clone();
		A.polyPrint();
		System.out.print(" + ");
		B.polyPrint();
		System.out.print("  =  ");
		A.polyPlus(B).polyPrintln();
	}

	public Polynomial ListSum(List<Polynomial> List1) {
		Polynomial result = new Polynomial();
		for (Polynomial _tmp : List1) {
			result = result.polyPlus(_tmp);
		}

		return result;
	}

	/**
	 * Builds a text trace of the expansion order without computing any value. Each call takes the
	 * current layerPointer as its slot and advances it, appending E[r,c]D terms to its own slot
	 * and On D labels to the next slot.
	 */
	public void TestAndPrint(MatrixInfo Current) {
		int NextRow2Expand = DetermineNextRows2Extract(Current);
		int NextCol2Expand = DetermineNextColumns2Extract(Current);
		int _Slot = layerPointer;
		layerPointer++;

		if (NextRow2Expand != -1) {
			TestPlot[_Slot] += "(";
			{
				for (int _c = Current.Columns.nextSetBit(0); _c >= 0; _c = Current.Columns.nextSetBit(_c + 1)) {
					TestPlot[_Slot] += ("E[" + NextRow2Expand + "," + _c + "]D");
					TestPlot[layerPointer] += ("On D(" + NextRow2Expand + "," + _c + ")= ");
					TestAndPrint(Current.ExtractMatrix(NextRow2Expand, _c));
					TestPlot[_Slot] += " + " ;
				}
			}
			TestPlot[_Slot] += (")");
			return;
		} else if (NextCol2Expand != -1) {

			TestPlot[_Slot] += "(";
			{
				for (int _r = Current.Rows.nextSetBit(0); _r >= 0; _r = Current.Rows.nextSetBit(_r + 1)) {
					TestPlot[_Slot] += ("E[" + _r + "," + NextCol2Expand + "]D");
					TestPlot[layerPointer] += ("On D(" + _r + "," + NextCol2Expand + ")= ");
					TestAndPrint(Current.ExtractMatrix(_r, NextCol2Expand));
					TestPlot[_Slot] += " + " ;
				}
			}
			TestPlot[_Slot] += (")");
			return;
		} else {
			TestPlot[_Slot] += ("Submatrix[r:" + Current.Rows + ",c:" + Current.Columns + "]");
		}

	}

	/**
	 * Scans indices 0 through goalInfo.MatrixSize inclusive and returns the lowest row that is in
	 * the submatrix but cleared in goalInfo, or -1 when there is none.
	 */
	public int DetermineNextRows2Extract(MatrixInfo _Matrix) {
		for (int _i = 0; _i <= modelDiff.goalInfo.MatrixSize; _i++) {
			if (!modelDiff.goalInfo.Rows.get(_i) && _Matrix.Rows.get(_i)) {
				return _i;
			}
		}
		return -1;
	}

	public int DetermineNextColumns2Extract(MatrixInfo _Matrix) {
		for (int _i = 0; _i <= modelDiff.goalInfo.MatrixSize; _i++) {
			if (!modelDiff.goalInfo.Columns.get(_i) && _Matrix.Columns.get(_i)) {
				return _i;
			}
		}
		return -1;
	}

	/**
	 * Marks rows and columns 0..n-1 but sets MatrixSize to n-1, whereas SetInitialMatrix sets it
	 * to n.
	 */
	public MatrixInfo InitialInfo4Sigma() {
		int n = AfterAdaptionModel.model.length;
		MatrixInfo result = new MatrixInfo();

		result.Rows.set(0, n);
		result.Columns.set(0, n);
		result.MatrixSize = n - 1;

		return result;
	}

	/**
	 * Returns false when the submatrix shares no row and no column with goalInfo.
	 */
	public boolean canReplace(MatrixInfo Current) {
		MatrixInfo _tmp = Current.CloneMatrix();
		_tmp.Rows.and(modelDiff.goalInfo.Rows);
		_tmp.Columns.and(modelDiff.goalInfo.Columns);

		if((_tmp.Rows.cardinality() + _tmp.Columns.cardinality()) == 0) {
			// 行と列の結果が一致しない＝何も書きかわらない
			return false;
		}
		return true;
	}

}
