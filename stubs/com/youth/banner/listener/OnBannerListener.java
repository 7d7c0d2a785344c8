// Stand-in for banner 1.4.x (com.youth.banner.listener.OnBannerListener): told which page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
