/*
 * Mutable pair of float coordinates, with x defaulting to -1 and y to 0.
 */
package com.seltaro.utils;

public class BasicPosition
{
    public float x=-1;
    public float y=0;
}
