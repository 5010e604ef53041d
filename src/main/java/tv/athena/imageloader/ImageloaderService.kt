/*
 * Puts the image-loading API on top of Glide. Each with() overload wraps a Glide RequestManager in
 * an IRequestManager whose asBitmap() or asDrawable() starts a RequestBuilder. That builder holds
 * one Glide request, swaps it for the result of every option call and returns itself, so calls
 * chain until into() or preload() starts the load. The cache, pause and resume calls go straight
 * to Glide for the given context.
 */
package tv.athena.imageloader

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Util
import tv.athena.imageloader.api.*
import java.io.File
import kotlin.concurrent.thread
import com.bumptech.glide.RequestBuilder as GlideRequest

/**
 * [IImageloaderService] 的实现，交给 Glide 完成。
 */
class ImageloaderService : IImageloaderService {
    override fun with(content: Context) = manager(Glide.with(content))
    override fun with(activity: Activity) = manager(Glide.with(activity))
    override fun with(fragment: Fragment) = manager(Glide.with(fragment))
    override fun with(view: View) = manager(Glide.with(view))

    override fun clear(content: Context, view: View) = Glide.with(content).clear(view)
    override fun clearMemory(content: Context) = Glide.get(content).clearMemory()
    /**
     * On the main thread this starts a new thread that calls this method again, which then takes
     * the else branch, so the call returns before the cache is emptied.
     */
    override fun clearDiskCache(content: Context) {
        // Glide 只允许在后台线程清理磁盘缓存。
        if (Util.isOnMainThread()) thread { clearDiskCache(content) } else Glide.get(content).clearDiskCache()
    }

    override fun pauseRequests(content: Context) = Glide.with(content).pauseRequests()
    override fun resumeRequests(content: Context) = Glide.with(content).resumeRequests()

    /**
     * Every asBitmap() or asDrawable() call wraps a new Glide request, so two builders from one
     * manager never share options.
     */
    private fun manager(manager: RequestManager): IRequestManager = object : IRequestManager {
        override fun asBitmap() = RequestBuilder(manager.asBitmap())
        override fun asDrawable() = RequestBuilder(manager.asDrawable())
    }
}

@Suppress("UNCHECKED_CAST")
internal class RequestBuilder<T>(private var request: GlideRequest<T>) : IRequestBuilder<T> {
    /**
     * The request is reassigned rather than only changed because each Glide call returns the
     * builder to use next, which need not be the same object.
     */
    private fun update(change: GlideRequest<T>.() -> GlideRequest<T>) = apply { request = request.change() }

    override fun load(model: ByteArray?) = update { load(model) }
    override fun load(file: File?) = update { load(file) }
    override fun load(resourceId: Int?) = update { load(resourceId) }
    override fun load(string: String?) = update { load(string) }
    /**
     * The headers lambda is handed to GlideUrl and read when the URL is fetched. A null string
     * passes null on, as the other load overloads do.
     */
    override fun load(string: String?, headers: Map<String, String>) = update { load(string?.let { GlideUrl(it) { headers } }) }
    override fun load(uri: Uri?) = update { load(uri) }
    override fun load(bitmap: Bitmap?) = update { load(bitmap) }
    override fun load(drawable: Drawable?) = update { load(drawable) }
    override fun toCircle() = update { circleCrop() }
    override fun toRound(radius: Float) = update { transform(GranularRoundedCorners(radius, radius, radius, radius)) }
    override fun preload() { request.preload() }
    override fun preload(width: Int, height: Int) { request.preload(width, height) }
    /**
     * The mapping goes by constant name, so HIGH becomes Priority.HIGH; a name with no Glide match
     * makes valueOf throw IllegalArgumentException.
     */
    override fun priority(priority: ImagePriority) = update { priority(Priority.valueOf(priority.name)) }
    override fun into(imageView: ImageView) { request.into(imageView) }
    /**
     * The CustomTarget is built without a size, so Glide loads at the original size. Clearing is
     * ignored, so the callback only ever hears success or failure.
     */
    override fun into(iImageCallBack: IImageCallBack<T>) {
        request.into(object : CustomTarget<T>() {
            override fun onResourceReady(resource: T & Any, transition: Transition<in T>?) = iImageCallBack.onLoadSucceeded(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = iImageCallBack.onLoadFailed()
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
    override fun placeholder(placeholder: Drawable?) = update { placeholder(placeholder) }
    override fun placeholder(drawableRes: Int) = update { placeholder(drawableRes) }
    override fun thumbnail(sizeMultiplier: Float) = update { thumbnail(sizeMultiplier) }
    override fun error(errorDrawable: Drawable?) = update { error(errorDrawable) }
    override fun error(drawableRes: Int) = update { error(drawableRes) }
    override fun override(width: Int, height: Int) = update { override(width, height) }
    override fun timeout(timeout: Int) = update { timeout(timeout) }
    override fun skipMemoryCache(skip: Boolean) = update { skipMemoryCache(skip) }
    override fun skipDiskCache(skipDiskCache: Boolean) =
        update { diskCacheStrategy(if (skipDiskCache) DiskCacheStrategy.NONE else DiskCacheStrategy.AUTOMATIC) }
    override fun dontAnimate() = update { dontAnimate() }
    /**
     * Only RGB_565 selects PREFER_RGB_565; every other config falls back to PREFER_ARGB_8888.
     */
    override fun format(format: Bitmap.Config) =
        update { format(if (format == Bitmap.Config.RGB_565) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888) }
    /**
     * Each argument is cast to Transformation<Bitmap> as the call is made, and the transformations
     * run in the order given, for example CenterCrop and then RoundedCorners.
     */
    override fun transforms(vararg transform: Any) = update { transform(*transform.map { it as Transformation<Bitmap> }.toTypedArray()) }
    override fun transform(transformation: Any) = update { transform(transformation as Transformation<Bitmap>) }
}
