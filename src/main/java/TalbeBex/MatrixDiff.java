/*
 * Compares the adapted model in CompareModel with a base model and records in goalInfo which rows
 * are unchanged, clearing those that differ. betaModelsCompare must run before LaplaCelerity reads
 * goalInfo. The sizeDiff it sets decides how convertMatrixInfo maps indices back.
 */
package TalbeBex;

public class MatrixDiff{
	public DTMC CompareModel = new DTMC(0,0,0);
	public MatrixInfo goalInfo = new MatrixInfo();
	public int sizeDiff = 0;
	public int addStateNumber = -1;
	public int subStateNumber = 3;


	public void betaModelsCompare(DTMC baseModel) {
		//比較前処理：要素数の差
		sizeDiff = this.CompareModel.model.length-baseModel.model.length;

		switch(sizeDiff) { //対象モデルのサイズの違いでカセ
		case -1: //this < Base ->- substate
			this.ElementsCompare(baseModel.ShrinkDTMC(subStateNumber, subStateNumber));
			break;
		case 0:
			this.ElementsCompare(baseModel);
            break;
        case 1: // //this > Base ->- so addState(use "new one and shrink diag for state expand)
        	this.addStateNumber = CompareModel.model.length;
        	this.CompareModel = CompareModel.ShrinkDTMC(addStateNumber, addStateNumber);
        	this.ElementsCompare(baseModel);
        	this.goalInfo = goalInfo.addState(addStateNumber);
        	break;
		// Only size differences of -1, 0 and +1 are handled; any other stops the program.
		default: System.out.println("Err on MatrixDiff ModelSize Diff Out Of Bounds "+baseModel.model.length+"->"+CompareModel.model.length);System.exit(0);
		break;
		}
	}

	/**
	 * Columns are never cleared here, so only row differences reach goalInfo; a change at (2,0)
	 * clears row 2 alone.
	 */
	public void ElementsCompare(DTMC baseModel) {
		int diffcount = 0;
		int n =baseModel.model.length;
		this.goalInfo.SetInitialMatrix(n);

		for (int r=0;r < n;r++) {
			for (int c=0;c < n;c++){
				if (!this.CompareModel.model[r][c].equals(baseModel.model[r][c])) {
					diffcount++;
					this.goalInfo.Rows.clear(r); // Clear flag on target
				}
			}
		}
	}

	public MatrixInfo convertMatrixInfo(MatrixInfo aam) {
		switch(sizeDiff) { //対象モデルのサイズの違いでカセ

		case -1: //this < Base ->- substate
			return aam.addState(subStateNumber);

		default: return aam;
		}
	}
}
