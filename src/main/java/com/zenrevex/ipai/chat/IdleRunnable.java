package com.zenrevex.ipai.chat;

class IdleRunnable implements Runnable {
    final ChatManager chatHelper;

    IdleRunnable(ChatManager chatHelper) {
        this.chatHelper = chatHelper;
    }

    @Override
    public void run() {
    }
}
