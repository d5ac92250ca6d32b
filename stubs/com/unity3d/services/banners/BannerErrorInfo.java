// Stand-in for the Unity Ads SDK: no ad server; only the types and members that the ad-verification engine names.
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
