/*
 * Base UI delegate type for tree map views; it adds only one public static int field.
 */
package com.jidesoft.plaf;

import javax.swing.plaf.ComponentUI;

public class TreeMapUI extends ComponentUI {
    public static int sequence;
}
