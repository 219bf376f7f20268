package com.telvonix.sdk.facade;

/**
 * Base of every facade. Modules call a facade method only after it answers true here.
 */
public interface IFacade {
    boolean isSupportMethod(String methodName);
}
