/*
 * Mutable holder for two public int values, with no behavior.
 */
package model;

public final class IntPair {
    public int first;
    public int second;
}
