/*
 * Lets the user build a closed polygon on a lattice of grid nodes by pressing and dragging round
 * chips, then colours each lattice node and reports the counts from Pick's theorem. The mouse
 * handlers edit m_Polygon, an ordered list of vertex chips. After each drop or deletion they call
 * CheckCrossings; only if no crossing is found do they run CheckEnterior (reset the node states,
 * then scan-fill the interior), CheckEdges (mark border nodes) and MakeAnnouncement, in that
 * order. When idle, paint redraws everything into m_Image; during a drag it copies m_Image into
 * m_Image2 and adds the rubber band and the moving chip on top.
 */
import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

//----------------------------------PickCanvas---------------------------------
class PickCanvas extends Canvas implements
				 MouseListener,MouseMotionListener

{

  /**
   * Active drag, or null when none; paint, DrawRubber and the mouse handlers use its null state to
   * tell dragging from idle.
   */
  private CTKMover MO;
  /**
   * m_Image holds the full static drawing; m_Image2 is scratch space where a drag frame is built
   * before being copied to the screen in one step.
   */
  private Image m_Image,m_Image2;
  private Graphics m_Graph;
  private Pick m_Parent;
  private boolean m_bInitialized=false;

  /**
   * m_NX and m_NY count the grid nodes per axis; m_ChipSize is a chip's diameter in pixels and
   * also sets how far (half of it) a click may land from a node.
   */
  int m_NX,m_NY,m_ChipSize;
  int m_NodeSize;
  /**
   * Indexed by the node states below, so state 0 draws gray, border white, inside yellow; index
   * m_Chip gives the chip fill.
   */
  Color m_Colors[]={Color.gray,Color.white,Color.yellow,Color.red};
  Vector m_Polygon;
  int m_MarginX,m_MarginY;
  /**
   * Per-node state, indexed [column][row], holding one of m_Outside, m_OnBorder or m_Inside; every
   * scan in this class only reads indices 0..m_NX-1 and 0..m_NY-1.
   */
  private int m_Pos[][];
  final int m_Outside=0,m_OnBorder=1,m_Inside=2,m_Chip=3;
  private int m_SqSize;

  /**
   * Pixel centres of the dragged chip's two polygon neighbours, drawn as a rubber band; both null
   * when no band is shown.
   */
  Point m_V1=null,m_V2=null;


  /**
   * True when the chip being dragged is new and must be appended to m_Polygon on a successful
   * drop.
   */
  boolean m_NewVertex;
  /**
   * Each Point holds two edge indices (x, y); edge k runs from vertex k to vertex (k+1) mod N.
   */
  Vector m_Crossings;
  /**
   * Waiting edges are fed to the active list as the scan line moves down in ScanConvert.
   */
  SortedVectorOfEdges m_WaitingEdges,m_ActiveEdges;
  public PickCanvas(Pick Parent){
                 super();
                 m_Parent=Parent;

                 }

  /**
   * Must run before any drawing or mouse handling, because it sizes the grid and images from the
   * current component size; paint calls it on first use.
   */
  public void  init(){

//----------------------------------init----------------------------------

    try{
     setBackground(Color.white);
    setForeground(Color.black);
    }catch(Exception e){
    	setBackground(Color.lightGray);
    setForeground(Color.black);
                         }
 Dimension d=getSize();   			 
    m_Image=createImage(d.width,d.height);
     m_Graph = m_Image.getGraphics();
        // If the graphics is not a Graphics2D the cast fails, so the image and its graphics are
        // recreated without anti-aliasing.
        try {    

              ((Graphics2D)m_Graph).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                  RenderingHints.VALUE_ANTIALIAS_ON);
        }
        catch(Exception e) {
             m_Graph.dispose();
    m_Image=createImage(d.width,d.height);
     m_Graph = m_Image.getGraphics();
        }
    
    m_Image2=createImage(d.width,d.height);
    
    m_Polygon=new Vector();
    m_Crossings=new Vector();
    m_WaitingEdges=new SortedVectorOfEdges();
    m_ActiveEdges=new SortedVectorOfEdges();
    m_SqSize=30;
    m_NodeSize=3;
    m_ChipSize=20;
    // With m_SqSize 30 and width 400, m_NX is 13 and the margin is (400-12*30)/2 = 20, so nodes
    // sit at x = 20, 50, ..., 380, centred in the canvas.
    m_NX=d.width/m_SqSize;
    m_NY=d.height/m_SqSize;
    m_Pos=new int[m_NX+1][m_NY+1];
    m_MarginX=(d.width-(m_NX-1)*m_SqSize)/2;
    m_MarginY=(d.height-(m_NY-1)*m_SqSize)/2;

    addMouseListener(this);
    addMouseMotionListener(this);
    Reset();
    m_bInitialized=true;

    }

  public void update(Graphics g){
    
    paint(g);
    }
  /**
   * update is overridden so the background is not cleared first, which avoids flicker since every
   * frame is drawn off screen.
   */
  public void paint(Graphics g){   

//----------------------------------paint----------------------------------
  if(!m_bInitialized) init();
   
   // During a drag m_Image is not redrawn; it still shows the last idle frame, and the band and
   // moving chip are drawn over a copy of it.
   if(MO!=null){
     Dimension d=getSize();
     Graphics g2=m_Image2.getGraphics ();
                              try {    

              ((Graphics2D)g2).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                  RenderingHints.VALUE_ANTIALIAS_ON);
        }
        catch(Exception e) {
             g2.dispose();
     m_Image2=createImage(d.width,d.height);
     g2 = m_Image2.getGraphics();
        }

     g2.drawImage(m_Image,0,0,null);
     DrawRubber(g2);
     MO.Draw(g2);
     g.drawImage(m_Image2,0,0,null);
     g2.dispose();}
     else {  DrawRegular(m_Graph);
    	 g.drawImage(m_Image,0,0,null);}
   
    }

  /**
   * Draws thick blue lines from both neighbours to the centre of the chip at its dragged position.
   */
  private void DrawRubber(Graphics g2){

 //----------------------------------DrawRubber----------------------------------
  if((m_V1==null)||(m_V2==null)||(MO==null)) return;
 // GetPos gives the chip's displaced top-left corner; GetRef adds half the chip size to get its
 // centre.
 Point po=MO.GetPos();
 Point p=GetRef(po);
 g2.setColor(Color.blue);
 DrawLine(g2,m_V1,p);  
 DrawLine(g2,m_V2,p);  
   }
  /**
   * Border nodes are drawn again after the edges so they stay visible above the thick edge lines
   * that cover the nodes drawn by DrawGrid.
   */
  private void DrawRegular(Graphics g2){
   Dimension d=getSize(); 
    g2.setColor(getBackground());
    g2.fillRect(0,0,d.width,d.height);
    DrawGrid(g2);
    DrawEdges(g2);
    DrawCrossings(g2);
    DrawVertices(g2);
    DrawBorderNodes(g2);
    
   g2.setColor(getForeground());
                           	g2.drawRect(0,0,d.width-1,d.height-1);

    }
  private void DrawCrossings(Graphics g2){

 //----------------------------------DrawCrossings----------------------------------
     int N=m_Crossings.size();
     if(N==0) return;
     int M=m_Polygon.size();
     g2.setColor(Color.red);
     for(int i=0;i<N;i++){
     Point p=(Point)m_Crossings.elementAt(i);
    // Redraws both edges of each crossing pair in red, over the blue drawn by DrawEdges.
    DrawLine(g2,GetNode(p.x),GetNode((p.x+1)%M));
    DrawLine(g2,GetNode(p.y),GetNode((p.y+1)%M));
                         }

    }
  /**
   * Starts with the closing edge from the last vertex to vertex 0, then walks the list in order;
   * each edge is a thick blue line with a thin white line on top.
   */
  private void DrawEdges(Graphics g2){

 //----------------------------------DrawEdges----------------------------------
  int N=m_Polygon.size();
  if(N==0) return;
  MoveableChip X=(MoveableChip)m_Polygon.elementAt(N-1);
  Point p=GetRef(X.GetRef());
          for(int i=0;i<N;i++){
                              MoveableChip Y=(MoveableChip)m_Polygon.elementAt(i);
                              Point q=GetRef(Y.GetRef());
                              g2.setColor(Color.blue);
    DrawLine(g2,p,q);
    g2.setColor(Color.white);
                              g2.drawLine(p.x,p.y,q.x,q.y);
   p=q;
                              }

    }

  /**
   * The stroke is set back to width 1 afterwards so other drawing on this graphics keeps thin
   * lines; the try blocks keep it working, unthickened, when the graphics is not a Graphics2D.
   */
  private void DrawLine(Graphics g2,Point p,Point q){

 //----------------------------------DrawLine----------------------------------
   try{
           BasicStroke bs=new BasicStroke(5);
((Graphics2D)g2).setStroke(bs);}catch(Exception e){}
   g2.drawLine(p.x,p.y,q.x,q.y);
   try{
           BasicStroke bs=new BasicStroke(1);
((Graphics2D)g2).setStroke(bs);}catch(Exception e){}

    }
