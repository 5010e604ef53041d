// Stand-in for Glide's R, which an app's build makes from its R.txt: the id ViewTarget reads.
package com.bumptech.glide

object R {
    object id {
        /**
         * Here this is a compile-time const, while a library's generated R holds non-final ints.
         */
        const val glide_custom_view_target_tag = 0x7f0a0001
    }
}
