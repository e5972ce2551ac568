package org.pelbenor.interactive.entity;

/**
 * The login service's answer; no member is read yet.
 */
public class LoginResult {
}
