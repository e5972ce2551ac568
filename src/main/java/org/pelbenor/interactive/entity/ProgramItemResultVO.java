package org.pelbenor.interactive.entity;

/**
 * The program items of a channel; no member is read yet.
 */
public class ProgramItemResultVO<T> {
}
