/*
 * Lets a signed-in user change their password. Text watchers remove any character that is not an
 * ASCII letter or digit as it is typed, showing a toast each time. The confirm button reaches
 * changePass through onClick. changePass validates the fields in a fixed order, shows a progress
 * dialog and sends the token with the old and new passwords. On success it toasts and closes the
 * screen; the dialog is dismissed when the stream completes or fails.
 */
package com.rensavio.android.ui.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.ChangePassResponse
import com.rensavio.android.common.GlobalVariable

import me.hz.framework.base.BaseActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChangePasswordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        title = "修改密码"
        // The activity itself is the listener, and onClick routes btn_confirm to changePass.
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)

        findViewById<EditText>(R.id.newpassword).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Empty text is skipped because it fails the match below, and find would then
                // return null for the !! that follows.
                if (s.toString().length == 0) {
                    return
                }

                // For example, "ab#c" fails the match, the character at index 2 is deleted, and
                // the next pass sees "abc", which matches.
                val regex = "[A-Za-z0-9]+"
                if (!s.toString().matches(regex.toRegex())) {
                    Toast.makeText(applicationContext, "请输入数字或字母",
                            Toast.LENGTH_SHORT).show()
                    // Drops the first character that is not a letter or digit. Changing s fires
                    // afterTextChanged again, so invalid characters are removed one per pass until
                    // the text matches or is empty.
                    val bad = Regex("[^A-Za-z0-9]").find(s)!!.range.first
                    s.delete(bad, bad + 1)
                    // Deleting a character moves the cursor, so it is put back at the end of the
                    // text.
                    findViewById<EditText>(R.id.newpassword).setSelection(s.length)
                }
            }
        })

        // This second watcher is on the same newpassword field, so every edit goes through both;
        // whichever runs second sees text the first may already have changed.
        findViewById<EditText>(R.id.newpassword).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().length == 0) {
                    return
                }

                val regex = "[A-Za-z0-9]+"
                if (!s.toString().matches(regex.toRegex())) {
                    Toast.makeText(applicationContext, "请输入数字或字母",
                            Toast.LENGTH_SHORT).show()
                    val bad = Regex("[^A-Za-z0-9]").find(s)!!.range.first
                    s.delete(bad, bad + 1)
                    findViewById<EditText>(R.id.newpassword).setSelection(s.length)
                }
            }
        })

        // The confirm field is filtered the same way and moves its own cursor.
        findViewById<EditText>(R.id.password_confirm).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().length == 0) {
                    return
                }

                val regex = "[A-Za-z0-9]+"
                if (!s.toString().matches(regex.toRegex())) {
                    Toast.makeText(applicationContext, "请输入数字或字母",
                            Toast.LENGTH_SHORT).show()
                    val bad = Regex("[^A-Za-z0-9]").find(s)!!.range.first
                    s.delete(bad, bad + 1)
                    findViewById<EditText>(R.id.password_confirm).setSelection(s.length)
                }
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_confirm -> changePass()
        }
    }

    /**
     * The lookaheads reject all-digit and all-letter input, and the class limits it to 6 to 12
     * letters or digits. For example, "abc123" passes, while "123456", "abcdefgh" and the
     * five-character "abc12" fail.
     */
    fun rexCheckPassword(input: String): Boolean {
        val RegexMobilePwd = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$"
        return Regex(RegexMobilePwd).matches(input)
    }

    fun changePass() {
        // Checks run in order, and the first one that fails shows its toast and stops; the old
        // password is only checked for being empty.
        if (findViewById<EditText>(R.id.oldpassword).getText().toString() == "") {
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.newpassword).getText())) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.password_confirm).getText())) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show()
            return
        }
        // The mismatch check comes before the format check, so a user with two different entries
        // sees the mismatch message first.
        if (findViewById<EditText>(R.id.password_confirm).getText().toString() != findViewById<EditText>(R.id.newpassword).getText().toString()) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show()
            return
        }
        if (!rexCheckPassword(findViewById<EditText>(R.id.newpassword).getText().toString())) {
            Toast.makeText(this, "密码为6~12位字母和数字", Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog is shown before the token check, so a null token has to dismiss it again;
        // that path returns without any message.
        showDialog()
        val params = HashMap<String, String>()
        if (GlobalVariable.getToken(this@ChangePasswordActivity) == null) {
            dismissDialog()
            return
        }
        val token = GlobalVariable.getToken(this@ChangePasswordActivity)
        params["access_token"] = token
        params["oldpass"] = findViewById<EditText>(R.id.oldpassword).getText().toString()
        params["newpass"] = findViewById<EditText>(R.id.newpassword).getText().toString()
        ApiProvider.getInstance()
                .xiaoMeiService
                .changePass(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<ChangePassResponse>(getApplicationContext()) {
                    override fun onCompleted() {
                        super.onCompleted()
                        // A stream ends with either onCompleted or onError, so both dismiss the
                        // dialog.
                        dismissDialog()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(changePassResponse: ChangePassResponse) {
                        super.onNext(changePassResponse)
                        showToast("修改成功")
                        // The screen closes as soon as a response arrives, after the success
                        // toast.
                        finish()
                    }
                })
    }
}
