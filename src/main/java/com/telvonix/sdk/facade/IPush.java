/*
 * Push facade that takes any number of tags, including none at all.
 */
package com.telvonix.sdk.facade;

public interface IPush extends IFacade {
    void addTags(String... tags);
}
