/**
 * Gives the first edge's starting y, or 0 when the vector is empty.
 */
class SortedVectorOfEdges extends PickSortedVector
{
	int GetCurrentHighestY ()
	{
		try
		{
    	return ((EdgeDescription)firstElement()).MinY();
		}
		catch (Exception e)
		{
			return 0;
		}
  }
}
