package com.sl.js.carrier.jpush;

import com.sl.js.carrier.base.MyApplication;

/**
 * Major Function：周期性执行 PushService 的保活任务
 */

class PushServiceRestarter implements Runnable {

    final PushService service;

    PushServiceRestarter(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PushService.startKeepAlive(MyApplication.getContext());

        // Reschedules itself every restartInterval (30 s) until onDestroy removes it from the
        // handler.
        service.handler.postDelayed(service.restartTask, PushService.restartInterval);
    }
}
