package com.cyvetro.miposaur.drawer;

import android.graphics.Canvas;

public abstract class AnimationDrawer {
	protected long duration;
	protected long startTime;
	protected long progess;
	
	/**
	 * create an animation drawer
	 * @param duration
	 */
	public AnimationDrawer(long duration)
	{
		this(duration, 0);
	}
	
	/**
	 * create an animation drawer
	 * @param duration
	 * @param startTime
	 */
	public AnimationDrawer(long duration, long startTime) {
		this.duration = duration;
		this.startTime = startTime;
		
		progess = 0;
	}
	
	public void destroy() {
		
	}
	
	/**
	 * Nothing runs until progress passes startTime. A zero duration never reaches runProgess,
	 * which avoids dividing by zero. After the end, every step passes 1.
	 */
	public void runStep(long step) {
		progess += step;
		
		if (progess > startTime && duration > 0) {
			if (isEnd()) {
				runProgess(1);
			}
			else {
				runProgess((float) (progess - startTime) / duration);
			}
		}
	}
	
	/**
	 * check if the animation has ended
	 * @return 
	 */
	public boolean isEnd()
	{
		// The comparison is strict, so the exact end point takes the fractional path, which also
		// yields 1.
		return progess > startTime + duration;
	}
	
	/**
	 * get duration
	 * @return
	 */
	public long getDuration()
	{
		return duration;
	}

	public abstract void runProgess(float progess);
	public abstract void draw(Canvas canvas);
}
