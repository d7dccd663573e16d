/*
 * Edits one text value for a caller. The title and starting text come from the launching intent's
 * "title" and "txt" extras, and confirming returns the text as the "result" extra with RESULT_OK.
 */
package com.rensavio.android.ui.userinfo

import android.app.Activity
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.rensavio.android.R

import me.hz.framework.base.BaseActivity

class InputTxtActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_txt)
        title = intent.getStringExtra("title")
        findViewById<EditText>(R.id.txt).setText(intent.getStringExtra("txt"))
        findViewById<View>(R.id.confirm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == com.baiiu.filter.R.id.confirm) {
            val text = findViewById<EditText>(R.id.txt).text
            // The check trims the text, so whitespace-only input is rejected, but the untrimmed
            // text is what gets returned.
            if (TextUtils.isEmpty(text.trim().toString())) {
                showToast("输入不能为空")
                return
            }
            // The incoming intent is reused as the result, so the "title" and "txt" extras travel
            // back with "result".
            intent.putExtra("result", findViewById<EditText>(R.id.txt).text.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Returns false for every message.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }
}
