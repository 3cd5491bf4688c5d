/*
 * Exercises MultiBidirAssoc, a many-to-many association read from both sides, with five keys
 * beyond the 2 given to its constructor.
 */
package com.lanvebex.catweb.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MultiBidirAssocTest
{
  @Test
  public void associatesAndRemovesBothWaysPastTheCapacity()
  {
    MultiBidirAssoc assoc = new MultiBidirAssoc(2);
    // Each ki gets vi and v0, so v0 gathers all five keys; k0 gets v0 twice yet is listed once.
    for (int i = 0; i < 5; i++)
    {
      assoc.associate("k" + i, "v" + i);
      assoc.associate("k" + i, "v0");
    }
    assertEquals(Arrays.asList("v0", "v3"), assoc.associatedValues("k3"));
    assertEquals(Arrays.asList("k0", "k1", "k2", "k3", "k4"), assoc.associatedKeys("v0"));

    // A key or value left without associations goes too.
    assertTrue(assoc.removeAssoc("k4", "v4"));
    assertEquals(Arrays.asList("k0", "k1", "k2", "k3", "k4"), assoc.associatedKeys("v0"));
    assertNull(assoc.associatedKeys("v4"));
    // k4 loses its last value here, so associatedValues gives null instead of an empty list.
    assertTrue(assoc.removeAssoc("k4", "v0"));
    assertNull(assoc.associatedValues("k4"));

    assertTrue(assoc.removeKey("k1"));
    assertTrue(assoc.removeValue("v0"));
    assertEquals(Arrays.asList("v2"), assoc.associatedValues("k2"));
    assertEquals(Arrays.asList("k3"), assoc.associatedKeys("v3"));
    // Keys come back in insertion order.
    assertEquals(Arrays.asList("k0", "k2", "k3"), assoc.keys());
    // An unknown key makes removeAssoc return false rather than throw.
    assertFalse(assoc.removeAssoc("k9", "v2"));
  }
}
