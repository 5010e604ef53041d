package tv.athena.imageloader.api

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.view.View

/**
 * [IImageloaderService] 服务层
 */
interface IImageloaderService {
    /**
     * 获取一个 [IRequestManager] 实例。
     *
     * @param content The [Context].
     * @return an [IRequestManager] instance.
     */
    fun with(content: Context): IRequestManager
    /**
     * 获取一个 [IRequestManager] 实例。
     *
     * @param activity The [Activity]
     * @return  an [IRequestManager] instance.
     */
    fun with(activity: Activity): IRequestManager
    /**
     * 获取一个 [IRequestManager] 实例。
     *
     * @param fragment The [Fragment]
     * @return  an [IRequestManager] instance.
     */
    fun with(fragment: Fragment): IRequestManager

    /**
     * 获取一个 [IRequestManager] 实例。
     *
     * @param view The [View]
     * @return  an [IRequestManager] instance.
     */
    fun with(view: View): IRequestManager
    /**
     * 对于一个 [View] 来说。清除和其关联的请求和 resources。
     *
     * @param content 由ImageLoader返回给用户的targetView所在context。
     * @param view. 任何在[IRequestBuilder.into]被使用过。
     */
    fun clear(content: Context, view: View)
    /**
     * 清理内存缓存。
     *
     */
    fun clearMemory(content: Context)
    /**
     * 清理磁盘缓存。
     *
     */
    fun clearDiskCache(content: Context)
    /**
     * 暂停请求。
     *
     */
    fun pauseRequests(content: Context)
    /**
     * 重启暂停的请求。
     *
     */
    fun resumeRequests(content: Context)
}
