package com.lanvebex.catweb.base.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows a view along one axis. When the view is longer than the panel, an arrow button at each end
 * scrolls it.
 */
public class ToolBarScrollPanel extends Container
  implements ActionListener {
	private static final int ARROW = 16;
	private static final int STEP = 16;

	private boolean horizontal;
	private ArrowButton back;
	private ArrowButton forward;
	private Container view;
	/** How far the view is scrolled from its start. */
	private int offset = 0;

	/**
	 * @param orientation 0 = horizontal, 1 = vertical
	 * @param vertical not read: the orientation alone sets the axis
	 */
	public ToolBarScrollPanel(int orientation, boolean vertical) {
		// Only 0 gives a horizontal panel; any other value gives a vertical one.
		horizontal = (orientation == 0);
		back = new ArrowButton(horizontal ? ArrowButton.WEST : ArrowButton.NORTH);
		forward = new ArrowButton(horizontal ? ArrowButton.EAST : ArrowButton.SOUTH);
		back.addActionListener(this);
		forward.addActionListener(this);
		// Added first, so the arrows are drawn over the view.
		add(back);
		add(forward);
	}

	public void setView(Container view) {
		if (this.view != null)
			remove(this.view);
		this.view = view;
		// A new view starts unscrolled.
		offset = 0;
		add(view);
	}

	public Dimension getPreferredSize() {
		return (view == null) ? new Dimension(0, 0) : view.getPreferredSize();
	}

	/**
	 * The same as the preferred size, so that a grid bag shrinks this panel to the room it has.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void doLayout() {
		if (view == null) return;
		Dimension size = getSize();
		Dimension pref = view.getPreferredSize();
		int room = horizontal ? size.width : size.height;
		int length = horizontal ? pref.width : pref.height;
		boolean scrolled = length > room;
		int start = 0;

		back.setVisible(scrolled);
		forward.setVisible(scrolled);
		if (scrolled) {
			// The offset may run to length - room + 2 * ARROW, so the view's end comes out from
			// under the forward arrow. E.g. view 300, room 200: offset 0 to 132.
			offset = Math.max(0, Math.min(offset, length - room + 2 * ARROW));
			// At offset 0 the view begins just after the back arrow.
			start = ARROW - offset;
			if (horizontal) {
				back.setBounds(0, 0, ARROW, size.height);
				forward.setBounds(size.width - ARROW, 0, ARROW, size.height);
			} else {
				back.setBounds(0, 0, size.width, ARROW);
				forward.setBounds(0, size.height - ARROW, size.width, ARROW);
			}
		} else {
			// A view that fits is shown from its start, with the arrows hidden.
			offset = 0;
		}
		if (horizontal)
			view.setBounds(start, 0, length, size.height);
		else
			view.setBounds(0, start, size.width, length);
	}

	/**
	 * An arrow moves the view one step, never past either end.
	 */
	public void actionPerformed(ActionEvent e) {
		// Not bounded here; the doLayout run by validate brings the offset back into range.
		offset += (e.getSource() == back) ? -STEP : STEP;
		// invalidate comes first so that validate runs doLayout again.
		invalidate();
		validate();
		repaint();
	}
}
