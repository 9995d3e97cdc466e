package com.evbetor.suckhoe24lib.objects.milatro;

/**
 * The calling party of a call push (NotificationData.from). Nothing reads its members.
 */
public class Caller {
}
