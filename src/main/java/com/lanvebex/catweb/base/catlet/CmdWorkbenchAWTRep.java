package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.AWTIconBox;
import com.lanvebex.catweb.base.awt.AWTMenuItem;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * CmdWorkbenchAWTRep implements CmdWorkbenchAbstractRep
 * with the specification of concrete classes for AWT.
 */
public class CmdWorkbenchAWTRep extends CmdWorkbenchAbstractRep {
   /**
   * Constructs and adds a AWTIconBox's component to the workbench representation.
   * The constructor is the factory for AWT workbench representation component. */

   public CmdWorkbenchAWTRep(){
      super();
      // The box is created before the listener is attached, so every box event reaches
      // actionPerformed on this representation.
      component = new AWTIconBox();
      ((AWTIconBox)component).addActionListener(this);
   }

   /**
   * Adds a new item to its Box.
   */
   public void add (String itemName, Image normalImage, Image rolloverImage ){
      // Returns silently when no box exists, so the item is dropped rather than failing.
      if (component == null) return;
      AWTMenuItem workbenchItem = new AWTMenuItem(itemName, normalImage);
      workbenchItem.setRolloverImage(rolloverImage);
      // Item clicks also come back here and are told apart from box events by their source type.
      workbenchItem.addActionListener(this);
      ((AWTIconBox)component).add(workbenchItem);
   }


   /**
   * Simple actionPerformed implementation for events either the Box or workbench items.
   * <ul>
   * <li>Spread the event defined by the parent class if the source is the Box.</li>
   * <li>Otherwise fire a property change event if the source is a workbench item.</li>
   * </ul>
   */
   public void actionPerformed (ActionEvent e) {
      if (e.getSource() instanceof AWTIconBox)
         fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,  e.getActionCommand()));
 	  else if (e.getSource() instanceof AWTMenuItem){
		// The item text serves as the new value of the WORKBENCH_ID property change; the old value
		// is always null.
		AWTMenuItem m= (AWTMenuItem)(e.getSource());
	 	      firePropertyChangeEvent(new PropertyChangeEvent(this,"WORKBENCH_ID", null, m.getText()));
	    }
   }
}
