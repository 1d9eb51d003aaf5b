/*
 * Caches DTMC and polynomial pairs and reuses a cached polynomial for a new DTMC that differs only
 * in single-variable entries. add wraps each pair in a CachedData appended to valuelist.
 * isMatchDtmc walks that list in insertion order, tests each stored model with isSimilar, and
 * rewrites the first match's polynomial by substituting the new entries for the stored variables.
 */
package TalbeBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Value {
    List<CachedData> valuelist;
    static int mcount=5;
    public int i=0;
    public static final boolean NotAdd=true;
    Value(){
        valuelist=new ArrayList<>();


    }
    public void add(DTMC dtmc,Polynomial poly){
        CachedData cached=new CachedData();
        cached.put(dtmc,poly);
        valuelist.add(cached);
    }
    public CachedData get(int num){
        return valuelist.get(num);
    }
    public int returnLength(){
        return valuelist.size();
    }
    public boolean isSimilar(DTMC d,DTMC dtmc){
            for (int i = 0; i < dtmc.model.length; i++) {
                for (int j = 0; j < dtmc.model.length; j++) {
                    // Each ternary gives 1 for "entries differ" and for "stored entry is not a
                    // single variable"; their bitwise AND is nonzero only when both hold, so a
                    // differing entry that is not a lone variable rules the pair out. Both models
                    // are indexed up to dtmc's size.
                    if (((dtmc.model[i][j].equals(d.model[i][j])?0:1)&(d.model[i][j].isOnlyOneVar()?0:1)) != 0) {
                        return false;
                    }
                }
            }
        return true;
    }
    /**
     * Returns the first similar cached polynomial, or null. Each differing single-variable entry
     * is replaced by the new model's entry, all at once, since a new entry may hold a variable
     * whose number another stored entry uses.
     */
    public Polynomial isMatchDtmc(DTMC dtmc){
        for(int x=0;x<valuelist.size();x++) {
            boolean result = true;
            DTMC d= valuelist.get(x).returnDTMC().clone();
            Polynomial Poly=valuelist.get(x).returnPolynomial().clone();
            if(isSimilar(d,dtmc)){
                Map<Byte, Polynomial> targets = new HashMap<>();
                for (int i = 0; i < dtmc.model.length && result; i++) {
                    for (int j = 0; j < dtmc.model.length; j++) {
                        if (!dtmc.model[i][j].equals(d.model[i][j]) && d.model[i][j].isOnlyOneVar()) {
                            // The stored entry's variable number is the map key, so a variable
                            // that appears more than once keeps the last new entry seen in
                            // row-major order.
                            byte varNum = d.model[i][j].get(0).getHeadVarNum();
                            targets.put(varNum, dtmc.model[i][j]);
                        }
                    }
                }
                return Poly.assignPoly(targets);
            }
        }
        return null;
    }
}
