// Replacement of the Banner library (com.youth.banner), written from its callers: a click on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
