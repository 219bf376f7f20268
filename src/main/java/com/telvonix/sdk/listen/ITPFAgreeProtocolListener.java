package com.telvonix.sdk.listen;

/**
 * Told when the user agrees to the privacy protocol.
 */
public interface ITPFAgreeProtocolListener {
    void onAgree();
}