private void DrawVertices(Graphics g2){

 //----------------------------------DrawVertices----------------------------------
   int N=m_Polygon.size();
   if(N==0) return;
   for(int i=0;i<N;i++){
          ((MoveableChip)m_Polygon.elementAt(i)).Draw(0,0,g2,false);
                      }

   }

   /**
    * Writes each vertex's list index to the right of its node, in 24-point serif.
    */
   private void ShowIndices(Graphics g2){

    //----------------------------------ShowIndices----------------------------------
      int N=m_Polygon.size();
      if(N==0) return;
     g2.setFont(new Font("Serif", Font.PLAIN, 24));
     g2.setColor(Color.black);
      for(int i=0;i<N;i++){
        Point p=GetNode(i); 
        g2.drawString(""+i,p.x+m_SqSize/2+1,p.y);
      }
    
   }

  /**
   * Draws a grid line through every node column and row, then each node as a small circle filled
   * with the colour of its state.
   */
  private void DrawGrid(Graphics g2){
   //----------------------------------DrawGrid----------------------------------
  int i,j;
  Dimension d=getSize();
  m_Graph.setColor(getForeground());
  for(i=0;i<m_NX;i++)
    g2.drawLine(m_MarginX+m_SqSize*i,0,m_MarginX+m_SqSize*i,d.height);
  for(j=0;j<m_NY;j++)
    g2.drawLine(0,m_MarginY+m_SqSize*j,d.width,m_MarginY+m_SqSize*j);
   for(i=0;i<m_NX;i++)
     for(j=0;j<m_NY;j++){
     g2.setColor(m_Colors[m_Pos[i][j]]);
     g2.fillOval(m_MarginX+m_SqSize*i-m_NodeSize,m_MarginY+m_SqSize*j-m_NodeSize,
                        2*m_NodeSize,2*m_NodeSize);
      g2.setColor(Color.black);
     g2.drawOval(m_MarginX+m_SqSize*i-m_NodeSize,m_MarginY+m_SqSize*j-m_NodeSize,
                        2*m_NodeSize,2*m_NodeSize);
                      }

   }
