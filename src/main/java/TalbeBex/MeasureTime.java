/*
 * Times an interval over a pair of calls: a call with F true records the start, and the next call
 * returns the nanoseconds elapsed. Both methods share F and start, so a start taken by one is
 * ended by the other.
 */
package TalbeBex;

public class MeasureTime {

		long start;
		long end;

		// trueなら次の呼び出しで計測開始
		boolean F= true;

		//初期化
		public void reset() {
			// F is left unchanged, so a reset between the two calls does not restart the pair.
			start=0;
			end=0;
		}

		// 1回目の呼び出しで開始時刻を記録して-1を返し、2回目で経過時間(ns)を返す
		public long MeasureTime() {
			if(F)
				start = System.nanoTime();
			else
				end = System.nanoTime();

			if(F) {
				F = false;
				return -1;
			}else {
				F=true;
				return  end - start;
			}

		}

		// キャッシュ操作の計測用（MeasureTimeと同じ処理）
		public long MeasureCacheTime() {
			if(F)
				start = System.nanoTime();
			else
				end = System.nanoTime();

			if(F) {
				F = false;
				return -1;
			}else {
				F=true;
				return  end - start;
			}

		}
}
