package com.lanvebex.catweb.base.catlet;

/**
 * An item of a workshop's toolbar or menu. Items are chained through their next link.
 */
public class CmdAccess implements Cloneable {

  private String name;
  private String placeBeforeItem;
  /**
   * The next sibling in the chain; null ends it.
   */
  private CmdAccess next;

  /**
   * @param placeBeforeItem name of the item this one goes before when menus are merged; a name
   * that is not found (e.g. "") puts it at the end. Not null.
   */
  public CmdAccess(String name, String placeBeforeItem) {
    this.name = name;
    this.placeBeforeItem = placeBeforeItem;
  }

  public String getName() {
    return name;
  }

  public String getPlaceBeforeItem() {
    return placeBeforeItem;
  }

  public CmdAccess getNext() {
    return next;
  }

  public void setNext(CmdAccess next) {
    this.next = next;
  }

  /**
   * A copy of this item and of the chain after it, to be relinked without changing the original.
   */
  public CmdAccess duplicate() {
    try {
      // clone() copies fields shallowly, so the copy still points at the original next until it is
      // replaced below.
      CmdAccess copy = (CmdAccess) clone();
      // Recurses once per following item, so the depth equals the length of the chain.
      if (next != null)
        copy.next = next.duplicate();
      return copy;
    } catch (CloneNotSupportedException e) {
      // Cannot happen, since the class implements Cloneable.
      throw new InternalError(e.toString());
    }
  }
}
