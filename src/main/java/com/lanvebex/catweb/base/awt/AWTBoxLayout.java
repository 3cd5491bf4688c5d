package com.lanvebex.catweb.base.awt;

import java.awt.Container;

import javax.swing.BoxLayout;

/**
 * Lays the components of one container out in a row (axis 0) or a column (axis 1).
 */
public class AWTBoxLayout extends BoxLayout {
	/**
	 * axis as in BoxLayout: X_AXIS (0) gives a row, Y_AXIS (1) a column.
	 */
	public AWTBoxLayout(Container target, int axis) {
		super(target, axis);
	}
}
