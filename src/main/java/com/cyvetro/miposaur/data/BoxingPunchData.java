/*
 * Records whether a boxing punch was a left or a right.
 */
package com.cyvetro.miposaur.data;

public class BoxingPunchData {
	public enum TYPE {
		LEFT, RIGHT,
	}

	public TYPE type;

	public BoxingPunchData(TYPE type)
	{
		this.type = type;
	}
}
