/*
 * Plain holder for a robot's display name, icon index and selection flag.
 */
package com.cyvetro.miposaur.data;

public class MipRobotData {
	public String displayName;
	public boolean isSelected = false;
	public int iconIndex;
	
	public MipRobotData(String displayName, int iconIndex)
	{
		this.displayName = displayName;
		this.iconIndex = iconIndex;
	}
}
