/*
 * Facade that shows a protocol screen, either with no argument or with content chosen by an int
 * type.
 */
package com.telvonix.sdk.facade;

public interface IPrivateProtocol  extends IFacade {
    void showPrivateProtocol();

    void showPrivateProtocolContent(int type);
}
