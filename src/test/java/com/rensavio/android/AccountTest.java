/*
 * Robolectric tests for the account screens, driven through the Harness helpers against the
 * configured server. The verification and feedback forms are first submitted with missing fields
 * to check their toasts in order, then submitted logged out, then logged in. The verification test
 * reads the stored user back over plain HTTP, and the feedback test cuts and restores
 * connectivity. Two further tests check the about screen's version text and the result returned by
 * the single-value text editor.
 */
package com.rensavio.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rensavio.android.common.GlobalVariable;
import com.rensavio.android.ui.userinfo.AboutUsActivity;
import com.rensavio.android.ui.userinfo.FeedbackActivity;
import com.rensavio.android.ui.userinfo.InputTxtActivity;
import com.rensavio.android.ui.userinfo.VerifyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends Harness {
    @Test
    public void verificationIsSubmittedAndStored() throws Exception {
        VerifyActivity verify = open(VerifyActivity.class);
        // The name is checked before the ID number, so with both empty only the name toast
        // appears.
        click(verify, R.id.submit, "请输入您的姓名");
        type(verify, R.id.name, "张三");
        click(verify, R.id.submit, "请输入您的身份证号");
        type(verify, R.id.code, "340104199001011234");
        // logged out nothing is sent, and the loading dialog closes again
        verify.findViewById(R.id.submit).performClick();
        assertFalse(dialogShowing());
        login();
        click(verify, R.id.submit, "提交成功");
        assertTrue(verify.isFinishing());

        // Reads the server's copy of the user directly with the current token; the \A delimiter
        // makes Scanner return the whole body as one token.
        URL info = new URL(System.getProperty("rensavio.server") + "api/user/getinfo?access_token=" + GlobalVariable.getToken(verify));
        String user = new Scanner(info.openStream(), "UTF-8").useDelimiter("\\A").next();
        // card_type_id 1 is expected though the test never picks a type, so the form sends that
        // type by itself.
        assertTrue(user, user.contains("\"user_name\":\"张三\"") && user.contains("\"card_no\":\"340104199001011234\"")
                && user.contains("\"card_type_id\":\"1\""));
    }

    @Test
    public void feedbackIsSentAndOfflineTheInterceptorTellsTheUser() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        click(feedback, R.id.submit, "请输入投诉内容");
        type(feedback, R.id.content, "楼道灯坏了");
        feedback.findViewById(R.id.submit).performClick();
        assertFalse(dialogShowing());
        login();

        online(false);
        // Offline the send fails with the network toast and the screen stays open for a retry.
        click(feedback, R.id.submit, "网络出错，请检查网络连接");
        assertFalse(feedback.isFinishing());

        online(true);
        click(feedback, R.id.submit, "提交成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void inputTxtEditsOneValueAndRefusesBlank() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), InputTxtActivity.class)
                .putExtra("title", "昵称").putExtra("txt", "小明");
        InputTxtActivity input = open(InputTxtActivity.class, in);
        assertTrue(shown(input), shown(input).startsWith("昵称 | 小明 | "));
        // Two spaces count as blank input, just like an empty field.
        type(input, R.id.txt, "  ");
        click(input, R.id.confirm, "输入不能为空");
        assertFalse(input.isFinishing());
        type(input, R.id.txt, "小红");
        input.findViewById(R.id.confirm).performClick();
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("小红", shadowOf(input).getResultIntent().getStringExtra("result"));
    }
}
