/*
 * Describes a submatrix of a square model as BitSets of kept row and column indices, plus a
 * MatrixSize bound used by index loops. ExtractMatrix, addState and subState work on copies, so
 * the caller's MatrixInfo is left intact. addState and subState shift indices to match a model
 * with a state inserted or removed.
 */
package TalbeBex;

import java.util.BitSet;

public class MatrixInfo{
	public BitSet Rows = new BitSet();
	public BitSet Columns = new BitSet();
	int MatrixSize;

	public void SetInitialMatrix(int _n) {
		//初期こんだけ作れば今後のForsetBitも動くよ
		Rows.set(0,_n);
		Columns.set(0,_n);
		MatrixSize = _n;
	}

	public MatrixInfo ExtractMatrix(int row_num, int col_num) {
		// The product is negative only when exactly one index is negative, and that case stops the
		// program.
		if(row_num * col_num <0) {
			System.err.println(">>>>>>>>>ExtractMatrix ERR for" +row_num+"and"+col_num+"\nRows   :" + this.Rows +"\nColumns:" +this.Columns);
			System.exit(0);
		}

		MatrixInfo _result = this.CloneMatrix();
		_result.Rows.clear(row_num);
		_result.Columns.clear(col_num);

		return _result;
	}

	public MatrixInfo CloneMatrix() {
		MatrixInfo _result = new MatrixInfo();
		_result.Rows = (BitSet) this.Rows.clone();
		_result.Columns = (BitSet) this.Columns.clone();
		_result.MatrixSize = this.MatrixSize;

		return _result;
	}


	/**
	 * Counts the 1-based positions of row and col among the set bits. With Rows {0,2,5} and
	 * Columns {1,3,4}, entry (2,4) gives 2+3=5, which is odd, so the sign is minus.
	 */
	public boolean isCofactorMinus(int row, int col) {
		//1.i+jが偶数ならプラス、奇数ならマイナス
		// 部分行列内での行・列の位置を数えて判定する
		int rownum=0;
		for(int i=0; i<=row; i++) {
			i = this.Rows.nextSetBit(i);
			if( (i>row) || (i<0)) {
				break;
			}
			rownum++;
		}
		int colnum=0;
		for(int i=0; i<=col; i++) {
			i = this.Columns.nextSetBit(i);
			if( (i>col) || (i<0)) {
				break;
			}
			colnum++;
		}

		int result = (rownum + colnum) % 2;

		if(result==1) {
			return true;
		}
		return false;
	}

	// addStateNumber以降の行・列を1つずらし、その位置を空ける
	public MatrixInfo addState( int addStateNumber) {
		if(MatrixSize+1 < addStateNumber) {
			System.out.println("Err on MatrixInfo addState\n Matrixsize:"+MatrixSize+"< addState:"+addStateNumber);
			System.exit(0);
		}

		MatrixInfo _result = this.CloneMatrix();

		_result.MatrixSize++;
		// With bits 0..5 and MatrixSize 6, addState(3) shifts bits 3..6 up to 4..7 and clears bit
		// 3, giving {0,1,2,4,5,6} and MatrixSize 7.
		for(int i= _result.MatrixSize;i > addStateNumber; i--){
			_result.Rows.set(i,_result.Rows.get(i-1));
			_result.Columns.set(i,_result.Columns.get(i-1));
		}
		_result.Rows.clear(addStateNumber);
		_result.Columns.clear(addStateNumber);

		return _result;
	}

	// subStateNumber以降の行・列を1つ前に詰める
	public MatrixInfo subState( int subStateNumber) {
		if(MatrixSize+1 < subStateNumber) {
			System.out.println("Err on MatrixInfo subState\n Matrixsize:"+MatrixSize+"< addState:"+subStateNumber);
			System.exit(0);
		}

		MatrixInfo _result = this.CloneMatrix();

		// Reverses addState: from {0,1,2,4,5,6} with MatrixSize 7, subState(3) pulls bits 4..7
		// down by one and clears bit 6, giving {0..5} and MatrixSize 6.
		for(int i=subStateNumber;i < _result.MatrixSize; i++){
			_result.Rows.set(i,_result.Rows.get(i+1));
			_result.Columns.set(i,_result.Columns.get(i+1));
		}
		_result.Rows.clear(MatrixSize-1);
		_result.Columns.clear(MatrixSize-1);
		_result.MatrixSize--;

		return _result;
	}





	public void PrintManagerInfo() {
		System.out.println("" + " MatrixSize:" +this.MatrixSize );
		System.out.println(" Rows   :" + this.Rows +"\n"+ " Columns:" +this.Columns);
	}

	public void MatrixInfoManager_ErrorHandler(int ErrorNum) {
		System.out.println("!!Error!!\n MatrixInfoManager Fatal");
		switch(ErrorNum) {
		case 0:
			System.out.println(" On ExtractMatrix \n Row/Column number too large");
			break;
		default:
			System.out.println(" Unkown Error: Maybe Handler is broken/unfinished");
			break;
		}
		System.exit(0);
	}


	public static void main(String[] args) {
		System.out.println("laa");


		MatrixInfo A = new MatrixInfo();
		A.SetInitialMatrix(6);
		A.PrintManagerInfo();

		MatrixInfo B = A.addState( 3);
		B.PrintManagerInfo();

	}
}
