package com.lanvebex.catweb.base.catlet;

/**
 * A toolbar or menu of a workshop: an item holding the chain of its children.
 */
public class CmdContainer extends CmdAccess {

  private String placeBeforeMenu;
  private CmdAccess child;

  /**
   * @param placeBeforeMenu name of the menu this one goes before when menubars are merged; a name
   * that is not found puts it at the end. Not null.
   * @param child the first of its items, or null.
   */
  public CmdContainer(String name, String placeBeforeItem, String placeBeforeMenu, CmdAccess child) {
    super(name, placeBeforeItem);
    this.placeBeforeMenu = placeBeforeMenu;
    this.child = child;
  }

  public String getPlaceBeforeMenu() {
    return placeBeforeMenu;
  }

  public CmdAccess getChild() {
    return child;
  }

  public void setChild(CmdAccess child) {
    this.child = child;
  }

  /**
   * A copy of this container, its children and the chain after it.
   */
  public CmdAccess duplicate() {
    // super.duplicate() goes through Object.clone, so the copy is already a CmdContainer and the
    // cast holds. It also copies the chain after this container.
    CmdContainer copy = (CmdContainer) super.duplicate();
    if (child != null)
      copy.child = child.duplicate();
    return copy;
  }
}
