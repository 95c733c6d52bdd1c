import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PickPanel extends Panel implements ActionListener, ItemListener
{
  Pick m_Parent;
  Button  m_Reset;
  Label   m_News;
  Checkbox Draw, Delete;
  
  public PickPanel(Pick parent)
  {
    m_Parent = parent;
    // Setting the background color may fail - ignore it then
    
    try
    {
        setBackground(Color.white);
    }
    catch(Exception e){};
    // Right-aligned with zero gaps, so the blank label is the only spacing.
    setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

    m_News = new Label("", Label.LEFT);
    // Wide enough for three-digit B, I and Area, as on a board-filling polygon.
    m_News.setPreferredSize(new Dimension(320, 20));
    m_News.setFont(new Font("Serif", Font.BOLD,17));
    add(m_News);

    m_Reset = new Button("Reset");
    add(m_Reset);

    // We add a label of size 3 - just as a separator

    Label l = new Label("   ");
    add(l);
    
    m_Reset.addActionListener(this);
	
	// The group makes the two modes mutually exclusive; adding nodes is selected at start.
	CheckboxGroup cbg = new CheckboxGroup();
	Draw = new Checkbox("Add nodes", cbg, true);
	Delete = new Checkbox("Delete nodes", cbg, false);
	
	add(Draw);
	add(Delete);
	Draw.addItemListener(this);
	Delete.addItemListener(this);
  }
  
  /**
   * Fixed size regardless of contents; the south border slot takes its 30-pixel height.
   */
  public Dimension getPreferredSize()
  {
    return new Dimension(150, 30);
  }
  
  /**
   * A mode switch takes no action here.
   */
  public void itemStateChanged(ItemEvent i)
  	{
	}


/*
  We react when the user clicks on the reset button
 */
  
  public void actionPerformed(ActionEvent e)
  {
    // Only the canvas restarts; the news text and selected mode are left as they are.
    m_Parent.m_Canvas.NewGame();
  }
  
  public void SetNews(String s)
  {
    m_News.setText(s);
  }
}
