package com.peltazo.teamspace.rongim;

import com.peltazo.teamspace.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Follows the IM connection state; when the network goes away it connects again with the token.
 */
class ConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

    final RongImManager manager;
    private final String token;

    ConnectionStatusListener(RongImManager manager, String token) {
        this.manager = manager;
        this.token = token;
    }

    @Override
    public void onChanged(ConnectionStatus status) {
        // Both flags are set together, and they are true only in the CONNECTED state.
        MyApplication.imConnected = MyApplication.rongConnected = status == ConnectionStatus.CONNECTED;
        if (status == ConnectionStatus.NETWORK_UNAVAILABLE) {
            // Only this state reconnects, with the token given at construction; other states such
            // as a plain disconnect do not.
            RongIM.connect(token, new LoginConnectCallback(manager));
        }
    }
}
