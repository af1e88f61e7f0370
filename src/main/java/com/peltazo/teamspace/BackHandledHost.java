package com.peltazo.teamspace;

/**
 * Interface used by host activities to receive back-button forwarding from
 * a BackHandledFragment instance (per BackHandledFragment.onCreate cast check).
 */
public interface BackHandledHost {
    /**
     * BackHandledFragment calls this from onStart each time it starts.
     */
    void registerBackFragment(BackHandledFragment fragment);
}
