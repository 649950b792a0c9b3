package com.app.other.entity;

/**
 * One entry of the shop classification list.
 */
public class classification {
}
