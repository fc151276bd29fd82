package com.soltevo.admin;

/**
 * Something that a Kicker can tell to try its work again.
 */
public interface KickMe {
    public void kick();
}
