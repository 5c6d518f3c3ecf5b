/*
 * Holds one custom permission name as a constant under Manifest.permission.
 */
package com.dorrevex.bbt;

public final class Manifest {
    public static final class permission {
        public static final String bbt = "getui.permission.GetuiService.com.dorrevex.bbt";
    }
}
