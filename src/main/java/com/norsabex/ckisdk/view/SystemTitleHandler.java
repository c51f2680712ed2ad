/*
 * Handler bound to a SystemTitle; for each message it reads the "button" int from the message's
 * data bundle.
 */
package com.norsabex.ckisdk.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class SystemTitleHandler extends Handler {

    final SystemTitle title;
    
    SystemTitleHandler(SystemTitle title) {
        this.title = title;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        bundle.getInt("button");
    }
}
