/*
 * Shows one guide page. The layout is inflated each time the view is created, and the title,
 * message and image are then filled from the fragment's arguments where they are present. Views
 * are found through a small per-fragment cache that onDestroyView empties, so a recreated view
 * hierarchy never receives views from the old one.
 */
package cn.nordalix.login.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.nordalix.login.R

class GuidePageFragment : Fragment() {
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_fragment_guide_page, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString(TITLE_KEY)?.let {
            (findCachedView(R.id.tv_title) as TextView).text = it
        }
        arguments?.getString(MESSAGE_KEY)?.let {
            (findCachedView(R.id.tv_message) as TextView).text = it
        }
        // Bundle.getInt yields 0 for a missing key, so 0 means no image and the layout's own image
        // stays.
        arguments?.getInt(IMAGE_RES_ID_KEY)?.takeIf { it != 0 }?.let {
            (findCachedView(R.id.iv_image) as ImageView).setImageResource(it)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up once and keeps it until the view is destroyed
    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap<Int, View?>()
        }
        var cachedView = viewCache!![id]
        // A stored null counts as a miss, so an id absent from the layout is searched again on
        // every call; before the view exists nothing is cached.
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
    
    companion object {
        
        private const val TITLE_KEY = "title_key"
        private const val MESSAGE_KEY = "message_key"
        private const val IMAGE_RES_ID_KEY = "image_res_id_key"
    }
}
