package com.lanvebex.catweb.base.awt;

/**
 * A toolbar: a container whose tools are laid out along its orientation.
 */
public class AWTToolBar extends CATContainer {
	/**
	 * @param orientation 0 lays the tools out in a row, 1 in a column
	 */
	public void setOrientation(int orientation) {
		setLayout(new AWTBoxLayout(this, orientation));
		invalidate();
	}
}
