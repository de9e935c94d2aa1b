// Stand-in for Yandex Mobile Ads' ImpressionData: what an impression callback carries.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
    String getRawData();
}
