/*
 * Adds a fourth public final value to ThreeGenericity, which receives the first three.
 */
package com.lornebex.client.bean;

public class FourGenericity<T, G,F,H> extends ThreeGenericity<T, G,F>{
	public FourGenericity(T one, G two,F three,H four) {
		super(one, two,three);
		this.four = four;
	}

	public final H four;


}
