/*
 * Keeps the popups from stacking: the one shown last is remembered in a static field and detached
 * before another is added to the main frame and shown.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Component;
import java.awt.PopupMenu;

public class CATAWTPopupMenu extends PopupMenu 
{
	private static PopupMenu oldPopup = null;
	public void show(Component target,int x,int y)
	{
		Component parent = CommonSupport.getMainFrame();
		
		if (oldPopup != null)
		{
			if (oldPopup.getParent()!=null) oldPopup.getParent().remove(oldPopup); 
		}
		
		parent.add(this);
		oldPopup = this;
		super.show(target,x,y);
	}
}
