package org.pelbenor.interactive.entity;

/**
 * A channel's pictures; no member is read yet.
 */
public class Picture {
}
