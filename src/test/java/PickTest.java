/*
 * Exercises the grid-polygon game through its real AWT parts. Each test builds a fresh Pick, sends
 * synthetic mouse or action events on the event thread, and then checks one of four things: the
 * polygon vector, the crossing set, painted node colours or the label text. Helpers turn grid
 * coordinates into pixels from the canvas margins and a 30-pixel spacing, so every event lands on
 * or near a node. The last two tests call EdgeDescription and PickSortedVector directly, with no
 * GUI, to pin down how edges are ordered.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the program as Pick.init joins it: mouse events go to the canvas on the event thread,
 * and the result is read from the panel's label.
 */
public class PickTest
{
  Pick m_Pick;
  PickCanvas m_Canvas;
  // Two edges from (0,0), the steep one on the left below it, and a horizontal one at row 1.
  EdgeDescription m_Steep = new EdgeDescription(0, new Point(0, 0), new Point(7, 14));
  EdgeDescription m_Diagonal = new EdgeDescription(1, new Point(6, 6), new Point(0, 0));
  EdgeDescription m_Flat = new EdgeDescription(2, new Point(5, 1), new Point(2, 1));

  @Before
  public void Start() throws Exception
  {
    m_Pick = new Pick();
    m_Pick.init();
    // Read only after init, since the test relies on init to set up the canvas field.
    m_Canvas = m_Pick.m_Canvas;
    // The canvas initialises itself on its first paint.
    EventQueue.invokeAndWait(() -> m_Canvas.paint(m_Canvas.getGraphics()));
  }

  @After
  public void Stop()
  {
    // Each test gets a new Pick in Start, so the frame is disposed here to keep windows from
    // piling up.
    m_Pick.m_Frame.dispose();
  }

  Point Node(int i, int j)
  {
    // For example, node (2, 1) is 60 pixels right of the left margin and 30 below the top one.
    return new Point(m_Canvas.m_MarginX + 30*i, m_Canvas.m_MarginY + 30*j);
  }

  void Send(int id, Point p, int dx) throws Exception
  {
    // invokeAndWait makes each handler finish before the next event or assertion runs, and dx
    // shifts only x.
    EventQueue.invokeAndWait(() -> m_Canvas.dispatchEvent(
      new MouseEvent(m_Canvas, id, 0, 0, p.x + dx, p.y, 1, false)));
  }

  /** A click dx pixels right of node (i, j). */
  void Click(int i, int j, int dx) throws Exception
  {
    Send(MouseEvent.MOUSE_PRESSED, Node(i, j), dx);
    Send(MouseEvent.MOUSE_RELEASED, Node(i, j), dx);
    Send(MouseEvent.MOUSE_CLICKED, Node(i, j), dx);
  }

  void Drag(Point from, Point to, int dx) throws Exception
  {
    // The press is always exact, and only the drag and release are offset, so dx tests how the
    // drop point snaps.
    Send(MouseEvent.MOUSE_PRESSED, from, 0);
    Send(MouseEvent.MOUSE_DRAGGED, to, dx);
    Send(MouseEvent.MOUSE_RELEASED, to, dx);
  }

  /** Clears the board, clicks the nodes (i, j, i, j, ...) in turn and returns the text. */
  String Polygon(int... ij) throws Exception
  {
    // Runs on the event thread before the clicks, so a polygon from earlier in the same test does
    // not carry over.
    EventQueue.invokeAndWait(() -> m_Canvas.NewGame());
    for (int k = 0; k < ij.length; k += 2) Click(ij[k], ij[k+1], 0);
    return News();
  }

  String News()
  {
    return m_Pick.m_Panel.m_News.getText();
  }

  Point Centre(int k)
  {
    Point p = ((PickCanvas.MoveableChip)m_Canvas.m_Polygon.elementAt(k)).GetRef();
    // The code treats the chip's reference point as its corner, so adding half the chip size gives
    // the centre that Node returns.
    return new Point(p.x + m_Canvas.m_ChipSize/2, p.y + m_Canvas.m_ChipSize/2);
  }

