/*
 * Opens a fixed-size window for exploring Pick's area theorem. main creates a Pick and calls init,
 * which shows the frame, hooks window closing to exit the program, then puts the drawing canvas in
 * the centre and the control panel along the bottom. The panel and canvas reach each other through
 * this object's m_Canvas and m_Panel fields, so both must be set before any user events arrive.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Pick's Area Theorem exploration.
 */
public class Pick
{
  PickCanvas m_Canvas;
  PickPanel m_Panel;
  Frame m_Frame;
  
  public String getSomeInfo()
  {
    return "Name: Pick's Area Theorem" + '\r' + '\n' +
           "Author: Jane Doe";
  }
 
  public static void main(String args[])
  {
  	new Pick().init();
  }  
  
  public void init()
  {
  	m_Frame = new Frame("Geoboard for Pick's theorem (from SampleGeometry)");

  	m_Frame.setSize(800, 600);
  	m_Frame.setLocation(150, 150);
  	// The frame is shown before any components are added, so the later validate call is what lays
  	// them out.
  	m_Frame.setVisible(true);

  	MyWindowAdapter adapter = new MyWindowAdapter(this, m_Frame);
  	m_Frame.addWindowListener(adapter);
  	
  	try
  	{
  		m_Frame.setBackground(Color.white);
  	}
  	catch (Exception e)
  	{
  		m_Frame.setBackground(Color.lightGray);
  	}
  	
  	m_Canvas = new PickCanvas(this);
  	m_Frame.add(m_Canvas, BorderLayout.CENTER);
  	m_Canvas.setSize(new Dimension(800, 550));
  	m_Panel = new PickPanel(this);
  	m_Frame.add(m_Panel, BorderLayout.SOUTH);
  	m_Panel.setSize(m_Panel.getPreferredSize());
  	
  	// Without this, components added after setVisible would not be laid out.
  	m_Frame.validate();
  	m_Frame.setResizable(false);
  }


  /**
   * Applet-style table of parameter name, type and description.
   */
  public String[][] getParameterInfo()
  {
  	String[][] info =
  	{
  		{ "WIDTH", "int", "(400 will do)" },
  		{ "HEIGHT", "int", "(300 will do)" },
  		{ "FCOLOR", "string", "000000" },
  		{ "BCOLOR", "string", "c0dcc0" }
  	};
  	return info;
  }

  public void showStatus(String msg)
  {
  	// This is a standalone application now - so no status bar
  }
  
  /* Standalone application support: closes the frame and exits when the window is closed.
	 */
  static class MyWindowAdapter extends WindowAdapter {
  	public Frame frame;
    private final Pick pick;

    public MyWindowAdapter(Pick pick, Frame frame) {
        this.pick = pick;
        this.frame = frame;
    }
  	
  	public void windowClosing(WindowEvent e) {
  		// Disposes through the Pick reference rather than the stored frame field, then ends the
  		// whole process.
  		this.pick.m_Frame.dispose();
  		System.exit(0);
  	}
  }

}