private void DrawBorderNodes(Graphics g2){
      for(int i=0;i<m_NX;i++)
        for(int j=0;j<m_NY;j++)
      {
        if(m_Pos[i][j]!=m_OnBorder)continue;
      g2.setColor(m_Colors[m_OnBorder]);
          g2.fillOval(m_MarginX+m_SqSize*i-m_NodeSize,m_MarginY+m_SqSize*j-m_NodeSize,
                           2*m_NodeSize,2*m_NodeSize);
        g2.setColor(Color.black);
          g2.drawOval(m_MarginX+m_SqSize*i-m_NodeSize,m_MarginY+m_SqSize*j-m_NodeSize,
                              2*m_NodeSize,2*m_NodeSize);
                        }
    }
   /**
    * Clears the status text and the polygon, then repaints.
    */
   public void NewGame(){
//----------------------------------NewGame----------------------------------------
    m_Parent.m_Panel.SetNews("");

   	Reset();
   	repaint();
    }
   public void Reset(){
 //----------------------------------Reset----------------------------------------
     SetValues();
    }
   /**
    * Empties the polygon, crossings and waiting edges and sets every node outside; the active edge
    * list is cleared later by ScanConvert.
    */
   private void SetValues(){

  //----------------------------------SetValues----------------------------------------
    m_Polygon.removeAllElements();
    m_Crossings.removeAllElements();
    m_WaitingEdges.removeAllElements();
    int i,j;
    for(i=0;i<m_NX;i++)
      for(j=0;j<m_NY;j++)
        m_Pos[i][j]=m_Outside;

    }

    /**
     * Returns the vertex before X (IsFirst) or after X in the closed polygon, wrapping around;
     * returns null if X is not in the list, and X itself when it is the only vertex.
     */
    private MoveableChip FindNeighbor(MoveableChip X,boolean IsFirst){

 //----------------------------------FindNeighbor----------------------------------------
   int k=-1;
   int N=m_Polygon.size();
   for(int i=0;i<N;i++){
   if(X==m_Polygon.elementAt(i))
                                               if(IsFirst)k=(i-1+N)%N; else k=(i+1)%N;}
  if(k==-1)return null;
  return (MoveableChip)m_Polygon.elementAt(k);
   }

  /**
   * Returns null unless (x, y) is within half a chip size of the nearest node in both axes, so
   * presses between nodes create nothing.
   */
  private MoveableChip CreateChip(int x ,int y){

 //----------------------------------CreateChip-----------------------------------
  Point p=CloseNode(x,y);
  if(!CloseEnough(p,x,y)) return null;
   // The id is computed from the node's pixel coordinates; the chip's top-left is set half a chip
   // before the node so it is centred there.
   MoveableChip X=new MoveableChip(this,p.y*m_NX+p.x);
   X.SetPos(p.x-m_ChipSize/2,p.y-m_ChipSize/2,m_ChipSize);
   X.SetColors(Color.black, m_Colors[m_Chip]);
  return X;
   }

  private Point CloseNode(int x,int y){
 //----------------------------------CloseNode-----------------------------------
   int xx=Math.min((x-m_MarginX+m_SqSize/2)/m_SqSize,m_NX-1)*m_SqSize+m_MarginX;
   int yy=Math.min((y-m_MarginY+m_SqSize/2)/m_SqSize,m_NY-1)*m_SqSize+m_MarginY;
   return new Point(xx,yy);
    }

  /**
   * A box test, not a circle: both offsets must be under m_ChipSize/2, i.e. under 10 pixels by
   * default.
   */
  private boolean CloseEnough(Point P,int x,int y){
 //----------------------------------CloseEnough-----------------------------------
   return Math.abs(x-P.x)<m_ChipSize/2&&Math.abs(y-P.y)<m_ChipSize/2;
    }

  private void MakeAnnouncement(){

 //----------------------------------MakeAnnouncement------------------------------

   int N=m_Polygon.size();
   if(N<3) return;
   int i,j;
   int nB=0,nInt=0,nZero=0;
   for(i=0;i<m_NX;i++)
     for(j=0;j<m_NY;j++){
    switch(m_Pos[i][j]){
    case m_OnBorder:nB++;break;
    case m_Inside:nInt++;break;
    default:nZero++;break;}
                        }
   int Area=nInt+nB/2-1; // Pick's theorem, rounded down for odd B
   String News="";
  // The test is true only when nB is odd. For example B = 5, I = 1 gives Area = 1+2-1 = 2, and
  // (2+1-1)*2 = 4 is not 5, so "2.5" is shown.
  if((Area+1-nInt)*2!=nB) News=".5";
  m_Parent.m_Panel.SetNews("B = "+nB+", I = "+nInt+", Area = "+Area+News);
    }
  /**
   * Clamps a point to at least 5 pixels inside every side of the canvas.
   */
  private Point FrameCursor(int x,int y){

 //----------------------------------FrameCursor-----------------------------------
    Dimension d=getSize();

 Point Q=new Point(x,y);

 int D=5;
 if(x<D) Q.x=D;
 if(x>d.width-D) Q.x=d.width-D;
 if(y<D) Q.y=D;
 if(y>d.height-D) Q.y=d.height-D;

 return Q;
    }

  /**
   * True if any vertex centre is within half a chip size of P. A chip being dragged keeps its old
   * position in m_Polygon, so dropping it back on its own node counts as occupied.
   */
  private boolean IsOccupied(Point P){

 //----------------------------------IsOccupied-----------------------------------

  Enumeration e=m_Polygon.elements();
  while(e.hasMoreElements()){
    MoveableChip X=(MoveableChip)e.nextElement();
  if(CloseEnough(GetRef(X.GetRef()),P.x,P.y))return true;
                      }
  return false;
     }

  /**
   * Returns the first chip, in polygon order, whose bounding square contains (x, y), or null.
   */
  private MoveableChip IsHit(int x,int y){

 //----------------------------------IsHit-------------------------------------------
 Enumeration e=m_Polygon.elements();
 while(e.hasMoreElements()){
   MoveableChip X=(MoveableChip)e.nextElement();
 if(X.IsHit(x,y)) return X;
                     }
 return null;
    }

 /**
  * Fills m_Crossings with every pair of non-adjacent edges that cross or where a vertex lies on
  * another edge. a-b is edge i-1 (vertex i-1 to i), c-d is edge j, and j runs over the edges after
  * i.
  */
 private void CheckCrossings(){

    //----------------------------------CheckCrossings------------------------------

  m_Crossings.removeAllElements();
  int N=m_Polygon.size();
  // With three vertices every pair of edges shares an endpoint, so at least four are needed.
  if (N<4) return;
  Point a,b,c;
  a=GetNode(N-1);
  for(int i=0;i<N;i++){
          b=GetNode(i);
          if(((i+1)!=N)){
                         c=GetNode(i+1);
  for(int j=i+1;j<N;j++){

    // j-i equal to N-1 happens only for i = 0, j = N-1, where c-d is the closing edge, which is
    // the same edge as a-b.
    if((j-i==0)||(j-i==N-1)){c=GetNode((j+1)%N);continue;                          }
  // L1 and L2 are the sides of line a-b on which c and d lie; the product is taken in long to
  // avoid int overflow for pixel coordinates.
  long L1=Det(a,b,c);
  Point d=GetNode((j+1)%N);
  long L2=Det(a,b,d);
 long D=L1*L2;
 // Both c and d are strictly on the same side of a-b, so the edges cannot meet.
 if(D>0) {c=d;continue;                            }
 // c lies on the line a-b; the products test that c lies between a and b in both coordinates and
 // strictly in at least one, i.e. inside the segment.
 if(L1==0){int d1=(c.x-a.x)*(b.x-c.x);int d2=(c.y-a.y)*(b.y-c.y);
      if((d1>=0&&d2>0)||(d1>0&&d2>=0))m_Crossings.addElement(new Point((i-1+N)%N,j));}
 else if(L2==0){
       int d1=(d.x-a.x)*(b.x-d.x);int d2=(d.y-a.y)*(b.y-d.y);
 if((d1>=0&&d2>0)||(d1>0&&d2>=0))m_Crossings.addElement(new Point((i-1+N)%N,j));
                                 }

  // M1 and M2 give the sides of a and b relative to line c-d. A negative product with L1*L2 at
  // most 0 means a proper crossing. A zero product with L1*L2 negative means a or b touches c-d
  // while c and d straddle a-b.
  long M1=Det(c,d,a);
 long M2=Det(c,d,b);
 D=M1*M2;
 if(D<0||(D==0&&L1*L2<0))m_Crossings.addElement(new Point((i-1+N)%N,j));

 // d becomes the start of the next edge j+1.
 c=d;
 }
                           a=b;
                           }
       }

    }

