/*
 * Passes a result string to the AdController's handler as a message with what 1; if the controller
 * has no handler, the result is dropped.
 */
package com.android.effic.efsdk.efinter;

import android.os.Message;

final class MessageCallback implements ResultCallback {
    final AdController controller;

    MessageCallback(AdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(String result) {
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        if (controller.handler != null) {
            controller.handler.sendMessage(message);
        }
    }
}
