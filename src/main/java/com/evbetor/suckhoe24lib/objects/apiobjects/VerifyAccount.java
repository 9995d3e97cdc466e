package com.evbetor.suckhoe24lib.objects.apiobjects;

/**
 * The payload of endpoints that nothing in this app reaches; no member of it is read or set.
 */
public class VerifyAccount {
}
