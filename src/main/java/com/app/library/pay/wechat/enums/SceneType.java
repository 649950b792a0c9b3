/*
 * Share targets chosen by ShareManager: chat, timeline and favorites.
 */
package com.app.library.pay.wechat.enums;

public enum SceneType {
    SESSION, TIMELINE, FAVORITE
}