/**
 * Marks every lattice node on each edge as border, walking from the earlier vertex Y to the later
 * X. It must run after CheckEnterior, which resets all states and may mark border nodes as inside.
 */
private void CheckEdges(){
  //--------------------------------------------CheckEdges----------------------

 int M=m_Polygon.size();
 if(M<2) return;
 Point Y=GetNode(M-1);
   for(int i=0;i<M;i++){
                Point X=GetNode(i);
                // Grid steps along the edge. From index (1,1) to (7,4): dx = 6, dy = 3, gcd 3,
                // unit step (2,1), so (5,3), (3,2) and (1,1) are marked; X itself is marked by the
                // next edge.
                int dx=(X.x-Y.x)/m_SqSize,dy=(X.y-Y.y)/m_SqSize;
                // gcd can return a negative value when an argument is negative, hence the abs.
                int d=Math.abs(gcd(dx,dy));
                dx/=d;dy/=d;
                int x=(Y.x-m_MarginX)/m_SqSize,y=(Y.y-m_MarginY)/m_SqSize;
               while(d-->0)m_Pos[x+d*dx][y+d*dy]=m_OnBorder;
              Y=X;
                   }
           }
/**
 * Resets every node to outside, rebuilds the edge list in grid index coordinates and scan-fills
 * the interior.
 */
