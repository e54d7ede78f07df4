/*
 * Holds a public one-element array of integer attribute ids as a constant.
 */
package com.pritara.dream11prediction;

public final class AttributeIds
{
    public static final int[] attrs = new int[] { 2130903406 };
}
