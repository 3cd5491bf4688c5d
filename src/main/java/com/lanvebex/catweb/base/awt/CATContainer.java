package com.lanvebex.catweb.base.awt;

import java.awt.Container;

/**
 * A lightweight container to lay widgets out in.
 */
public class CATContainer extends Container {
}
