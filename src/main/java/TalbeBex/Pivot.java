/*
 * Holds a list of row indices and a list of column indices, each copied when a Pivot is
 * constructed. getNext picks the front entry of the longer list, and remove returns a new Pivot.
 * In that new Pivot, one row and one column index are deleted and the indices above them are
 * shifted down by one, as when a row and column are struck from a matrix.
 */
package TalbeBex;

import java.util.ArrayList;
import java.util.List;

public class Pivot{
	private List<Integer> rows;
	private List<Integer> columns;

	public Pivot(List<Integer> r, List<Integer> c){
		rows = new ArrayList<>(r);
		columns = new ArrayList<>(c);
	}

	public Pivot(Pivot p){
		rows = new ArrayList<>(p.rows);
		columns = new ArrayList<>(p.columns);
	}

	public List<Integer> getRows(){
		return rows;
	}

	public List<Integer> getColumns(){
		return columns;
	}

	public boolean isEmpty(){
		if(rows.isEmpty() && columns.isEmpty()){
			return true;
		}
		return false;
	}

	public void printInfo(){
		System.out.println("Row size is " + rows.size());
		System.out.println("Column size is " + columns.size());
		System.out.println(rows);
		System.out.println(columns);
		System.out.println("");
	}

	/**
	 * Yields {row, -1} when rows is non-empty and at least as long as columns, otherwise {-1,
	 * column}. For example, rows [2,5] with columns [1] gives {2,-1}, and two empty lists give
	 * {-1,-1}.
	 */
	public int[] getNext(){
		int[] next = {-1,-1};

		if(!rows.isEmpty() && rows.size()>=columns.size()){
			next[0] = rows.get(0);
		}

		if(!columns.isEmpty() && columns.size() > rows.size()){
			next[1] = columns.get(0);
		}

		
		return next;
	}

	public Pivot remove(int row, int column){//remove a row and a column from the pivot 
		List<Integer> r = new ArrayList<>(rows);
		List<Integer> c = new ArrayList<>(columns);

		if((row != -1) && !rows.isEmpty()){
			// When the first entry is above the removed index, every entry drops by one, so [3,5]
			// with row 1 becomes [2,4].
			if(rows.get(0) > row){
				for(int i=0;i<rows.size();++i){
					r.set(i, r.get(i)-1);
				}
			}
			else{
				for(int i=0;i<rows.size();++i){
					// Removing at i shifts later entries left, hence the i-1 adjustment. For
					// example, [1,3,4] with row 3 first becomes [1,4], then 4 is lowered at index
					// 1 to give [1,3].
					if(rows.contains(row)){
						if(rows.get(i) == row)
							r.remove(i);
						else if(rows.get(i)>row)
							r.set(i-1, r.get(i-1)-1);
					}
					else{
						// An index not in the list only shifts the larger entries, so [1,4] with
						// row 2 becomes [1,3].
						if(rows.get(i)>row)
							r.set(i, r.get(i)-1);
					}
				}
			}
		}

		// Columns follow the same rule independently, and -1 leaves a list untouched.
		if((column != -1) && !columns.isEmpty() ){
			if(columns.get(0)>column){
				for(int i=0;i<columns.size();++i){
					c.set(i, c.get(i)-1);
				}
			}
			else{
				for(int i=0;i<columns.size();++i){
					if(columns.contains(column)){
						if(columns.get(i)==column)
							c.remove(i);
						else if(columns.get(i)>column)
							c.set(i-1, c.get(i-1)-1);
					}
					else{
						if(columns.get(i)>column)
							c.set(i, c.get(i)-1);
					}
				}
			}
		}
		
		Pivot next = new Pivot(r,c);

		return next;
	}
}
