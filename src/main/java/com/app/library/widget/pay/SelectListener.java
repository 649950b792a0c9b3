package com.app.library.widget.pay;

/**
 * Told the pay type chosen in a {@link PayTypeLayout}.
 */
public interface SelectListener {
    void onListener(PayType payType);
}
