/*
 * Lays out toolbars in a scrollable row when the orientation is "North" or "South", and in a
 * column for any other orientation. Each toolbar is wrapped in a private AWTPanel and added to
 * viewContainer. viewContainer is the view inside scrollPanel and is laid out by gbLayout. On
 * every add or remove, the last wrapper gets the "last" constraint and earlier ones get "middle".
 * The zone starts hidden, is shown by the first addToolBar, and is hidden again once it is empty.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

public class AWTToolBarZone extends Container
  implements IToolBarZone {
	/**
	 * Must not be null, because every layout choice calls equals on it.
	 */
	protected String orientation;
	private GridBagLayout gbLayout;
	protected ToolBarScrollPanel scrollPanel;
	protected CATContainer viewContainer;

	public AWTToolBarZone(String orient)
	{
	    this(orient, false);
	}

	public AWTToolBarZone()
	{
	    this("South", false);
	}

	/**
	 * The vertical flag is only passed on to ToolBarScrollPanel; the layout direction comes from
	 * orient alone.
	 */
	protected AWTToolBarZone(String orient, boolean vertical)
	{
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gbl);
		
		orientation = orient;
		
		c.gridx = 0;
		c.gridy = 0;
		// The scroll panel takes the whole row and column of this zone.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		// With fill NONE and weights of 1.0, the cell takes up spare space but the scroll panel
		// keeps its own size, pinned west or north by the anchor.
		c.fill = GridBagConstraints.NONE;
		c.weightx = 1.0;
		c.weighty = 1.0;

		viewContainer = new CATContainer();
		gbLayout = new GridBagLayout();
		viewContainer.setLayout(gbLayout);

		if (orientation.equals("North") || orientation.equals("South"))
		{
		    // 0 = horizontal scroll panel
		    scrollPanel = new ToolBarScrollPanel(0, vertical);
		    c.insets = new Insets(5,0,5,5);
		    c.anchor = GridBagConstraints.WEST;
		    gbl.setConstraints(scrollPanel, c);		  
		    add(scrollPanel);
		}
		else
		{
		    // 1 = vertical scroll panel
		    scrollPanel = new ToolBarScrollPanel(1, vertical);
		    c.insets = new Insets(5,5,5,5);
		    c.anchor = GridBagConstraints.NORTH;
		    gbl.setConstraints(scrollPanel, c);		  
		    add(scrollPanel);
		}
		scrollPanel.setView(viewContainer);
		
		validate();

		// Stays hidden until a toolbar arrives, so an empty zone takes no visible space.
		setVisible(false);
	}

	/**
	 * Appends at the end: the box layout is applied to tb before it is wrapped, and the UI
	 * orientation is set only after the wrapper is in the view.
	 */
	public void addToolBar(Container tb)
	{
		if (!isVisible())
			setVisible(true);

		if (tb instanceof AWTToolBar) {
		    updateInternalToolBarLayout((AWTToolBar)tb);
		}

		if (viewContainer.getComponentCount() > 0)
			gbLayout.setConstraints(viewContainer.getComponent(viewContainer.getComponentCount()-1), getPanelConstraint("middle"));

		if (!viewContainer.isVisible())
			viewContainer.setVisible(true);

		//Construct the "container" panel
		Container panel = new AWTPanel();
		panel.setLayout(new BorderLayout());
		panel.add("Center", tb);

		gbLayout.setConstraints(panel, getPanelConstraint("last"));
		
		viewContainer.add(panel);
		
		if (tb instanceof AWTToolBar)
		     setUIOrientation((AWTToolBar)tb);
		
		validate();
	}

	public void addToolBar(Container tb, Point t)
	{
		if (!isVisible())
			setVisible(true);

		// Moves t into the view's coordinates; for example, t=(120,10) with the view at (20,5) in
		// its parent gives p=(100,5).
		Point p = new Point(t.x - viewContainer.getLocation().x, t.y - viewContainer.getLocation().y);

		if (tb instanceof AWTToolBar) {
			updateInternalToolBarLayout((AWTToolBar)tb);
		}
		 
		if (!viewContainer.isVisible())
			viewContainer.setVisible(true);

		Container	panel = new AWTPanel();
		panel.setLayout(new BorderLayout());
		panel.add("Center", tb);

		Component ct = viewContainer.getComponentAt(p);

		// A point over empty space in the view or outside it, or an empty view, appends the toolbar
		// at the end.
		if ((ct == viewContainer) || (ct == null) || (viewContainer.getComponentCount()<1))
		{
			if (viewContainer.getComponentCount() > 0)
				gbLayout.setConstraints(viewContainer.getComponent(viewContainer.getComponentCount()-1), getPanelConstraint("middle"));
			gbLayout.setConstraints(panel, getPanelConstraint("last"));
			viewContainer.add(panel);
		}
		else
		{
			if (viewContainer.getComponentCount() < 1)
				viewContainer.add(panel);

			// getComponentAt returns a direct child, so ct is a wrapper; inserting at its index
			// puts the new toolbar just before it, since RELATIVE constraints follow component
			// order.
			for (int i=0;i<viewContainer.getComponentCount();i++)
			{
				if (viewContainer.getComponent(i) == ct)
				{
					gbLayout.setConstraints(panel, getPanelConstraint("middle"));
					viewContainer.add(panel, i);

					break;
				}
			}
		}

		if (tb instanceof AWTToolBar)
		     setUIOrientation((AWTToolBar)tb);
		
		validate();
	}

	/**
	* Retire la ToolBar contenue dans le composant panel
	*/
	public void removeToolBar(Container tb)
	{
		// Only the first wrapper whose first child equals tb is emptied and removed; if none
		// matches, the view is left as it was.
		Component [] panels = viewContainer.getComponents();

		for (int i=0;i<panels.length;i++)
		{
			if (((AWTPanel)panels[i]).getComponent(0).equals(tb))
			{
				((AWTPanel)panels[i]).remove(tb);
				viewContainer.remove(panels[i]);
				break;
			}
		}

		if (viewContainer.getComponentCount() < 1)
			setVisible(false);
		else
			gbLayout.setConstraints(viewContainer.getComponent(viewContainer.getComponentCount()-1), getPanelConstraint("last"));

		validate();
	}

	/**
	 * Empties each wrapper and takes the wrappers out of the view, then hides the zone.
	 */
	public void removeAll()
	{

		Component [] panels = viewContainer.getComponents();

		for (int i=0;i<panels.length;i++)
		{
			 ((AWTPanel)panels[i]).removeAll();			
		}
		viewContainer.removeAll();
		setVisible(false);
	}


	public String getOrientation()
	{
		return orientation;
	}

	/**
	 * Both "middle" and "last" get the same constraint here; a RELATIVE gridx or gridy places
	 * each panel after the one before it.
	 */
	protected GridBagConstraints getPanelConstraint(String pos)
	{
		// In a row, each wrapper gets 5 pixels left and right; in a column, 5 above and below.
		// Zero weights leave spare space to the zone's outer cell.
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;

		if (orientation.equals("North") || orientation.equals("South"))
		{ //HORIZONTAL
			c.gridx=GridBagConstraints.RELATIVE;
			c.gridy=0;
			c.weighty = 0;
			c.gridwidth=1;
			c.gridheight=1;
			c.insets=new Insets(0,5,0,5);
			c.weightx=0;
		}
		else
		{ //VERTICAL
			c.gridx=0;
			c.gridy=GridBagConstraints.RELATIVE;
			c.weightx = 0;
			c.gridwidth=1;
			c.gridheight=1;
			c.insets=new Insets(5,0,5,0);
			c.weighty=0;
		}


		return c;
	}

	/**
	 * Only tb and its direct child containers get a new box layout along the zone's axis; deeper
	 * descendants keep their layouts.
	 */
	protected void updateInternalToolBarLayout(AWTToolBar tb) {
	    int axis;
	    if (orientation.equals("North") || orientation.equals("South")) {
		axis = AWTBoxLayout.X_AXIS;
	    } else {
		axis = AWTBoxLayout.Y_AXIS;
	    }
	    tb.setLayout(new AWTBoxLayout(tb, axis));
	    for (int i=0; i < tb.getComponentCount(); i++) {
		Component component = tb.getComponent(i);
		if (component instanceof Container) {
		    ((Container)component).setLayout(new AWTBoxLayout((Container)component, axis));
		}
	    }
	    tb.validate();
	}

	protected void setUIOrientation(AWTToolBar tb) {
	    if (orientation.equals("North") || orientation.equals("South")) {
		tb.setOrientation(AWTBoxLayout.X_AXIS);
	    } else {
		tb.setOrientation(AWTBoxLayout.Y_AXIS);
	    }
	}
	
	/**
	 * Clamps the result to the parent's bounds; for example, a preferred 800x40 inside a 600x300
	 * parent gives 600x40.
	 */
	public Dimension getPreferredSize() {
	    if (viewContainer.getComponentCount() > 0) {
		Dimension	d = super.getPreferredSize();

		if (d.width <= 0 || d.height <= 0) {
		    d = scrollPanel.getPreferredSize();
		}
		
		Component	pv = getParent();
		
		if (pv != null) {
		    Rectangle	pvb = pv.getBounds();
		    
		    d.width = Math.min(d.width, pvb.width);
		    d.height = Math.min(d.height, pvb.height);
		}
		
		return d;
	    } else {
		return new Dimension(0,0);
	    }

	}

	/**
	 * Minimum equals preferred, so a layout that honours minimum sizes cannot squeeze the zone
	 * below its clamped preferred size.
	 */
	public Dimension getMinimumSize()
	{
	    return getPreferredSize();
	}
	
	/**
	 * Used only as the wrapper type for toolbars in viewContainer.
	 */
	private static class AWTPanel extends Container {
	}
}
