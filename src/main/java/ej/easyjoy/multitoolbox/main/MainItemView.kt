/*
 * Inflates a layout holding an image and a text child into this LinearLayout, and lets callers set
 * the label text and image resource.
 */
package ej.easyjoy.multitoolbox.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ej.easyjoy.toolsbox.cn.R

class MainItemView : LinearLayout {

    private var imageView: ImageView? = null
    private var name: TextView? = null

    constructor(context: Context?) : super(context) {
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init(context!!)
    }

    private fun init(context: Context) {
        // Passing this as the root attaches the inflated children directly to this view, so both
        // lookups search them.
        val v = LayoutInflater.from(context).inflate(R.layout.main_item_view, this)
        imageView = v.findViewById<ImageView>(R.id.item_image)
        name = v.findViewById<TextView>(R.id.item_name)
    }

    fun setData(title: String?) {
        name!!.text = title
    }

    fun setImage(res: Int?) {
        // The resource id must be non-null; an item built with only a name reaches here with null.
        imageView!!.setImageResource(res!!)
    }
}
