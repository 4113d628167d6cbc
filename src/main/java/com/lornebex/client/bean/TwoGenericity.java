/*
 * Immutable pair of two final values of independent types, set once.
 */
package com.lornebex.client.bean;

public class TwoGenericity <T,G>{
    public final T one;
    public final G two;
    
    public TwoGenericity(T one, G two) {
        this.one=one;
        this.two=two;
    }
}