private void CheckEnterior(){
 //--------------------------------------------CheckEnterior----------------------
 int i;
 for(i=0;i<m_NX;i++)
   for(int j=0;j<m_NY;j++)m_Pos[i][j]=m_Outside;
 m_WaitingEdges.removeAllElements();
 int M=m_Polygon.size();
 if(M<3) return;

 // Edge i-1 joins vertex i-1 to vertex i mod M, matching the edge numbering used by CheckCrossings
 // and FillBetween.
 Point X=GetNodeIndices(0);
 for(i=1;i<=M;i++)
              {Point Y=GetNodeIndices(i%M);
     m_WaitingEdges.addElement(new EdgeDescription(i-1,X,Y));
      X=Y;
           }
      ScanConvert();

 }

/**
 * Fills interior nodes row by row. For each row, active edges are taken in pairs, skipping
 * horizontal ones, and the nodes between each pair are marked inside.
 */
private void ScanConvert(){

 //--------------------------------------------ScanConvert----------------------
 m_ActiveEdges.removeAllElements();

 int M=m_WaitingEdges.size();
 Dimension d=getSize();
 int MinX=d.width,MaxX=0,MinY=d.height,MaxY=0;
 int y;
 for(int i=0;i<M;i++){
                EdgeDescription ED=(EdgeDescription)m_WaitingEdges.elementAt(i);
                MinX=Math.min(MinX,ED.MinX());
                MinY=Math.min(MinY,ED.MinY());
                MaxX=Math.max(MaxX,ED.MaxX());
                MaxY=Math.max(MaxY,ED.MaxY());
                     }
                     // Moves the leading waiting edges whose MinY is at most the top row into the
                     // active list.
                     TransferEdges(MinY,false);
                     // Scanning starts one row below the top vertex row and stops before the
                     // bottom row, since nodes on those rows cannot be interior. MinX is not used
                     // after this.
                     MinX++;MinY++;

 // If fewer than two usable active edges remain in a row, the scan ends for the whole polygon.
 for(y=MinY;y<MaxY;y++){

  // Edges marked in the previous row (ending there, or horizontal) are dropped before this row is
  // paired.
  RemoveMarkedActiveEdges();
  if(m_ActiveEdges.isEmpty()&&m_WaitingEdges.isEmpty()) break;
   if(m_ActiveEdges.isEmpty()){
    m_Parent.showStatus(("Nothing to transfer at y = ")+y);
    break;
      }
  int N=0;
  while((N+1)<m_ActiveEdges.size())
    {
try{
    m_Parent.showStatus("");
   EdgeDescription ED1=(EdgeDescription)m_ActiveEdges.elementAt(N++);
   // get the next guy if this guy has no extension left
    while(ED1.IsHorizontal()&&N<m_ActiveEdges.size()){
                ED1.MarkForRemoval();
                ED1=(EdgeDescription)m_ActiveEdges.elementAt(N++);
                        }
   // get the next guy if this guy has no extension left
        if(N<m_ActiveEdges.size()){
        EdgeDescription ED2=(EdgeDescription)m_ActiveEdges.elementAt(N++);
        while(ED2.IsHorizontal()&&N<m_ActiveEdges.size()){
                ED2.MarkForRemoval();
                ED2=(EdgeDescription)m_ActiveEdges.elementAt(N++);
                        }
    // Edges whose lowest row is this one are marked so they leave before the next row.
    FillBetween(ED1,ED2,y);
      if(ED1.MaxY()==y) ED1.MarkForRemoval();
      if(ED2.MaxY()==y) ED2.MarkForRemoval();

                                 } else return;
    }catch(Exception e){m_Parent.showStatus(("Edge index: ")+N);}
      }

   // When y equals the value GetCurrentHighestY reports, waiting edges starting at or above this
   // row join the active list through addElementTricky.
   if(y==m_WaitingEdges.GetCurrentHighestY())
     TransferEdges(y,true);

    }

 }

 /**
  * Removes one marked edge per pass and restarts the enumeration, so the Vector is never walked
  * while it shrinks; returns when a full pass finds none.
  */
 private void RemoveMarkedActiveEdges(){

//--------------------------------------------RemoveMarkedActiveEdges----------------------


 do{

  Enumeration ee=m_ActiveEdges.elements();
  boolean HasYielded=false;
  while(ee.hasMoreElements()){
    EdgeDescription ED=(EdgeDescription)ee.nextElement();
   if(ED.ToBeRemoved()){
     m_ActiveEdges.removeElement(ED);
     HasYielded=true;
     break;
     }
                    }
   if(!HasYielded) return;
 }while(true);
    }
 /**
  * Marks nodes of row y as inside, from just after the crossing with ED1 up to and including the
  * crossing with ED2; columns outside the grid are skipped.
  */
 private void FillBetween(EdgeDescription ED1,EdgeDescription ED2,int y){

 //--------------------------------------------FillBetween----------------------
 int M=m_Polygon.size();
  int xStart,xEnd;
  int x=ED1.MinX();
  Point X1=new Point(x,y);
  int i1=ED1.GetIndex();
    Point Y1=GetNodeIndices(i1);Point Y2=GetNodeIndices((i1+1)%M);
     // Solve truncates, so a crossing at x = 3.5 gives 3 and filling starts at 4. A crossing
     // exactly on a node is excluded at the start but included at the end; CheckEdges later
     // overwrites such nodes as border.
     xStart=Solve(Y1,Y2,y);
   int i2=ED2.GetIndex();
     Y1=GetNodeIndices(i2);Y2=GetNodeIndices((i2+1)%M);
     xEnd=Solve(Y2,Y1,y);
    if(xStart>xEnd){int dummy=xStart;xStart=xEnd;xEnd=dummy;}
   for(x=xStart+1;x<=xEnd;x++){ 
     if(x<0||x>=m_NX) continue;
                                 m_Pos[x][y]=m_Inside;
                   }
    }
