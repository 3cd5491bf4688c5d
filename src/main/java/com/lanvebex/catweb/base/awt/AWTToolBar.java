package com.lanvebex.catweb.base.awt;

/**
 * A toolbar: a container whose tools are laid out along its orientation.
 */
public class AWTToolBar extends CATContainer {
	/**
	 * @param orientation AWTBoxLayout.X_AXIS lays the tools out in a row, Y_AXIS in a column
	 */
	public void setOrientation(int orientation) {
		// A new layout bound to this toolbar; invalidate makes the next validate lay the tools out
		// along the new axis.
		setLayout(new AWTBoxLayout(this, orientation));
		invalidate();
	}
}
