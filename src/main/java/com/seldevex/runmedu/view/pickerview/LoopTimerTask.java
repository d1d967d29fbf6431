/*
 * Fling animation for LoopView that runs on a java.util.Timer. Each tick moves totalScrollY by the
 * current velocity and, when the wheel does not loop, pins it at the list ends. It then slows by
 * 20 and posts message 1000 to loopView.handler for a redraw. When the speed falls to 20 or less,
 * it cancels its own timer and posts 2000.
 */
package com.seldevex.runmedu.view.pickerview;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask
{
    float velocity;
    final LoopView loopView;
    final float initialVelocity;
    final Timer timer;

    LoopTimerTask(LoopView loopview, float initialVelocity, Timer timer)
    {
        loopView = loopview;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
        // Sentinel telling run() that velocity has not yet been taken from initialVelocity.
        velocity = 2.147484E+009F;
    }

    @Override
	public final void run()
    {
        // On the first tick the speed is capped at ±2000, e.g. 3500 becomes 2000 and -2500 becomes
        // -2000.
        if(velocity == 2.147484E+009F)
            if(Math.abs(initialVelocity) > 2000F)
            {
                if(initialVelocity > 0.0F)
                    velocity = 2000F;
                else
                    velocity = -2000F;
            } else
            {
                velocity = initialVelocity;
            }
        if(Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F)
        {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Moves velocity/100 per tick, e.g. 2000 gives 20, while speeds under 100 in size give 0
        // after the int cast.
        int dy = (int)((velocity * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - dy;
        if(!loopView.isLoop)
        {
            // At either end the position is pinned and velocity set to ±40, which decays to ±20 in
            // this same tick, so the next tick ends the fling.
            if(loopView.totalScrollY <= (int)((float)(-loopView.positon) * (loopView.l * loopView.h)))
            {
                velocity = 40F;
                loopView.totalScrollY = (int)((float)(-loopView.positon) * (loopView.l * loopView.h));
            } else
            if(loopView.totalScrollY >= (int)((float)(loopView.arrayList.size() - 1 - loopView.positon) * (loopView.l * loopView.h)))
            {
                loopView.totalScrollY = (int)((float)(loopView.arrayList.size() - 1 - loopView.positon) * (loopView.l * loopView.h));
                velocity = -40F;
            }
        }
        if(velocity < 0.0F)
            velocity = velocity + 20F;
        else
            velocity = velocity - 20F;
        loopView.handler.sendEmptyMessage(1000);
    }
}