/**
 * Returns the x where segment Y1-Y2 meets row y, truncated to int; vertical and horizontal
 * segments return Y1.x. For (1,1)-(7,4) at y = 2: 1 + 1*6/3 = 3.
 */
private int Solve(Point Y1,Point Y2,int y){

   //--------------------------------------------Solve----------------------
   int dx=Y2.x-Y1.x;int dy=Y2.y-Y1.y;
   if(dx==0)return Y1.x;
   if(dy==0)return Y1.x;
   return (int)(Y1.x+(float)(y-Y1.y)*dx/dy);
}
/**
 * Moves edges from the front of the waiting list to the active list, stopping at the first edge
 * whose MinY is below row y. Horizontal edges at the front are discarded; Remote selects
 * addElementTricky instead of addElement.
 */
private void TransferEdges(int y,boolean Remote){

//--------------------------------------------TransferEdges----------------------
 while(!m_WaitingEdges.isEmpty()){
        try{
          EdgeDescription ED1=(EdgeDescription)m_WaitingEdges.elementAt(0);
          if(ED1.IsHorizontal()){m_WaitingEdges.removeElementAt(0);continue;}
          if(ED1.MinY()>y) return;      
          if(Remote)
              m_ActiveEdges.addElementTricky(ED1,y);
            else 
            	m_ActiveEdges.addElement(ED1);
          m_WaitingEdges.removeElementAt(0);
          if (m_WaitingEdges.size()!=0){
                            continue;
                                       }
          break;
         }catch(Exception e){m_Parent.showStatus(e.toString());break;} 
    }
  
}

/**
 * Euclid's algorithm. gcd(a, 0) is a, and the sign follows Java's %, so gcd(6, -3) is gcd(-3, 0) =
 * -3.
 */
public int gcd(int a,int b){//-----------------------gcd---------------------------------------------------

      if (b==0) return a;
  else return gcd(b,a%b);
}

 /**
  * Twice the signed area of triangle a, b, c: zero when c is on line a-b, and its sign tells which
  * side c is on.
  */
 private int Det(Point a, Point b,Point c){

//----------------------------------Det-----------------------------------
 return c.x*(a.y-b.y)+c.y*(b.x-a.x)+(a.x*b.y-a.y*b.x);
 }

 /**
  * Pixel centre of vertex k.
  */
 private Point GetNode(int k){
//----------------------------------GetNode-----------------------------------
    MoveableChip X=(MoveableChip)m_Polygon.elementAt(k);
    return GetRef(X.GetRef());
     }
 private Point GetRef(Point p){
//----------------------------------GetRef-----------------------------------

  return new Point(p.x+m_ChipSize/2,p.y+m_ChipSize/2);
     }
/**
 * Column and row of vertex k. A top-left corner of (40, 40) gives centre (50, 50); with margin 20
 * that is index (1, 1).
 */
