/*
 * Runnable that keeps a ChatManager reference; its run method does nothing.
 */
package com.zenrevex.ipai.chat;

class IdleRunnable implements Runnable {
    final ChatManager chatManager;

    IdleRunnable(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void run() {
    }
}
