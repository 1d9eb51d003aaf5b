/*
 * Holds a square matrix of Polynomial cells over numbered variables x[k], where the last
 * absorbingStateSize rows and columns are absorbing states, and computes absorption results
 * symbolically. FileToDTMC parses a tab-separated file into a DTMC. generateMatrixQ and
 * generateMatrixR split off the transient block and the transient-to-absorbing block, and
 * generateMatrixW or generateMatrixW2 turn Q into W. Every transition-probability method returns a
 * pair: a numerator that sums W's cofactors weighted by one column of R, and a denominator det W.
 * Both come from recursive Laplace expansion, which hands off to Jama's numeric determinant once a
 * minor has no variable. The variants differ in which row or column they expand and in how they
 * read and fill a Cache keyed by the DTMC itself, using the cell-based equals and hashCode below;
 * the static fields Mode, Store, StoreVar, RowAll and LaplaceSequence steer those choices and are
 * shared by every instance.
 */
package TalbeBex;

import Jama.Matrix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTMC {
	/**
	 * Cell [i][j] is the entry at row i, column j. Most loops take model[0].length as the column
	 * count, so all rows must have the same length. Both constructors give every cell its own new
	 * Polynomial, so no cell starts null and a setPoly on one cell never touches another.
	 */
	Polynomial[][] model;
    /**
     * Count of trailing rows and columns treated as absorbing; Q, R and W are cut at model.length
     * minus this value. It is stored as a short, so a count above 32767 wraps.
     */
    short absorbingStateSize;
    static int ct = 0;
    static int varSize = 0;
    /**
     * When 1, LaplaceRow_NoVar_FstDet_EMHS expands every cell of its row, zeros included, so the
     * minors of zero cells are still computed and can be stored in the cache.
     */
    static int RowAll;
    static int CachedStore;
    
    public DTMC(int sizeRow, int sizeColumn, int asSize, int varSize) {
    	model = new Polynomial[sizeRow][sizeColumn];
    	for(int i=0; i<sizeRow;i++) {
    		for(int j=0;j<sizeColumn;j++) {
    			model[i][j]=new Polynomial();
    		}
    	}
        absorbingStateSize = (short) asSize;
    }
    
    public DTMC(int sizeRow, int sizeColumn, int asSize) {
    	model = new Polynomial[sizeRow][sizeColumn];
    	for(int i=0; i<sizeRow;i++) {
    		for(int j=0;j<sizeColumn;j++) {
    			model[i][j]=new Polynomial();
    		}
    	}
        absorbingStateSize = (short) asSize;
    }
    
    /**
     * Returns true at the first cell whose polynomial holds a variable. With no rows the loop
     * never runs and the result is false, which sends empty minors down the numeric branches of
     * the determinant methods.
     */
    public boolean isIncludeVar() {
    	boolean flag = false;
    	for(int i=0;i<model.length;i++) {
    		for(int j=0;j<model[0].length;j++) {
    			if(model[i][j].isIncludeVar()) {
    				flag = true;
    				return flag;
    			}
    		}
    	}
		return flag;
    }
    
    public void printInfo() {
    	System.out.println("absorbing size: " + absorbingStateSize);
    	System.out.println("HashCode is "+this.hashCode());
    	System.out.println("size is"+model.length);
    	DTMCprint();
    	System.out.println("");
    }
    
    /**
     * Compares the first A.length cells with Polynomial.equals, so B must be at least that long;
     * an empty A gives true.
     */
    static boolean isSameRow(Polynomial[] A, Polynomial[] B) {
    	for(int i=0; i<A.length;i++) {
    		if(!A[i].equals(B[i])) {
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * Works on a clone, so the result's cells are replaced while this DTMC keeps its own array;
     * each new cell wraps whatever the old cell's assignValue returns for value.
     */
    public DTMC assignValue(double value) {
    	DTMC result = this.clone();
    	for(int i=0;i<model.length;i++) {
    		for(int j=0;j<model[0].length;j++) {
    			result.model[i][j]=new Polynomial((model[i][j].assignValue(value)));
    		}
    	}
    	return result;
    }
    
    /**
     * Adds cell by cell over this matrix's dimensions, so A must be at least that large, and the
     * sum keeps this matrix's absorbingStateSize. generateMatrixW relies on this: it adds a
     * full-size identity to the smaller Q and reads only the identity's top-left block.
     */
    public DTMC DTMCplus(DTMC A) {
    	DTMC Result = new DTMC(model.length, model[0].length, absorbingStateSize);
    	for(int i=0;i<model.length;i++) {
    		for(int j=0;j<model[0].length;j++) {
    			Result.model[i][j]= model[i][j].polyPlus(A.model[i][j]);
    		}
    	}
    	return Result;
    }
    
    /**
     * Scales every cell by a into a new DTMC of the same size; generateMatrixW passes -1 to negate
     * the identity.
     */
    public DTMC DTMCtimesConst(double a) {
    	DTMC Result = new DTMC(this.model.length,this.model[0].length, absorbingStateSize);
    	for(int i=0;i<this.model.length;i++) {
    		for(int j=0;j<this.model[0].length;j++) {
    			Result.model[i][j]=this.model[i][j].polyTimesConst(a);
    		}
    	}
    	return Result;
    }
    
	/**
	 * Only the coefficient of each cell's first term goes into the Jama matrix, so a cell that
	 * holds a variable contributes just that coefficient; the determinant comes back as a one-term
	 * constant Polynomial.
	 */
	public Polynomial det() {//数値Matrixの行列式の計算
		double[][] d = new double[this.model.length][this.model[0].length];
		
		for(int i=0;i<this.model.length;i++) {
			for(int j=0;j<this.model[0].length;j++) {
				d[i][j]=model[i][j].get(0).coefficient;
			}
		}
		Matrix D1 = new Matrix(d);
		double det = D1.det();
		Polynomial Det = new Polynomial(det);
		return Det;
	}
	
	/**
	 * Does not read this DTMC. It builds a Row by Column matrix with absorbingStateSize 0 and sets
	 * each cell to a single Term(0.).
	 */
	public DTMC zeroMatrix(int Row, int Column) {
    	
    	DTMC Matrix_O = new DTMC(Row,Column, 0, 0);
    	
    	for(int i=0;i<Row;i++) {
    		for(int j=0;j<Column;j++) {
    			Term A = new Term(0.);
    			Matrix_O.model[i][j].setPoly(A);
    		}
    	}
    	return Matrix_O;
    }
    
    /**
     * Takes this matrix's full size and absorbingStateSize, not Q's; generateMatrixW gets a
     * Q-sized identity only because DTMCplus reads the top-left block.
     */
    public DTMC identityMatrix(){//num変数を1とした単位行列の生成
    	DTMC Matrix_I = new DTMC(this.model.length,this.model[0].length, absorbingStateSize);
    	
    	for(int i=0;i<this.model.length;i++) {
    		for(int j=0;j<this.model[0].length;j++) {
    			if(i==j) {
    				Matrix_I.model[i][j].setPoly(1.);
    			}else {
    				Matrix_I.model[i][j].setPoly(0.);
    			}
    		}
    	}
    	return Matrix_I;
    }
    
    /**
     * Copies the transient block, each cell cloned. With 5 states and absorbingStateSize 2, Q is 3
     * by 3, taken from rows and columns 0 to 2. Q's own absorbingStateSize is 0, so a W built from
     * Q treats every row as transient.
     */
    public DTMC generateMatrixQ() {
    	DTMC matrixQ = new DTMC(this.model.length-absorbingStateSize,this.model[0].length-absorbingStateSize, 0);
    	for(int i=0;i<this.model.length-absorbingStateSize;i++) {
    		for(int j=0;j<this.model[0].length-absorbingStateSize;j++) {
    			matrixQ.model[i][j] = this.model[i][j].clone();
    		}
    	}
    	return matrixQ;
    }
    
    /**
     * Takes the transient rows and the last absorbingStateSize columns. Column j of R comes from
     * column j + (model.length - absorbingStateSize), so with 5 states and 2 absorbing, R[i][0]
     * and R[i][1] come from columns 3 and 4. The offset uses the row count, so the matrix must be
     * square.
     */
    public DTMC generateMatrixR() {
    	DTMC matrixR = new DTMC(this.model.length-absorbingStateSize, absorbingStateSize, 0);
    	for(int i=0;i<this.model.length-absorbingStateSize;i++) {
    		for(int j=0;j<absorbingStateSize;j++) {
    			matrixR.model[i][j] = this.model[i][j+(this.model.length-absorbingStateSize)].clone();
    		}
    	}
    	return matrixR;
    }
    
    /**
     * Computes W = Q + (-1)·I. DTMCplus runs over Q's size, so only the identity's top-left block
     * is read, and W inherits Q's absorbingStateSize of 0. The DTMC first assigned to matrixW is
     * replaced by that sum.
     */
    public DTMC generateMatrixW() {
    	DTMC matrixW = new DTMC(this.model.length-absorbingStateSize, this.model[0].length-absorbingStateSize,absorbingStateSize);
    	matrixW = this.generateMatrixQ().DTMCplus(this.identityMatrix().DTMCtimesConst(-1.));
    	return matrixW;
    }
	
    /**
     * Prints each row on one line, with a tab between cells and a newline after the last column.
     */
    public void DTMCprint() {
    	for(int i=0;i<model.length;i++) {
    		for(int j=0;j<model[0].length;j++) {
    			model[i][j].polyPrint();
    			if(j==model[0].length-1) {
    				System.out.print("\n");
    			}else {
    				System.out.print("\t");
    			}
    		}
    	}
    }
    
    public String[][] toStringDTMC() {
    	String[][] DTMCofactorSumtr = new String[model.length][model[0].length];
    	for(int i=0;i<model.length;i++) {
    		for(int j=0;j<model[0].length;j++) {
    			DTMCofactorSumtr[i][j]=model[i][j].toString();
    		}
    	}
    	return DTMCofactorSumtr;
    }
    
    @Override
    public DTMC clone() {
    	// Builds a new DTMC with the same size and absorbingStateSize and puts each cell's
    	// Polynomial.clone() into it, so replacing a cell of the copy leaves this array untouched.
    	DTMC cloned = new DTMC(this.model.length,this.model[0].length, absorbingStateSize);
    	for(int i=0;i<this.model.length;i++) {
    		for(int j=0;j<this.model[0].length;j++) {
    			cloned.model[i][j]=this.model[i][j].clone();
    		}
    	}
    	return cloned;
    }
    
	/**
	 * Depends only on the cells, through Arrays.deepHashCode. absorbingStateSize, which equals
	 * also compares, is left out, so two DTMCs that differ only in that count share a hash.
	 * Changing a cell after the DTMC has become a cache key changes its hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.deepHashCode(this.model);
		return result;
	}

	/**
	 * Two DTMCs are equal when their classes match, their absorbingStateSize matches and
	 * Arrays.deepEquals finds every cell equal by Polynomial.equals. Equal minors reached by
	 * different expansion paths therefore meet as the same cache key.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DTMC other = (DTMC) obj;
		if ( absorbingStateSize != other.absorbingStateSize || !Arrays.deepEquals(this.model, other.model))
			return false;
		return true;
	}
    
    /**
     * Returns the minor without row m and column n, with every kept cell cloned and
     * absorbingStateSize 0. For a 3 by 3 source with m=1 and n=0, result [1][0] is source [2][1].
     * A 1 by 1 source gives a 0 by 0 matrix; LaplaceRow and LaplaceRow_LU_HCC_kai treat that as
     * determinant 1.
     */
    public DTMC ShrinkDTMC(int m, int n) {
    	DTMC DTMC1 = new DTMC(this.model.length-1,this.model[0].length-1, 0);
    	for(int i=0;i<DTMC1.model.length;i++) {
    		for(int j=0;j<DTMC1.model[0].length;j++) {
    			// The four branches together cover every (i, j) pair, shifting the row index past
    			// m and the column index past n, so every cell of the minor is assigned.
    			if(i<m && j<n) {
    				DTMC1.model[i][j]=this.model[i][j].clone();
    			}else if(i>=m && j<n) {
    				DTMC1.model[i][j]=this.model[i+1][j].clone();
    			}else if(i<m && j>=n) {
    				DTMC1.model[i][j]=this.model[i][j+1].clone();
    			}else if(i>=m && j>=n){
    				DTMC1.model[i][j]=this.model[i+1][j+1].clone();
    			}
    		}
    	}
    	return DTMC1;
    }
    
    /**
     * Scans row by row and returns the first row holding a variable, or 0 when none does. The
     * expansion methods call it only in their branches where isIncludeVar is true.
     */
    public int InitialVarRow() {
		int a = 0;
		for(int i=0;i<model.length;i++) {
			for(int j=0;j<model[0].length;j++) {
				if(model[i][j].isIncludeVar()) {
					a = i;
					return a;
				}
			}
		}
    	return a;
    }
    
    /**
     * Scans column by column and returns the first column holding a variable, or 0 when none does.
     */
    public int InitialVarColumn() {
		int a = 0;
		for(int j=0;j<model[0].length;j++) {
			for(int i=0;i<model.length;i++) {
				if(model[i][j].isIncludeVar()) {
					a = j;
					return a;
				}
			}
		}
    	return a;
    }
    
    /**
     * Walks the row's cells up to model.length, the row count, so this is correct only for a
     * square matrix.
     */
    public boolean isVarRow(int row) {
		boolean flag = false;
		for(int i=0;i<model.length;i++) {
			if(model[row][i].isIncludeVar()) {
				flag = true;
				break;
			}
		}
    	return flag;
    }
    
    public boolean isVarColumn(int Column) {
		boolean flag = false;
		for(int i=0;i<model.length;i++) {
			if(model[i][Column].isIncludeVar()) {
				flag = true;
				break;
			}
		}
    	return flag;
    }
    
    /**
     * Counts the rows that hold at least one variable; the flag is reset for each row and the
     * break stops each row at its first variable cell. When Mode is 1, the EMHS methods store a
     * determinant only if this count exceeds StoreVar.
     */
    public int VarRowNum() {
    	int num = 0;
    	boolean flag = false;
		for(int i=0;i<model.length;i++) {
			flag=false;
			for(int j=0;j<model[0].length;j++) {
				if(model[i][j].isIncludeVar()) {
					flag = true;
					break;
				}
			}
			if(flag) {
				num++;
			}
		}
    	return num;
    }
    
    /**
     * P[0] is the sum over i of W's cofactor C(i, start) times R[i][end - transient count], and
     * P[1] is det W. By Cramer's rule P[0]/P[1] is entry (start, end - transient count) of W's
     * inverse times R; because W is Q minus I, this is the negative of the same entry of (I -
     * Q)⁻¹R. start is a transient index and end an absorbing index in the full numbering.
     */
    public Polynomial[] calculateTransitionProbability(int start, int end) {
		Polynomial[] P = new Polynomial[2];
		for(int i=0;i<2;i++) {
			P[i]=new Polynomial();
		}
		// generateMatrixW is called once for each of the two results, so W is built twice.
		P[0]=generateMatrixW().CofactorRowSum(start,end,this.generateMatrixR());
		P[1]=generateMatrixW().Determinant();
		return P;
    }
    
    /**
     * Called on W, whose absorbingStateSize is 0, so i covers every row of W and end minus W's
     * size selects R's column. With 3 transient states and end 4, R's column 1 is used.
     */
    public Polynomial CofactorRowSum(int start, int end, DTMC R) {
    	
    	Polynomial CofSum = new Polynomial(0.);
    	for(int i=0;i<this.model.length-absorbingStateSize;i++) {
			CofSum = CofSum.polyPlus(
					Cofactor(i, start).polyTimes(R.model[i][end-(this.model.length-absorbingStateSize)]));
		}
    	return CofSum;
    }
    
    /**
     * Math.pow(-1, m+n) is the checkerboard sign: +1 at (0,0) or (1,1), -1 at (0,1) or (1,0).
     */
    public Polynomial Cofactor(int m, int n) {
    	DTMC smallDTMC = this.ShrinkDTMC(m,n);
    	return smallDTMC.LaplaceRow().polyTimesConst(Math.pow(-1.,m+n));
    }
    
    public Polynomial Determinant() {
    	return LaplaceRow();
    }
    
    /**
     * Recursive cofactor expansion along the first row holding a variable; minors recurse until
     * one has no variable and Jama takes over. A 1 by 1 matrix with a variable returns its own
     * cell object, not a clone.
     */
    public Polynomial LaplaceRow() {
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term();
    	if(this.isIncludeVar()) {
    		
    		if(model[0].length==1) {
    			return model[0][0];//1*1行列はそのまま返す
    		}
    		// The sum starts from a Term built with no arguments; every expanded cell then adds
    		// sign times cell times the minor's determinant.
    		Det.setPoly(detTerm);
    		int Row = this.InitialVarRow();//変数を含む最初の行で展開する
    		for(int i=0;i<model[0].length;i++) {
    			
    			// A cell is skipped only when it has exactly one term and that term's coefficient
    			// is 0. A single nonzero variable term is expanded, and so is a cell with several
    			// terms even if they cancel.
    			if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){//0なら計算しない
    				
    				Det = Det.polyPlus(
    					model[Row][i].polyTimesConst(Math.pow(-1.,Row+i)).polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow()));
    			}
    		}
    		return Det;
    	}else {
    		// Only each cell's leading term is read, which covers everything because no cell here
    		// has a variable. The inner bound is model.length, so the matrix must be square, as
    		// Jama's det also requires. The empty minor of a 1x1 matrix has determinant 1.
    		double[][] d = new double[this.model.length][this.model.length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model.length;j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		double det = this.model.length==0 ? 1. : new Matrix(d).det();
    		Det.setPoly(det);
    		
    		return Det;
    	}
    }
    
    /**
     * count is never reset between rows, so any row holding a variable pushes count past pre_count
     * and becomes pre_a. The result is therefore the last row with a variable. Example: vars in
     * rows 0 (two cells) and 2 (one cell) give 2. A matrix with rows but no variable gives 0, and
     * -1 occurs only with no rows.
     */
    public int LotsVarRow() {
		int a = -1;
		int count = 0;
		int pre_a = 0;
		int pre_count = 0;
		for(int i=0;i<model.length;i++) {
			for(int j=0;j<model[0].length;j++) {
				if(model[i][j].isIncludeVar()) {
					a = i;
					count++;
				}
			}
			if(pre_count<count) {
				pre_a = a;
				pre_count = count;
			}else {
				a = pre_a;
			}
		}
    	return a;
    }
    
    /**
     * Gives the same numerator and denominator as calculateTransitionProbability, but pivot drives
     * which row or column each expansion uses and variable minors may be served from C.
     */
    public Polynomial[] TransitionProbability_HCC_By_pivot(int start, int end, Cache C, Pivot pivot) {
		Polynomial[] P = new Polynomial[2];
		for(int i=0;i<2;i++) {
			P[i]=new Polynomial();
		}
		P[0]=generateMatrixW().CofactorSum_HCC2(start,end,this.generateMatrixR(), C, pivot);
		P[1]=generateMatrixW().Determinant_HCC2( C, pivot);
		return P;
    }
    
    /**
     * Each cofactor gets this same pivot; Cofactor_HCC2 passes pivot.remove(i, start) to its
     * minor.
     */
    public Polynomial CofactorSum_HCC2(int start, int end, DTMC R, Cache C, Pivot pivot) {
    	
    	Polynomial cofactorSum = new Polynomial(0.);
    	for(int i=0;i<this.model.length-absorbingStateSize;i++) {
			cofactorSum = cofactorSum.polyPlus(
					Cofactor_HCC2(i, start, C, pivot).polyTimes(R.model[i][end-(this.model.length-absorbingStateSize)]));
		}
    	return cofactorSum;
    }
    
    /**
     * The minor from ShrinkDTMC is cloned once more. pivot.remove is called with the same m and n
     * that ShrinkDTMC removes, so the pivot handed down matches the minor.
     */
    public Polynomial Cofactor_HCC2(int m, int n, Cache C, Pivot pivot) {

    	Polynomial Cof = new Polynomial();
    	DTMC smallDTMC = this.ShrinkDTMC(m,n).clone();
    	Cof=smallDTMC.LaplaceRow_LU_HCC2(C, pivot.remove(m, n)).polyTimesConst(Math.pow(-1.,m+n));
    	return Cof;
    }
    
    public Polynomial Determinant_HCC2(Cache C, Pivot pivot) {
    	return LaplaceRow_FstDet_HCC2(C, pivot);
    }
    
    /**
     * A matrix with a variable is first looked up in C. On a miss LaplaceRow_InVar expands it, and
     * the result is returned but not stored here. A matrix without variables goes to the numeric
     * path and never touches C.
     */
    public Polynomial LaplaceRow_FstDet_HCC2(Cache C, Pivot pivot) {
    	
    	Polynomial Det = new Polynomial();
    	if(this.isIncludeVar()) {
    		Det = C.getPolynomial(this);
        	if(Det==null) {
        		Det = LaplaceRow_InVar(pivot, C);
        	}
    	}else {
    		Det = LaplaceRow_OnlyNum();
    	}
		return Det;
    }
    
    /**
     * Numeric determinant by Jama from each cell's first-term coefficient. Its callers reach it
     * only when isIncludeVar is false.
     */
    public Polynomial LaplaceRow_OnlyNum() {
    	double[][] d = new double[this.model.length][this.model[0].length];
		for(int i=0;i<this.model.length;i++) {
			for(int j=0;j<this.model[0].length;j++) {
				d[i][j]=model[i][j].get(0).coefficient;
			}
		}
		Matrix D1 = new Matrix(d);
		double det = D1.det();
		Polynomial Det = new Polynomial(det);
    	return Det;
    }
    
    /**
     * The expansion target comes from pivot.getNext(). A first entry other than -1 names the row
     * to expand; otherwise a second entry other than -1 names a column; otherwise the first row
     * holding a variable is used. Every minor goes back through LaplaceRow_FstDet_HCC2, so it gets
     * the cache lookup and the numeric shortcut.
     */
    public Polynomial LaplaceRow_InVar(Pivot pivot, Cache C) {
    	Polynomial Det = new Polynomial(0.);
    	int[] next = pivot.getNext();
    	if(next[0]!=-1) {
    		
    		// In the row and column branches the minor receives pivot.remove with the removed
    		// cell's indices; the fallback below passes pivot unchanged.
    		int Row = next[0];
    		for(int i=0;i<this.model[0].length;i++) {
    			
    			if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){//0なら計算しない
    				
    				Det = Det.polyPlus(
    					model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
    					.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_FstDet_HCC2(C, pivot.remove(Row, i))));
    			}
    		}
    		return Det;
    		
    	}else if(next[1]!=-1) {

    		int Column = next[1];
    		// Expanding down a column uses the same sign (-1)^(i+Column), since a determinant may
    		// be expanded along any row or column; the loop counts rows with model.length.
    		for(int i=0;i<this.model.length;i++) {
    			
    			if(model[i][Column].size()!=1||model[i][Column].get(0).coefficient!=0.){//0なら計算しない
    				
    				Det = Det.polyPlus(
    					model[i][Column].polyTimesConst(Math.pow(-1.,Column+i))
    					.polyTimes(this.ShrinkDTMC(i, Column).LaplaceRow_FstDet_HCC2(C, pivot.remove(i, Column))));
    			}
    		}
    		return Det;
    	}
    	//ピボットがなければ一旦最初にラプラスに入るときは行で入る
		int Row = this.InitialVarRow();//変数を含む最初の行で展開する
		for(int i=0;i<this.model[0].length;i++) {
			
			if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){//0なら計算しない
				
				Det = Det.polyPlus(
					model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
					.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_FstDet_HCC2(C,pivot)));
				
			}
		}
		return Det;
    }

    /**
     * Has the same shape as the pivot HCC path, but Determinant_EMHS stores the denominator in C
     * once it is computed.
     */
    public Polynomial[] TransitionProbability_EMHS(int start, int end, Cache C, Pivot pivot) {
		Polynomial[] P = new Polynomial[2];
		for(int i=0;i<2;i++) {
			P[i]=new Polynomial();
		}
		P[0]=generateMatrixW().CofactorSum_EMHS(start,end,this.generateMatrixR(), C, pivot);
		P[1]=generateMatrixW().Determinant_EMHS(C, pivot);
		return P;
    }


    /**
     * Starts from a single zero term and adds, for each row i of W, the cofactor of (i, start)
     * times R's cell in row i.
     */
    public Polynomial CofactorSum_EMHS(int start, int end, DTMC R, Cache C, Pivot pivot) {
    	
    	Polynomial CofactorSum = new Polynomial();
    	Term zero = new Term(0.);
    	CofactorSum.putPoly(zero);
    	for(int i=0;i<this.model.length-absorbingStateSize;i++) {
			CofactorSum = CofactorSum.polyPlus(
					Cofactor_EMHS(i, start, C, pivot).polyTimes(R.model[i][end-(this.model.length-absorbingStateSize)]));
		}
    	return CofactorSum;
    }
    
    public Polynomial Cofactor_EMHS(int m, int n, Cache C, Pivot pivot) {
    	DTMC smallDTMC = this.ShrinkDTMC(m,n);
    	return smallDTMC.LaplaceRow_NoVar_EMHS(C, pivot.remove(m, n)).polyTimesConst(Math.pow(-1.,m+n));
    }
    
    /**
     * LaplaceRow_NoVar_EMHS already stores a variable matrix's result; this second put also stores
     * the result for a numeric-only W.
     */
    public Polynomial Determinant_EMHS(Cache C, Pivot pivot) {
    	Polynomial P = LaplaceRow_NoVar_EMHS(C, pivot);
    	C.put(this, P);
		return P;
    }
    
    /**
     * Minors use this entry point. It looks up C, and on a miss expands with LaplaceRow_InVar_EMHS
     * and stores the result, so a minor reached through several expansion paths is expanded once
     * while C still holds it.
     */
    public Polynomial LaplaceRow_NoVar_FstDet_EMHS(Cache C, Pivot pivot) {
    	
    	Polynomial Det = new Polynomial();
    	if(this.isIncludeVar()) {
    		Det = C.getPolynomial(this);
        	if(Det==null) {
        		Det = LaplaceRow_InVar_EMHS(pivot, C);
        		C.put(this, Det);
        	}
    	}else {
    		Det = LaplaceRow_OnlyNum();
    	}
		return Det;
    }

    /**
     * Entry point for a whole W or a cofactor minor. Det is set to null, so C is not read at this
     * level and the expansion always runs, and its result is then stored. The minors below read C
     * through LaplaceRow_NoVar_FstDet_EMHS.
     */
    public Polynomial LaplaceRow_NoVar_EMHS(Cache C, Pivot pivot) {
    	
    	Polynomial Det = new Polynomial();
    	if(this.isIncludeVar()) {
    		Det = null;
        	if(Det==null) {
        		Det = LaplaceRow_InVar_EMHS(pivot, C);
        		C.put(this, Det);
        	}
    	}else {
    		Det = LaplaceRow_OnlyNum();
    	}
		return Det;
    }
    
    /**
     * Picks a row, a column or the first row with a variable from pivot, as LaplaceRow_InVar does.
     * Here, though, minors recurse through LaplaceRow_NoVar_FstDet_EMHS, which stores every
     * variable result it computes.
     */
    public Polynomial LaplaceRow_InVar_EMHS(Pivot pivot, Cache C) {
    	Polynomial Det = new Polynomial(0.);
    	int[] next = pivot.getNext();
    	if(next[0]!=-1) {
    		
    		int Row = next[0];
    		for(int i=0;i<this.model[0].length;i++) {
    			
    			if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){//0なら計算しない
    				
    				Det = Det.polyPlus(
    					model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
    					.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_NoVar_FstDet_EMHS(C, pivot.remove(Row, i))));
    			}
    		}
    		return Det;
    		
    	}else if(next[1]!=-1) {

    		int Column = next[1];
    		for(int i=0;i<this.model.length;i++) {
    			
    			if(model[i][Column].size()!=1||model[i][Column].get(0).coefficient!=0.){//0なら計算しない
    				
    				Det = Det.polyPlus(
    					model[i][Column].polyTimesConst(Math.pow(-1.,Column+i))
    					.polyTimes(this.ShrinkDTMC(i, Column).LaplaceRow_NoVar_FstDet_EMHS(C, pivot.remove(i, Column))));
    			}
    		}
    		return Det;
    	}
    	//ピボットがなければ一旦最初にラプラスに入るときは行で入る
		int Row = this.InitialVarRow();//変数を含む最初の行で展開する
		for(int i=0;i<this.model[0].length;i++) {
			
			if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){//0なら計算しない
				
				Det = Det.polyPlus(
					model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
					.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_NoVar_FstDet_EMHS(C,pivot)));
				
			}
		}
		return Det;
    }

    /**
     * Does the same cache lookup and dispatch as LaplaceRow_FstDet_HCC2. MeasureTime is called on
     * a fresh instance before and after, and nothing here reads what that instance records.
     */
    public Polynomial LaplaceRow_LU_HCC2(Cache C, Pivot pivot) {
    	MeasureTime mt = new MeasureTime();
    	
    	mt.MeasureTime();
    	Polynomial Det = new Polynomial();
    	if(this.isIncludeVar()) {
    		Det = C.getPolynomial(this);
        	if(Det==null) {
        		Det = LaplaceRow_InVar(pivot, C);
        	}
    	}else {
    		Det = LaplaceRow_OnlyNum();
    	}
    	mt.MeasureTime();
		return Det;
    }
    
    /**
     * Checks C before testing for variables, so even a numeric matrix can be served from the
     * cache. On a miss it expands along the first row holding a variable, recursing into itself
     * with the same pivot, and returns without storing anything in C.
     */
    public Polynomial LaplaceRow_NoLU_HCC2(Cache C, Pivot pivot) {
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	
    	Det = C.getPolynomial(this);
    	if(Det==null) {
    		Det = new Polynomial();
    		if(this.isIncludeVar()) {
    			Det.putPoly(detTerm.clone());
    			int Row = this.InitialVarRow();//変数を含む最初の行で展開する
    			for(int i=0;i<this.model[0].length;i++) {
    				
    				if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){//0なら計算しない
 
    					Det = Det.polyPlus(
    							model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
    							.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_NoLU_HCC2(C, pivot)));
    				}
    			}
    			return Det;
    		}else {
    			double[][] d = new double[model.length][model[0].length];
    			for(int i=0;i<model.length;i++) {
    				for(int j=0;j<model[0].length;j++) {
    					d[i][j]=model[i][j].get(0).coefficient;
    				}
    			}
    			Matrix D1 = new Matrix(d);
    			double det = D1.det();
    			detTerm.coefficient = det;
    			Det.putPoly(detTerm.clone());
    			return Det;
    		}
    	}else {
    		return Det;
    	}
    }

    /**
     * Same cumulative-count scan as LotsVarRow, over columns: it returns the last column holding a
     * variable, 0 when there are columns but no variable, and -1 only with no columns.
     */
    public int LotsVarColumn() {
		int a = -1;
		int count = 0;
		int pre_a = 0;
		int pre_count = 0;
		for(int i=0;i<model[0].length;i++) {
			for(int j=0;j<model.length;j++) {
				if(model[j][i].isIncludeVar()) {
					a = i;
					count++;
				}
			}
			if(pre_count<count) {
				pre_a = a;
				pre_count = count;
			}else {
				a = pre_a;
			}
		}
    	return a;
    }
    
    /**
     * Numerator and denominator on W, using the HCS expansion. That expansion writes the
     * determinant of every variable minor it meets into C but never looks one up.
     */
    public Polynomial[] TransitionProbability_HCS(int start, int end, Cache C) {
		Polynomial[] P = new Polynomial[2];
		for(int i=0;i<2;i++) {
			P[i]=new Polynomial();
		}
		P[0]=generateMatrixW().CofactorSum_HCS(start,end,this.generateMatrixR(), C);
		P[1]=generateMatrixW().Determinant_HCS(C);
		return P;
    }
    
    public Polynomial CofactorSum_HCS(int start, int end, DTMC R, Cache C) {
    	
    	Polynomial CofactorSum = new Polynomial(0.);
    	for(int i=0;i<this.model.length-absorbingStateSize;i++) {
			CofactorSum = CofactorSum.polyPlus(
					Cofactor_HCS(i, start, C).polyTimes(R.model[i][end-(this.model.length-absorbingStateSize)]));
		}
    	return CofactorSum;
    }
    
    public Polynomial Cofactor_HCS(int m, int n, Cache C) {
    	DTMC smallDTMC = this.ShrinkDTMC(m,n);
    	return smallDTMC.calcLaplaceRow_NoVars_HCS(C).polyTimesConst(Math.pow(-1.,m+n));
    }
    
    /**
     * For a variable W this put repeats the one calcLaplaceRow_NoVars_HCS already makes; for a
     * numeric W it adds the only entry.
     */
    public Polynomial Determinant_HCS(Cache C) {
    	Polynomial P = calcLaplaceRow_NoVars_HCS(C);
    	C.put(this, P);
		return P;
    }
    
    /**
     * Expands along the last row if it holds a variable, otherwise along LotsVarRow's result,
     * which is the last row that does. Every variable minor is recomputed even if C already holds
     * it, and every variable matrix reached stores its determinant in C.
     */
    public Polynomial calcLaplaceRow_NoVars_HCS(Cache C) {
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	if(this.isIncludeVar()) {
    		Det.putPoly(detTerm.clone());
    		//最後の行で展開し、そこに変数がなければ変数の多い行で展開する
    		int Row = this.InitialVarRow();
    		// The last index is taken from the column count, which equals the last row index only
    		// in a square matrix; the InitialVarRow value above is overwritten.
    		Row = this.model[0].length-1;
    		if(!isVarRow(Row)) {
    			Row = this.LotsVarRow();
    		}
    		for(int i=0;i<this.model[0].length;i++) {
    			
    			if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){//0なら計算しない
    				
    				Det = Det.polyPlus(
    						model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
    						.polyTimes(this.ShrinkDTMC(Row, i).calcLaplaceRow_NoVars_HCS(C)));
    			}
    		}
    		C.put(this,Det);
    		return Det;
    	}else {
    		
    		double[][] d = new double[this.model.length][this.model[0].length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model[0].length && !(model[i][j].isIncludeVar());j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		Det.putPoly(detTerm.clone());
    		return Det;
    	}
    }
    
    /**
     * Numerator and denominator on W using the HCC expansion, which reads C for variable minors
     * but does not write to it.
     */
    public Polynomial[] TransitionProbability_HCC(int start, int end, Cache C) {
		Polynomial[] P = new Polynomial[2];
		for(int i=0;i<2;i++) {
			P[i]=new Polynomial();
		}
		P[0]=generateMatrixW().CofactorSum_HCC(start,end,this.generateMatrixR(), C);
		P[1]=generateMatrixW().Determinant_HCC(C);
		return P;
    }
    
    public Polynomial CofactorSum_HCC(int start, int end, DTMC R, Cache C) {
    	
    	Polynomial cofactorSum = new Polynomial(0.);
    	for(int i=0;i<this.model.length-absorbingStateSize;i++) {
			cofactorSum = cofactorSum.polyPlus(
					Cofactor_HCC(i, start, C).polyTimes(R.model[i][end-(this.model.length-absorbingStateSize)]));
		}
    	return cofactorSum;
    }
    
    public Polynomial Cofactor_HCC(int m, int n, Cache C) {

    	DTMC smallDTMC = this.ShrinkDTMC(m,n).clone();
    	return smallDTMC.LaplaceRow_LU_HCC(C).polyTimesConst(Math.pow(-1.,m+n));
    }
    
    public Polynomial Determinant_HCC(Cache C) {
    	return LaplaceRow_FstDet_HCC(C);
    }
    
    /**
     * A numeric matrix goes straight to Jama. A variable matrix is looked up in C and, on a miss,
     * expanded along its last row, or along the first row with a variable if the last has none.
     * LaplaceSequence 1 sends each minor to the row-based LaplaceRow_LU_HCC; any other value sends
     * it to the column-first LaplaceColumn_SecDet_HCC.
     */
    public Polynomial LaplaceRow_FstDet_HCC(Cache C) {
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	if(!this.isIncludeVar()) {//数値のみの場合は行列式計算
    		double[][] d = new double[this.model.length][this.model[0].length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model[0].length;j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		Det.putPoly(detTerm.clone());
    		return Det;
    	}else {
    		Det = C.getPolynomial(this);
    		if(Det==null) {
    			Det = new Polynomial();
    			Det.putPoly(detTerm.clone());
    			int Row = model.length-1;
    			if(!isVarRow(Row)) {
    				Row = this.InitialVarRow();
    			}
    			for(int i=0;i<model[0].length;i++) {
    				if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){

    					//大きい行,列,つまり右下付近から計算していく
    					if(LaplaceSequence==1) {
        					Det = Det.polyPlus(
        							model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
        							.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_LU_HCC(C)));
        				}else {
        					Det = Det.polyPlus(
        							model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
        							.polyTimes(this.ShrinkDTMC(Row, i).LaplaceColumn_SecDet_HCC(C)));
        				}
    					
    				}
    			}
    			return Det;

    		}else {
    			return Det;
    		}
    	}

    }
    
    /**
     * Expands along the last column when it holds a variable. Otherwise the index InitialVarRow
     * returns is stored in column and used as a row index, and the expansion runs along that row.
     * Both paths send minors to LaplaceRow_LU_HCC, and the result is not stored in C.
     */
    public Polynomial LaplaceColumn_SecDet_HCC(Cache C) {

    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	if(!this.isIncludeVar()) {//数値のみの場合は行列式計算
    		double[][] d = new double[this.model.length][this.model[0].length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model[0].length;j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		Det.putPoly(detTerm.clone());
    		return Det;
    	}else {
    		Det = C.getPolynomial(this);
        	if(Det==null) {
        		Det = new Polynomial();
        		Det.putPoly(detTerm.clone());
    			int column = model[0].length-1;
    			if(!isVarColumn(column)) {
    				column = this.InitialVarRow();
    				for(int i=0;i<model[0].length;i++) {
    					
    					if(model[column][i].size()!=1||model[column][i].get(0).coefficient!=0.){//0なら計算しない

    						Det = Det.polyPlus(
    								model[column][i].polyTimesConst(Math.pow(-1.,column+i))
    								.polyTimes(this.ShrinkDTMC(column, i).LaplaceRow_LU_HCC(C)));
    					}
    				}
            			return Det;
    			}
    			//大きい列,行,つまり右下付近から計算していく
    			for(int i=0;i<model[0].length;i++) {

    				// The column loop counts rows with model[0].length, so the matrix must be
    				// square.
    				if(model[i][column].size()!=1||model[i][column].get(0).coefficient!=0.){//0なら計算しない

            			Det = Det.polyPlus(
            					model[i][column].polyTimesConst(Math.pow(-1.,i+column))
            					.polyTimes(this.ShrinkDTMC(i, column).LaplaceRow_LU_HCC(C)));
    				}
    			}
            	return Det;

        	}else {
        		return Det;
        	}
        	
    	}

    }

    
    /**
     * Reads C for a variable matrix and, on a miss, expands along the first row holding a
     * variable, recursing into itself. The result is not stored, so repeated minors are recomputed
     * unless C already holds them.
     */
    public Polynomial LaplaceRow_LU_HCC(Cache C) {
    	
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	MeasureTime mt = new MeasureTime();
    	mt.MeasureTime();
    	if(!this.isIncludeVar()) {//数値のみの場合は行列式計算
    		double[][] d = new double[this.model.length][this.model[0].length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model[0].length;j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		Det.putPoly(detTerm.clone());
    	}else {
    		Det = C.getPolynomial(this);
        	if(Det==null) {
        		Det = new Polynomial();
        		Det.putPoly(detTerm.clone());
    			int Row = this.InitialVarRow();
    			for(int i=0;i<model[0].length;i++) {
    				
    				if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){//0なら計算しない
 
    					Det = Det.polyPlus(
    							model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
    							.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_LU_HCC(C)));
    				}
    			}
        	}
    	}
    	mt.MeasureTime();
    	return Det;
    }
    
    /**
     * Works like LaplaceRow_NoLU_HCC2 without a pivot: C is consulted before the variable test,
     * the expansion runs along the first row with a variable, and nothing is stored.
     */
    public Polynomial LaplaceRow_NoLU_HCC(Cache C) {
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	
    	Det = C.getPolynomial(this);
    	if(Det==null) {
    		Det = new Polynomial();
    		if(this.isIncludeVar()) {
    			Det.putPoly(detTerm.clone());
    			int Row = this.InitialVarRow();//変数を含む最初の行で展開する
    			for(int i=0;i<this.model[0].length;i++) {
    				
    				if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){//0なら計算しない
 
    					Det = Det.polyPlus(
    							model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
    							.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_NoLU_HCC(C)));
    				}
    			}
    			return Det;
    		}else {
    			double[][] d = new double[model.length][model[0].length];
    			for(int i=0;i<model.length;i++) {
    				for(int j=0;j<model[0].length;j++) {
    					d[i][j]=model[i][j].get(0).coefficient;
    				}
    			}
    			Matrix D1 = new Matrix(d);
    			double det = D1.det();
    			detTerm.coefficient = det;
    			Det.putPoly(detTerm.clone());
    			return Det;
    		}
    	}else {
    		return Det;
    	}
    }

    
    /**
     * The numerator expands each cofactor minor through LaplaceRow_NoVar_EMHS, and the denominator
     * uses Determinant_EMHS. Their variable minors are stored by calcLaplaceRow_NoVars_HCS, and
     * the top-level results under the Mode and StoreVar rule.
     */
    public Polynomial[] TransitionProbability_EMHS(int start, int end, Cache C) {
		Polynomial[] P = new Polynomial[2];
		for(int i=0;i<2;i++) {
			P[i]=new Polynomial();
		}
		P[0]=generateMatrixW().CofactorSum_EMHS(start,end,this.generateMatrixR(), C);
		P[1]=generateMatrixW().Determinant_EMHS(C);
		return P;
    }


    public Polynomial CofactorSum_EMHS(int start, int end, DTMC R, Cache C) {
    	
    	Polynomial CofactorSum = new Polynomial();
    	Term zero = new Term(0.);
    	CofactorSum.putPoly(zero);
    	for(int i=0;i<this.model.length-absorbingStateSize;i++) {
			CofactorSum = CofactorSum.polyPlus(
					Cofactor_EMHS(i, start, C).polyTimes(R.model[i][end-(this.model.length-absorbingStateSize)]));
		}
    	return CofactorSum;
    }
    
    public Polynomial Cofactor_EMHS(int m, int n, Cache C) {
    	DTMC smallDTMC = this.ShrinkDTMC(m,n);
    	return smallDTMC.LaplaceRow_NoVar_EMHS(C).polyTimesConst(Math.pow(-1.,m+n));
    }
    
    /**
     * Stores the determinant in C even when Mode is 1 and the variable-row count is at or below
     * StoreVar, and stores numeric results too.
     */
    public Polynomial Determinant_EMHS(Cache C) {
    	Polynomial P = LaplaceRow_NoVar_EMHS(C);
    	C.put(this, P);
		return P;
    }

	/**
	 * Expands a variable matrix along its last row without checking that row for a variable.
	 * LaplaceSequence 1 sends minors to LaplaceRow_NoVar_EMHS, and any other value sends them to
	 * the column-first LaplaceRow_NoVar_SecDet_EMHS. A cache hit returns at once.
	 */
	public Polynomial LaplaceRow_NoVar_FstDet_EMHS(Cache C) { 
		Polynomial Det = new Polynomial();
		Term detTerm = new Term(0.);//初期化
		if(!this.isIncludeVar()) {//数値のみの場合は行列式計算
			double[][] d = new double[this.model.length][this.model[0].length];
			for(int i=0;i<this.model.length;i++) {
				for(int j=0;j<this.model[0].length;j++) {
					d[i][j]=model[i][j].get(0).coefficient;
				}
			}
			Matrix D1 = new Matrix(d);
			double det = D1.det();
			detTerm.coefficient = det;
			Det.putPoly(detTerm.clone());
			return Det;
		}else {
			Det = C.getPolynomial(this);
			if(Det==null) {
				Det = new Polynomial();
				Det.putPoly(detTerm.clone());
				int Row = model.length-1;
				for(int i=0;i<model[0].length;i++) {
					// Unless RowAll is 1, a cell is skipped only when it is a single zero term;
					// with RowAll 1 a zero cell's product adds nothing, but its minor is still
					// computed.
					if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.||RowAll==1){//0なら計算しない
						//大きい行,列,つまり右下付近から計算していく
						if(LaplaceSequence==1) {
							Det = Det.polyPlus(
	    							model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
	    							.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_NoVar_EMHS(C)));
						}else {
							Det = Det.polyPlus(
									model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
									.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_NoVar_SecDet_EMHS(C)));
						}

					}
				}

				//キャッシュ保持のモードの分岐
				if(Mode==1) {
					// With Mode 1 a matrix is stored only if it has more than StoreVar rows
					// holding variables: with StoreVar 2, a minor with 3 such rows is stored and
					// one with 2 is not. Any other Mode stores every result.
					if(VarRowNum()>StoreVar) {
						C.put(this,Det);
					}
					return Det;
				}else {
					C.put(this,Det);
					return Det;
				}
			}else {
				return Det;
			}
		}
	}
	
	/**
	 * Column-first counterpart of LaplaceRow_NoVar_FstDet_EMHS. It expands along the last column
	 * if that column holds a variable, otherwise along the row InitialVarRow returns. Minors go to
	 * LaplaceRow_NoVar_EMHS, and the result is stored under the same Mode and StoreVar rule.
	 */
	public Polynomial LaplaceRow_NoVar_SecDet_EMHS(Cache C) {

    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	if(!this.isIncludeVar()) {//数値のみの場合は行列式計算
    		double[][] d = new double[this.model.length][this.model[0].length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model[0].length;j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		Det.putPoly(detTerm.clone());
    		return Det;
    	}else {
    		Det = C.getPolynomial(this);
        	if(Det==null) {
        		Det = new Polynomial();
        		Det.putPoly(detTerm.clone());
    			int column = model[0].length-1;
    			if(!isVarColumn(column)) {
    				column = this.InitialVarRow();
    				for(int i=0;i<model[0].length;i++) {
    					
    					if(model[column][i].size()!=1||model[column][i].get(0).coefficient!=0.){//0なら計算しない

    						Det = Det.polyPlus(
    								model[column][i].polyTimesConst(Math.pow(-1.,column+i))
    								.polyTimes(this.ShrinkDTMC(column, i).LaplaceRow_NoVar_EMHS(C)));
    					}
    				}
    			}else {
        			//大きい列,行,つまり右下付近から計算していく
        			for(int i=0;i<model[0].length;i++) {

        				if(model[i][column].size()!=1||model[i][column].get(0).coefficient!=0.){//0なら計算しない

                			Det = Det.polyPlus(
                					model[i][column].polyTimesConst(Math.pow(-1.,i+column))
                					.polyTimes(this.ShrinkDTMC(i, column).LaplaceRow_NoVar_EMHS(C)));
        				}
        			}
    			}


            	//キャッシュ保持のモードの分岐
            	if(Mode==1) {
            		if(VarRowNum()>StoreVar) {
            			C.put(this,Det);
            		}
            	}else {
            		C.put(this,Det);
            	}
            	
        	}
        	return Det;
    	}
	}
	
	/**
	 * Looks up C and, on a miss, expands along the first row holding a variable. Its minors go to
	 * calcLaplaceRow_NoVars_HCS, which stores every variable minor it reaches but never reads C,
	 * so the lookup saves work only at this level.
	 */
	public Polynomial LaplaceRow_NoVar_EMHS(Cache C) {
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	if(!this.isIncludeVar()) {//数値のみの場合は行列式計算
    		double[][] d = new double[this.model.length][this.model[0].length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model[0].length;j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		Det.putPoly(detTerm.clone());
    		return Det;
    	}else {
    		Det = C.getPolynomial(this);
        	if(Det==null) {
        		Det = new Polynomial();
        		Det.putPoly(detTerm.clone());
    			int Row = this.InitialVarRow();
    			for(int i=0;i<this.model[0].length;i++) {
    				if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){//0なら計算しない
   
        				Det = Det.polyPlus(
        						model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
        						.polyTimes(this.ShrinkDTMC(Row, i).calcLaplaceRow_NoVars_HCS(C)));
    				}
    			}
            	
            	//キャッシュ保持のモードの分岐
            	if(Mode==1) {
            		if(VarRowNum()>StoreVar) {
            			C.put(this,Det);
            		}
            	}else {
            		C.put(this,Det);
            	}
            	return Det;
        	}else {
        		return Det;
        	}
        }
	}
	
	/**
	 * Compared with VarRowNum() when Mode is 1; a static int, so it starts at 0 and is shared by
	 * every DTMC.
	 */
	static int StoreVar;//キャッシュを使う変数の数の分かれ目
	/**
	 * Read by the EMHS methods: 1 stores only matrices with more than StoreVar variable rows, and
	 * any other value stores all of them. LaplaceRow_NoVar_EMHS_kai sets it to 1 on every
	 * expansion it performs.
	 */
	static int Mode;//キャッシュの保持のモード
	/**
	 * Value 1 sends minors to row-based expansion in LaplaceRow_FstDet_HCC,
	 * LaplaceRow_NoVar_FstDet_EMHS and LaplaceRow_FstDet_HCC_kai; any other value sends them to
	 * the column-first methods.
	 */
	static int LaplaceSequence;//ラプラス展開の行列順番
	/**
	 * calcLaplaceRow_NoVars_HCS_kai and LaplaceRow_NoVar_HCS_kai2 store a determinant only when
	 * the matrix is larger than Store by Store; LaplaceRow_NoVar_EMHS_kai sets Store to 2.
	 */
	static int Store;//キャッシュに保存する行列サイズの分かれ目
	static void print_parame() {
		System.out.println("StoreVar is "+StoreVar);
		System.out.println("Mode is "+Mode);
		System.out.println("RowALL is "+RowAll);
		System.out.println("LaplaceSequence is "+LaplaceSequence);
		System.out.println("Store is "+Store);
		System.out.println("CachedStore is "+CachedStore);
		System.out.println("");
	}
	
    /**
     * Expands along the last row, or along LotsVarRow's row if the last has no variable, without
     * reading C. It stores the result only for matrices larger than Store. When f is false, a zero
     * cell still has its minor expanded by LaplaceRow_NoVar_HCS_kai2 and the value is discarded,
     * which fills C with that minor and its sub-minors larger than Store.
     */
    public Polynomial calcLaplaceRow_NoVars_HCS_kai(Cache C, boolean f) {
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	//変数のある場合
    	if(this.isIncludeVar()) {
    		Det.putPoly(detTerm.clone());
    		
    		int Row = this.model[0].length-1;
    		if(!isVarRow(Row)) {
    			Row = this.LotsVarRow();//最後の行に変数がなければ変数の多い行を選ぶ
    		}
    		for(int i=0;i<this.model[0].length;i++) {
    			//自分自身が0以外の値だったら計算を行う
    			if(!(model[Row][i].size()==1&&model[Row][i].get(0).coefficient == 0.)) {
    				Det = Det.polyPlus(
    						model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
    						.polyTimes(this.ShrinkDTMC(Row, i).calcLaplaceRow_NoVars_HCS_kai(C,f)));
    			}else if(!f) {
    				// This fires only when the expansion row is the last row and the matrix is
    				// larger than Store; with Store 2 and a 4 by 4 matrix, each zero cell's 3 by 3
    				// minor is precomputed.
    				if(model[Row][i].size()==1&&Row==model[0].length-1&&model[0].length>Store) {
    					ShrinkDTMC(Row, i).LaplaceRow_NoVar_HCS_kai2(C);
    				}
    			}
    		}
    		if(this.model[0].length>Store) {
        		C.put(this,Det);
    		}
    		return Det;
    		
    		
		}else {//変数無しの場合
			
    		
    		//数値のみの場合は行列式計算
    		double[][] d = new double[this.model.length][this.model.length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model[0].length;j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		
    		Det.putPoly(detTerm.clone());
    		return Det;
    	}
    }
    
    /**
     * Uses the same expansion and Store-threshold storing as calcLaplaceRow_NoVars_HCS_kai,
     * without the f flag and without precomputing the minors of zero cells.
     */
    public Polynomial LaplaceRow_NoVar_HCS_kai2(Cache C) {
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	//変数のある場合
    	if(this.isIncludeVar()) {
    		Det.putPoly(detTerm.clone());
    		
    		int Row = this.model[0].length-1;
    		if(!isVarRow(Row)) {
    			Row = this.LotsVarRow();//最後の行に変数がなければ変数の多い行を選ぶ
    		}
    		for(int i=0;i<this.model[0].length;i++) {
    			//自分自身が0以外の値だったら計算を行う
    			if(!(model[Row][i].size()==1&&model[Row][i].get(0).coefficient == 0.)) {
    				Det = Det.polyPlus(
    						model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
    						.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_NoVar_HCS_kai2(C)));
    			}
    		}
    		if(this.model[0].length>Store) {
        		C.put(this,Det);
    		}
    		return Det;
    		
    		
		}else {//変数無しの場合
			
    		
    		//数値のみの場合は行列式計算
    		double[][] d = new double[this.model.length][this.model[0].length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model[0].length;j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		
    		Det.putPoly(detTerm.clone());
    		return Det;
    	}
    }
    

    
    /**
     * HCC path whose cofactors and determinant use the kai expansions, which prefer the last row
     * and read C without writing to it.
     */
    public Polynomial[] TransitionProbability_HCC_kai(int start, int end, Cache C) {
		Polynomial[] P = new Polynomial[2];
		for(int i=0;i<2;i++) {
			P[i]=new Polynomial();
		}
		P[0]=generateMatrixW().CofactorSum_HCC_kai(start,end,this.generateMatrixR(), C);
		P[1]=generateMatrixW().Determinant_HCC_kai(C);
		return P;
    }
    
    /**
     * MeasureTime is called on one instance before and after each cofactor term is added.
     */
    public Polynomial CofactorSum_HCC_kai(int start, int end, DTMC R, Cache C) {
    	//余因子を足し合わせる作業
    	Polynomial cofactorSum = new Polynomial();
    	Term zero = new Term(0.);
    	cofactorSum.putPoly(zero);//初期化
    	MeasureTime mt = new MeasureTime();
    	for(int i=0;i<this.model.length-absorbingStateSize;i++) {
    		//余因子を求める作業
    		mt.MeasureTime();
			cofactorSum = cofactorSum.polyPlus(Cofactor_HCC_kai(i, start, C).polyTimes(R.model[i][end-(this.model.length-absorbingStateSize)]));
			mt.MeasureTime();
		}
    	return cofactorSum;
    }
    
    public Polynomial Cofactor_HCC_kai(int m, int n, Cache C) {
    	//サブ行列を求め、余因子を求める
    	DTMC smallDTMC = this.ShrinkDTMC(m,n).clone();
    	return smallDTMC.LaplaceRow_LU_HCC_kai(C).polyTimesConst(Math.pow(-1.,m+n));
    }
    
    public Polynomial Determinant_HCC_kai(Cache C) {
    	//行列式を求める作業
    	return LaplaceRow_FstDet_HCC_kai(C);
    }
    
    /**
     * A variable matrix missing from C is expanded along its last row with no check that the row
     * holds a variable. LaplaceSequence 1 sends minors to LaplaceRow_LU_HCC_kai, and other values
     * send them to LaplaceColumn_SecDet_HCC_kai. Nothing is stored in C.
     */
    public Polynomial LaplaceRow_FstDet_HCC_kai(Cache C) {
    	//行列式を求める作業
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	MeasureTime mt = new MeasureTime();
    	mt.MeasureTime();
    	//変数無しの場合は行列式を計算し，返す
    	if(!this.isIncludeVar()) {
    		double[][] d = new double[this.model.length][this.model[0].length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model[0].length;j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		Det.putPoly(detTerm.clone());
    	}else {
    		//変数有りの場合キャッシュのチェックから、無ければ余因子展開を行う
    		Det = C.getPolynomial(this);
        	if(Det==null) {
        		Det = new Polynomial();
        		Det.putPoly(detTerm.clone());
    			int Row = this.model.length-1;//一番下の行を固定して余因子展開
    			for(int i=0;i<model[0].length;i++) {
    				if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){
    					if(LaplaceSequence==1) {//小行列を行で展開するか列で展開するか
        					Det = Det.polyPlus(model[Row][i].polyTimesConst(Math.pow(-1.,Row+i)).polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_LU_HCC_kai(C)));
        				}else {
        					Det = Det.polyPlus(model[Row][i].polyTimesConst(Math.pow(-1.,Row+i)).polyTimes(this.ShrinkDTMC(Row, i).LaplaceColumn_SecDet_HCC_kai(C)));
        				}
    				}
    			}
        	}
    	}
    	mt.MeasureTime();
    	return Det;
    }

    /**
     * Differs from LaplaceColumn_SecDet_HCC only in the fallback: when the last column has no
     * variable, it expands along the row LotsVarRow returns, which is the last row holding a
     * variable.
     */
    public Polynomial LaplaceColumn_SecDet_HCC_kai(Cache C) {
    	//行列式を求める作業
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	//変数無しの場合は行列式を計算し，返す
    	if(!this.isIncludeVar()) {
    		double[][] d = new double[this.model.length][this.model[0].length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model[0].length;j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		Det.putPoly(detTerm.clone());
    		return Det;
    		//変数有りの場合キャッシュのチェックから、無ければ余因子展開を行う
    	}else {
        	//キャッシュから
    		Det = C.getPolynomial(this);
        	if(Det==null) {
        		Det = new Polynomial();
        		Det.putPoly(detTerm.clone());
    			int column = model[0].length-1;
    			if(!isVarColumn(column)) {
    				column = this.LotsVarRow();
    				for(int i=0;i<model[0].length;i++) {
    					
    					if(model[column][i].size()!=1||model[column][i].get(0).coefficient!=0.){//0なら計算しない

    						Det = Det.polyPlus(
    								model[column][i].polyTimesConst(Math.pow(-1.,column+i))
    								.polyTimes(this.ShrinkDTMC(column, i).LaplaceRow_LU_HCC_kai(C)));
    					}
    				}
            			return Det;
    			}
    			//大きい列,行,つまり右下付近から計算していく
    			for(int i=0;i<model[0].length;i++) {

    				if(model[i][column].size()!=1||model[i][column].get(0).coefficient!=0.){//0なら計算しない

            			Det = Det.polyPlus(
            					model[i][column].polyTimesConst(Math.pow(-1.,i+column))
            					.polyTimes(this.ShrinkDTMC(i, column).LaplaceRow_LU_HCC_kai(C)));
    				}
    			}
            	return Det;

        	}else {
        		//もうキャッシュされていれば、それを返す
        			return Det;
        	}
        	
    	}

    }

    
    /**
     * A variable matrix missing from C is expanded along its last row, or along LotsVarRow's row,
     * recursing into itself without storing. The sum starts from a Term built with no arguments;
     * in the numeric branch that term's coefficient is set to the determinant.
     */
    public Polynomial LaplaceRow_LU_HCC_kai(Cache C) {
    	MeasureTime mt = new MeasureTime();
    	mt.MeasureTime();
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term();//初期化
    	
    	if(!this.isIncludeVar()) {//数値のみの場合は行列式計算
    		double[][] d;
    		if(this.model.length!=0) {
    			d = new double[this.model.length][this.model[0].length];
    			for(int i=0;i<this.model.length;i++) {
    				for(int j=0;j<this.model[0].length;j++) {
    					d[i][j]=model[i][j].get(0).coefficient;
    				}
    			}
    		}else {//空の行列は1*1の1として扱う
    			d = new double[1][1];
    			d[0][0] = 1.;
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		Det.putPoly(detTerm.clone());
    	}else {
    		Det = C.getPolynomial(this);
        	if(Det==null) {
        		Det = new Polynomial();
        		Det.putPoly(detTerm.clone());
    			int Row = this.model[0].length-1;
    			if(!isVarRow(Row)) {
    				Row = this.LotsVarRow();//最後の行に変数がなければ変数の多い行を選ぶ
    			}
    			for(int i=0;i<model[0].length;i++) {
    				
    				if(model[Row][i].size()!=1||model[Row][i].get(0).coefficient!=0.){//0なら計算しない
 
    					Det = Det.polyPlus(
    							model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
    							.polyTimes(this.ShrinkDTMC(Row, i).LaplaceRow_LU_HCC_kai(C)));
    				}
    			}
        	}
    	}
    	mt.MeasureTime();
    	return Det;
    }
    
    /**
     * Diagonal cells lose 1, except where the original cell is a candidate's free variable: exactly
     * one variable in a row whose sum still holds a variable. That cell stands for the whole cell
     * of W and is copied unchanged. A model variable's row also holds its complement, so the row
     * sums to a constant and its cell loses 1. Off-diagonal cells refer to Q's objects until the
     * final clone replaces every cell with its Polynomial.clone().
     */
    public DTMC generateMatrixW2() {
    	// absorbingStateSize 0 lets CofactorSum_EMHS and the determinant methods treat every row
    	// of W as transient, as with generateMatrixW.
    	DTMC matrixW = new DTMC(this.model.length-absorbingStateSize, this.model[0].length-absorbingStateSize,0);
    	DTMC matrixQ = this.generateMatrixQ();
    	Polynomial mOnePoly = new Polynomial(-1.);
    	for(int i=0;i<this.model[0].length-absorbingStateSize;i++) {
    		// rowSum adds every cell of row i, including its absorbing columns. If the diagonal is
    		// x[2] and the other cells are constants, the sum still holds x[2] and the cell is
    		// copied unchanged; a constant diagonal 0.5 in a row summing to 1 becomes 0.5 plus -1.
    		Polynomial rowSum = new Polynomial(0.);
    		for(Polynomial cell : this.model[i]) {
    			rowSum = rowSum.polyPlus(cell);
    		}
    		for(int j=0;j<this.model.length-absorbingStateSize;j++) {
    			if( i == j ){
    				if(this.model[i][j].isOnlyOneVar() && rowSum.isIncludeVar()) {
    					matrixW.model[i][j] = matrixQ.model[i][j].clone();
    				}else {
    					matrixW.model[i][j] = matrixQ.model[i][j].polyPlus(mOnePoly).clone();
    				}
    			}else {
        			matrixW.model[i][j] = matrixQ.model[i][j];
    			}
    		}
    	}
    	return matrixW.clone();
    }
    
    /**
     * Builds W with generateMatrixW2, once per result. The numerator goes through
     * CofactorSum_EMHS, whose minors use LaplaceRow_NoVar_EMHS, so f reaches only the denominator;
     * CofactorSum_EMHS_kai is the sum that passes f on.
     */
    public Polynomial[] TransitionProbability_EMHS_kai(int start, int end, Cache C, boolean f) {
		Polynomial[] P = new Polynomial[2];
		for(int i=0;i<2;i++) {
			P[i]=new Polynomial();
		}
		P[0]=generateMatrixW2().CofactorSum_EMHS(start,end,this.generateMatrixR(), C);
		P[1]=generateMatrixW2().Determinant_EMHS_kai(C, f);
		return P;
    }

    /**
     * Same sum as CofactorSum_EMHS, but each minor is expanded by LaplaceRow_NoVar_EMHS_kai so
     * that f reaches it.
     */
    public Polynomial CofactorSum_EMHS_kai(int start, int end, DTMC R, Cache C, boolean f) {
    	//余因子展開を使って和を求める作業
    	Polynomial CofactorSum = new Polynomial();
    	Term zero = new Term(0.);
    	CofactorSum.putPoly(zero);//初期化
    	for(int i=0;i<this.model.length-absorbingStateSize;i++) {
    		//余因子展開を行う
			CofactorSum = CofactorSum.polyPlus(
					Cofactor_EMHS_kai(i, start, C, f).polyTimes(R.model[i][end-(this.model.length-absorbingStateSize)]));
		}
    	return CofactorSum;
    }
    
    public Polynomial Cofactor_EMHS_kai(int m, int n, Cache C, boolean f) {
    	//各要素の余因子をとる
    	DTMC smallDTMC = this.ShrinkDTMC(m,n);
    	return smallDTMC.LaplaceRow_NoVar_EMHS_kai(C, f).polyTimesConst(Math.pow(-1.,m+n));
    }
    
    public Polynomial Determinant_EMHS_kai(Cache C, boolean f) {
    	//行列式をとる
    	return LaplaceRow_NoVar_EMHS_kai(C, f);
    }

	/**
	 * A 1 by 1 matrix returns a clone of its cell. A variable matrix is looked up in C and, on a
	 * miss, expanded along its last row or LotsVarRow's row, with minors sent to
	 * calcLaplaceRow_NoVars_HCS_kai. With f false the minors of zero cells are expanded as well,
	 * only to fill C. The result itself is not stored here.
	 */
	public Polynomial LaplaceRow_NoVar_EMHS_kai(Cache C, boolean f) {
    	//行列式をとる計算処理
    	Polynomial Det = new Polynomial();
    	Term detTerm = new Term(0.);//初期化
    	
    	//サイズが１であるDTMCの行列式はその要素そのもの
    	if(this.model.length==1) {
    		Det = this.model[0][0].clone();
    		return Det;
    	}
    	
    	if(!this.isIncludeVar()) {//数値のみの場合は行列式計算
    		double[][] d = new double[this.model.length][this.model[0].length];
    		for(int i=0;i<this.model.length;i++) {
    			for(int j=0;j<this.model[0].length;j++) {
    				d[i][j]=model[i][j].get(0).coefficient;
    			}
    		}
    		Matrix D1 = new Matrix(d);
    		double det = D1.det();
    		detTerm.coefficient = det;
    		Det.putPoly(detTerm.clone());
    		return Det;
    	}else {
    		//変数有りの場合は
    		Det = C.getPolynomial(this);//キャッシュに行列Matrixの行列式が格納されていないか調べる
        	if(Det==null) {
        		//キャッシュ格納が無ければ
        		Det = new Polynomial();
        		Det.putPoly(detTerm.clone());
    			int Row = this.model[0].length-1;//一番下の行を選択
    			if(!isVarRow(Row)) {
    				Row = this.LotsVarRow();//一番下の行に変数がない場合、変数の多い行を選択
    			}
    			for(int i=0;i<model[0].length;i++) {
    				//自分自身が0以外の値だったら計算を行う
    				if(!(model[Row][i].size()==1&&model[Row][i].get(0).coefficient == 0.)) {
    					Det = Det.polyPlus(
    							model[Row][i].polyTimesConst(Math.pow(-1.,Row+i))
    							.polyTimes(this.ShrinkDTMC(Row, i).calcLaplaceRow_NoVars_HCS_kai(C, f)));
    				}else if(!f) {
    					//0の要素でも小行列の行列式を計算してキャッシュに溜める
    					ShrinkDTMC(Row, i).calcLaplaceRow_NoVars_HCS_kai(C, f);
    				}
    			}
    			// Mode and Store are static, so these assignments change caching for every later
    			// call in the program. The minors expanded above used Store's earlier value; from
    			// here on, the kai methods store only matrices larger than 2 by 2.
    			Mode = 1;
    			if(Mode==1) {
    				Store = 2;
    				if(this.model[0].length<=Store) {
    					Det.isZero();
    					return Det;
    				}else {
    					return Det;
    				}
    			}else {
    				return Det;
    			}
        	}else {//キャッシュに格納があればそれを返す
        		return Det;
        	}
        }
	}
	
	/**
	 * Drops the second term of any cell with two or more terms when that term's coefficient lies
	 * strictly between -0.000001 and 1E-10. For example, 5E-11 and -3E-7 are removed, while 2E-10
	 * and -0.00001 are kept. Only index 1 is checked, once per cell per call.
	 */
	public void DTMCzeroDelete() {
		for(int i=0;i < model.length;i++) {
			for(int j = 0;j < model[i].length;j++) {
				if(model[i][j].size() > 1 && (model[i][j].get(1).coefficient < 1E-10 && model[i][j].get(1).coefficient > -0.000001)) {
					model[i][j].remove(1);
				}
			}
		}
	}
	
    /**
     * Parses a tab-separated file. Non-empty lines not starting with '@' are matrix rows, and '@'
     * lines set header values. Constants are integers divided by 10000, so 2500 reads as 0.25. The
     * absorbing count from the header is replaced when a diagonal entry reads 10000.
     */
    public static DTMC FileToDTMC(String Filename, int groupSize, int VarSize) throws IOException {
		//NMSD用ファイル読み込み
    	
    	File file = new File(Filename);
		FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);
		
		List<String[]> Element = new ArrayList<String[]>();
		
		String line = "";
		
		int totalGroup = 0;
		int absorbingStateSize = 0;
		
		while((line = br.readLine()) != null) {
			if(!line.isEmpty() && line.charAt(0) != '@') {//@で始まらない行は行列の行
				String[] temp = line.split("\t",0);
				Element.add(temp);
			}else {
				String[] temp = line.split("\t",0);
				// String.matches needs a full regex match, and these names contain no regex
				// metacharacters, so each test is an exact comparison.
				if(temp[0].matches("@totalGroup")) {
					totalGroup = Integer.parseInt(temp[1]);
				}else if(temp[0].matches("@absorbingStateSize")){
					absorbingStateSize = Integer.parseInt(temp[1]);
				}else if(temp[0].matches("@groupSize")) {
					groupSize = Integer.parseInt(temp[1]);
				}
			}
		}
		br.close();
		
    	// SizeRow is the field count of the first line and SizeColumn the line count; the
    	// constructor takes them as rows and columns. The fill below uses the line index as the
    	// row, so the file needs as many fields per line as it has lines.
    	int SizeRow = Element.get(0).length;
    	int SizeColumn = Element.size();
    	
		int maxVarSize = 0;
    	for(int i=0;i<Element.size();i++) {
    		for(int j=0;j<Element.get(i).length;j++) {
    			if(Element.get(i)[j].indexOf("x")!=-1) {
    				maxVarSize=Math.max(maxVarSize,
    				Integer.parseInt(Element.get(i)[j].substring(Element.get(i)[j].indexOf("[") + 1,
    														Element.get(i)[j].indexOf("]"))));
    			}
    		}
		}
    	
    	//対角成分が10000の最初の行以降を吸収状態とする
    	for(int i=0;i<Element.size();i++) {
    		if(Element.get(i)[i].equals("10000")) {
    			absorbingStateSize=Element.size()-i;
    			break;
    		}
    	}
		DTMC dtmc = new DTMC(SizeRow, SizeColumn, absorbingStateSize, VarSize);
		int VarNum = 0;
		String tempString = "";
		
		// A cell containing '+' matches none of the branches below and keeps the Polynomial the
		// constructor put there.
		for(int i=0;i<Element.size();i++) {
			for(int j=0;j<Element.get(i).length;j++) {
				// A cell that is exactly "0" gets a Term built with no arguments instead of going
				// through the 10000 scaling.
				if(Element.get(i)[j].length() == 1 && Element.get(i)[j].equals("0")) {
					
					Term tempTerm = new Term();
					dtmc.model[i][j].setPoly(tempTerm.clone());
					
				}else if(Element.get(i)[j].indexOf("x") == -1) {//変数が含まれてなかった
					
					// Integer.parseInt rejects fractional text, so a constant must be written as
					// an integer scaled by 10000: 10000 is 1.0.
					double coefficient = Integer.parseInt(Element.get(i)[j])/10000.;
					Term tempTerm = new Term(coefficient);
					dtmc.model[i][j].setPoly(tempTerm.clone());
					
				}else if(Element.get(i)[j].indexOf("+") == -1 &&
						((Element.get(i)[j].indexOf("-") == -1) ||
						(Element.get(i)[j].indexOf("-") == 0))) {  //単独の変数のみの場合
					
					// A single-variable cell gets coefficient 1, or -1 behind a leading '-'. Its index
					// is read between '[' and ']' and cast to byte, so indices above 127 wrap to
					// negative values.
					VarNum = Integer.parseInt(Element.get(i)[j].substring(Element.get(i)[j].indexOf("[") + 1,
																Element.get(i)[j].indexOf("]")));
					Term tempTerm = new Term(Element.get(i)[j].indexOf("-") == 0 ? -1. : 1.,(byte) VarNum);
					dtmc.model[i][j].setPoly(tempTerm.clone());
					
				}else if(Element.get(i)[j].indexOf("+") <= -1 &&
						Element.get(i)[j].indexOf("-") > 0) {
					// Handles a constant followed by subtracted variables: 5000-x[1]-x[2] becomes
					// the terms 0.5, -1·x[1] and -1·x[2]. Each pass keeps the text after the next
					// '-' and reads the index between the following brackets.
					tempString = Element.get(i)[j];
					int preVarNum = -1;//同じ変数が続けて出てくる場合をここで吸収("+"がないから"-"の時のみ)
					//1-x[1]-x[1]-x[1]-x[1]...みたいな
					List<Term> terms = new ArrayList<Term>();
					//＋符号がない状態から"-"から数値と変数を切り離す 
					double coefficient = Integer.parseInt(
							Element.get(i)[j].substring(0,Element.get(i)[j].indexOf("-")))/10000.;
					terms.add(new Term(coefficient));
					while(tempString.indexOf("-") > -1) {
						tempString = tempString.substring(tempString.indexOf("-")+1);
						VarNum = Integer.parseInt(tempString.substring(tempString.indexOf("[") + 1,
																	tempString.indexOf("]")));
						// When the index equals the previous one, the text is cut once more and
						// the next index is read, so 5000-x[1]-x[1]-x[2] gives 0.5, -x[1] and
						// -x[2].
						if(VarNum == preVarNum) {
							tempString = tempString.substring(tempString.indexOf("-")+1);
							VarNum = Integer.parseInt(tempString.substring(tempString.indexOf("[") + 1,
																		tempString.indexOf("]")));
						}
						preVarNum = VarNum;
						Term tmpterm = new Term(-1.,(byte) VarNum);
						terms.add(tmpterm);
					}
					dtmc.model[i][j].setPoly(terms);
				}
			}
		}
		
		return dtmc;
    }

    public static DTMC FileToDTMC(String Filename) throws IOException {

		File file = new File(Filename);
		FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);
		
		List<String[]> Element = new ArrayList<String[]>();
		
		String line = "";
		int VarSize = 0;
		
		int totalGroup = 0;
		int groupSize = 0;
		int absorbingStateSize = 0;
		int AbsorbingStateSize = 0;
		
		while((line = br.readLine()) != null) {
			if(!line.isEmpty() && line.charAt(0) != '@') {//@で始まらない行は行列の行
				String[] temp = line.split("\t",0);
				Element.add(temp);
			}
		}
		
		while((line = br.readLine()) != null) {
			if(line.charAt(0) != '@') {//@で始まらない行は行列の行
				String[] temp = line.split("\t",0);
				Element.add(temp);
			}else {
				String[] temp = line.split("\t",0);
				if(temp[0].matches("@totalGroup")) {
					totalGroup = Integer.parseInt(temp[1]);
				}else if(temp[0].matches("@absorbingStateSize")){
					absorbingStateSize = Integer.parseInt(temp[1]);
				}else if(temp[0].matches("@groupSize")) {
					groupSize = Integer.parseInt(temp[1]);
				}
			}
		}
		br.close();
		
		for(int i=0;i<Element.size();i++) {
    		for(int j=0;j<Element.get(i).length;j++) {
    			if(Element.get(i)[j].indexOf("x")!=-1) {
    				VarSize=Math.max(VarSize,
    				Integer.parseInt(Element.get(i)[j].substring(Element.get(i)[j].indexOf("[") + 1,
    														Element.get(i)[j].indexOf("]"))));
    			}
    		}
		}
		VarSize++;
		DTMC dtmc = FileToDTMC(Filename, groupSize,VarSize);
    	
		return dtmc;
    }
    
}