private Point GetNodeIndices(int k){
//----------------------------------GetNodeIndices-----------------------------------
    MoveableChip X=(MoveableChip)m_Polygon.elementAt(k);
    Point p=X.GetRef();
    p=new Point(p.x+m_ChipSize/2,p.y+m_ChipSize/2);
    p.x-=m_MarginX;p.x/=m_SqSize;p.y-=m_MarginY;p.y/=m_SqSize;
    return p;
     }

  /**
   * In delete mode, removes the chip under the click, then recomputes crossings, fill and counts
   * the same way as a drop.
   */
  public void mouseClicked(MouseEvent e) {
//----------------------------------mouseClicked-----------------------------------

   if(m_Parent.m_Panel.Delete.getState()){

  MoveableChip X=IsHit(e.getX(),e.getY());
  m_Polygon.removeElement(X);
  CheckCrossings();
    m_Parent.m_Panel.SetNews("");

  // With any crossing left, all nodes are set outside so no fill or counts are shown.
  if(m_Crossings.isEmpty()){CheckEnterior();CheckEdges();MakeAnnouncement();}   	  
  else for(int i=0;i<m_NX;i++)for(int j=0;j<m_NY;j++)m_Pos[i][j]=m_Outside; // as in mouseReleased
  	  } 

  }

  public void mouseEntered(MouseEvent e) {
//----------------------------------mouseEntered-----------------------------------
   }
  public void mouseExited(MouseEvent e) {
//----------------------------------mouseExited-----------------------------------
}
  /**
   * Starts a drag: either of an existing chip hit by the press, or of a new chip created at the
   * nearest node. No drag starts if the press is too far from every node.
   */
  public void mousePressed(MouseEvent e) {
//----------------------------------mousePressed-----------------------------------

        m_Parent.m_Panel.SetNews("");

  MoveableChip X=null;

  if(m_Polygon.size()==0){X=CreateChip(e.getX(),e.getY());m_NewVertex=true;} else
        if(MO==null){
  // Hit testing is skipped if a drag is still active.
  X=IsHit(e.getX(),e.getY());

  if(X!=null){m_NewVertex=false;
              // Moving a vertex keeps its place in the list, so the band joins it to its previous
              // and next vertices.
              m_V1=GetRef(FindNeighbor(X,true).GetRef());
              m_V2=GetRef(FindNeighbor(X,false).GetRef());
                                      }
                     }

  if(X==null){ X=CreateChip(e.getX(),e.getY());m_NewVertex=true;
               // A new vertex is appended after the last one, so it will sit between the last
               // vertex and vertex 0.
               if(m_Polygon.size()>0){m_V1=GetNode(0);m_V2=GetNode(m_Polygon.size()-1);}
             }
  if(X!=null)MO=new CTKMover(this,X,e.getX(),e.getY());
  }

  /**
   * Ends a drag by snapping the release point to the nearest node. A free node takes the chip (and
   * a new chip joins the polygon); an occupied node sends an existing chip back to its saved
   * position and drops a new one.
   */
  public void mouseReleased(MouseEvent e) {
//----------------------------------mouseReleased-----------------------------------
   if(MO==null){ repaint(); return; }

   MoveableChip X=MO.GetForeFather();

   // The cursor, not the chip's drawn position, picks the node; clamping keeps it inside the
   // canvas before snapping.
   Point p=FrameCursor(e.getX(),e.getY());

   Point  q=CloseNode(p.x,p.y);

   if(!IsOccupied(q)){
      X.SetPos(q.x-m_ChipSize/2,q.y-m_ChipSize/2,m_ChipSize);
      if(m_NewVertex)
     m_Polygon.addElement(X);}
     else X.Reset();

   // Clearing MO before the repaint makes paint draw a full idle frame again.
   MO=null;m_V2=null;m_V1=null;
   CheckCrossings();

  if(m_Crossings.isEmpty()){CheckEnterior();CheckEdges();MakeAnnouncement();}
  else{
    	  int i,j;
          for(i=0;i<m_NX;i++)
           for(j=0;j<m_NY;j++)m_Pos[i][j]=m_Outside;
 }

repaint();
  }

  public void mouseMoved(MouseEvent e) {
//----------------------------------mouseMoved----------------------------------
}
  /**
   * Only the cursor position is stored; the chip's real position is not changed until release.
   */
  public void mouseDragged(MouseEvent e) {
//----------------------------------mouseDragged----------------------------------

  if(MO==null) return;
   Point p=FrameCursor(e.getX(),e.getY());
   MO.UpdatePos(p.x,p.y);
   repaint(0);

}

//------------------------------------class MoveableChip-------------------------------------

class MoveableChip{

  /**
   * m_Ref is the top-left corner of the chip's bounding square; m_Spare is the position saved when
   * a move starts, which Reset restores.
   */
  private Point m_Ref,m_Spare;
  private int m_Diameter;
  private int m_nId,m_Column;

  private Canvas m_Parent;
  private Color m_FgrColor =Color.yellow,m_BckColor =Color.black;
  private boolean m_bIsMoving=false;
  public boolean IsMoving() {
//---------------------------------------IsMoving-----------------------------------------------
    return m_bIsMoving;
  }
  /**
   * Starting a move copies m_Ref into m_Spare so that Reset can undo it.
   */
  public void SetMoving(boolean bIsMoving) {
//---------------------------------------SetMoving-----------------------------------------------
    this.m_bIsMoving = bIsMoving;
    if(bIsMoving) {m_Spare.x=m_Ref.x;m_Spare.y=m_Ref.y;}
  }

  public MoveableChip(Canvas P,int k){

//--------------------------------------MoveableChip----------------------------------------------

    m_Parent=P;m_nId=k;}
//---------------------------------------SetPos-----------------------------------------------

  public void SetPos(int x,int y,int Diam)

  {m_Ref=new Point(x,y);m_Spare=new Point(x,y);m_Diameter=Diam;}

//---------------------------------------SetColumn----------------------------------------------

  public void SetColumn(int k)

