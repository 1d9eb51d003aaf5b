/*
 * Represents one monomial: a double coefficient times a product of x[i]^e, stored as a map from
 * variable index to exponent. The map is a TreeMap, so printing, getHeadVarNum and getVarsHash all
 * see variables in ascending index order. termPlus, termTimes, termTimesConst, assignValues and
 * assignValue leave this unchanged and return new instances built from clones or fresh maps, while
 * the set methods change the term in place.
 */
package TalbeBex;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Term
{
	public double coefficient;
	/**
	 * Index to exponent, both bytes, so neither can go above 127.
	 */
	public Map<Byte, Byte> variables;

	/**
	 * Shared static instances with public mutable fields; clone them before changing them.
	 */
	static Term TermOne = new Term(1.0);
	static Term TermZero = new Term(0.0);
	public Term()
	{
		this.coefficient = 0.0;
		this.variables = new TreeMap<Byte, Byte>();
	}

	public Term(double coefficient)
	{
		this.coefficient = coefficient;
		this.variables  = new TreeMap<Byte, Byte>(); 
	}


	public Term(double coefficient, byte varNumber)
	{
		this.coefficient = coefficient;
		this.variables  = new TreeMap<Byte, Byte>(); 
		this.variables.put(varNumber, (byte) 1);
	}

	public Term(int coefficient, byte varNumber, byte exponents)
	{
		this.coefficient = coefficient;
		this.variables  =  new TreeMap<Byte, Byte>();
		this.variables.put(varNumber, exponents);
	}

	/**
	 * Entry i of vars is the exponent of x[i] and zeros are skipped, so {0, 2, 1} gives
	 * x[1]^2x[2].
	 */
	public Term(double coefficient, int[] vars)
	{
		this.coefficient = coefficient;
		Map<Byte, Byte> tmp = new TreeMap<Byte, Byte>();
		for(int i = 0 ; i < vars.length ; i++)
		{	
			if(vars[i] != 0)
			{
				tmp.put((byte)i, (byte)vars[i]);
			}
		}
		this.variables  = new TreeMap<Byte, Byte>(tmp);
	}

	public Term(int coefficient, Map<Byte,Byte> variables)
	{
		this.coefficient = coefficient;
		this.variables = new TreeMap<Byte,Byte>(variables);
	}


	public int getVariablesNum()
	{
		return this.variables.size();
	}

	public Map<Byte, Byte> getVars()
	{
		return new TreeMap<Byte,Byte>(this.variables);
	}

	/**
	 * Only takes effect when the coefficient is nonzero; with a zero coefficient it prints a
	 * message and keeps the old variables.
	 */
	public void setVars(int[] vars)
	{	
		if(this.coefficient != 0.0)
		{
			if(!this.variables.isEmpty())
			{
				this.variables.clear();
			}
			Map<Byte, Byte> tmp = new TreeMap<Byte, Byte>();
			for(int i = 0 ; i < vars.length ; i++)
			{	
				if(vars[i] != 0)
				{
					tmp.put((byte)i, (byte)vars[i]);
				}
			}
			this.variables  = new TreeMap<Byte, Byte>(tmp);
		}else
		{
			System.out.println("Cant add vars cuz coefficient is 0");
		}
	}

	public void setVars(Map<Byte, Byte> vars)
	{	
		this.variables.clear();		
		this.variables = new TreeMap<Byte, Byte>(vars);
	}

	/**
	 * The coefficient is assigned first so the zero check in setVars sees the new value.
	 */
	public void setTerm(double coefficient, int[] vars)
	{
		this.coefficient = coefficient;
		this.setVars(vars);
	}

	public void setTerm(double coefficient)
	{
		this.coefficient = coefficient;
		this.variables.clear();
	}

	public double getCoefficient()
	{
		return this.coefficient;
	}

	public void setCoefficient(double coefficient)
	{
		this.coefficient = coefficient;
	}

	/**
	 * Folds entries in ascending index order with multiplier 61: each step computes 61*result +
	 * 2*(index-1) + exponent. x[1] gives 1, x[2] gives 3 and x[1]x[2] gives 61*1+3 = 64. Distinct
	 * maps can share a value, as x[1]^3 and x[2] both give 3, so use isSimilarTerm to test
	 * equality.
	 */
	public int getVarsHash()
	{
		int MaxMultiplier = 2;
		int MaxVarNum = 30;
		int prime = (MaxMultiplier * MaxVarNum) + 1 ;
		int result = 0;

		for (Map.Entry<Byte, Byte> entry : this.variables.entrySet())
			result = (prime * result) + ((entry.getKey() - 1) * MaxMultiplier)+( entry.getValue());
		return result;
	}

	/**
	 * True only for a coefficient of exactly 1.0 and a single variable; the exponent is not
	 * checked, so x[3]^2 counts.
	 */
	public boolean isOnlyOneVar()
	{

		if(this.coefficient != 1.0)
		{

			return false;
		}
		if(this.variables.isEmpty())
		{

			return false;
		}
		if(this.variables.size() > 1)
		{

			return false;
		}
		return true;	
	}

	/**
	 * Smallest variable index, by TreeMap order; -1 when there are no variables.
	 */
	public byte getHeadVarNum()
	{
		Iterator<Byte> iterator;
		if(!this.variables.isEmpty())
		{
			iterator = variables.keySet().iterator(); 
			if(iterator.hasNext())
			{
				byte varNum = iterator.next();
				return varNum;
			} 
		}
		return -1;		
	}

	/**
	 * Exponents are compared too, so x[1] and x[1]^2 are not similar.
	 */
	public boolean isSimilarTerm( Term A )  //変数が等しいときにtrue
	{
		return this.variables.equals(A.variables);
	}

	public boolean isValue()
	{
		return this.variables.isEmpty();
	}

	public boolean isEmpty()
	{
		return this.variables.isEmpty();
	}

	/**
	 * Substitutes values[i] for x[i] for each i below values.length, multiplying the coefficient
	 * by values[i]^exponent and dropping that variable; variables at higher indices remain.
	 * Example: 3x[0]x[1]^2x[2] with {0.5, 2.0} gives 6x[2].
	 */
	public Term assignValues( double[] values)
	{
		Term result = this.clone();
		if(this.isValue())
		{

		}else
		{
			for ( int i  = 0 ; i < values.length ; i++) 
			{
				if(this.variables.containsKey((byte) i))
				{
					result.coefficient = result.coefficient * Math.pow(values[i], this.variables.get((byte) i));
					result.variables.remove((byte) i);

				}
			}
		}

		return result.clone();
	}

	/**
	 * Substitutes the one value for every variable, leaving a constant; the loop reads
	 * this.variables while removing from the clone's own map, so iteration is not disturbed.
	 */
	public Term assignValue(double value) {
		Term result = this.clone();
		if (this.isValue()) {

		} else {
			for (byte i : variables.keySet()) {
				if (this.variables.containsKey(i)) {
					result.coefficient *= Math.pow(value, this.variables.get(i));
					result.variables.remove((byte) i);
				}
			}
		}

		return result.clone();
	}

	

	/**
	 * Like terms are those with equal variables and exponents. On a mismatch, a copy of this is
	 * returned unchanged. A zero sum drops the variables.
	 */
	public Term termPlus( Term A ) 
	{
		Term Result = this.clone();
		if(this.isSimilarTerm(A))
		{
			Result.setCoefficient(this.coefficient + A.coefficient );
			if( Result.coefficient == 0.0)
			{
				Result.variables.clear();
			}
		}else 
		{
			System.out.println("termPlus function error:term is not similar");
		}

		return Result;
	}


	public Term termTimesConst(double a )
	{
		Term Result = this.clone();
		Result.coefficient = Result.coefficient * a;
		return Result;
	}

	/**
	 * Multiplies coefficients and adds the exponents of shared variables. When the product is 0,
	 * A's variables are not merged, so the result is 0 with this term's variables. Exponent sums
	 * are cast to byte and wrap past 127.
	 */
	public Term termTimes(Term A)
	{
		double coeff = this.coefficient*A.coefficient;

		Map<Byte, Byte> tmp = new TreeMap<Byte, Byte>(this.variables);
		if(coeff != 0.0)
		{
			A.variables.forEach( (key,value) -> 
			{
				tmp.merge(key, value, (v1, v2) -> (byte)(v1 + v2));
			});
		}
		Term result = new Term(coeff);
		result.setVars(tmp);
		return result;
	}


	/**
	 * A coefficient of -1 prints as a bare minus and 1 is left out; exponent 1 prints x[i], larger
	 * ones x[i]^e, and exponents of 0 or below print nothing.
	 */
	public void termPrint()
	{

		if(!this.variables.isEmpty())
		{
			if(this.coefficient == -1.0)
			{
				System.out.print("-");
			}else if (this.coefficient != 1.0)
			{
				System.out.print(this.coefficient);
			}
			for (Byte varNumber : this.variables.keySet()) { 
				byte exponents = this.variables.get(varNumber);
				if(exponents == 1)
				{
					System.out.print("x["+varNumber+"]");
				}else if (exponents > 1)
				{
					System.out.print("x["+varNumber+"]^"+exponents);
				}
			}
		}else 
		{
			System.out.print(this.coefficient);
		}

	}

	public void termPrintln()
	{
		this.termPrint();
		System.out.print("\n");
	}

	public void printlnInfo()
	{
		System.out.print("variables:  ");
		this.termPrintln();
		System.out.println("coefficient:  "+this.coefficient);
		System.out.println("varsHash:  "+this.getVarsHash());
		System.out.println("hashCode is "+this.hashCode());
		System.out.println("isValue is "+this.isValue());
		System.out.println("");

	}

	/**
	 * The map is copied, so the clone's variables can change without touching this term.
	 */
	@Override
	public Term clone()
	{
		Term cloned = new Term(this.coefficient);
		cloned.variables  = new TreeMap<Byte, Byte>(this.variables);
		return cloned;
	}
	
	/**
	 * Unlike termPrint, always writes the coefficient as a double, e.g. 1.0x[1]^2.
	 */
	@Override
	public String toString() {
    
		String s = Double.toString(this.getCoefficient());
      for (Byte key : this.variables.keySet()) {
		  if (this.variables.get(key)==1){
			  s += "x[" + key + "]";
		  }else if(this.variables.get(key)>1){
			  s += "x[" + key + "]^" + this.variables.get(key);
		  }
      }
      return s;
    }
	
	/**
	 * Uses the same fields as equals, and Double hashing works on the same bits as
	 * doubleToLongBits, so equal terms hash alike.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(coefficient,variables);
	}
	@Override
	public boolean equals(Object obj)
	{
		if(this==obj)
			return true;
		if(obj == null)
			return false;
		if(getClass() != obj.getClass())
			return false;
		Term other = (Term) obj;
		// Bitwise comparison: 0.0 and -0.0 differ, while NaN equals NaN.
		if(Double.doubleToLongBits(coefficient) != Double.doubleToLongBits(other.coefficient))
			return false;
		if(!variables.equals(other.variables))
			return false;
		
		
		
		return true;
	}
}
