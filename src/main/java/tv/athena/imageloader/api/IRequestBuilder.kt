package tv.athena.imageloader.api

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.annotation.NonNull
import android.widget.ImageView
import java.io.File

/**
 * [IRequestBuilder] 请求
 */
interface IRequestBuilder<T> {
    /**
     * 从字节数组中加载图片。
     *
     * @param model The bytes to load the data from.
     * @return This request builder.
     */
    fun load(model: ByteArray?): IRequestBuilder<T>
    /**
     * 加载一个 image 从一个文件路径下。
     *
     * @param file The file to load the data from.
     * @return This request builder.
     */
    fun load(file: File?): IRequestBuilder<T>
    /**
     * 从drawable或者mipmap中加载图片资源
     *
     * @param resourceId The resource id to decode the data from.
     * @return This request builder.
     */
    fun load(resourceId: Int?): IRequestBuilder<T>
    /**
     * 加载一个从网络路径，URI或者文件路径下的图片。
     *
     * @param string 图片路径。
     *    --本地路径 file:///sdcard/Downloads/test.png
     *    --网络路径 http://test.png
     * @return This request builder.
     */
    fun load(string: String?): IRequestBuilder<T>
    /**
     *  加载一个从网络路径，URI或者文件路径下的图片。
     *  With headers
     * @param string 图片路径。
     *    --本地路径 file:///sdcard/Downloads/test.png
     *    --网络路径 http://test.png
     * @return This request builder.
     */
    fun load(string: String?, headers: Map<String, String>): IRequestBuilder<T>
    /**
     * Sets the [Uri] to load the data from.
     *
     * @param uri The uri to load the data from.
     * @return This request builder.
     */
    fun load(uri: Uri?): IRequestBuilder<T>
    /**
     * 画廊加载图片
     *
     * @param bitmap The bitmap to display.
     * @return This request builder.
     */
    fun load(bitmap: Bitmap?): IRequestBuilder<T>
    /**
     * 画廊加载drawable图片
     *
     * @param drawable The drawable to display.
     * @return This request builder.
     */
    fun load(drawable: Drawable?): IRequestBuilder<T>
    /**
     *将图片转换为一个圆形。
     *
     */
    fun toCircle(): IRequestBuilder<T>
    /**
     * 将图片转换一个指定半径的圆角矩形图片。
     *
     * @param radius 圆角半径。
     */
    fun toRound(radius: Float = 4F): IRequestBuilder<T>
    /**
     * 预读图片。
     *
     */
    fun preload()
    /**
     * 预读图片并指定图片的尺寸。
     *
     * @param width  重新设置的宽度。
     * @param height 重新设置的高度。
     */
    fun preload(width: Int, height: Int)
    /**
     * 设置图片请求的优先级。
     *
     * @param priority The priority to use.
     * @return This request builder.
     */
    fun priority(priority: ImagePriority): IRequestBuilder<T>
    /**
     * 把图片显示给 [ImageView].
     *
     * @param imageView 目标对象
     */
    fun into(imageView: ImageView)
    /**
     * 把图片通过回调返回。
     *
     * @param iImageCallBack 请求图片后的回调。
     */
    fun into(iImageCallBack: IImageCallBack<T>)

    /**
     * 在获取图片的时候首先为 [ImageView] 设置占位图。
     *
     * @param placeholder 占位图。
     * @return This request builder.
     */
    fun placeholder(placeholder: Drawable?): IRequestBuilder<T>
    /**
     * 在获取图片的时候首先为 [ImageView] 设置占位图。
     *
     * @param drawableRes 默认资源 ID。
     */
    fun placeholder(drawableRes: Int): IRequestBuilder<T>
    /**
     * Sets the base thumbnail image size expressed as the value from
     * 0 to 1.
     *
     * @param sizeMultiplier The size to show.
     * @return This request builder.
     */
    fun thumbnail(sizeMultiplier: Float): IRequestBuilder<T>

    /**
     * 当请求失败的时候设置显示的占位图。
     *
     * @param errorDrawable The placeholder to display.
     * @return This request builder.
     */
    fun error(errorDrawable: Drawable?): IRequestBuilder<T>
    /**
     * 当请求失败的时候设置显示的占位图。
     *
     * @param drawableRes 占位图。
     */
    fun error(drawableRes: Int): IRequestBuilder<T>
    /**
     * 为查询的图片指定 override 的宽高。
     *
     * @param width  宽。
     * @param height 高。
     * @return This request builder.
     */
    fun override(width: Int, height: Int): IRequestBuilder<T>
    /**
     * 设置查询超时。
     *
     * @param timeout 超时时间（ms）
     * @return This request builder.
     */
    fun timeout(timeout: Int): IRequestBuilder<T>
    /**
     * 是否跳过内存缓存。
     *
     * @param skip True 跳过。
     * @return This request builder.
     */
    fun skipMemoryCache(skip: Boolean): IRequestBuilder<T>
    /**
     * 是否跳过磁盘缓存。
     *
     * @param skipDiskCache True 跳过。
     * @return This request builder.
     */
    fun skipDiskCache(skipDiskCache: Boolean): IRequestBuilder<T>
    /**
     * 图片显示的过程中不使用动画。
     *
     */
    fun dontAnimate(): IRequestBuilder<T>
    //ARGB_8888 :每个像素以红/绿/蓝/alpha各8位编码(占用更多的内存,但是可以支持更多的颜色)
    //RGB_565 :该像素由两个字节编码,没有透明通道,适合不透明的位图。
    fun format(format: Bitmap.Config): IRequestBuilder<T>
    /**
     * 对图片进行边角处理。
     *
     * @param transform  transform
     * @return This request builder.
     */
    fun transforms(vararg transform: Any): IRequestBuilder<T>
    /**
     * 对图片应用单个变换。
     *
     * @param transformation transformation
     * @return This request builder.
     */
    fun transform(@NonNull transformation: Any): IRequestBuilder<T>
}
