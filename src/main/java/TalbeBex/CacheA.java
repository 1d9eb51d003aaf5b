/*
 * Caches one polynomial per DTMC hash code, and keeps the model stored under each hash code beside
 * it. A lookup hits only when the stored polynomial is non-null, the query model equals the stored
 * model, and the query has at most 4000 rows. Each lookup and store adds its elapsed nanoseconds
 * to a running total. Lookups, hits and the row counts of hit models are tallied so printlnInfo
 * can report them. A later store under the same hash code overwrites both maps together.
 */
package TalbeBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CacheA extends Cache{

    // keyはDTMCのハッシュコード
    protected Map<Integer,Polynomial> Cache;
    // The model stored under each hash code, so a lookup hits only for an equal model.
    protected Map<Integer,DTMC> Models = new HashMap<>();
    /**
     * mct sums the nanoseconds spent in put and mgt the nanoseconds spent in getPolynomial;
     * printlnInfo converts both to milliseconds.
     */
    protected long mct = 0;
    protected long mgt = 0;
    /**
     * Count is bumped on every getPolynomial call, HitCount on each hit, and HitSize adds the hit
     * model's row count; they are doubles, so getHitSizeMean divides without a cast.
     */
    public double Count = 0;
    public double HitCount = 0;
    public double HitSize = 0;

    // コンストラクタ
    public CacheA() {
        Cache = new HashMap<>();
    }

    // 指定されたDTMCがキャッシュ内のキーに含まれるかどうかを判定するメソッド
    public boolean containsKey(DTMC dtmc) {
        int hashcode=dtmc.hashCode();
        // The hash code alone is not enough, because two unequal models can share one; the stored
        // model must also equal the query, or the answer is false.
        return Cache.containsKey(hashcode) && dtmc.equals(Models.get(hashcode));
    }

    // 指定されたPolynomialがキャッシュ内の値に含まれるかどうかを判定するメソッド
    public boolean containsValue(Polynomial Poly) {
        return Cache.containsValue(Poly);
    }

    // 指定されたキーが存在する場合、そのキーに関連する値を返す
    public Polynomial get(int key) {
        // Looks up by hash code only, with no check that the model matches.
        return Cache.get(key);
    }

    //検索回数
    public double getCount() {
        return Count;
    }

    //ヒット回数
    public double getHitCount() {
        return HitCount;
    }

    // マップに含まれている全てのキー(DTMCのハッシュコード)を取得する
    public Set<Integer> getKeySet() {
        return Cache.keySet();
    }

    // キャッシュへの保存時間の合計を取得するメソッド
    public long getMct() {
        return mct;
    }

    // キャッシュの検索時間の合計を取得するメソッド
    public long getMgt() {
        return mgt;
    }

    //ヒットしたキャッシュのサイズの平均
    public double getHitSizeMean() {
        // Average row count of hit models, e.g. hits on models of 10 and 30 rows give 40 / 2 = 20;
        // with no hits it returns 0 instead of dividing by zero.
        if(HitCount>0) return HitSize/HitCount;
        else return 0;
    }

    // 指定された DTMC に対する Polynomial を取得するメソッド
    public Polynomial getPolynomial(DTMC dtmc) {
        Count += 1.0;  
        Polynomial poly = null;
        long start = System.nanoTime();
        int hashcode = dtmc.hashCode();
        // A model with more than 4000 rows always misses, yet it is still counted in Count and
        // timed in mgt.
        int max_model_size=4000;
        // データが同じとき
        if (dtmc.model.length<=max_model_size&&!Objects.isNull(Cache.get(hashcode))&&dtmc.equals(Models.get(hashcode))) {
            HitCount +=1;
            HitSize += dtmc.model.length;
            poly=Cache.get(hashcode);
        }
        long end = System.nanoTime();
        mgt+=(end-start);
        return poly;
    }

    // 変数listにintの要素を保持するArrayListの内容を出力するメソッド
    public void printList(ArrayList<Integer> list) {
        System.out.print("list is  ");
        for (int i = 0; i < list.size(); i++) {
            System.out.print(String.valueOf(list.get(i)) + " ");
        }
        System.out.println();
    }

    // キャッシュの統計情報を一括で出力するメソッド
    public void printlnInfo() {
        System.out.println("Count : " + this.getCount());
        System.out.println("Hit count : " + this.getHitCount());
        // Nanosecond totals divided by 1,000,000 print as milliseconds.
        System.out.println("mct is " + this.getMct() / 1000000.0f);
        System.out.println("mgt is " + this.getMgt() / 1000000.0f);
        System.out.println("Hit Size is " + this.getHitSizeMean());
        System.out.println();
    }

    // 指定された DTMC と Polynomial をキャッシュに保存するメソッド
    public void put(DTMC dtmc, Polynomial poly) {
        long start = System.nanoTime();
        int hashcode=dtmc.hashCode();
        // A later put for a model with the same hash code replaces the earlier model and
        // polynomial. A stored null reads back as a miss.
        Cache.put(hashcode, poly);
        // Storing the model too lets containsKey and getPolynomial confirm equality later.
        Models.put(hashcode, dtmc);
        long end = System.nanoTime();
        mct+=(end-start);
    }

    // 指定された DTMC に対応するキャッシュデータをキャッシュから削除するメソッド
    public void remove(DTMC dtmc) {
        // Removes whatever entry holds this hash code, which can be one stored for a different
        // model with the same hash.
        int hashcode=dtmc.hashCode();
        Cache.remove(hashcode);
        Models.remove(hashcode);
    }
    // CountとHitCountを0にセットするメソッド
    public void resetCount() {
        Count = 0.0;
        HitCount = 0.0;
    }
    
    // mctを0にセットするメソッド
    public void resetMct() {
        mct = 0;
    }

    // mgtを0にセットするメソッド
    public void resetMgt() {
        mgt = 0;
    }

    // 現在のキャッシュの要素数を返すメソッド
    public int size() {
        return Cache.size();
    }
}
