/*
 * Single-method callback interface that hands an integer tag to its implementer.
 */
package com.cyrato.guandan.assist;

public interface AnimationtInfoListener
{

	void onAnimationEnd(int nTag);
}
