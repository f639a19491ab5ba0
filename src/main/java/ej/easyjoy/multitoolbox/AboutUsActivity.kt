/*
 * Fills the about screen: a version line, the app name and the launcher icon, plus a title bar
 * whose back action finishes the activity. The contact row hands the e-mail address string to
 * Utils.shareByEmailText, and the privacy row opens PrivacyHWActivity.
 */
package ej.easyjoy.multitoolbox

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ej.easyjoy.cal.activity.PrivacyHWActivity
import ej.easyjoy.multitoolbox.common.BaseActivity
import ej.easyjoy.multitoolbox.common.CommonTitleBar
import ej.easyjoy.multitoolbox.common.Utils
import ej.easyjoy.toolsbox.cn.R

class AboutUsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        // The version string resource is followed by one space and the name from
        // Utils.getVersionName, so a label "Version" and a name "1.2" give "Version 1.2".
        val version = resources.getString(R.string.version) + " " + Utils.getVersionName(this@AboutUsActivity)
        findViewById<TextView>(R.id.version_name).text = version
        findViewById<TextView>(R.id.app_name_text).text = Utils.getAppName(this)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setBackFinish(this@AboutUsActivity)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(resources.getString(R.string.about_us))
        findViewById<LinearLayout>(R.id.contact_us).setOnClickListener { Utils.shareByEmailText(this@AboutUsActivity, resources.getString(R.string.about_us_email)) }
        findViewById<LinearLayout>(R.id.privacy_policy).setOnClickListener {
            val intent = Intent(this@AboutUsActivity, PrivacyHWActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.about_us_app_image).setImageResource(R.mipmap.ic_launcher)
    }
}
