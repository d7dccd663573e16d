/*
 * Robolectric tests for password login, SMS login, registration, password change and the settings
 * screen with logout, run against the configured server. Each form is submitted once per missing
 * or invalid field, in the order the screen checks them, before the accepted submit. smsCode gets
 * a real code by capturing the server's console output during the request, and serverLogin checks
 * credentials through the API without any screen, so the tests can confirm what the server stored.
 * Gate screens are driven by handing their children's results back through Robolectric's shadows.
 */
package com.rensavio.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rensavio.android.api.ApiProvider;
import com.rensavio.android.common.GlobalVariable;
import com.rensavio.android.ui.auth.ChangePasswordActivity;
import com.rensavio.android.ui.auth.FastLoginActivity;
import com.rensavio.android.ui.auth.LoginActivity;
import com.rensavio.android.ui.auth.RegistActivity;
import com.rensavio.android.ui.home.HomeActivity;
import com.rensavio.android.ui.userinfo.AboutUsActivity;
import com.rensavio.android.ui.userinfo.FeedbackActivity;
import com.rensavio.android.ui.userinfo.SettingActivity;
import com.rensavio.android.ui.userinfo.VerifyActivity;
import com.vondear.rxtools.RxSPTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends Harness {
    private static void finishedOk(Activity a) {
        // The success reply arrives asynchronously, so the result code is read only once the
        // screen is finishing.
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** Asks for a code and reads it where the SMS gateway puts it: the server's console. */
    private static String smsCode(Activity a, String mobile) {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // The server prints the code to this same process's standard output, so capturing
        // System.out during the click is enough to catch it.
        System.setOut(new PrintStream(console, true));
        try {
            click(a, R.id.get_validate_code_btn, "验证码已发送");
        } finally {
            // Restored in finally, so a failed click does not leave the rest of the run's output
            // swallowed.
            System.setOut(out);
        }
        Matcher m = Pattern.compile("SMS code for " + mobile + ": (\\d+)").matcher(console.toString());
        // If no such line was printed, the assertion fails and shows everything captured.
        assertTrue(console.toString(), m.find());
        return m.group(1);
    }

    private static boolean serverLogin(String mobile, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("account", mobile);
        params.put("password", password);
        try {
            // A refused login surfaces through toBlocking as a RuntimeException, which counts as
            // false, as does a reply for another mobile.
            return mobile.equals(ApiProvider.getInstance().xiaoMeiService.login(params).toBlocking().first().getData().getMobile());
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Test
    public void passwordLoginFromTheMineTabShowsTheUser() {
        HomeActivity home = open(HomeActivity.class);
        await(() -> shown(home).contains("整租推荐"));
        // tab_d is the tab whose page shows 未登录 and the login row while logged out.
        home.findViewById(R.id.tab_d).performClick();
        await(() -> shown(home).contains("未登录"));
        home.findViewById(R.id.login_layout).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, started.intent);
        click(login, R.id.btn_confirm, "请输入手机号");
        type(login, R.id.et_mobile, TENANT);
        click(login, R.id.btn_confirm, "请输入密码");
        type(login, R.id.et_password, "abc124");
        // The server rejects abc124 and the screen stays open, so the right password can be typed
        // into the same form.
        click(login, R.id.btn_confirm, "账号或密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.btn_confirm).performClick();
        finishedOk(login);
        assertEquals(TENANT, GlobalVariable.getLoginUser().getMobile());

        // Feeding LoginActivity's RESULT_OK back to the home screen makes it show the stored
        // user's name.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        await(() -> shown(home).contains("用户" + TENANT));
    }

    @Test
    public void loginLinksOpenSmsLoginAndRegistAndPassTheirOkOn() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tv_fast_login).performClick();
        Intent fast = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FastLoginActivity.class.getName(), fast.getComponent().getClassName());
        login.findViewById(R.id.tv_regist).performClick();
        Intent regist = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegistActivity.class.getName(), regist.getComponent().getClassName());

        // A cancel from the SMS login leaves the screen open; only an OK, here from registration,
        // closes it with OK.
        shadowOf(login).receiveResult(fast, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
        shadowOf(login).receiveResult(regist, Activity.RESULT_OK, null);
        finishedOk(login);
    }

    @Test
    public void smsLoginWithTheCodeSent() {
        FastLoginActivity fast = open(FastLoginActivity.class);
        click(fast, R.id.get_validate_code_btn, "请输入手机号");
        type(fast, R.id.et_mobile, TENANT);
        // Confirming before any code request is refused, so the code button has to come first.
        click(fast, R.id.btn_confirm, "请获取验证码");
        String code = smsCode(fast, TENANT);
        // With the code requested, an empty code field is the next thing refused.
        click(fast, R.id.btn_confirm, "请输入验证码");
        type(fast, R.id.et_code, code);
        fast.findViewById(R.id.btn_confirm).performClick();
        finishedOk(fast);
        assertEquals(TENANT, GlobalVariable.getLoginUser().getMobile());
    }

    @Test
    public void registChecksTheFormThenRegistersAndLogsIn() {
        String mobile = "13900001111";
        RegistActivity regist = open(RegistActivity.class);
        click(regist, R.id.btn_confirm, "请输入手机号");
        type(regist, R.id.et_mobile, mobile);
        click(regist, R.id.btn_confirm, "请获取验证码");
        String code = smsCode(regist, mobile);
        click(regist, R.id.btn_confirm, "请输入验证码");
        type(regist, R.id.et_code, code);
        click(regist, R.id.btn_confirm, "请输入密码");
        type(regist, R.id.et_password, "123456");
        click(regist, R.id.btn_confirm, "请输入确认密码");
        type(regist, R.id.et_confirm_password, "123457");
        click(regist, R.id.btn_confirm, "两次输入的密码不一致");
        // Digits only, letters only and too short are each refused with the same rule message.
        for (String weak : new String[]{"123456", "abcdef", "ab12"}) {
            type(regist, R.id.et_password, weak);
            type(regist, R.id.et_confirm_password, weak);
            click(regist, R.id.btn_confirm, "密码为6~12位字母和数字");
        }
        // new123 mixes letters and digits within 6 to 12 characters and is accepted.
        type(regist, R.id.et_password, "new123");
        type(regist, R.id.et_confirm_password, "new123");
        // Registration succeeds only once every check passes, and it logs the new user in.
        click(regist, R.id.btn_confirm, "注册成功");
        finishedOk(regist);
        assertEquals(mobile, GlobalVariable.getLoginUser().getMobile());
        // The new account logs in on the server with the password given at registration.
        assertTrue(serverLogin(mobile, "new123"));
        // the password is not kept on the device
        assertFalse(regist.getSharedPreferences(RxSPTool.SP_NAME, 0).getAll().containsValue("new123"));
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNewOneLogsIn() {
        login();
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        click(change, R.id.btn_confirm, "请输入原密码");
        type(change, R.id.oldpassword, "abc124");
        click(change, R.id.btn_confirm, "请输入新密码");
        type(change, R.id.newpassword, "xyz78#");
        // The # is refused as typed: a toast appears at once and the field keeps only xyz78.
        assertEquals("请输入数字或字母", toast());
        assertEquals("xyz78", ((EditText) change.findViewById(R.id.newpassword)).getText().toString());
        click(change, R.id.btn_confirm, "请输入确认密码");
        type(change, R.id.password_confirm, "xyz789");
        click(change, R.id.btn_confirm, "两次输入的密码不一致");
        type(change, R.id.newpassword, "xyzabc");
        type(change, R.id.password_confirm, "xyzabc");
        // Matching letters only still fail the letters-and-digits rule.
        click(change, R.id.btn_confirm, "密码为6~12位字母和数字");
        type(change, R.id.newpassword, "xyz789");
        type(change, R.id.password_confirm, "xyz789");
        // Local checks pass, so the old password is only now judged, by the server, and the screen
        // stays open.
        click(change, R.id.btn_confirm, "原密码错误");
        assertFalse(change.isFinishing());
        type(change, R.id.oldpassword, PASSWORD);
        click(change, R.id.btn_confirm, "修改成功");
        assertTrue(change.isFinishing());
        assertTrue(serverLogin(TENANT, "xyz789"));
        assertFalse(serverLogin(TENANT, PASSWORD));
        // the class's other tests share the server: the seed password back
        Map<String, String> params = new HashMap<>();
        // The session's token stays valid after the change; a refused request here would throw and
        // fail the test.
        params.put("access_token", GlobalVariable.getToken(change));
        params.put("oldpass", "xyz789");
        params.put("newpass", PASSWORD);
        ApiProvider.getInstance().xiaoMeiService.changePass(params).toBlocking().first();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogoutAsksFirst() {
        login();
        SettingActivity setting = open(SettingActivity.class);
        // The rows and screens arrays pair by index, each tap checked against the activity it
        // starts.
        int[] rows = {R.id.user_verify_layout, R.id.feedback_layout, R.id.about_us_layout, R.id.change_pass_layout};
        Class<?>[] screens = {VerifyActivity.class, FeedbackActivity.class, AboutUsActivity.class, ChangePasswordActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }

        setting.findViewById(R.id.logout).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.getView()).contains("是否退出当前账户？"));
        // Cancelling keeps both the screen and the stored user.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(setting.isFinishing());
        assertEquals(TENANT, GlobalVariable.getLoginUser().getMobile());

        setting.findViewById(R.id.logout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        finishedOk(setting);
        assertNull(GlobalVariable.getLoginUser());
        assertNull(GlobalVariable.getToken(setting));
    }
}
