/*
 * Keeps cloned DTMC and polynomial pairs in buckets, grouped first by row count and then by a
 * row-major mask of the entries that contain variables. put skips zero polynomials. It trims a
 * near-zero second term from each entry of the clone, then appends the pair to the bucket whose
 * mask has equal contents. getPolynomial builds the query's mask and tries each bucket whose mask
 * has a variable everywhere the query does. It returns the first non-null polynomial that the
 * bucket's isMatchDtmc yields.
 */
package TalbeBex;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/*
 Cache keyed by the number of matrix rows and then by the positions
 of the matrix entries that contain variables.
 */
public class CacheB extends Cache {


    /**
     * Arrays used as map keys hash and compare by identity, so a freshly built mask never finds
     * its bucket through get; both put and getPolynomial therefore scan the key set.
     */
    private Map<Integer,Map<boolean[],Value>> Cache;
    public long mct;
    public long mgt;
    public int HitCount = 0;
    public int TotalCount = 0;

    public CacheB() {
        Cache = new HashMap<>();
    }

    public int getHitCount() {
        return HitCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public Set<Integer> getKeySet() {
        return Cache.keySet();
    }

    /**
     * Expects a row count that has been stored; the two get methods also need the exact mask array
     * taken from this key set.
     */
    public Set<boolean[]> getKeySet(int Lines) {
        return Cache.get(Lines).keySet();
    }

    public Polynomial get(int Lines, boolean[] VarPosi, int NumDtmc) {
        return Cache.get(Lines).get(VarPosi).get(NumDtmc).returnPolynomial();
    }

    public DTMC getDTMC(int Lines, boolean[] VarPosi, int NumDtmc) {
        return Cache.get(Lines).get(VarPosi).get(NumDtmc).returnDTMC();
    }

    public Map<boolean[], Value> getMap(int Lines) {
        return Cache.get(Lines);
    }

    public Value get(int Lines, boolean[] VarPosi) {
        return Cache.get(Lines).get(VarPosi);
    }

    public void printlnInfo() {
        System.out.println("Count : " + TotalCount);
        System.out.println("Hit count : " + HitCount);
        System.out.println("mct is " + this.mct / 1000000.0f);
        System.out.println("mgt is " + this.mgt / 1000000.0f);
        System.out.println();
    }


    public void put(DTMC dtmc, Polynomial poly) {
        // A zero polynomial is never cached, so lookups for its model miss.
        if(poly.isZero()) {
            return;
        }
        MeasureTime mct1=new MeasureTime();   
        mct1.MeasureTime();
        Value value=new Value();
        CachedData cacheddata=new CachedData();
        int Lines = dtmc.model.length;
        boolean[] VarPosi;
        // Entry (i, j) maps to index i * Lines + j; with 3 rows, entry (1, 2) lands at index 5.
        VarPosi = new boolean[Lines * Lines];
        Map<boolean[],Value> VarPositionMap = Cache.get(Lines);
        // The clone is what gets stored and trimmed below, while the mask is read from the
        // untouched dtmc.
        DTMC dtmcClone=dtmc.clone();
        if (VarPositionMap == null) {
            VarPositionMap = new HashMap<>();
            Cache.put(Lines, VarPositionMap);
        }
        for (int i = 0; i < Lines; i++) {
            for (int j = 0; j < Lines; j++) {
                if(dtmcClone.model[i][j].size()>1){
                    // In an entry with more than one term, the term at index 1 is dropped from the
                    // clone when its coefficient lies strictly between -0.00001 and 0.0001.
                    if(dtmcClone.model[i][j].get(1).coefficient<0.0001&&dtmcClone.model[i][j].get(1).coefficient>-0.00001){
                        dtmcClone.model[i][j].remove(1);
                    }
                }
                if (dtmc.model[i][j].isIncludeVar()) {
                    VarPosi[i * Lines + j] = true;
                } else {
                    VarPosi[i * Lines + j] = false;
                }
            }
        }
        Polynomial polyClone=poly.clone();
        cacheddata.put(dtmcClone, polyClone);
        boolean f = false;
        // Contents are compared with Arrays.equals so that masks with equal contents share one
        // bucket.
        for (boolean[] key : VarPositionMap.keySet()) {
            if (Arrays.equals(key, VarPosi)) {
                VarPositionMap.get(key).add(dtmcClone, polyClone);
                f = true;
                break;
            }
        }
        // A new Value is created only when no bucket has an equal mask.
        if (!f) {
            value.add(dtmcClone,polyClone);
            VarPositionMap.put(VarPosi,value);
        }
        long result=mct1.MeasureTime();
        mct += result;
    }

    public Polynomial getPolynomial(DTMC dtmc) {
        TotalCount++;
        MeasureTime mgt1 = new MeasureTime();
        mgt1.MeasureTime();
        Map<boolean[], Value> VarPositionMap;
        VarPositionMap = Cache.get(dtmc.model.length);
        boolean VarPosi[] = new boolean[dtmc.model.length * dtmc.model.length];
        for (int i = 0; i < dtmc.model.length; i++) {
            // Columns are counted from row 0 while the index uses the row count, so a square
            // matrix is assumed.
            for (int j = 0; j < dtmc.model[0].length; j++) {
                if (dtmc.model[i][j].isIncludeVar()) {
                    VarPosi[i * dtmc.model.length + j] = true;
                } else {
                    VarPosi[i * dtmc.model.length + j] = false;
                }
            }
        }
        DTMC dtmcClone = dtmc.clone();
        // A row count with no buckets returns here, after TotalCount was bumped but before any
        // time is added to mgt.
        if (VarPositionMap == null) {
            return null;// キャッシュに登録されていないのでnull
        } else {
            for (boolean[] key : VarPositionMap.keySet()) {
                boolean r = true;
                // A bucket qualifies when each variable position of the query is also variable in
                // its key; e.g. query [T,F,F,F] fits key [T,T,F,F] but not [F,T,F,F].
                for (int i = 0, max = dtmc.model.length * dtmc.model.length; i < max; i++) {
                    if (VarPosi[i] && !key[i]) {

                        r = false;
                        break;

                    }
                }
                if (r) {
                    
                    // HashMap iteration order is unspecified, so when several buckets qualify,
                    // which one answers first is not fixed.
                    Polynomial Poly=VarPositionMap.get(key).isMatchDtmc(dtmcClone);
                    if(!Objects.isNull(Poly)){
                        long result = mgt1.MeasureTime();
                        mgt += result;
                        if(!Objects.isNull(Poly))  HitCount++;
                        return Poly;
                    }
                }
            }
            long result = mgt1.MeasureTime();
            mgt += result;
            return null;
        }
    }

}