  Color NodeColour(int i, int j) throws Exception
  {
    BufferedImage image = new BufferedImage(m_Canvas.getWidth(), m_Canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
    // Painting into an RGB image lets the pixel at a node's centre be compared exactly with a
    // Color.
    EventQueue.invokeAndWait(() -> m_Canvas.paint(image.getGraphics()));
    return new Color(image.getRGB(Node(i, j).x, Node(i, j).y));
  }

  @Test
  public void addVerticesAnnouncesBIAndArea() throws Exception
  {
    // Pick's theorem gives Area = I + B/2 - 1. This 4 by 3 rectangle has 14 boundary and 6
    // interior points, and 6 + 7 - 1 = 12.
    assertEquals("B = 14, I = 6, Area = 12", Polygon(1,1, 5,1, 5,4, 1,4));
    assertEquals(Color.white, NodeColour(3, 1));
    assertEquals(Color.yellow, NodeColour(3, 2));
    assertEquals(Color.gray, NodeColour(3, 5));
    assertEquals("B = 3, I = 0, Area = 0.5", Polygon(0,0, 1,0, 0,1));
    // Concave: the edge to (7,14) runs left of the one to (6,6), and the notch at (2,3) lies between.
    assertEquals("B = 19, I = 3, Area = 11.5", Polygon(0,0, 6,6, 6,8, 2,3, 4,7, 7,14));
    // A polygon that fills the board: the label holds its whole text.
    assertEquals("B = 61, I = 408, Area = 437.5", Polygon(0,0, 25,0, 25,18, 0,17));
    Label news = m_Pick.m_Panel.m_News;
    assertTrue(news.getWidth() >= news.getFontMetrics(news.getFont()).stringWidth(news.getText()));
  }

  @Test
  public void pressUsesTheNearestNodeOnly() throws Exception
  {
    // At 15 pixels the click is exactly halfway to (7, 5) and adds no chip. At 7 pixels it snaps
    // to (6, 5).
    Click(6, 5, 15);
    assertEquals(0, m_Canvas.m_Polygon.size());
    Click(6, 5, 7);
    assertEquals(Node(6, 5), Centre(0));
    // Let go at the canvas's right edge: the last column.
    Drag(Node(6, 5), new Point(m_Canvas.getWidth() - 1, Node(6, 5).y), 0);
    assertEquals(Node(25, 5), Centre(0));
  }

  @Test
  public void dragMovesAVertexAndTheTextFollows() throws Exception
  {
    Polygon(1,1, 5,1, 5,4, 1,4);
    // The release lands 7 pixels right of (7, 4) and snaps there, giving a trapezoid with sides 4
    // and 6 and height 3: area 15, and I = 15 - 7 + 1 = 9.
    Drag(Node(5, 4), Node(7, 4), 7);
    assertEquals("B = 14, I = 9, Area = 15", News());
  }

  @Test
  public void dropOnAVertexLeavesThePolygonAsItWas() throws Exception
  {
    String text = Polygon(1,1, 5,1, 5,4, 1,4);
    // The first two drops land on occupied vertices, and the third starts at a node that holds no
    // vertex. None of them may change anything.
    Drag(Node(5, 4), Node(5, 1), 0);
    Drag(Node(5, 4), Node(1, 1), 0);
    Drag(Node(3, 3), Node(1, 1), 0);
    assertEquals(text, News());
    assertEquals(4, m_Canvas.m_Polygon.size());
    assertEquals(Node(5, 4), Centre(2));
  }

  @Test
  public void crossingEdgesGetNoText() throws Exception
  {
    assertEquals("", Polygon(0,0, 2,0, 0,2, 2,2));
    assertTrue(m_Canvas.m_Crossings.contains(new Point(3, 1)));
  }

  @Test
  public void crossingRule() throws Exception
  {
    // Edges that only share a vertex do not cross; (2,0) lying on the edge from (0,0) to (4,0) does.
    Polygon(0,0, 4,0, 4,4, 0,4);
    assertTrue(m_Canvas.m_Crossings.isEmpty());
    // Vertex (2, 0) lies on the edge from (0, 0) to (4, 0).
    Polygon(0,0, 4,0, 4,4, 3,4, 2,0, 1,4, 0,4);
    assertFalse(m_Canvas.m_Crossings.isEmpty());
  }

  @Test
  public void deleteNodesRemovesAClickedVertex() throws Exception
  {
    Polygon(1,1, 5,1, 5,4, 1,4);
    m_Pick.m_Panel.Delete.setState(true);
    Click(5, 4, 0);
    assertEquals(3, m_Canvas.m_Polygon.size());
    // The triangle (1,1), (5,1), (1,4) has B = 4 + 1 + 3 = 8 and area 6, so I = 6 - 4 + 1 = 3.
    assertEquals("B = 8, I = 3, Area = 6", News());
    // Deleting (3,4) makes the edge back to (0,4) cross the U; no node keeps a mark.
    m_Pick.m_Panel.Draw.setState(true);
    Polygon(0,0, 1,0, 1,3, 2,3, 2,0, 3,0, 3,4, 0,4);
    m_Pick.m_Panel.Delete.setState(true);
    Click(3, 4, 0);
    assertEquals("", News());
    assertEquals(Color.gray, NodeColour(1, 4));
  }

  @Test
  public void resetClearsTheBoard() throws Exception
  {
    Polygon(1,1, 5,1, 5,4, 1,4);
    // Dispatching on the button itself runs its action listener the way a real press would.
    EventQueue.invokeAndWait(() -> m_Pick.m_Panel.m_Reset.dispatchEvent(
      new ActionEvent(m_Pick.m_Panel.m_Reset, ActionEvent.ACTION_PERFORMED, "Reset")));
    assertEquals(0, m_Canvas.m_Polygon.size());
    assertEquals("", News());
  }

  @Test
  public void edgeOrder()
  {
    // By the start node, then left to right below it, though the steep one's DeltaX is the larger.
    assertTrue(m_Steep.Compare(m_Diagonal));
    assertFalse(m_Diagonal.Compare(m_Steep));
    assertTrue(m_Diagonal.Compare(m_Flat));
    // On the edge from (0,0) to (7,14), x = 7 * 7 / 14 = 3.5.
    assertEquals(3.5f, m_Steep.XatY(7), 0f);
    // Edges from one row are compared a row below it, a horizontal one at its own row.
    assertTrue(m_Steep.CompareTricky(m_Diagonal, 0));
    assertFalse(m_Flat.CompareTricky(m_Steep, 5));
    assertTrue(m_Steep.CompareTricky(m_Flat, 5));
  }

  @Test
  public void sortedVectorsInsertInOrder()
  {
    PickSortedVector waiting = new PickSortedVector();
    waiting.addElement(m_Flat);
    waiting.addElement(m_Diagonal);
    waiting.addElement(m_Steep);
    // The edges are added in reverse order but come out in Compare order.
    assertEquals(Arrays.asList(m_Steep, m_Diagonal, m_Flat), waiting);
    PickSortedVector active = new PickSortedVector();
    // addElementTricky orders by CompareTricky at the given row, here 0.
    active.addElementTricky(m_Diagonal, 0);
    active.addElementTricky(m_Steep, 0);
    assertEquals(Arrays.asList(m_Steep, m_Diagonal), active);
  }
}
