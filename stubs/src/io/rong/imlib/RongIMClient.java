// Stand-in for the RongCloud IM SDK 2.x client (io.rong.imlib.RongIMClient): in-process
// replacement, not the vendor's code. One static store serves every user of this JVM: each user
// has a box of conversations and messages, a blacklist, quiet hours and notification settings.
// connect(token) makes the token's user the current one: the user id is the token's text before
// its first '@' (the whole token when it has none), so the backend issues "<userId>@<anything>".
// A message to a user who is not connected waits in that user's box and reaches the receive
// listener, with the number still left, when that user connects. Callbacks run on the main looper.
package io.rong.imlib;

import android.database.DataSetObservable;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1), REJECTED_BY_BLACKLIST(405), NOT_CONNECTED(30001), INVALID_PARAMETER(33003);

        private final int value;

        ErrorCode(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public enum BlacklistStatus { IN_BLACK_LIST, NOT_IN_BLACK_LIST }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess gets the connected user's id. */
    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class GetBlacklistCallback extends ResultCallback<String[]> {
    }

    public static abstract class GetNotificationQuietHoursCallback {
        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, NETWORK_UNAVAILABLE }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    /** Told on the main looper whenever the store changes, so the screens showing it can redraw. */
    public static final DataSetObservable CHANGES = new DataSetObservable();

    private static class Box {
        final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
        final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
        final List<Message> pending = new ArrayList<Message>();
        final Set<String> blacklist = new LinkedHashSet<String>();
        final Map<String, ConversationNotificationStatus> notification = new HashMap<String, ConversationNotificationStatus>();
        String quietStart = "";
        int quietSpan;
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Box> boxes = new HashMap<String, Box>();
    private static String current;
    private static String pushUser;
    private static int lastMessageId;
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;
    private static OnReceivePushMessageListener pushListener;

    public static RongIMClient getInstance() { return INSTANCE; }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) { statusListener = listener; }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) { receiveListener = listener; }

    public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) { pushListener = listener; }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        if (token == null || token.length() == 0) {
            post(() -> callback.onTokenIncorrect());
            return INSTANCE;
        }
        // Any non-empty token is accepted, and onTokenIncorrect fires only for a null or empty
        // one, whereas the real client sends the token to the RongCloud server and reports
        // onTokenIncorrect when the server rejects it.
        final String userId = token.indexOf('@') > 0 ? token.substring(0, token.indexOf('@')) : token;
        synchronized (INSTANCE) {
            current = userId;
            pushUser = userId;
        }
        status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        post(() -> {
            if (!userId.equals(current)) {
                return;
            }
            callback.onSuccess(userId);
            if (statusListener != null) { statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED); }
            List<Message> waiting;
            synchronized (INSTANCE) {
                waiting = new ArrayList<Message>(box(userId).pending);
                box(userId).pending.clear();
            }
            for (int i = 0; i < waiting.size() && receiveListener != null; i++) {
                receiveListener.onReceived(waiting.get(i), waiting.size() - 1 - i);
            }
        });
        return INSTANCE;
    }

    /** The connected user's id, or null when none is connected. */
    public synchronized String getCurrentUserId() { return current; }

    public synchronized void disconnect() {
        if (current != null) {
            current = null;
            status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    /** Disconnects and stops push notices for the user. */
    public synchronized void logout() {
        disconnect();
        pushUser = null;
    }

    /** The current user's conversations, newest first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>();
        if (current != null) { list.addAll(box(current).conversations.values()); }
        Collections.reverse(list);
        return list;
    }

    /** Up to count of the conversation's last messages, in the order they were sent. */
    public synchronized List<Message> getLatestMessages(ConversationType type, String targetId, int count) {
        List<Message> all = current == null ? null : box(current).messages.get(key(type, targetId));
        return all == null ? new ArrayList<Message>() : new ArrayList<Message>(all.subList(Math.max(0, all.size() - count), all.size()));
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Conversation conversation : getConversationList()) {
            total += conversation.getUnreadMessageCount();
        }
        return total;
    }

    public synchronized int getUnreadCount(ConversationType type, String targetId) {
        Conversation conversation = current == null ? null : box(current).conversations.get(key(type, targetId));
        return conversation == null ? 0 : conversation.getUnreadMessageCount();
    }

    public synchronized void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Conversation conversation = current == null ? null : box(current).conversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
            changed();
        }
        answer(callback, true, current == null ? ErrorCode.NOT_CONNECTED : null);
    }

    /**
     * Sends from the current user. A private message goes to targetId unless targetId has blacklisted
     * the sender; any other type goes to every user who has that conversation (joined or sent in it).
     */
    public synchronized void sendMessage(ConversationType type, String targetId, MessageContent content, ResultCallback<Message> callback) {
        if (current == null) {
            answer(callback, null, ErrorCode.NOT_CONNECTED);
            return;
        }
        Message sent = new Message(++lastMessageId, type, targetId, current, content, System.currentTimeMillis());
        store(current, sent, false);
        List<String> to = new ArrayList<String>();
        if (type == ConversationType.PRIVATE) {
            if (box(targetId).blacklist.contains(current)) {
                answer(callback, null, ErrorCode.REJECTED_BY_BLACKLIST);
                changed();
                return;
            }
            to.add(targetId);
        } else {
            for (Map.Entry<String, Box> entry : boxes.entrySet()) {
                if (!entry.getKey().equals(current) && entry.getValue().conversations.containsKey(key(type, targetId))) {
                    to.add(entry.getKey());
                }
            }
        }
        for (String userId : to) {
            Message got = new Message(sent.getMessageId(), type, type == ConversationType.PRIVATE ? current : targetId, current, content, sent.getSentTime());
            store(userId, got, true);
            receive(userId, got);
        }
        changed();
        answer(callback, sent, null);
    }

    /**
     * defMessageCount is ignored here and no earlier messages of the room are fetched on joining,
     * unlike the real client, which uses that count to decide how much of the room's history to
     * pull.
     */
    public synchronized void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        if (current != null && !box(current).conversations.containsKey(key(ConversationType.CHATROOM, chatRoomId))) {
            box(current).conversations.put(key(ConversationType.CHATROOM, chatRoomId), new Conversation(ConversationType.CHATROOM, chatRoomId));
            changed();
        }
        answer(callback, current == null ? ErrorCode.NOT_CONNECTED : null);
    }

    public synchronized void addToBlacklist(String userId, OperationCallback callback) {
        if (current != null) { box(current).blacklist.add(userId); }
        answer(callback, current == null ? ErrorCode.NOT_CONNECTED : null);
    }

    public synchronized void removeFromBlacklist(String userId, OperationCallback callback) {
        if (current != null) { box(current).blacklist.remove(userId); }
        answer(callback, current == null ? ErrorCode.NOT_CONNECTED : null);
    }

    public synchronized void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        boolean in = current != null && box(current).blacklist.contains(userId);
        answer(callback, in ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST, current == null ? ErrorCode.NOT_CONNECTED : null);
    }

    public synchronized void getBlacklist(GetBlacklistCallback callback) {
        String[] ids = current == null ? null : box(current).blacklist.toArray(new String[0]);
        answer(callback, ids, current == null ? ErrorCode.NOT_CONNECTED : null);
    }

    /** Quiet hours: from startTime ("HH:mm:ss") for spanMinutes (0 < spanMinutes < 1440), no push notices. */
    public synchronized void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        ErrorCode error = current == null ? ErrorCode.NOT_CONNECTED
                : startTime == null || !startTime.matches("\\d\\d:\\d\\d:\\d\\d") || spanMinutes <= 0 || spanMinutes >= 1440 ? ErrorCode.INVALID_PARAMETER : null;
        if (error == null) {
            box(current).quietStart = startTime;
            box(current).quietSpan = spanMinutes;
        }
        answer(callback, error);
    }

    /** Answers ("", 0) when no quiet hours are set. */
    public synchronized void getNotificationQuietHours(final GetNotificationQuietHoursCallback callback) {
        final Box box = current == null ? null : box(current);
        final String start = box == null ? null : box.quietStart;
        final int span = box == null ? 0 : box.quietSpan;
        post(() -> {
            if (box == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
            } else {
                callback.onSuccess(start, span);
            }
        });
    }

    public synchronized void removeNotificationQuietHours(OperationCallback callback) {
        if (current != null) {
            box(current).quietStart = "";
            box(current).quietSpan = 0;
        }
        answer(callback, current == null ? ErrorCode.NOT_CONNECTED : null);
    }

    public synchronized void setConversationNotificationStatus(ConversationType type, String targetId, ConversationNotificationStatus status,
            ResultCallback<ConversationNotificationStatus> callback) {
        if (current != null) { box(current).notification.put(key(type, targetId), status); }
        answer(callback, status, current == null ? ErrorCode.NOT_CONNECTED : null);
    }

    private static Box box(String userId) {
        Box box = boxes.get(userId);
        if (box == null) {
            box = new Box();
            boxes.put(userId, box);
        }
        return box;
    }

    private static String key(ConversationType type, String targetId) { return type.getName() + "/" + targetId; }

    private static void store(String userId, Message message, boolean unread) {
        Box box = box(userId);
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = box.conversations.remove(key);
        if (conversation == null) { conversation = new Conversation(message.getConversationType(), message.getTargetId()); }
        if (!box.messages.containsKey(key)) {
            box.messages.put(key, new ArrayList<Message>());
        }
        box.conversations.put(key, conversation);
        conversation.setLatestMessage(message);
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + (unread ? 1 : 0));
        box.messages.get(key).add(message);
    }

    private static void receive(String userId, final Message message) {
        if (userId.equals(current)) {
            post(() -> {
                if (receiveListener != null) { receiveListener.onReceived(message, 0); }
            });
            return;
        }
        Box box = box(userId);
        box.pending.add(message);
        if (userId.equals(pushUser) && pushListener != null && !quiet(box, message)) {
            final PushNotificationMessage notice = new PushNotificationMessage(message.getConversationType(), message.getTargetId(),
                    message.getSenderUserId(), String.valueOf(message.getContent()));
            post(() -> pushListener.onReceivePushMessage(notice));
        }
    }

    private static boolean quiet(Box box, Message message) {
        if (box.notification.get(key(message.getConversationType(), message.getTargetId())) == ConversationNotificationStatus.DO_NOT_DISTURB) {
            return true;
        }
        if (box.quietStart.length() == 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int start = Integer.parseInt(box.quietStart.substring(0, 2)) * 60 + Integer.parseInt(box.quietStart.substring(3, 5));
        return (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - start + 1440) % 1440 < box.quietSpan;
    }

    private static void status(final ConnectionStatusListener.ConnectionStatus status) {
        post(() -> {
            if (statusListener != null) { statusListener.onChanged(status); }
        });
    }

    private static void changed() {
        post(() -> CHANGES.notifyChanged());
    }

    private static <T> void answer(final ResultCallback<T> callback, final T value, final ErrorCode error) {
        if (callback != null) {
            post(() -> {
                if (error == null) {
                    callback.onSuccess(value);
                } else {
                    callback.onError(error);
                }
            });
        }
    }

    private static void answer(final OperationCallback callback, final ErrorCode error) {
        if (callback != null) {
            post(() -> {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            });
        }
    }

    private static void post(Runnable task) { new Handler(Looper.getMainLooper()).post(task); }
}
