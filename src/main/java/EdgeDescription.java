import java.awt.Point;

/*------------------------------------Auxiliary class -----------------------------------*/
class EdgeDescription implements Comparable { // One edge: a node plus changes...
	int m_Edge; // edge number - used to count each node only once...
  boolean m_Horizontal = false;
  Point m_A;
	int m_DeltaX;
	int m_DeltaY;
  int m_FlagA, m_FlagB, m_FlagC;
  boolean m_ToBeRemoved = false;

  /**
   * Constructor. edge is an index of edge, (a, b) - edge's vertices.
   */
	public EdgeDescription(int edge, Point a, Point b)
	{
		Point c;
   
    m_Edge = edge;
    // m_A always ends as the lower-y node, or the lower-x node for horizontal edges, so m_DeltaY
    // is never negative.
    if(a.y == b.y)
    {
      // Horizontal line - ... order the nodes in increasing X order
      if(a.x < b.x) {m_A = a; c = b;}
      else {m_A = b; c = a;}
      m_Horizontal = true;
    }
    else
      // Sort the nodes in the increasing Y order
  		if(a.y < b.y) {m_A = a; c = b;}
  		else {m_A = b; c = a;}
    	// Also runs for horizontal edges, where m_DeltaY is 0; e.g. (5,3),(2,3) gives m_A=(2,3)
    	// and deltas (3,0).
    	m_DeltaX = c.x - m_A.x; 
    	m_DeltaY = c.y - m_A.y; 
	}

	/**
	 * Orders edges by their starting node (y, then x), then edges from one node from left to
	 * right below it (by DeltaX/DeltaY, cross-multiplied), then by DeltaY.
	 */
	public boolean Compare(Comparable cc)
	{
  	EdgeDescription E = (EdgeDescription)cc;
  	
		if(m_A.y < E.m_A.y) return true;
		else if(m_A.y == E.m_A.y)
			if(m_A.x < E.m_A.x) return true;
			else if(m_A.x == E.m_A.x)
				if(m_DeltaX*E.m_DeltaY < E.m_DeltaX*m_DeltaY) return true;
				else if(m_DeltaX*E.m_DeltaY == E.m_DeltaX*m_DeltaY)
					if(m_DeltaY < E.m_DeltaY) return true;
		return false;
	}


	public boolean CompareTricky(Comparable cc, int y)
	{
  	EdgeDescription E = (EdgeDescription)cc;
  	// Horizontal line is intersected at its own y
  	// Edges starting at the same y are compared at line y+1
  	if(m_Horizontal) y = m_A.y;
  	else if(E.IsHorizontal()) y = E.MinY();
  	else if(MinY() == E.MinY()) y++;
  	
		return (XatY(y)<E.XatY(y));
	}

	protected float XatY(int y)
	{
  	if(m_Horizontal) return m_A.x;
  	// Linear interpolation from m_A; e.g. m_A=(0,0), deltas (4,2), y=1 gives 2.0.
  	return m_A.x + m_DeltaX * (float)(y-m_A.y)/m_DeltaY;
	}
	public boolean IsHorizontal()
	{
  	return m_Horizontal;
	}
	public int MinX()
	{
  	// DeltaX may be negative, so the left end can be the far node.
  	return m_DeltaX < 0 ? m_A.x+m_DeltaX : m_A.x;
	}
	public int MaxX()
	{
  	return m_DeltaX < 0 ? m_A.x : m_A.x+m_DeltaX;
	}
	public int MinY()
	{
  	return m_A.y;
	}
	public int MaxY()
	{
  	return m_A.y+m_DeltaY;
	}
	public int GetIndex()
	{
  	return m_Edge;
	}
		public String toString()
  	{
			return "" + m_Edge;
  	}

  public void MarkForRemoval() { m_ToBeRemoved = true; }  	
  public boolean ToBeRemoved() { return m_ToBeRemoved; }   
}
