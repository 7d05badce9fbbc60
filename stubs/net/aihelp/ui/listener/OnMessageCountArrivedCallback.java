// Stands in for the AIHelp SDK's unread-message-count listener.
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int msgCount);
}
