/*
 * Holds two doubles fixed at construction and read directly through public final fields, with no
 * accessors.
 */
package galsavio.tamjb.Interfaces;

/**
 * Immutable pair of 'double' values.
 */
public final class DoublePair {
    public final double first;
    public final double second;
    public DoublePair(double first, double second)
    {
        this.first = first;
        this.second = second;
    }
}
