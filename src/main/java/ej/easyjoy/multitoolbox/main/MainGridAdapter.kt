/*
 * Supplies a grid with one MainItemView per MainItem, sized so three cells span the screen width
 * and four rows fill the height left below the status bar and the toolbar height passed in. Cell
 * sizes are computed once at construction. getView reuses recycled cells through a holder kept in
 * the view's tag and refills the name and image from the list entry at that position.
 */
package ej.easyjoy.multitoolbox.main

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter

import ej.easyjoy.multitoolbox.utils.CommonUtils

class MainGridAdapter(private var itemList: List<MainItem>?, private var context: Context?, mToolH:Int) :
    BaseAdapter() {

    private var itemWidth = 0
    private var itemHeight = 0

    init {
        // Three columns across the screen, four rows below the status bar and toolbar
        itemWidth = CommonUtils.getWidth(context) / 3
        // Integer division drops the remainder: a 1920 px screen with a 60 px status bar and
        // mToolH 180 gives (1920-60-180)/4 = 420 px per row.
        itemHeight =
            (CommonUtils.getHeight(context) - CommonUtils.getStatusBarHeight(context) - mToolH) / 4
    }

    override fun getCount(): Int {
        // The list must be non-null, or the force unwrap throws.
        return itemList!!.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val convertViewF: View
        if (convertView == null) {
            holder = ViewHolder()
            val layoutParams: AbsListView.LayoutParams
            holder.itemName = MainItemView(context)
            layoutParams = AbsListView.LayoutParams(itemWidth, itemHeight)
            holder.itemName!!.layoutParams = layoutParams
            convertViewF = holder.itemName!!
            // Keeping the holder in the tag lets a recycled cell skip building a new MainItemView.
            convertViewF.tag = holder
        } else {
            convertViewF = convertView
            holder = convertViewF.tag as ViewHolder
        }
        val item = itemList!![position]
        holder.itemName!!.setData(item.name)
        holder.itemName!!.setImage(item.imgeResId)
        return convertViewF
    }

    inner class ViewHolder {
        var itemName: MainItemView? = null
    }
}
