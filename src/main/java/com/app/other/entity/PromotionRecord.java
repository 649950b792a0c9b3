package com.app.other.entity;

/**
 * One row of the promotion record list.
 */
public class PromotionRecord {
}
