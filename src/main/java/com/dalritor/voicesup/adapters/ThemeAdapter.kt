/*
 * Feeds a ViewPager one FrameLayout page per SkinInfo, built in code rather than inflated. The
 * object instantiateItem returns is the page view itself. That is why isViewFromObject compares
 * identity and destroyItem casts the object back to a View to remove it.
 */
package com.dalritor.voicesup.adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.dalritor.voicesup.R
import com.dalritor.voicesup.adapter.SkinInfo

/** One page per theme: its image, with a lock mark when it is locked. */
class ThemeAdapter(private val context: Context, private val skinInfos: List<SkinInfo>) : PagerAdapter() {
    override fun getCount() = skinInfos.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = FrameLayout(context)
        page.addView(ImageView(context).apply { setImageResource(skinInfos[position].imageId) })
        // The lock mark is added second, so it draws over the theme image, centered at its own
        // size.
        if (skinInfos[position].isLock) {
            val lock = ImageView(context).apply { setImageResource(R.drawable.ic_lock) }
            page.addView(lock, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
