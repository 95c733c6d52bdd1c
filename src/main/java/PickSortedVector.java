/*
 * Vector that keeps its elements ordered by inserting each new one at its sorted position.
 */
import java.util.Vector;

/*************************************  PICKSORTEDVECTOR ********************************/
/*------------------------------------Sorted vector-----------------------------------*/
class PickSortedVector extends Vector
{
  // Use simple insertion sort.
	public void addElement(Comparable obj)
  {
  	int size = size();
    // Linear scan: the new object goes before the first element it should precede, or at the end
    // if none, so each add costs O(n).
    for (int i=0; i<size; ++i)
      if (obj.Compare ((Comparable)elementAt(i)) )
      {
        insertElementAt(obj, i);
        return;
      }
  	super.addElement(obj);
  }

  public void addElementTricky(Comparable obj, int currentY)
  {
  	int size = size();
    for (int i=0; i<size; ++i)
      if (obj.CompareTricky ((Comparable)elementAt(i), currentY) )
      {
        insertElementAt(obj, i);
        return;
      }
  	super.addElement(obj);
  }

}
