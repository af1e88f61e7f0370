// Stand-in for the RongCloud IMKit 2.x context (io.rong.imkit.RongContext): in-process replacement,
// not the vendor's code. Holds what the kit's screens read: the app's listeners and providers and
// the user info it has been given.
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.UserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RongContext {

    private static final RongContext INSTANCE = new RongContext();

    RongIM.UserInfoProvider userInfoProvider;
    RongIM.ConversationBehaviorListener behaviorListener;
    RongIM.LocationProvider locationProvider;
    final Map<ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<ConversationType, InputProvider.ExtendProvider[]>();
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();
    private final Set<String> asked = Collections.synchronizedSet(new HashSet<String>());

    public static RongContext getInstance() { return INSTANCE; }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() { return behaviorListener; }

    public RongIM.LocationProvider getLocationProvider() { return locationProvider; }

    public InputProvider.ExtendProvider[] getExtendProviders(ConversationType type) {
        InputProvider.ExtendProvider[] providers = extendProviders.get(type);
        return providers == null ? new InputProvider.ExtendProvider[0] : providers;
    }

    /**
     * The user's info if known; else null, and the app's provider is asked off the main thread (it
     * may block on the network); once it answers, the screens redraw. A null answer is asked again later.
     */
    public UserInfo getUserInfoFromCache(final String userId) {
        UserInfo info = userId == null ? null : userInfoCache.get(userId);
        final RongIM.UserInfoProvider provider = userInfoProvider;
        if (info == null && userId != null && provider != null && asked.add(userId)) {
            new Thread(() -> {
                UserInfo got = provider.getUserInfo(userId);
                if (got == null) {
                    asked.remove(userId);
                } else {
                    userInfoCache.put(userId, got);
                    new Handler(Looper.getMainLooper()).post(() -> RongIMClient.CHANGES.notifyChanged());
                }
            }).start();
        }
        return info;
    }
}
