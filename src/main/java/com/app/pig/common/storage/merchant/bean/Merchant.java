/*
 * Merchant reuses every field of Collect.Row and adds none of its own.
 */
package com.app.pig.common.storage.merchant.bean;

import com.app.pig.home.me.collection.bean.Collect;

public class Merchant extends Collect.Row {
}
