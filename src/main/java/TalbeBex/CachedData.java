/*
 * Holds one DTMC and one polynomial. The two-argument constructor and put both store clones, and
 * the no-argument constructor leaves both null until put is called.
 */
package TalbeBex;

public class CachedData {
    Polynomial Poly;
    DTMC Dtmc;

    CachedData() {
        ;
    }

    CachedData(Polynomial poly, DTMC dtmc) {
        Poly = poly.clone();
        Dtmc = dtmc.clone();
    }

    public DTMC returnDTMC() {
        return Dtmc;
    }

    public Polynomial returnPolynomial() {
        return Poly;
    }

    public void put(DTMC dtmc, Polynomial poly) {
        Dtmc=dtmc.clone();
        Poly=poly.clone();
    }
}
