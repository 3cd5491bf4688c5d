/*
 * Draws a 16x16 arrow button as a triangle pointing in one of four directions. It keeps its own
 * list of ActionListeners and fires an event when the mouse is released inside it. The button
 * listens to its own mouse events: pressing sets the pressed colour, and releasing clears it
 * before firing.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class ArrowButton extends Container
  implements MouseListener {
	/**
	 * Any other direction value paints only the background and border, since the switch has no
	 * default.
	 */
	public static final int SOUTH = 0;
	public static final int NORTH = 1;
	public static final int EAST = 2;
	public static final int WEST = 3;

	protected int direction;
	/**
	 * True only between mousePressed and mouseReleased.
	 */
	protected boolean isPressed;

	private boolean drawBorder;

	public ArrowButton() {
		this(SOUTH);
	}

	public ArrowButton(int direction) {
		this.direction = direction;
		drawBorder = false;
		setBackground(PortalColors.getColor("Button.Background"));

		// This goes through the override below; this class's name matches neither prefix, so it is
		// a plain add.
		addMouseListener(this);
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setDrawBorder(boolean drawBorder) {
		this.drawBorder = drawBorder;
	}

	public void paint(Graphics g) {
		Insets insets = getInsets();
		int width = getSize().width - (insets.left + insets.right);
		int height = getSize().height - (insets.top + insets.bottom);
		// When the content area is empty, nothing is painted, not even the background.
		if (height <= 0) return;
		if (width <= 0) return;

		g.setColor(getBackground());
		g.fillRect(0, 0, getSize().width, getSize().height);

		if (drawBorder) {
			if (!isEnabled()) 
				g.setColor(PortalColors.getColor("Button.Text.Disabled"));
			else
				g.setColor(PortalColors.getColor("Button.Text"));
			g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
		}

		if (!isEnabled())
			g.setColor(PortalColors.getColor("Button.Text.Disabled"));
		else if (isPressed)
			g.setColor(PortalColors.getColor("Button.FocusBorderColor"));
		else
			g.setColor(PortalColors.getColor("Button.Text"));

		// For a 16x16 button with no insets, dx=dy=4, so SOUTH draws a base from (4,4) to (12,4)
		// and an apex at (8,12).
		int dx = width / 4;
		int dy = height / 4;

		switch(direction) {
			case SOUTH :
				g.drawLine(dx, dy, 3 * dx, dy);
				g.drawLine(dx, dy, 2 * dx, 3 * dy);
				g.drawLine(3 * dx, dy, 2 * dx,  3 * dy);

				break;
			case NORTH :
				g.drawLine(dx, 3 * dy, 3 * dx, 3 * dy);
				g.drawLine(dx, 3 * dy, 2 * dx, dy);
				g.drawLine(3 * dx, 3 * dy, 2 * dx, dy);

				break;
			case EAST :
				g.drawLine(dx, dy, dx, 3 * dy);
				g.drawLine(dx, dy, 3 * dx,  2 * dy);
				g.drawLine(dx, 3 * dy, 3 * dx,  2 * dy);

				break;
			case WEST :
				g.drawLine(3 * dx, dy, 3 * dx, 3 * dy);
				g.drawLine(3 * dx, dy, dx,  2 * dy);
				g.drawLine(3 * dx, 3 * dy, dx,  2 * dy);

				break;
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension(16, 16);
	}

	public Dimension getMinimumSize() {
		return new Dimension(16, 16);
	}

	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public boolean isFocusTraversable() {
		return false;
	}

	public void mouseClicked(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {
		isPressed = true;
		repaint();
	}

	public void mouseReleased(MouseEvent me) {
		isPressed = false;
		repaint();

		// A release outside the bounds cancels the click; getX and getY are in this component's
		// own coordinates, which contains expects.
		if (contains(me.getX(), me.getY()))
		{
			// The command is the button name, which may be null.
			ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName());
	
			for (int i=0;i<listeners.size();i++)
				((ActionListener)listeners.elementAt(i)).actionPerformed(evt);
		}
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}

	/**
	 * Duplicates are kept and each copy is notified; removeActionListener takes out only the first
	 * copy.
	 */
	private Vector listeners = new Vector(0);

	public void addActionListener(ActionListener listener)
	{
		listeners.addElement(listener);
	}

	public void removeActionListener(ActionListener listener)
	{
		listeners.removeElement(listener);
	}


    public void addMouseListener(MouseListener l) {
	String clazzName = l.getClass().getName();
	
	// Re-adding this after l keeps the button's own handler after listeners from those packages in
	// the dispatch order.
	if (clazzName.startsWith("mercury.") 
	    || clazzName.startsWith("wizard.cs.")) {
	    // Move this button's own listener to the end of the listeners
	    super.removeMouseListener(this);
	    super.addMouseListener(l);
	    super.addMouseListener(this);
	} else {
	    super.addMouseListener(l);
	}
    }
}
