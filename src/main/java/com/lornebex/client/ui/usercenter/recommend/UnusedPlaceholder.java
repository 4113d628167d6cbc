/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.lornebex.client.ui.usercenter.recommend;

class UnusedPlaceholder
{
}
