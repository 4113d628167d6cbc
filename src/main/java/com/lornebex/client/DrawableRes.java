/*
 * Declares an empty final class with no constants, so it holds no values.
 */
package com.lornebex.client;

public final class DrawableRes {
}
