/*
 * Shows its layout and logs once on creation, then finishes in onResume, so the activity closes as
 * soon as it reaches the foreground.
 */
package ej.easyjoy.multitoolbox

import android.app.Activity
import android.os.Bundle
import android.util.Log

import ej.easyjoy.toolsbox.cn.R

class MainProcessActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_process)
        Log.i(TAG, "start tool box:StepService")
    }

    override fun onResume() {
        super.onResume()
        finish()
    }

    companion object {
        private const val TAG = "MainProcessActivity"
    }
}
