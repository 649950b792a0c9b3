package com.app.other.entity;

/**
 * A shop entry of the wholesale and retail lists.
 */
public class Shop_Index {
}
