// A plain stand-in for Unity Ads' banner position: only the position the code names.
package com.unity3d.services.banners.view

enum class BannerPosition { BOTTOM_CENTER }
