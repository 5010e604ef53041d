package tv.athena.imageloader.api

/**
 * [IImageCallBack] 取得图片后的回调。
 */
interface IImageCallBack<T> {
    /**
     * 获取图片成功
     *
     * @param result [T]
     */
    fun onLoadSucceeded(result: T)

    /**
     * 获取图片失败。
     *
     */
    fun onLoadFailed()
}
