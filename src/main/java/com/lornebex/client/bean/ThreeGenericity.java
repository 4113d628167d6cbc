/*
 * Immutable triple that adds a third final value to the pair it extends.
 */
package com.lornebex.client.bean;

public class ThreeGenericity<T,G,F> extends TwoGenericity<T, G> {
    public final F three;
    
    public ThreeGenericity(T first, G two,F three) {
        super(first, two);
        this.three=three;
    }
    
}
