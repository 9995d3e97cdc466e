package com.evbetor.suckhoe24lib.objects.apiobjects;

import java.io.Serializable;

/**
 * A patient's doctor, held by UserResponse, which is Serializable. The doctor app reads none of
 * its members.
 */
public class MyDoctor implements Serializable {
}
