/*
 * Checks that the cached transition-probability routines of a parametric DTMC (HCS, EMHS, HCC and
 * the HCC_kai and HCC_By_pivot variants) give the same polynomials as the uncached
 * calculateTransitionProbability once every variable is set to 0.5. Each comparison test builds
 * its own cache and fills it from the original model, and in two tests also from the candidate
 * models read from disk. It then evaluates the adapted model against that same cache, so the order
 * of the calls matters. Further tests build constant-valued DTMCs through numeric and check the
 * submatrix, determinant and cofactor helpers against hand-worked values or Jama.
 */
package TalbeBex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

import Jama.Matrix;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DTMCTest {

    /**
     * Each test prints four evaluated terms: a cached and an uncached result for the original and
     * the adapted model, and asserts that the cached and the uncached results agree at d0, for
     * numerator and denominator.
     */
    static void assertAgree(Polynomial[] cached, Polynomial[] plain, double[] d0) {
        // Both entries 0 and 1 are compared, so each array needs at least two elements or the loop
        // throws; the tolerance is absolute, not relative.
        for (int k = 0; k < 2; k++) {
            // The uncached result is the expected value; assignValues collapses a polynomial to a
            // Term whose coefficient holds the evaluated number.
            assertEquals(plain[k].assignValues(d0).coefficient, cached[k].assignValues(d0).coefficient, 1e-9);
        }
    }

    @Test
    void Filieri手法と小川手法の出力結果が同じかどうか() throws IOException {
        System.out.println("Filieri手法と青木手法の出力結果が同じかどうか");
        CacheA CacheA=new CacheA();
        String dir="sample_models/model1/";
        DTMC Model = DTMC.FileToDTMC(dir+"Model.txt", 3, 3);
        DTMC afterAdaptationModel = DTMC.FileToDTMC(dir+"AfterAdaptationModel.txt", 3, 5);
        // HCS on the original model runs before HCC on the adapted model, and both share one
        // CacheA.
        Polynomial p3[] = Model.TransitionProbability_HCS(0, 10, CacheA);
        // The adapted model is queried with target 11 where the original uses 10, and the uncached
        // reference below uses the same pair of targets.
        Polynomial P3[] = afterAdaptationModel.TransitionProbability_HCC(0, 11, CacheA);
        // Every variable is set to 0.5, and five values are supplied.
        double[] d0 = { 0.5, 0.5, 0.5, 0.5, 0.5 };
        // calculateTransitionProbability takes no cache, so these references do not depend on the
        // cached calls above.
        Polynomial p1[] = Model.calculateTransitionProbability(0, 10);
        Polynomial P1[] = afterAdaptationModel.calculateTransitionProbability(0, 11);


        // Each test prints index 1 of every result array.
        Term a3=p3[1].assignValues(d0);
        // Printing only; the comparison itself happens in assertAgree.
        a3.termPrintln();
        Term A3=P3[1].assignValues(d0);
        A3.termPrintln();
        Term a1=p1[1].assignValues(d0);
        a1.termPrintln();
        Term A1=P1[1].assignValues(d0);
        A1.termPrintln();
        assertAgree(p3, p1, d0);
        assertAgree(P3, P1, d0);

        System.out.println("");
    }
    @Test
    void Filieri手法と小川手法2の出力結果が同じかどうか() throws IOException {
        System.out.println("Filieri手法と青木手法2の出力結果が同じかどうか");
        String dir="sample_models/model7/";
        // This test uses the single-argument FileToDTMC and targets 15 and 16.
        DTMC Model = DTMC.FileToDTMC(dir+"Model.txt");
        DTMC afterAdaptationModel = DTMC.FileToDTMC(dir+"AfterAdaptationModel.txt");
        // These empty arrays are overwritten by the assignments further down.
        Polynomial p3[] = new Polynomial[2];
        Polynomial P3[] = new Polynomial[2];
        double[] d0 = { 0.5, 0.5, 0.5, 0.5, 0.5 };
        Polynomial p1[] = Model.calculateTransitionProbability(0, 15);
        Polynomial P1[] = afterAdaptationModel.calculateTransitionProbability(0, 16);


        CacheA CacheA=new CacheA();
        p3 = Model.TransitionProbability_HCS(0, 15, CacheA);
        // If the count is zero the loop is skipped, and HCC then relies only on what HCS stored in
        // CacheA.
        int CandidateModelNumber = GenerateModelFile.FileOnGroupNumber(dir);
        // Candidate models are read from CandidateModelOnGrouping0.txt up to one less than the
        // count found in dir. Each one runs EMHS on the shared cache before HCC.
        for (int i = 0; i < CandidateModelNumber; i++) {
            DTMC CandidateModel = DTMC.FileToDTMC(dir + "CandidateModelOnGrouping" + String.valueOf(i) + ".txt");
            // The return value is discarded; the call is made only for what it stores in CacheA.
            CandidateModel.TransitionProbability_EMHS(0, 16, CacheA);
        }
        // Target 16 matches both the candidate runs and the P1 reference.
        P3 = afterAdaptationModel.TransitionProbability_HCC(0, 16, CacheA);
        

        

        Term a3=p3[1].assignValues(d0);
        a3.termPrintln();
        Term A3=P3[1].assignValues(d0);
        A3.termPrintln();
        Term a1=p1[1].assignValues(d0);
        a1.termPrintln();
        Term A1=P1[1].assignValues(d0);
        A1.termPrintln();
        assertAgree(p3, p1, d0);
        assertAgree(P3, P1, d0);

        System.out.println("");
    }


    @Test
    void Filieri手法と妙見手法の出力結果が同じかどうか() throws IOException {
        System.out.println("Filieri手法と森田手法の出力結果が同じかどうか");
        String dir="sample_models/model4/";
        DTMC Model = DTMC.FileToDTMC(dir+"Model.txt", 3, 3);
        DTMC afterAdaptationModel = DTMC.FileToDTMC(dir+"AfterAdaptationModel.txt", 3, 5);
        Polynomial p3[] = new Polynomial[2];
        Polynomial P3[] = new Polynomial[2];


        // This test uses CacheB together with the _kai variant of HCC.
        CacheB CacheB=new CacheB();
        // CacheB is passed to the same HCS and EMHS methods that take CacheA in the other tests.
        p3 = Model.TransitionProbability_HCS(0, 10, CacheB);
        int CandidateModelNumber = GenerateModelFile.FileOnGroupNumber(dir);
        for (int i = 0; i < CandidateModelNumber; i++) {
            DTMC CandidateModel = DTMC.FileToDTMC(dir + "CandidateModelOnGrouping" + String.valueOf(i) + ".txt");
            CandidateModel.TransitionProbability_EMHS(0, 11, CacheB);
        }
        P3 = afterAdaptationModel.TransitionProbability_HCC_kai(0, 11, CacheB);
        Polynomial p1[] = Model.calculateTransitionProbability(0, 10);
        Polynomial P1[] = afterAdaptationModel.calculateTransitionProbability(0, 11);
        double[] d0 = { 0.5, 0.5, 0.5, 0.5, 0.5 };

        Term a3=p3[1].assignValues(d0);
        a3.termPrintln();
        Term A3=P3[1].assignValues(d0);
        A3.termPrintln();
        Term a1=p1[1].assignValues(d0);
        a1.termPrintln();
        Term A1=P1[1].assignValues(d0);
        A1.termPrintln();
        assertAgree(p3, p1, d0);
        assertAgree(P3, P1, d0);

        System.out.println("");
    }

    @Test
    void Filieri手法と藤本手法1の出力結果が同じかどうか() throws IOException {
        System.out.println("Filieri手法と川口手法1の出力結果が同じかどうか");
        String dir="sample_models/model4/";
        DTMC Model = DTMC.FileToDTMC(dir+"Model.txt", 3, 3);
        DTMC afterAdaptationModel = DTMC.FileToDTMC(dir+"AfterAdaptationModel.txt", 3, 5);
        CacheA CacheA1=new CacheA();
        // The cache is new, so mct is already 0 here.
        CacheA1.resetMct();
        // The pivot holds a list with the single index 9 and an empty second list; it is handed
        // unchanged to HCC_By_pivot.
        Pivot pivot = new Pivot(Arrays.asList(9), new ArrayList<>());
        Polynomial p3[] = Model.TransitionProbability_HCS(0, 10, CacheA1);
        Polynomial P3[] = afterAdaptationModel.TransitionProbability_HCC_By_pivot(0, 11, CacheA1,pivot);
        Polynomial p1[] = Model.calculateTransitionProbability(0, 10);
        Polynomial P1[] = afterAdaptationModel.calculateTransitionProbability(0, 11);
        double[] d0 = { 0.5, 0.5, 0.5, 0.5, 0.5 };


        Term a3=p3[1].assignValues(d0);
        a3.termPrintln();
        Term A3=P3[1].assignValues(d0);
        A3.termPrintln();
        Term a1=p1[1].assignValues(d0);
        a1.termPrintln();
        Term A1=P1[1].assignValues(d0);
        A1.termPrintln();
        assertAgree(p3, p1, d0);
        assertAgree(P3, P1, d0);

        System.out.println("");
    }

    

    @Test
    void LOIS() throws IOException {
        System.out.println("LOISの手法");
        String dir="sample_models/LOIS/";
        // This test makes no cached call; it checks only the uncached result.
        DTMC Model = DTMC.FileToDTMC(dir+"Model.txt", 3, 6);


        // Only the uncached calculation runs here, and both result entries are printed.
        Polynomial p1[] = Model.calculateTransitionProbability(0, 8);
        System.out.println("p0");
        p1[0].polyPrintln();
        System.out.println("p1");
        p1[1].polyPrintln();
        // The chain's own probability at d0, solved with Jama, is -p1[0]/p1[1].
        double[] d0 = { 0.5, 0.5, 0.5, 0.5, 0.5 };
        // If p1[1] evaluates to zero the ratio is infinite or NaN and the assertion fails.
        assertEquals(Chain.solve(Model, d0, 8), -p1[0].assignValues(d0).coefficient / p1[1].assignValues(d0).coefficient, 1e-9);

        System.out.println("");
    }

    /**
     * Every entry becomes a constant Polynomial; a must be square, since both loops run to
     * a.length, and absorbing is passed straight to the DTMC constructor.
     */
    static DTMC numeric(double[][] a, int absorbing) {
        DTMC m = new DTMC(a.length, a.length, absorbing);
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a.length; j++) {
                m.model[i][j] = new Polynomial(a[i][j]);
            }
        }
        return m;
    }

    /**
     * Reads the coefficient of term 0, which for a constant polynomial is its value.
     */
    static double value(DTMC m, int i, int j) {
        return m.model[i][j].get(0).coefficient;
    }

    @Test
    void submatricesOfTheChain() {
        // Rows 2 and 3 are absorbing (each has a self-loop of 1), which matches the argument 2:
        // two transient states followed by two absorbing ones.
        DTMC m = numeric(new double[][] { { 0.1, 0.2, 0.3, 0.4 }, { 0.5, 0.1, 0.2, 0.2 }, { 0, 0, 1, 0 }, { 0, 0, 0, 1 } }, 2);
        // Row 1 and column 0 removed: rows 0, 2, 3 and columns 1, 2, 3 remain.
        DTMC minor = m.ShrinkDTMC(1, 0);
        assertEquals(3, minor.model.length);
        // Entry (0, 0) of the minor is m[0][1] = 0.2, and entry (0, 2) is m[0][3] = 0.4.
        assertEquals(0.2, value(minor, 0, 0));
        assertEquals(0.4, value(minor, 0, 2));
        // Entry (1, 1) comes from m[2][2] = 1.0, because row 2 moves up to row 1 once row 1 is
        // removed.
        assertEquals(1.0, value(minor, 1, 1));
        // Q is the transient-to-transient block, so Q(1, 0) = m[1][0] = 0.5. R is the
        // transient-to-absorbing block, so R(0, 0) = m[0][2] = 0.3 and R(1, 1) = m[1][3] = 0.2.
        DTMC Q = m.generateMatrixQ();
        DTMC R = m.generateMatrixR();
        DTMC W = m.generateMatrixW();
        assertEquals(2, Q.model.length);
        assertEquals(0.5, value(Q, 1, 0));
        assertEquals(2, R.model[0].length);
        assertEquals(0.3, value(R, 0, 0));
        assertEquals(0.2, value(R, 1, 1));
        // The values match W = Q - I: 0.1 - 1 = -0.9 on both diagonal entries, while W(0, 1) stays
        // Q(0, 1) = 0.2.
        assertEquals(-0.9, value(W, 0, 0), 1e-12);
        assertEquals(0.2, value(W, 0, 1), 1e-12);
        assertEquals(-0.9, value(W, 1, 1), 1e-12);
    }

    @Test
    void laplaceExpansionAndCofactorsMatchJama() {
        // The fixed seed makes the matrix repeatable; every entry is a tenth from 0.0 to 0.9.
        Random random = new Random(7);
        double[][] a = new double[5][5];
        for (double[] row : a) {
            for (int j = 0; j < 5; j++) {
                row[j] = random.nextInt(10) / 10.0;
            }
        }
        DTMC m = numeric(a, 0);
        // Variables in two rows: x[1] at (1, 3), x[2] at (4, 0) and (4, 2).
        m.model[1][3] = new Polynomial(new Term(1.0, (byte) 1));
        m.model[4][0] = new Polynomial(new Term[] { new Term(0.5), new Term(-1.0, (byte) 2) });
        m.model[4][2] = new Polynomial(new Term(2.0, (byte) 2));
        // Index 0 is filled so that variables 1 and 2 line up with x[1] = 0.3 and x[2] = 0.7.
        double[] x = { 0, 0.3, 0.7 };
        // a is overwritten with the evaluated entries: 1 * 0.3 = 0.3, 0.5 - 1 * 0.7 = -0.2, and 2
        // * 0.7 = 1.4.
        a[1][3] = 0.3;
        a[4][0] = 0.5 - 0.7;
        a[4][2] = 1.4;
        Matrix A = new Matrix(a);
        // The first check evaluates the symbolic expansion at x. The second applies LaplaceRow to
        // a purely numeric copy, whose result is a constant read from term 0.
        assertEquals(A.det(), m.LaplaceRow().assignValues(x).coefficient, 1e-12);
        assertEquals(A.det(), numeric(a, 0).LaplaceRow().get(0).coefficient, 1e-12);
        // The cofactor of (i, j) is det(A) times entry (j, i) of the inverse.
        Matrix inverse = A.inverse();
        // The pairs cover one diagonal entry and off-diagonal entries on both sides of it; the
        // inverse is read at (j, i), which is the transpose.
        for (int[] ij : new int[][] { { 0, 1 }, { 2, 4 }, { 3, 3 }, { 4, 1 } }) {
            assertEquals(A.det() * inverse.get(ij[1], ij[0]), m.Cofactor(ij[0], ij[1]).assignValues(x).coefficient, 1e-12);
        }
    }
}
