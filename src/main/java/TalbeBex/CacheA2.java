/*
 * Works like CacheA, but searches only models whose row count lies in an inclusive range set by
 * the constructor or the setters. There is no 4000-row cap. A query outside the range is neither
 * counted nor searched, but its time still goes into mgt.
 */
package TalbeBex;

import java.util.HashMap;
import java.util.Objects;

public class CacheA2 extends CacheA {
    //キャッシュ検索の対象をモデルの行列の行数で指定するため
    private int MaxSearchSize;
    private int MinSearchSize;

    public CacheA2(int MinSearchSize, int MaxSearchSize) {
        Cache = new HashMap<>();
        this.MaxSearchSize = MaxSearchSize;
        this.MinSearchSize = MinSearchSize;
    }

    public int getMaxSearchSize() {
        return MaxSearchSize;
    }

    public int getMinSearchSize() {
        return MinSearchSize;
    }

    public Polynomial getPolynomial(DTMC dtmc) {
        Polynomial poly = null;
        long start = System.nanoTime();
        //DTMCの行列の行数が範囲外であれば検索対象外にするため
        if (MinSearchSize <= (dtmc.model.length) && (dtmc.model.length) <= MaxSearchSize) {
            Count += 1.0;
            int hashcode = dtmc.hashCode();
            // データが同じとき
            if (!Objects.isNull(Cache.get(hashcode)) && dtmc.equals(Models.get(hashcode))) {
                HitCount += 1;
                HitSize += dtmc.model.length;
                poly = Cache.get(hashcode);
            }
        }
        long end = System.nanoTime();
        mgt += (end - start);
        return poly;
    }

    public void setMaxSearchSize(int maxSearchSize) {
        MaxSearchSize = maxSearchSize;
    }

    public void setMinSearchSize(int minSearchSize) {
        MinSearchSize = minSearchSize;
    }
}
