/*
 * Runs ImageloaderService against real Glide under Robolectric with native graphics. A local
 * HttpServer serves one 16x16 PNG and counts hits, which lets tests tell fetches from cache reads.
 * Tests turn the asynchronous callbacks into values through get() and await(), which idle the main
 * looper until a result arrives. After each test the server and Glide are torn down, so no cache
 * or request manager carries over.
 */
package tv.athena.imageloader

import android.app.*
import android.graphics.*
import android.graphics.drawable.*
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.*
import com.sun.net.httpserver.HttpServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.GraphicsMode
import tv.athena.imageloader.api.*
import java.io.*
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageloaderServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val service = ImageloaderService()
    private val bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.RGB_565)
    private val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    @Volatile private var hits = 0
    /**
     * Port 0 lets the system pick a free port. Every request counts as a hit, including refused
     * ones.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") {
            hits++
            val allowed = it.requestURI.path != "/private" || it.requestHeaders.getFirst("Token") == "t"
            it.sendResponseHeaders(if (allowed) 200 else 404, png.size.toLong())
            it.responseBody.write(png)
            it.close()
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/"

    @After
    fun tearDown() {
        server.stop(0)
        // Resetting Glide gives the next test fresh caches and request managers.
        Glide.tearDown()
    }

    /**
     * Glide posts results to the main looper, which Robolectric runs only when idled. Up to 2000
     * rounds of 5 ms give about ten seconds before the final assert fails the test.
     */
    private fun await(done: () -> Boolean) {
        var tries = 2000
        while (!done() && tries-- > 0) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    /**
     * A null entry records onLoadFailed, so a null return means the load failed.
     */
    private fun <T> get(request: IRequestBuilder<T>): T? {
        val results = mutableListOf<T?>()
        request.into(object : IImageCallBack<T> {
            override fun onLoadSucceeded(result: T) { results += result }
            override fun onLoadFailed() { results += null }
        })
        await { results.isNotEmpty() }
        return results[0]
    }

    private fun bitmaps() = service.with(context).asBitmap()
    private fun drawables() = service.with(context).asDrawable()

    @Test
    fun managersStartRequests() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val fragment = Fragment().also { activity.fragmentManager.beginTransaction().add(it, "f").commitNow() }
        for (manager in listOf(service.with(activity), service.with(fragment), service.with(View(activity))))
            assertNotNull(get(manager.asBitmap().load(png)))
    }

    @Test
    fun sourcesDecodeAndFailuresAreHeard() {
        val file = File(context.cacheDir, "a.png").apply { writeBytes(png) }
        // With no Token header the server answers 404, so this load must fail.
        assertNull(get(drawables().load(url + "private")))
        for (request in listOf(drawables().load(png), drawables().load(file), drawables().load(url),
            drawables().load(url + "private", mapOf("Token" to "t")), drawables().load(Uri.fromFile(file)), drawables().load(bitmap),
            drawables().load(BitmapDrawable(context.resources, bitmap)), drawables().load(android.R.drawable.star_on)))
            assertNotNull(get(request))
    }

    @Test
    fun preloadFetchesWithoutTarget() {
        // Two different URLs must each be fetched, even though neither load has a target.
        bitmaps().load(url).preload()
        bitmaps().load(url + "b").preload(4, 4)
        await { hits == 2 }
    }

    @Test
    fun transformsShapeTheBitmap() {
        // Pixel (1,1) lies in a corner that circle and rounded crops cut away. The RGB_565 source
        // is opaque, so a sum of 0 shows that every shape made that corner transparent.
        fun alpha(shape: IRequestBuilder<Bitmap>.() -> IRequestBuilder<Bitmap>) = Color.alpha(get(bitmaps().load(png).shape())!!.getPixel(1, 1))
        assertEquals(0, alpha { toCircle() } + alpha { toRound(8F) } + alpha { transform(CircleCrop()) } + alpha { transforms(CenterCrop(), RoundedCorners(8)) })
    }

    @Test
    fun optionsApplyToTheRequest() {
        val small = get(bitmaps().load(png).override(8, 8).format(Bitmap.Config.RGB_565).priority(ImagePriority.HIGH).timeout(5000).dontAnimate())!!
        assertEquals(8 to Bitmap.Config.RGB_565, small.width to small.config)
        // With both caches skipped, the second load of the same URL goes back to the server,
        // giving 2 hits.
        repeat(2) { get(bitmaps().load(url).skipMemoryCache(true).skipDiskCache(true)) }
        assertEquals(2, hits)
        val view = ImageView(context)
        val placeholder = ColorDrawable()
        drawables().load(url + "private").override(8, 8).thumbnail(0.5F).placeholder(placeholder).error(android.R.drawable.star_off).into(view)
        // The placeholder is set as soon as into() runs. The failed /private load then ends on the
        // error resource.
        assertSame(placeholder, view.drawable)
        await { view.drawable is BitmapDrawable }
    }

    @Test
    fun serviceClearsCachesAndPausesRequests() {
        val view = ImageView(context)
        repeat(2) {
            drawables().load(url).override(8, 8).into(view)
            await { view.drawable != null }
            service.clear(context, view)
            service.clearMemory(context)
            service.clearDiskCache(context)
            // Each round must fetch from the server again, so 2 hits afterwards show that the
            // memory and disk caches were really emptied.
            await { File(context.cacheDir, "image_manager_disk_cache").list().isNullOrEmpty() }
        }
        assertEquals(2, hits)
        service.pauseRequests(context)
        assertTrue(Glide.with(context).isPaused)
        service.resumeRequests(context)
        assertFalse(Glide.with(context).isPaused)
    }
}
