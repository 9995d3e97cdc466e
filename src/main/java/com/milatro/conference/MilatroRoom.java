package com.milatro.conference;

/**
 * A conference room as kept in the client's room maps; nothing opens one yet.
 */
public class MilatroRoom {
}
