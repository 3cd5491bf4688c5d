package com.lanvebex.catweb.base.catlet.view;

import java.awt.Component;
import java.beans.PropertyChangeListener;

/**
 * A view of a catlet: it shows its models, whose property changes it listens to.
 */
public interface ViewInterface extends PropertyChangeListener {

	/** The component that shows the view. */
	Component getGUI();
}
