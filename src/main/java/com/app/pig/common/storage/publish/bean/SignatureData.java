/*
 * Carries a single signature string in a public field, with no other data or behaviour.
 */
package com.app.pig.common.storage.publish.bean;

public class SignatureData {
    public String signature;    // 签名
}
