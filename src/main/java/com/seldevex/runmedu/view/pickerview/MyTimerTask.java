/*
 * Timer task that scrolls LoopView in fixed steps until totalScrollY has covered the distance from
 * the selected item to targetIndex. It redraws through message 1000 and posts 2000 once less than
 * 1 remains.
 */
package com.seldevex.runmedu.view.pickerview;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask
{

    float distance;
    float velocity;
    final LoopView loopView;
    final int targetIndex;
    final Timer timer;

    MyTimerTask(LoopView loopview, int targetIndex, Timer timer)
    {
    	loopView=loopview;
    	this.targetIndex = targetIndex;
        this.timer = timer;
        distance = 2.147484E+009F;
        velocity = 0.0F;
    }


    @Override
    public final void run()
    {
        if(distance == 2.147484E+009F)
        {
            // The distance is the index difference times loopView.l * loopView.h; with target 3,
            // selected 1 and a product of 30 it is 60, and velocity -1000 adds 10 to totalScrollY
            // per tick, finishing after six ticks.
            distance = (float)(targetIndex - LoopView.getSelectItem(loopView)) * loopView.l * loopView.h;
            if(targetIndex > LoopView.getSelectItem(loopView))
                velocity = -1000F;
            else
                velocity = 1000F;
        }
        if(Math.abs(distance) < 1.0F)
        {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
        } else
        {
            int dy = (int)((velocity * 10F) / 1000F);
            // Shortens the last step to what remains, e.g. 5 left gives a step of -5 and leaves
            // distance at 0.
            if(Math.abs(distance) < (float)Math.abs(dy))
                dy = (int)(-distance);
            loopView.totalScrollY = loopView.totalScrollY - dy;
            distance = distance + (float)dy;
            loopView.handler.sendEmptyMessage(1000);
        }
    }
}
