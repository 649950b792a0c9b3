/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.app.pig.home.me.order.my.storage;

public class MyOrderStorage {

}