  {m_Column=k;
   }
//---------------------------------------GetColumn----------------------------------------------

  public int GetColumn()

  {return m_Column;
   }
//---------------------------------------Select-----------------------------------------------

  public void Select(int x,int y)

  {
    }

//---------------------------------------Reset-----------------------------------------------

  public void Reset()

  {m_Ref.x=m_Spare.x;m_Ref.y=m_Spare.y;SetMoving(false);}

  public void SetColors(Color FgrColor,Color BckColor){

//--------------------------------------SetColors-----------------------------------------------

    m_FgrColor=FgrColor;
    m_BckColor=BckColor;}
//---------------------------------------Draw-----------------------------------------------


  public void  Draw(int dX,int dY,Graphics g,boolean IgnoreMoving){

//---------------------------------------Draw-----------------------------------------------
   if(IgnoreMoving&&m_bIsMoving) return;
   g.setColor(m_BckColor);

    g.fillOval(m_Ref.x+dX,m_Ref.y+dY,m_Diameter,m_Diameter);
    g.setColor(m_FgrColor);
    g.drawOval(m_Ref.x+dX,m_Ref.y+dY,m_Diameter,m_Diameter);
    }

  /**
   * True only strictly inside the bounding square; points on its edges do not count.
   */
  public boolean IsHit(int x,int y){

//---------------------------------------IsHit-----------------------------------------------
  int dx=x-m_Ref.x,dy=y-m_Ref.y;
  return dx>0&&dy>0&&dx<m_Diameter&&dy<m_Diameter;
     }

  public void UpdateRef(int Dx,int Dy){

//---------------------------------------UpdateRef-----------------------------------------------
   m_Ref.x+=Dx;m_Ref.y+=Dy;
}
  /**
   * Returns the live Point, not a copy; the callers in PickCanvas only read it and build new
   * Points from it.
   */
  public Point GetRef(){

//---------------------------------------GetRef-----------------------------------------------
   return m_Ref;
}

  public int GetId(){

//---------------------------------------GetId-----------------------------------------------
   return m_nId;
    }

   /**
    * Rounds x to the nearest column of width Right that starts at Left+Step. With Left 10, Right
    * 40, Step 5 and x = 62: (62-5-10+20)/40 = 1, so x becomes 55. Returns false and changes
    * nothing if the column is out of range or unchanged.
    */
   public boolean SnapIt(int Left,int Right,int Step,int Num){

//---------------------------------------SnapIt-----------------------------------------------

   int Scale=(m_Ref.x-Step-Left+Right/2)/Right;
   if( Scale<0||Scale>=Num) return false;
   if(Scale==m_Column) return false;

   m_Ref.x=Left+Right*Scale+Step;
   m_Column=Scale;
   return true;
   }

   /**
    * True when X lies between the current and saved x, endpoints included, since the two offsets
    * then have opposite signs or one is zero.
    */
   public boolean HasPassedOver(int X){

//---------------------------------------HasPassedOver-----------------------------------------------

    return (m_Ref.x-X)*(m_Spare.x-X)<=0;
  }
 } // of MoveableChip


/**
 * Tracks a chip drag as a cursor offset from the press point; the chip itself is only moved if
 * UpdateRef is called.
 */
class CTKMover{
 /**
  * m_D is the negated press point and m_M is the current cursor, so m_D+m_M is the displacement
  * since the press.
  */
 Point m_D,m_M;
 MoveableChip m_Object;
 Canvas m_Parent;
 public CTKMover(Canvas Parent,MoveableChip X,int x,int y){

//----------------------------------CTKMover-----------------------------------

   m_Parent=Parent;
   m_Object=X;
   X.Select(x,y);
   X.SetMoving(true);
   // SetMoving(true) is called above so the chip's start position is saved for Reset.
   m_D=new Point(-x,-y);
   m_M=new Point(x,y);
  }

  /**
   * A value of -1 leaves that coordinate unchanged.
   */
  public void UpdatePos( int x, int y){

//----------------------------------UpdatePos-----------------------------------

    if(x!=-1) m_M.x=x;
    if(y!=-1) m_M.y=y;
  }

 public void Draw(Graphics g){

//----------------------------------Draw-----------------------------------

 m_Object.Draw(m_D.x+m_M.x,m_D.y+m_M.y,g,false);
                              }
/**
 * Applies the drag displacement to the chip and ends its moving state.
 */
public void UpdateRef(){

//----------------------------------UpdateRef-----------------------------------

 m_Object.UpdateRef(m_D.x+m_M.x,m_D.y+m_M.y);
 m_Object.SetMoving(false);

                 }
public MoveableChip GetForeFather(){//-----------------------GetForeFather-----------------------

      return m_Object;
   }

 public Point GetRef(){//-----------------------------GetRef-----------------------

       return m_Object.GetRef();
 }

 /**
  * The chip's top-left corner shifted by the current drag displacement.
  */
 Point GetPos(){

//----------------------------------GetPos-----------------------------------

 return new Point(m_M.x+m_D.x+m_Object.GetRef().x,m_M.y+m_D.y+m_Object.GetRef().y);

 }

 }//---------------end of class CTKMover---------------------------


}
