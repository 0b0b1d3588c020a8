/*
 * Sizes ad containers for each ad format before an ad view is added to them. Each public method
 * picks a width and a height dimension resource and passes them to one shared routine, which
 * clears the container's children and writes the sizes in pixels into its existing layout params.
 */
package com.sm.newadlib.utils

import android.content.Context
import android.view.ViewGroup
import com.sm.newadlib.R

object Util{

        fun prepareBContainer(container: ViewGroup) {
            getContainer(
                container,
                R.dimen.banner_width, R.dimen.banner_height
            )
        }

        fun prepareLBContainer(container: ViewGroup) {
            getContainer(
                container,
                R.dimen.large_banner_width, R.dimen.large_banner_height
            )
        }

        fun prepareMBContainer(container: ViewGroup) {
            getContainer(
                container,
                R.dimen.m_rect_banner_width, R.dimen.m_rect_banner_height
            )
        }

        fun prepareNBContainer(container: ViewGroup) {
            getContainer(
                container,
                R.dimen.native_banner_width, R.dimen.native_banner_height
            )
        }

        fun prepareNContainer(container: ViewGroup) {
            getContainer(
                container,
                R.dimen.native_width, R.dimen.native_height
            )
        }

        /**
         * Expects the container to already have non-null layout params, since they are changed in
         * place rather than created; assigning them back makes the container lay out again.
         */
        private fun getContainer(container: ViewGroup, width: Int, height: Int) {
            container.removeAllViews()
            val params = container.layoutParams
            params.width = getDimen(container.context, width)
            params.height = getDimen(container.context, height)
            container.layoutParams = params
        }

        private fun getDimen(ctx: Context, id: Int): Int {
            // getDimension returns pixels for the current display as a float, and toInt truncates,
            // so 50.75 px becomes 50.
            return ctx.resources.getDimension(id).toInt()
        }

}
