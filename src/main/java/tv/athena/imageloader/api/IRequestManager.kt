package tv.athena.imageloader.api

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

/**
 * [IRequestManager] 从这里开始一个请求。
 */
interface IRequestManager {
    /**
     * 以 [Bitmap] 获取图片。
     */
    fun asBitmap(): IRequestBuilder<Bitmap>
    /**
     * 以 [Drawable] 获取图片。
     */
    fun asDrawable(): IRequestBuilder<Drawable>
}
