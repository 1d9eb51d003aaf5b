/*
 * Reads a value for each of the varSize variables from a Scanner and returns the ratio of two
 * polynomials evaluated at them. It also builds a pair of cofactors from the matrix that
 * model.generateMatrixW() returns for a given state.
 */
package TalbeBex;

import java.util.Scanner;

public class PTCL{
	enum examType{
		R1,R2,R3,R4;
	}
	public examType ptclType = null;

	DTMC model;
	int varSize;
	
	double r1_prob;
	
	
	PTCL(DTMC _model, int _varSize){
		this.model = _model;
		this.varSize = _varSize;
		
		
	}

	public double assignPoly(Polynomial Cof, Polynomial Determinant, Scanner sc){
		double[] values = new double[varSize];
		for(int i=0;i<varSize;i++) {
			System.out.println("enter variable  x["+i+"]");
			values[i] = sc.nextDouble();
			System.out.println("value is: " +values[i]);
		}
		
		return Cof.assignValues(values).coefficient/Determinant.assignValues(values).coefficient;
	}

	public Polynomial[] trans(int state){
		Polynomial[] result = new Polynomial[2];
		// Element 0 is the cofactor at (state, 0) and element 1 the one at (state, state). The
		// matrix is regenerated for each of the two calls.
		result[0] = model.generateMatrixW().Cofactor(state, 0);
		result[1] = model.generateMatrixW().Cofactor(state, state);

		return result;
	}

}
