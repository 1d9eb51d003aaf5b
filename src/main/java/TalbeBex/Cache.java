/*
 * Contract for caches that store a polynomial per DTMC and look it up again.
 */
package TalbeBex;

public abstract class Cache {
    public abstract Polynomial getPolynomial(DTMC dtmc);
    public abstract void put(DTMC dtmc,Polynomial poly);
}
