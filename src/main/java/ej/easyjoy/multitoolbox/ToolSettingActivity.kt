/*
 * Settings screen with a back-finishing title bar plus four rows: support, rate, share and about.
 * Rate opens the store page for this package, share sends a plain-text download link chosen by the
 * device language, and about starts AboutUsActivity.
 */
package ej.easyjoy.multitoolbox

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout

import ej.easyjoy.multitoolbox.common.BaseActivity
import ej.easyjoy.multitoolbox.common.CommonTitleBar
import ej.easyjoy.toolsbox.cn.R

import java.util.Locale

class ToolSettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setBackFinish(this)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(resources.getString(R.string.setting))

        // Runs before the click listeners are attached, so the support ad setup is in place before
        // the support row can be tapped.
        initSupportAd()

        findViewById<LinearLayout>(R.id.support_us).setOnClickListener { initSupportPopupShow() }
        findViewById<LinearLayout>(R.id.rate_easynote).setOnClickListener {
            // Starting a market: URI throws ActivityNotFoundException when no installed app
            // handles that scheme. The catch only prints the trace, so the tap then does nothing.
            try {
                val uri = Uri.parse("market://details?id=$packageName")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // NEW_TASK starts the store app in its own task rather than stacking it on this
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<LinearLayout>(R.id.share_to_friend).setOnClickListener { v ->
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val locale = Locale.getDefault()
            val language = locale.language
            // Locale.language gives a code such as "zh". Upper-casing it makes the comparison
            // ignore case, so Chinese-language locales share the domestic download page link and
            // all other locales share the Google Play listing.
            if (language.toUpperCase() == "ZH") {
                intent.putExtra(Intent.EXTRA_TEXT, "http://a.app.qq.com/o/simple.jsp?pkgname=$packageName")
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")

            }
            // The chooser lets the user pick the target app each time, and its title is the app
            // name.
            startActivity(Intent.createChooser(intent, resources.getString(R.string.app_name)))
        }
        findViewById<LinearLayout>(R.id.about_us).setOnClickListener {
            val intent= Intent(this, AboutUsActivity::class.java)
            startActivity(intent)
        }
    }
}
