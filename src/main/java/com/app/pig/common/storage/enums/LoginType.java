/*
 * Names two login modes, CODE and TOKEN, without codes or labels.
 */
package com.app.pig.common.storage.enums;

public enum LoginType {
    CODE,TOKEN
}
