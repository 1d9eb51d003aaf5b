package TalbeBex;

import Jama.Matrix;

/**
 * Independent solution for the tests: the probability of reaching absorbing state end from state
 * 0, solved from (I - Q)B = R with Jama at the given parameter values.
 */
class Chain {
    static double solve(DTMC m, double[] values, int end) {
        int t = m.model.length - m.absorbingStateSize;
        Matrix IQ = new Matrix(t, t);
        Matrix R = new Matrix(t, m.absorbingStateSize);
        for (int i = 0; i < t; i++) {
            for (int j = 0; j < m.model.length; j++) {
                double p = m.model[i][j].assignValues(values).coefficient;
                if (j < t) {
                    IQ.set(i, j, (i == j ? 1 : 0) - p);
                } else {
                    R.set(i, j - t, p);
                }
            }
        }
        return IQ.solve(R).get(0, end - t);
    }
}
