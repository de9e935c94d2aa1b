// Stand-in for Yandex Mobile Ads' AdRequestError: why a load failed. The stand-in loaders report
// "no fill", since no ad service is reached here.
package com.yandex.mobile.ads.common;

/**
 * Has only a description here, whereas the SDK's AdRequestError also gives an error code.
 */
public class AdRequestError {
    private final String description;

    public AdRequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
