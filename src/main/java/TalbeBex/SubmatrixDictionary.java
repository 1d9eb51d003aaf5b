/*
 * Precomputes and caches determinants of square submatrices of BaseModel, each picked by a row
 * bitmask and a column bitmask with the same number of set bits. A generator first sets the size
 * threshold, walks the row masks in ascending order to give each accepted mask a row key and an
 * empty list in SubmatrixList, then fills each list with one polynomial per column mask of equal
 * cardinality, in ascending column order. RowsMap and ColumnsMap turn masks into the two list
 * indices that replaceSubmatrix uses to fetch an entry later. Teilmatrix and Fujimatrix build each
 * entry by dropping the rows and columns whose bits are clear and taking a determinant.
 */
package TalbeBex;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SubmatrixDictionary 
{
	/**
	 * Every generator, Teilmatrix and Fujimatrix read this model and its size, so assign it before
	 * calling any of them.
	 */
	public DTMC BaseModel = new DTMC(0,0,0);
	/**
	 * Row mask, as an int, to its row key, which is also its index in SubmatrixList.
	 */
	public HashMap<Integer , Integer> RowsMap = new HashMap<Integer, Integer>();
	/**
	 * Column mask to its position inside a row's list. Columns of one cardinality are visited in
	 * the same ascending order for every row, so a mask gets the same position in each row of that
	 * cardinality; e.g. with n=3, masks 3, 5 and 6 get 0, 1 and 2.
	 */
	public HashMap<Integer , Integer> ColumnsMap = new HashMap<Integer, Integer>();
	/**
	 * Outer index is the row key, inner index the column position; every entry in one inner list
	 * has the cardinality of its row.
	 */
	public List<List<Polynomial>> SubmatrixList = new ArrayList<List<Polynomial>>();
	public MatrixInfo BMinfo = new MatrixInfo();
	/**
	 * Set by MinimumSubmatrixSizeSet at the start of each generator; SubmatrixSetGenerator and
	 * parallelSetGen_old keep rows strictly above it, the others keep rows at or above it.
	 */
	public int MinimumSubmatrixSize = 0;
	/**
	 * Row key back to its mask, the inverse of RowsMap.
	 */
	public HashMap<Integer , BitSet> DebugRowsMap = new HashMap<Integer, BitSet>();
	public HashMap<Integer , BitSet> DebugColumnsMap = new HashMap<Integer, BitSet>();
	/**
	 * Fills the cache through the parallel generator.
	 */
	public void generateCache(int n) {
		parallelSetGen(n);
	}
	/**
	 * Sequential generator: masks run from 1 to 2^n-2, leaving out the empty and all-ones masks,
	 * and a row is kept only when its cardinality is strictly above the threshold. Example with
	 * n=3 and threshold 1: rows 3, 5 and 6 get keys 0, 1 and 2, and each gets three determinants,
	 * for columns 3, 5 and 6.
	 */
	public void SubmatrixSetGenerator(int n)
	{
		MinimumSubmatrixSizeSet();
		
		int _size = (int)Math.pow(2.0, n);
		System.out.println("indexing"+_size+"data");
		int data = 0;
		int KeyRow = 0;
		for(int row = 1 ; row < Math.pow(2.0, n)-1 ; row++)
		{
			BitSet BSrow = Int2BitSet(row);
			int NumRowBits = BSrow.cardinality();
			
			if(NumRowBits > MinimumSubmatrixSize)
			{
				RowsMap.put((int)BitSet2Int(BSrow),KeyRow);
				DebugRowsMap.put(KeyRow, BSrow);
				
				int KeyCol = 0;
				
				SubmatrixList.add(new ArrayList<Polynomial>());
				for(int column = 1 ; column < Math.pow(2.0, n)-1 ; column++)
				{
					BitSet BScolumn = Int2BitSet(column);
					int NumColBits = BScolumn.cardinality();
					if(NumRowBits == NumColBits) 
					{	
						ColumnsMap.put((int)BitSet2Int(BScolumn),KeyCol);
						SubmatrixList.get(KeyRow).add(Teilmatrix(BSrow,BScolumn));
						DebugColumnsMap.put(KeyCol,BScolumn);
						// A slash is printed every 100 entries and a line break every 10000.
						if(data++%100 == 0)
						{
							System.out.print("/");
						}
						if(data%10000 == 0)
						{
							System.out.println();
						}
						KeyCol++;
					}
				}
				KeyRow++;
			}
		}
		System.out.println("\ncorrected "+data+" data");
	}


	  /**
	   * Runs in two phases: a sequential pass assigns row keys in ascending mask order and appends
	   * one empty list per key, so SubmatrixList indices match the keys before any thread starts;
	   * then rows are computed in parallel. Unlike SubmatrixSetGenerator, masks run up to 2^n-1,
	   * so the all-ones mask is included, and the threshold test is >=.
	   */
	  public void parallelSetGen(int n) {
		 
		  
		    MinimumSubmatrixSizeSet(); // 最小部分行列数
			
		    List<Integer> list = new ArrayList<Integer>();
		    
		    int _size = (int) Math.pow(2.0, n);
		    int KeyRow = 0;

		    HashMap<Integer,Integer> map4par = new HashMap<Integer, Integer>();
		    
		    for (int row = 1; row <= _size-1; row++) {
		      BitSet BSrow = Int2BitSet(row);
		      int NumRowBits = BSrow.cardinality();
		      if (NumRowBits >= MinimumSubmatrixSize) {
		        RowsMap.put(row, KeyRow);
		        list.add(row);
		        map4par.put(row, KeyRow);

		        SubmatrixList.add(new ArrayList<Polynomial>());
		        DebugRowsMap.put(KeyRow, BSrow);
		        KeyRow++;
		      }
		    }
		    if(n > 15)System.out.println("caching lv:"+list.size()+" At:"+LocalDateTime.now());
		    // Each worker builds its row's list privately and stores it here under the row key, so
		    // no shared list is appended to during the parallel phase.
		    ConcurrentHashMap<Integer, List<Polynomial>> localMap = new ConcurrentHashMap<>();
		    list.parallelStream().forEach(item -> {
		      try {
		        BitSet BSrow1 = Int2BitSet(item);
		        int NumRowBits1 = BSrow1.cardinality();
		        // map4par is only read here, after the sequential pass has finished writing it.
		        int _KeyRow = map4par.get(item);
		        int KeyCol = 0;
		        
		        List<Polynomial> rowPolys = new ArrayList<>();
		        
		        for (int column = 1; column <= _size-1; column++) {
		          BitSet BScolumn = Int2BitSet(column);
		          int NumColBits = BScolumn.cardinality();
		          if (NumRowBits1 == NumColBits) {
		            Polynomial _value = Teilmatrix(BSrow1, BScolumn);
		            rowPolys.add(_value);
		            // HashMap is not thread-safe, so writes are serialized; every worker writes
		            // the same column-to-position pairs, so their order does not change the
		            // result.
		            synchronized (ColumnsMap) {
		            	ColumnsMap.put(column, KeyCol);
		            }
		            synchronized (DebugColumnsMap) {
		              DebugColumnsMap.put(KeyCol, BScolumn);
		              KeyCol++;
		            }
		          }
		        }
		        localMap.put(_KeyRow, rowPolys);
		      } catch (Exception e) {
		        e.printStackTrace();
		      }
		    });
		   // Lists are copied into the pre-created slots once all workers are done; each key names
		   // a distinct list.
		   localMap.forEach((keyRow, values) -> {
		      synchronized (SubmatrixList.get(keyRow)) {
		        SubmatrixList.get(keyRow).addAll(values);
		      }
		    });
		}

			
	  
	  
	  /**
	   * Same two phases with the bounds of SubmatrixSetGenerator (masks up to 2^n-2, cardinality
	   * strictly above the threshold), but each worker appends straight into its own row's list in
	   * SubmatrixList instead of collecting into a side map.
	   */
	  public void parallelSetGen_old(int n) {
			 
		  
		    MinimumSubmatrixSizeSet(); // 最小部分行列数
			
		    List<Integer> list = new ArrayList<Integer>();
		    int _size = (int) Math.pow(2.0, n);
		    int KeyRow = 0;

		    HashMap<Integer,Integer> map4par = new HashMap<Integer, Integer>();
		    
		    for (int row = 1; row < _size - 1; row++) {
		      BitSet BSrow = Int2BitSet(row);
		      int NumRowBits = BSrow.cardinality();
		      if (NumRowBits > MinimumSubmatrixSize) {
		        RowsMap.put(row, KeyRow);
		        list.add(row);
		        map4par.put(row, KeyRow);

		        SubmatrixList.add(new ArrayList<Polynomial>());
		        DebugRowsMap.put(KeyRow, BSrow);
		        KeyRow++;
		      }
		    }
		    
		    System.out.println("entering on"+list.size());
		    list.parallelStream().forEach(item -> {
		      try {
		        BitSet BSrow1 = Int2BitSet(item);
		        int NumRowBits1 = BSrow1.cardinality();
		        int _KeyRow = map4par.get(item);
		        int KeyCol = 0;
		        
		        for (int column = 1; column < _size - 1; column++) {
		          BitSet BScolumn = Int2BitSet(column);
		          int NumColBits = BScolumn.cardinality();
		          if (NumRowBits1 == NumColBits) {
		            Polynomial _value = Teilmatrix(BSrow1, BScolumn);
		            synchronized (ColumnsMap) {
		              ColumnsMap.put(column, KeyCol);
		            }

		            SubmatrixList.get(_KeyRow).add(_value);
		            synchronized (DebugColumnsMap) {
		              DebugColumnsMap.put(KeyCol, BScolumn);
		            }
		            KeyCol++;
		          }
		         
		          // A row key past the end of SubmatrixList stops that row's column loop early.
		          if(_KeyRow >= SubmatrixList.size()) {
		        	  System.err.println("ERROR: _KeyRow out of range: " + _KeyRow);
		        	 
		        	  break;
		          }
		        }
		        
		        
		      } catch (Exception e) {
		        e.printStackTrace();
		      }
		    });
		}

	
	/**
	 * Builds the same row and column layout as parallelSetGen, with masks up to 2^n-2 and the >=
	 * threshold, but first prepares a CacheA2 and then computes each entry with Fujimatrix through
	 * that one shared cache.
	 */
	public void fujiCaching(int n) {
		 
		  
	    MinimumSubmatrixSizeSet(); // 最小部分行列数
		
	    List<Integer> list = new ArrayList<Integer>();
	    int _size = (int) Math.pow(2.0, n);
	    int KeyRow = 0;

	    HashMap<Integer,Integer> map4par = new HashMap<Integer, Integer>();
	    
	    for (int row = 1; row < _size - 1; row++) {
	      BitSet BSrow = Int2BitSet(row);
	      int NumRowBits = BSrow.cardinality();
	      if (NumRowBits >= MinimumSubmatrixSize) {
	        RowsMap.put(row, KeyRow);
	        list.add(row);
	        map4par.put(row, KeyRow);

	        SubmatrixList.add(new ArrayList<Polynomial>());
	        DebugRowsMap.put(KeyRow, BSrow);
	        KeyRow++;
	      }
	    }
	    
	 // キャッシング処理
	    int reachState = n;
		// Built from the threshold minus 3 and n; e.g. a 9-state model has threshold 7, giving a
		// first argument of 4.
		CacheA2 CacheC = new CacheA2(MinimumSubmatrixSize-3,n);
		Polynomial p1 = BaseModel.Determinant_HCS(CacheC);
		// One Determinant_EMHS call per non-absorbing state with a pivot on that single row and no
		// column; the next loop does the same with a single column. p1 is reassigned each time and
		// not read afterwards, and all these calls finish before the workers share CacheC.
		for(int i = 0; i < BaseModel.model.length-BaseModel.absorbingStateSize; i++) {
			
			List<Integer> rows = new ArrayList<Integer>();
			List<Integer> columns = new ArrayList<Integer>(Arrays.asList());
			rows.add(i);
			Pivot pivot = new Pivot(rows, columns);
			p1 = BaseModel.Determinant_EMHS(CacheC,pivot);
			
		}
		for(int i=0;i<BaseModel.model.length-BaseModel.absorbingStateSize;i++) {
			List<Integer> rows = new ArrayList<Integer>();
			List<Integer> columns = new ArrayList<Integer>(Arrays.asList());
			columns.add(i);
			Pivot pivot = new Pivot(rows, columns);
			p1 = BaseModel.Determinant_EMHS(CacheC,pivot);
			
		}
		
	    System.out.println("entering on"+list.size());
	    ConcurrentHashMap<Integer, List<Polynomial>> localMap = new ConcurrentHashMap<>();
	    list.parallelStream().forEach(item -> {
	      try {
	        BitSet BSrow1 = Int2BitSet(item);
	        int NumRowBits1 = BSrow1.cardinality();
	        int _KeyRow = map4par.get(item);
	        int KeyCol = 0;
	        
	        List<Polynomial> rowPolys = new ArrayList<>();
	        
	        
	        for (int column = 1; column < _size - 1; column++) {
	          BitSet BScolumn = Int2BitSet(column);
	          int NumColBits = BScolumn.cardinality();
	          if (NumRowBits1 == NumColBits) {
	            Polynomial _value = Fujimatrix(BSrow1, BScolumn,reachState, CacheC);
	            rowPolys.add(_value);
	            synchronized (ColumnsMap) {
	              ColumnsMap.put(column, KeyCol);
	            }
	            synchronized (DebugColumnsMap) {
	              DebugColumnsMap.put(KeyCol, BScolumn);
	              KeyCol++;
	            }
	          }
	        }
	        localMap.put(_KeyRow, rowPolys);
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	    });
	    localMap.forEach((keyRow, values) -> {
	      synchronized (SubmatrixList.get(keyRow)) {
	        SubmatrixList.get(keyRow).addAll(values);
	      }
	    });
	}
	
	
	/**
	 * Clear bits are walked from the highest index below the model size downwards: the k-th
	 * highest clear row bit is paired with the k-th highest clear column bit and passed to
	 * ShrinkDTMC on a clone of BaseModel. Bits at the model size or above are never read. Example
	 * with 4 states, rows 0b1011 and columns 0b0111: the only pair is (2, 3), then the loop ends
	 * and the shrunk clone's determinant is returned.
	 */
	public Polynomial Teilmatrix(BitSet BSrow , BitSet BScolumn)
	{
		DTMC _Teil = BaseModel.clone();
		int n = BaseModel.model.length;
		int _r = BSrow.previousClearBit(n-1);
		int _c = BScolumn.previousClearBit(n-1);
		// The loop stops once either mask runs out of clear bits, so with unequal cardinalities
		// the surplus clear bits of the other mask are not used.
		while(( _r >= 0 & _c >= 0))
		{
			if(_r*_c < 0)
			{
				System.out.println("Err on _r:"+_r+" _c:"+_c);
				System.exit(0);
			}
			_Teil = _Teil.ShrinkDTMC(_r,_c);
			// Searching from one below the last index keeps the walk strictly descending; at index
			// 0, previousClearBit(-1) returns -1 and ends the loop.
			_r = BSrow.previousClearBit(_r-1);
			_c = BScolumn.previousClearBit(_c-1);
		}
		return _Teil.Determinant();
	}
	
	
	/**
	 * Removes the same rows and columns as Teilmatrix, but takes the determinant through
	 * Determinant_HCC2 with the shared cache and an empty pivot instead of plain Determinant.
	 */
	public Polynomial Fujimatrix(BitSet BSrow , BitSet BScolumn, int ReachAddState, CacheA2 CacheC)
	{
		DTMC _Teil = BaseModel.clone();
		int n = BaseModel.model.length;
		int _r = BSrow.previousClearBit(n-1);
		int _c = BScolumn.previousClearBit(n-1);
		while(( _r >= 0 & _c >= 0))
		{
			if(_r*_c < 0)
			{
				System.out.println("Err on _r:"+_r+" _c:"+_c);
				System.exit(0);
			}
			_Teil = _Teil.ShrinkDTMC(_r,_c);
			_r = BSrow.previousClearBit(_r-1);
			_c = BScolumn.previousClearBit(_c-1);
		}

		List<Integer> rows = new ArrayList<Integer>();
		List<Integer> columns = new ArrayList<Integer>(Arrays.asList());
		Pivot pivot = new Pivot(rows, columns);
		 var b2 = _Teil.Determinant_HCC2(CacheC,pivot);

		return b2;
	}
	
	/**
	 * Lookup is only valid for masks built by a generator run with the same n and threshold. The
	 * cached entry is returned through clone(); a mask that is not cached is computed directly.
	 */
	public Polynomial replaceSubmatrix(BitSet BSRow , BitSet BSColumn)
	{
		// A non-square request ends the process with status 0.
		if( BSRow.cardinality() != BSColumn.cardinality() )
		{
			System.err.println("ReplaceSubmatrix: Given Information is Not Square");
			System.err.println("BSRow:    "+BSRow);
			System.err.println("BSColumn: "+BSColumn);

			System.exit(0);
			if(!BSColumn.get(0))
			{
				BSColumn.set(0);
				return replaceSubmatrix(BSRow,BSColumn);
			}
		}
		// An uncached mask pair is logged, recorded in StringQueue and computed on the spot, so
		// the caller still gets a value; the result is not stored in the cache.
		if(RowsMap.get(BitSet2Int(BSRow)) == null || ColumnsMap.get(BitSet2Int(BSColumn)) == null) {
			System.err.println("ReplaceSubmatrix: Key not found in RowsMap or ColumnsMap.");
			StringQueue.enqueue("ReplaceSubmatrix");
			System.err.println("BSRow:    "+BSRow);
			System.err.println("BSColumn: "+BSColumn);
			return Teilmatrix(BSRow,BSColumn);
		}
		
		int _tmp1 = RowsMap.get(BitSet2Int(BSRow));
		int _tmp2 = ColumnsMap.get(BitSet2Int(BSColumn));
		return SubmatrixList.get(_tmp1).get(_tmp2).clone();
	}
	
	/**
	 * Splits the int into four little-endian bytes, the layout BitSet.valueOf reads, so bit i of
	 * the set is bit i of the int; e.g. 6 gives {1, 2}, and a negative value sets bit 31.
	 */
	public BitSet Int2BitSet(int _n)
	{
		byte[] _tmp = new byte[4];
		_tmp[0] = (byte) (_n & 0xFF);
		_tmp[1] = (byte) ((_n >> 8) & 0xFF);
		_tmp[2] = (byte) ((_n >> 16) & 0xFF);
		_tmp[3] = (byte) ((_n >> 24) & 0xFF);
		return BitSet.valueOf(_tmp);
	}
	
	/**
	 * Inverse of Int2BitSet: toByteArray is little-endian and only its first four bytes are read,
	 * so bits 32 and up are dropped; e.g. {1, 2} gives 6.
	 */
	public int BitSet2Int(BitSet bits)
	{
		byte[] bytes = bits.toByteArray();
		int value = 0;
		for (int i = 0; i < bytes.length && i < 4; i++) 
			value |= (((int) bytes[i]) & 0xFF) << (8 * i);
		return value;
	}

	/**
	 * Models with 7 or more states use their state count minus 2, e.g. 10 states give 8; smaller
	 * models use 3.
	 */
	private void MinimumSubmatrixSizeSet() 
	{
		if(BaseModel.model.length>=7)
		{
			MinimumSubmatrixSize = BaseModel.model.length - 2;
		}else {
			MinimumSubmatrixSize = 3;
		}
	}

}
