/*
 * Holds one public, mutable static array of four integers.
 */
package com.hh.wifispeed;

public class Indexes {
    public static int[] ids = new int[]{0,4,5,6};
}
