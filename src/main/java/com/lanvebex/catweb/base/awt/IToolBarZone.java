package com.lanvebex.catweb.base.awt;

import java.awt.Container;
import java.awt.Point;

/**
 * A zone on one side of a window that holds toolbars.
 */
public interface IToolBarZone {
	/**
	 * Adds the toolbar to the zone; the point form chooses where.
	 */
	public void addToolBar(Container tb);

	/**
	 * Drops a toolbar at a point of the zone, before the toolbar found there.
	 */
	public void addToolBar(Container tb, Point t);

	/**
	 * Takes the toolbar out of the zone.
	 */
	public void removeToolBar(Container tb);

	/**
	 * Takes every toolbar out of the zone.
	 */
	public void removeAll();

	/**
	 * @return the side name the zone was made for, e.g. "North"
	 */
	public String getOrientation();
}
