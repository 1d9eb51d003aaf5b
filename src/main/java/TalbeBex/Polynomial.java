/*
 * Represents a polynomial as a sorted map from each Term's variable hash to that Term, so like
 * terms share one slot and sums combine them through Term.termPlus. Arithmetic methods build and
 * return a new Polynomial, while setPoly and putPoly change this one in place. Evaluation sums the
 * Term results of substituting numbers. Positional access counts along the map's ascending key
 * order.
 */
package TalbeBex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Polynomial {
	/**
	 * get, remove and TermOutput index terms by their place in this ascending key order.
	 */
	private Map<Integer, Term> Poly;
	/**
	 * Shared constants; the methods here clone PolyZero before using it as a result.
	 */
	static Polynomial PolyOne = new Polynomial(1.0);
	static Polynomial PolyZero = new Polynomial(0.0);
	
	public Polynomial()
	{
		Poly = new TreeMap<>();
	}

	public Polynomial(Map<Integer, Term> Poly) {
		this.Poly = new TreeMap<>(Poly);
	}
	
	/**
	 * When two terms share a variable hash, the later one replaces the earlier; coefficients are
	 * not added as in polyPlus.
	 */
	public Polynomial(Term[] terms) {
		Map<Integer, Term> tmp = new TreeMap<>();
		for(Term t : terms)
		{
			tmp.put(t.getVarsHash(), t);
		}
		this.Poly = new TreeMap<>(tmp);
	}
	
	public Polynomial(Term t)
	{
		Map<Integer, Term> tmp = new TreeMap<>();
		tmp.put(t.getVarsHash(), t);
		this.Poly = new TreeMap<>(tmp);
	}
	
	public Polynomial(List<Term> terms)
	{
		Map<Integer, Term> tmp = new TreeMap<>();
		for(Term t : terms)
			tmp.put(t.getVarsHash(), t);
		this.Poly = new TreeMap<>(tmp);
	}
	
	public Polynomial(double a)
	{
		Term t = new Term(a);
		Map<Integer, Term> tmp = new TreeMap<>();
		tmp.put(t.getVarsHash(), t);
		this.Poly = new TreeMap<>(tmp);
	}
	
	
	public void setPoly(double a)
	{
		Term t = new Term(a);
		Map<Integer, Term> tmp = new TreeMap<>();
		tmp.put(t.getVarsHash(), t);
		this.Poly = new TreeMap<>(tmp);
	}
	
	/**
	 * Zero-coefficient terms are dropped, and an all-zero list leaves the map empty, unlike
	 * setPoly(Map), which stores a constant zero instead.
	 */
	public void setPoly(List<Term> terms)
	{
		Poly.clear();
		Map<Integer, Term> tmp = new TreeMap<>();
		for(Term t : terms)
		{
			if(t.coefficient!=0)
				tmp.put(t.getVarsHash(), t);
		}
		this.Poly = new TreeMap<>(tmp);
	}
	
	/**
	 * Unlike the List form, zero-coefficient terms are kept.
	 */
	public void setPoly(Term[] terms)
	{
		Poly.clear();
		Map<Integer, Term> tmp = new TreeMap<>();
		for(Term t : terms)
		{
			tmp.put(t.getVarsHash(), t);
		}
		this.Poly = new TreeMap<>(tmp);
	}
	
	public void setPoly(Term term)
	{
		Poly.clear();
		Poly.put(term.getVarsHash(), term);
	}
	
	/**
	 * polyPlus and polyTimesConst route through here, so cancelled terms vanish. An all-zero input
	 * becomes the single constant 0, keeping the map non-empty.
	 */
	public void setPoly(Map<Integer, Term> Poly)
	{
		this.Poly.clear();
		Map<Integer, Term> tmp = new TreeMap<>();
		for(Term t : Poly.values())
		{
			if(t.coefficient!=0)
				tmp.put(t.getVarsHash(), t);
		}
		
		if(tmp.isEmpty())
			setPoly(0.0);
		else
			this.Poly = new TreeMap<>(tmp);
	}
	
	/**
	 * A term whose hash is already present overwrites the existing term rather than being added to
	 * it.
	 */
	public void putPoly(Term[] terms)
	{
		for(Term t : terms)
		{
			Poly.put(t.getVarsHash(), t);
		}		
	}
	
	public void putPoly(Term term)
	{
		Poly.put(term.getVarsHash(), term);
	}
	
	
	/**
	 * Sums every term's evaluation onto a cloned zero Term. PTCL.assignPoly reads the coefficient
	 * of the result as the numeric value.
	 */
	public Term assignValues(double[] values)
	{
		Term result = Term.TermZero.clone();
		for(Term t : Poly.values())
		{
			result = result.termPlus(t.assignValues(values));
		}
		
		return result.clone();
	}
	
	public Term assignValue(double value)
	{
		Term result = Term.TermZero.clone();
		for(Term t : Poly.values())
		{
			result = result.termPlus(t.assignValue(value));
		}
		
		return result.clone();
	}
	
	public Polynomial assignPoly(Polynomial target, byte varNum)
	{
		return assignPoly(Map.of(varNum, target));
	}

	/**
	 * Substitutes each target for its variable at once, so a target may hold a variable that
	 * another target replaces: x[3] with x[3] -> x[4] and x[4] -> 2 becomes x[4].
	 */
	public Polynomial assignPoly(Map<Byte, Polynomial> targets)
	{
		Polynomial result = Polynomial.PolyZero.clone();
		for(Term t : Poly.values())
		{
			Term t1 = t.clone();
			// The copy keeps the coefficient and any variables not being substituted as the
			// starting product.
			t1.variables.keySet().removeAll(targets.keySet());
			Polynomial tmp= new Polynomial(t1);
			
			for(Map.Entry<Byte, Byte> var : t.variables.entrySet())
			{
				// Multiplies the target in once per unit of exponent, so a variable with exponent
				// 2 contributes target times target. Variables without a target are skipped.
				for(int i=0;targets.containsKey(var.getKey()) && i<var.getValue();i++)
				{
					tmp = tmp.polyTimes(targets.get(var.getKey()));
				}
			}
			
			result = result.polyPlus(tmp);
		}
		
		return result;
	}

	static int ct=0;
	
	public void TermOutput(int i)
	{
		int j=0;
		for( int key : Poly.keySet()) {
			
			if(i==j) {
				Poly.get(key).termPrintln();
				return;
			}
			j++;
		}
	}
	
	/**
	 * Walks the keys to the i-th term in ascending hash order and returns null when i is out of
	 * range.
	 */
	public Term get(int i)
	{
		int j=0;
		for( int key : Poly.keySet()) {
			if(i==j) 
				return Poly.get(key);
			j++;
		}
		return null;
	}
	
	public int size()
	{
		return Poly.size();
	}
	
	/**
	 * Does nothing when i is out of range.
	 */
	public void remove(int i)
	{
		int j=0;
		for( int key : Poly.keySet()) {
			if(i==j) {
				Poly.remove(key);
				return;
			}
			j++;
		}
	}
	
	public boolean isOnlyOneVar() {
		if(size()==1) {
			if(get(0).isOnlyOneVar()) {
				return true;
			}
			
		}
		return false;
	}
	
	/**
	 * Looks only at the first term, which matches the single zero term that setPoly(Map) stores
	 * for a zero polynomial.
	 */
	public boolean isZero() {

		if(get(0).coefficient==0) {
			return true;
		}
		return false;
	}
	
	/**
	 * True when by does not occur in ls.
	 */
	public boolean ListCheck(int by, ArrayList<Integer> ls) {
		for(int i=0;i<ls.size();i++) {
			if(ls.get(i)==by) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The loop does not stop early, so the head variable of the last non-constant term in key
	 * order is returned, or -1 when every term is a constant.
	 */
	public byte GetFirstVarByte() {
		byte var_key = -1;
		
		for( int term_key : Poly.keySet()) {
			if(!Poly.get(term_key).isValue()) {
				var_key = Poly.get(term_key).getHeadVarNum();
			}
		}
		
		return var_key;
	}
	
	public boolean isIncludeVar() {
		for(Term t : Poly.values())
		{
			if(t.isValue())
				continue;
			else
				return true;
		}
		return false;
	}
	

	/**
	 * merge adds terms with equal hashes, and setPoly then removes zero results, so x + (-x)
	 * becomes the constant 0.
	 */
	public Polynomial polyPlus(Polynomial A) {
		Polynomial result = this.clone();
		Map<Integer, Term> tmp = new TreeMap<>(Poly);
		
		A.Poly.forEach((key, value) -> tmp.merge(key, value, (v1, v2) -> v1.termPlus(v2)));

		result.setPoly(tmp);
		
		return result;
	}

	
	/**
	 * Multiplies every pair of terms and accumulates them by hash, deleting a slot whose sum
	 * reaches zero. For (x+1)(x-1), the -x and x products cancel, leaving x² and -1; a product
	 * with no terms left becomes a clone of PolyZero.
	 */
	public Polynomial polyTimes(Polynomial A) {
		Map<Integer,Term> terms = new TreeMap<>();
		for(Term t1 : Poly.values())
			for(Term t2 : A.Poly.values())
			{
				Term t = t1.termTimes(t2);
				if( t.getCoefficient() != 0.0){
					if (terms.containsKey(t.getVarsHash()))
					{
						Term tmp = terms.get(t.getVarsHash()).termPlus(t);
						if(tmp.coefficient!=0)
							terms.replace(t.getVarsHash(), tmp.clone());
						else
							terms.remove(t.getVarsHash());
					} else 
					{
						terms.put(t.getVarsHash(),t);
					}
				}
			}

		Polynomial result;
		
		if(terms.size() == 0){
			result = PolyZero.clone();
		}
		else
			result = new Polynomial(terms);
		
		return result;
	}
	
	
	/**
	 * With a equal to 0, tmp stays empty and setPoly turns that into the constant 0, so both
	 * branches end with no zero terms.
	 */
	public Polynomial polyTimesConst(double a) {
		Polynomial result = new Polynomial(Poly);
		
		Map<Integer, Term> tmp = new TreeMap<>();
		if(a!=0) {
			for(Term t : result.Poly.values())
			{
				tmp.put(t.getVarsHash(), t.termTimesConst(a));
			}
		}
		else
			result = PolyZero.clone();
		
		result.setPoly(tmp);
		
		return result;
	}
	
	/**
	 * Negative terms are wrapped in parentheses, and terms are joined by " + "; an empty map
	 * prints 0.
	 */
	public void polyPrint() {
		int max = Poly.size()-1;
		int i=0;
		
		if(Poly.isEmpty())
			System.out.print("0");
		else{
			for( int key : Poly.keySet()) {
				if(Poly.get(key).getCoefficient() < 0)
					System.out.print("(");
				Poly.get(key).termPrint();
				if(Poly.get(key).getCoefficient() < 0)
					System.out.print(")");
				if(i<max)
					System.out.print(" + ");
				i++;
			}
		}
	}
	
	public void polyPrintln() {
		polyPrint();
		System.out.print("\n");
	}
	
	public void printlnInfo() {
		System.out.print("poly: "); polyPrintln();
		System.out.println("polyhash: "+Poly.hashCode());
		System.out.println("IsIncluded var is " + isIncludeVar());
		System.out.println("");
	}
	
	/**
	 * Copies the map but shares the Term objects, so changing a Term obtained through get affects
	 * both polynomials.
	 */
	@Override
	public Polynomial clone()
	{
		Polynomial Result = new Polynomial();
		Result.Poly = new TreeMap<>(Poly);
		return Result;
	}
	
	/**
	 * Produces the same text polyPrint shows, except that an empty map gives an empty string
	 * instead of 0.
	 */
	@Override
	public String toString() {
		String s = "";
		int max = Poly.size()-1;
		for(int i=0 ;i<Poly.size(); i++) {
			// terms are keyed by their variable hash, so look them up by position
			if(get(i).getCoefficient() < 0)
				s += "(";
			s += get(i).toString();
			if(get(i).getCoefficient() < 0)
				s += ")";
			if(i<max)
				s +=  " + ";
		}
		return s;
	}

	@Override
	public int hashCode() {
		return Objects.hash(Poly);
	}

	/**
	 * Two polynomials are equal when their maps hold the same hashes bound to equal Terms.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Polynomial other = (Polynomial) obj;
		return Objects.equals(Poly, other.Poly);
	}
	
	
}
