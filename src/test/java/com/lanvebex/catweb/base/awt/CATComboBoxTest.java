/*
 * Checks the editable combo box: inserting keeps the selected item, a pick in its dropped list is
 * one item event of the combo that closes the list, typed text changes only the edited item, and
 * removeAll leaves it empty with its arrow shown.
 */
package com.lanvebex.catweb.base.awt;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.util.Vector;
import org.junit.Test;

public class CATComboBoxTest {
  /** The user's choice in the dropped list is an event of the combo; code selection and typing are not. */
  @Test
  public void choiceEventsAndEditedText() throws Exception {
    Frame f = new Frame();
    CATComboBox combo = new CATComboBox(2);
    f.add(combo);
    f.pack();
    f.setVisible(true);
    Vector<ItemEvent> events = new Vector<>();
    combo.addItemListener(events::add);
    combo.addItem("b");
    combo.addItem("c");
    // Inserting a at 0 moves b to index 1 but keeps it selected.
    combo.insert("a", 0);
    assertEquals("b", combo.getSelectedItem());
    combo.select(2);
    assertEquals("c", combo.getEditedItem());

    MouseClick.on(combo.arrow);
    assertTrue(combo.list.isShowing());
    // The pick is made on the event thread, as from the user; the calls before it sent no event,
    // so exactly one is counted.
    EventQueue.invokeAndWait(() -> {
      combo.list.select(0);
      combo.list.dispatchEvent(new ItemEvent(combo.list, ItemEvent.ITEM_STATE_CHANGED, "a", ItemEvent.SELECTED));
    });
    assertEquals(1, events.size());
    assertSame(combo, events.get(0).getSource());
    assertEquals("a", events.get(0).getItem());
    assertEquals(ItemEvent.SELECTED, events.get(0).getStateChange());
    assertEquals(0, combo.getSelectedIndex());
    assertFalse(combo.list.isShowing());

    combo.field.setText("typed.host");
    assertEquals("typed.host", combo.getEditedItem());
    assertEquals("a", combo.getSelectedItem());
    combo.removeAll();
    assertEquals(0, combo.getItemCount());
    assertNull(combo.getSelectedItem());
    assertTrue(combo.arrow.isShowing());
    f.dispose();
  }
}
