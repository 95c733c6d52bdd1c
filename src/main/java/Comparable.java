/*------------------------------------Sorting utilities -----------------------------------*/
interface Comparable
{
	/**
	 * Same-package type shadows java.lang.Comparable; true means strictly before.
	 */
	public boolean Compare(Comparable cc);		// check if this should come before "cc" in the list
	public boolean CompareTricky(Comparable cc, int y);	// check if this should come before "cc" in the list at given y
}
