/*
 * Priorities a request can ask for, mapped onto Glide's by name.
 */
package tv.athena.imageloader.api

/**
 * [ImagePriority] 图片请求的优先级，从高到低。
 */
enum class ImagePriority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
