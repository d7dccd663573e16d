/*
 * Shows an about screen whose version label is the installed app's version name with a "v" prefix,
 * looked up through the package manager while the activity is created.
 */
package com.rensavio.android.ui.userinfo

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView

import com.rensavio.android.R

import me.hz.framework.base.BaseActivity

class AboutUsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Android only accepts window features requested before content is added, so this has to
        // come ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_about_us)
        super.onCreate(savedInstanceState)
        title = "关于我们"
        val version = findViewById<TextView>(R.id.version)
        version.text = "v" + getVersionName(applicationContext)
    }

    override fun onClick(v: View) {
    }

    private fun getVersionName(context: Context): String {
        var versionName = ""
        val packageManager = context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }
}
