/*
 * Handler that carries LoopView timer ticks onto the Looper of the thread that created it: 1000
 * redraws the view, 2000 calls LoopView.b and 3000 calls loopView.c.
 */
package com.seldevex.runmedu.view.pickerview;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
	
	final LoopView loopView;

    MessageHandler(LoopView loopview)
    {
    	loopView=loopview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 1000)
            loopView.invalidate();
        if(message.what == 2000)
            LoopView.b(loopView);
        else
        if(message.what == 3000)
            loopView.c();
        super.handleMessage(message);
    }
}
