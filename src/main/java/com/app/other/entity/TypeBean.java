/*
 * Two public String fields, not Serializable, both null until assigned.
 */
package com.app.other.entity;

public class TypeBean {

    public String id;
    public String type_1;
}
