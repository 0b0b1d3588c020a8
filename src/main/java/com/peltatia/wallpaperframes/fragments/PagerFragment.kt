/*
 * Fragment that shows one page: it takes an image URL from its arguments, loads that URL into the
 * overlay frame, and puts a multi-touch listener on the picture beneath. It also shows a name
 * caption read from the default preferences. onCreate runs before onCreateView, so url is already
 * set when loading starts.
 */
package com.peltatia.wallpaperframes.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltatia.wallpaperframes.R
import com.peltatia.wallpaperframes.utility.UtilFunctions
import com.myandroid.views.MultiTouchListener

class PagerFragment : Fragment() {
    private lateinit var frame: ImageView
     /**
      * Public so other code can reach the picture and the layout, but only after onCreateView has
      * run; earlier access throws.
      */
     lateinit var img: ImageView
    private lateinit var name: TextView
    private var url: String? = null
    lateinit var linearLay : LinearLayout
    private lateinit var sharedPreferences: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Null when the fragment was created without arguments or without a "url" entry, and that
        // null is passed on to setImage.
        url = bundle?.getString("url")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_frame, container, false)
        frame = view.findViewById(R.id.overFrame)
        img = view.findViewById<ImageView>(R.id.pagerImg)
        name = view.findViewById<TextView>(R.id.name)
        linearLay = view.findViewById<LinearLayout>(R.id.lay)
        img.setOnTouchListener(MultiTouchListener())
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // A stored "Ann" shows as "- Ann" and gets its own multi-touch listener. An empty value
        // hides the view with GONE, so it takes no space.
        val text = sharedPreferences.getString("name", "")
        if (text!!.length > 0) {
            name.text = String.format("- %s", text)
            name.setOnTouchListener(MultiTouchListener())
        } else name.visibility = View.GONE
        UtilFunctions.setImage(frame, url, R.drawable.sm_loading_img, R.drawable.sm_error_img)
        return view
    }
}
