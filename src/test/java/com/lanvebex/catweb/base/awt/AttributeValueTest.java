/*
 * Checks that an attribute value editor shows one text field for = and two for BETWEEN, joins a
 * range as low:high, resends its fields' actions as its own and, when allowed, offers a list of
 * the attributes of the value's type.
 */
package com.lanvebex.catweb.base.awt;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AttributeValueTest {
  List<ActionEvent> got = new ArrayList<>();

  @Test
  public void entersSingleAndBetweenValuesAndResendsActions() {
    AttributeValue av = new AttributeValue();
    av.addActionListener(got::add);
    Frame f = new Frame();
    f.add(av);
    f.setBounds(0, 0, 300, 80);
    f.setVisible(true);
    av.initValues("INTEGER", "=", "7", null, null);
    assertEquals("7", av.getSelectedItem());
    TextField field = (TextField)av.sAVC.getComponent(0);
    assertTrue(field.isShowing());
    field.setText("12");
    // The resent action keeps the field's modifiers and takes the editor as source; the text typed
    // becomes the selected item.
    field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "12", ActionEvent.SHIFT_MASK));
    assertEquals(1, got.size());
    ActionEvent e = got.get(0);
    assertSame(av, e.getSource());
    assertEquals(ActionEvent.ACTION_PERFORMED, e.getID());
    assertEquals(ActionEvent.SHIFT_MASK, e.getModifiers());
    assertEquals("12", av.getSelectedItem());

    // The range 1:5 fills both fields; changing the upper one to 9 gives 1:9.
    av.initValues("INTEGER", "BETWEEN", "1:5", null, null);
    assertEquals("1:5", av.getSelectedItem());
    ((TextField)av.betweenSupValue.getComponent(0)).setText("9");
    assertTrue(av.betweenSupValue.isShowing());
    assertEquals("1:9", av.getSelectedItem());
    f.dispose();
  }

  @Test
  public void offersTheAttributesOfTheSameTypeWhenAllowed() {
    AttributeValue av = new AttributeValue();
    av.addActionListener(got::add);
    String[] AF = {"a", "b", "c"}, AT = {"STRING", "INTEGER", "STRING"};
    av.initValues("=", AF, AT);
    assertTrue(av.sAVC.getComponent(0) instanceof TextField);
    av.setAuthorizedAsHelp(true);
    // Only a and c are STRING, so the list has 2 items and starts on the value c.
    av.initValues("STRING", "=", "c", AF, AT);
    Choice list = (Choice)av.sAVC.getComponent(0);
    assertEquals(2, list.getItemCount());
    assertEquals("c", av.getSelectedItem());
    list.select("a");
    // Picking a in the list is resent as an action whose command is a.
    list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, "a", ItemEvent.SELECTED));
    assertEquals("a", got.get(0).getActionCommand());
    assertSame(av, got.get(0).getSource());
  }
}
