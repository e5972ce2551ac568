package org.pelbenor.interactive.entity;

/**
 * One program item; no member is read yet.
 */
public class ProgramItemVO {
}
