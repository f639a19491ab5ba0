/*
 * Home screen of the tool box, a grid of tool entries where each tap starts that tool's activity
 * through startFunActivity. On creation it builds the grid, wires the title bar's left button to
 * settings and its right button to initSupportPopupShow, and asks for phone-state and storage
 * permissions when either one is missing. When a child activity returns with USE_FUN_REQUEST_CODE,
 * onActivityResult routes to showUseFunAd. Back presses go through a two-press check on exitTime
 * before reaching the exit ad path.
 */
package ej.easyjoy.multitoolbox

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.GridView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import ej.easyjoy.multitoolbox.common.BaseActivity
import ej.easyjoy.multitoolbox.common.CommonTitleBar
import ej.easyjoy.multitoolbox.compass.CompassActivity
import ej.easyjoy.multitoolbox.hanging_pic.HangingPicActivity
import ej.easyjoy.multitoolbox.level.LevelActivity
import ej.easyjoy.multitoolbox.main.MainGridAdapter
import ej.easyjoy.multitoolbox.main.MainItem
import ej.easyjoy.multitoolbox.mirror.MirrorActivity
import ej.easyjoy.multitoolbox.num_attri.PhoneNumberAttriActivity
import ej.easyjoy.multitoolbox.phoneinfo.PhoneInfoActivity
import ej.easyjoy.cal.activity.ProtractorActivity
import ej.easyjoy.multitoolbox.ruler.RulerActivity
import ej.easyjoy.multitoolbox.sos.SOSActivity
import ej.easyjoy.multitoolbox.soundtest.SoundTestActivity
import ej.easyjoy.multitoolbox.utils.LogUtils
import ej.easyjoy.toolsbox.cn.R

class ToolMainActivity : BaseActivity() {

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press is always treated as a first press.
     */
    private var exitTime: Long = 0
    /**
     * Assigned in initView, which onCreate calls before anything else reads it.
     */
    private lateinit var mainAdapter: MainGridAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tool_main)
        initView()
        findViewById<CommonTitleBar>(R.id.tool_bar).setLeft(View.OnClickListener {
            val intent= Intent(this, ToolSettingActivity::class.java)
            startActivity(intent)
        }, R.mipmap.setting)
        findViewById<CommonTitleBar>(R.id.tool_bar).setRight(View.OnClickListener {
            initSupportPopupShow()
        }, R.mipmap.support)
        // Both permissions are requested together, under request code 1001, if either one is not
        // granted.
        if ((ContextCompat.checkSelfPermission(this@ToolMainActivity,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(this@ToolMainActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this@ToolMainActivity,
                    arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    , 1001)
        }
        initAllAD()
    }

    /**
     * Builds nine entries in a fixed order. The click listener below matches grid positions to
     * activities by this insertion order, so reordering the list means reordering the when
     * branches as well.
     */
    private fun initView() {
        val itemList : MutableList<MainItem> = ArrayList()
        itemList.add(MainItem(resources.getString(R.string.ruler), R.mipmap.item_ruler))
        itemList.add(MainItem(resources.getString(R.string.sos_beacon), R.mipmap.item_sos_flash))
        itemList.add(MainItem(resources.getString(R.string.compass), R.mipmap.item_compass))
        itemList.add(MainItem(resources.getString(R.string.protractor), R.mipmap.item_protractor))
        itemList.add(MainItem(resources.getString(R.string.hanging_pic_calibration), R.mipmap.item_hang_pic))
        itemList.add(MainItem(resources.getString(R.string.level_instrument), R.mipmap.item_level))
        itemList.add(MainItem(resources.getString(R.string.mirror), R.mipmap.item_mirror))
        itemList.add(MainItem(resources.getString(R.string.sound_test), R.mipmap.item_sound_test))
        itemList.add(MainItem(resources.getString(R.string.mobile_phone_battery), R.mipmap.item_phone_info))
        // getDimension returns pixels as a float, and toInt truncates it, so 48.7 becomes 48.
        var titleHeight = resources.getDimension(R.dimen.title_height).toInt()
        mainAdapter = MainGridAdapter(itemList, this, titleHeight)
        findViewById<CommonTitleBar>(R.id.tool_bar).setTitleText(resources.getString(R.string.app_name))
        findViewById<GridView>(R.id.main_grid_view).adapter = mainAdapter
        // Position is the index in itemList. For example, position 2 is the compass entry and
        // starts CompassActivity.
        findViewById<GridView>(R.id.main_grid_view).setOnItemClickListener { _, _, position, _ ->
            when(position){
                0 -> {
                    val intent =
                        Intent(this, RulerActivity::class.java)
                    startFunActivity(intent)
                }
                1 -> {
                    val intent =
                        Intent(this, SOSActivity::class.java)
                    startFunActivity(intent)
                }
                2 -> {
                    val intent =
                        Intent(this, CompassActivity::class.java)
                    startFunActivity(intent)
                }
                3 -> {
                    val intent =
                        Intent(this, ProtractorActivity::class.java)
                    startFunActivity(intent)
                }
                4 -> {
                    val intent =
                        Intent(this, HangingPicActivity::class.java)
                    startFunActivity(intent)
                }
                5 -> {
                    val intent =
                        Intent(this, LevelActivity::class.java)
                    startFunActivity(intent)
                }
                6 -> {
                    val intent =
                        Intent(this, MirrorActivity::class.java)
                    startFunActivity(intent)
                }
                7 -> {
                    val intent =
                        Intent(this, SoundTestActivity::class.java)
                    startFunActivity(intent)
                }
                8 -> {
                    val intent =
                        Intent(this, PhoneInfoActivity::class.java)
                    startFunActivity(intent)
                }
                9 -> {
                    val intent =
                        Intent(this, PhoneNumberAttriActivity::class.java)
                    startFunActivity(intent)
                }
            }
        }
    }

    /**
     * Only USE_FUN_REQUEST_CODE is handled here; other request codes fall through with no action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            USE_FUN_REQUEST_CODE -> {
                Log.i("ToolMainActivity", "use tools box fun,watch ad")
                showUseFunAd()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i("ToolMainActivity", "onResume")
    }

    /**
     * Replaces the default back behaviour, so a back press is handled by exit and does not finish
     * the activity directly.
     */
    override fun onBackPressed() {
        exit()
    }

    /**
     * The gap between now and exitTime decides the branch. At a press at 10,000 ms the toast shows
     * and exitTime becomes 10,000. A press at 11,000 gives a gap of 1,000, which is at most 1,500,
     * so it calls showExitAd. A press at 12,000 gives 2,000, so the toast shows again and exitTime
     * resets. The else branch leaves exitTime unchanged.
     */
    fun exit() {
        if (System.currentTimeMillis() - exitTime > 1500) {
            Toast.makeText(applicationContext, resources.getString(R.string.back_exit_tips), Toast.LENGTH_SHORT).show()
            exitTime = System.currentTimeMillis()
        } else {
            showExitAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Delegates to the QQBD exit variant.
     */
    fun showExitAd(){
        showQQBDExitAD()
    }

    /**
     * Delegates to the QQBD use-fun variant. It is reached from onActivityResult.
     */
    fun showUseFunAd(){
        showQQBDUseFunAd()
    }

    fun initAllAD(){
    }

    fun showQQBDExitAD(){

    }

    fun showQQBDUseFunAd(){

    }

}
