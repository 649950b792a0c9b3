/*
 * Holds a title and the rule lines as separate strings.
 */
package com.app.pig.home.mall.goods.bean;

import java.util.List;

/**
 * 使用规则：标题和逐条的规则文字
 */

public class UseRules {

    public String title; // 标题

    public List<String> listData; // 规则文字
}
