/*
 * Builds a shoe screen from a title bar whose back action finishes the activity, a tab strip and a
 * pager of three coloured image views. The pages and the tab titles are kept in matching order, so
 * each page pairs with the title at the same position. setupWithViewPager builds its tabs from the
 * pager's adapter, so the adapter is assigned before it is called.
 */
package ej.easyjoy.multitoolbox.shoes

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import ej.easyjoy.multitoolbox.common.BaseActivity
import ej.easyjoy.multitoolbox.common.CommonTitleBar
import ej.easyjoy.toolsbox.cn.R

class ShoesActivity : BaseActivity() {

    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shoes)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setBackFinish(this)
        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.tab_layout)

        val woman = ImageView(this)
        woman.setBackgroundColor(Color.GRAY)
        val man = ImageView(this)
        man.setBackgroundColor(Color.YELLOW)
        val child = ImageView(this)
        child.setBackgroundColor(Color.CYAN)
        val views = listOf(woman, man, child)
        // The order of these strings must match the order of the views list above.
        val strings = listOf(
            resources.getString(R.string.woman_shoes),
            resources.getString(R.string.man_shoes),
            resources.getString(R.string.child_shoes))
        viewPager!!.adapter = TabViewAdapter(views, strings)
        tabLayout!!.setupWithViewPager(viewPager)
    }
}
