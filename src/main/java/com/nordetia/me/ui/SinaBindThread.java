/*
 * Binds a Sina Weibo account on a worker thread: it asks the token endpoint for a password-grant
 * access token with the typed credentials and, on a valid token, stores scrambled credentials, the
 * token and uid in preferences and uploads the token to the app's server. The outcome goes to
 * weibo.handler: 0 after a successful bind, 1 for an invalid token or any exception, with
 * errorMessage set for one recognised credential error.
 */
package com.nordetia.me.ui;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.nordetia.me.config.AppConfig;
import com.nordetia.me.parser.AccessToken;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.CodedException;
import com.nordetia.me.util.HttpUtils;
import com.nordetia.me.util.StringPairList;

import external.codec.core.util.text.TextCodec;

final class SinaBindThread extends Thread {
    SinaBindThread(BindSinaWeibo weibo) {
        this.weibo = weibo;
    }

    @Override
    public final void run() {
        // The key comes from TextCodec applied to AppConfig.appSecret; its characters are used
        // only for the scrambling below.
        char[] key = TextCodec.decode(AppConfig.appSecret).toCharArray();
        int keyLength = key.length;
        String username = weibo.usernameEdit.getText().toString();
        String password = weibo.passwordEdit.getText().toString();
        // Every character is XOR-ed with each key character before the credentials are stored
        char[] usernameChars = username.toCharArray();
        int usernameLength = username.length();
        // XOR-ing with each key character in turn equals one XOR with all of them combined: key
        // characters 0x01 and 0x02 turn 'a' (0x61) into 0x61 ^ 0x03 = 0x62, which is 'b'.
        for (int j = 0; j < usernameLength; j++) {
            for (int k = 0; k < keyLength; k++)
                usernameChars[j] = (char) (usernameChars[j] ^ key[k]);
        }

        char[] passwordChars = password.toCharArray();
        int passwordLength = password.length();
        for (int j = 0; j < passwordLength; j++) {
            for (int k = 0; k < keyLength; k++)
                passwordChars[j] = (char) (passwordChars[j] ^ key[k]);
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        StringPairList stringParams = new StringPairList();
        stringParams.add("client_id", AppConfig.appId);
        stringParams.add("client_secret", AppConfig.signKey);
        stringParams.add("grant_type", "password");
        // The token request sends the typed username and password, not the scrambled arrays.
        stringParams.add("username", username);
        stringParams.add("password", password);

        try {
            String response = HttpUtils.request(AppConfig.sinaAccessTokenUrl, "POST",
                    stringParams);
            AccessToken token = new AccessToken(response);

            if (token.isValid()) {
                // Only the scrambled characters are stored, as Base64 of their default-charset
                // bytes; Base64 output is ASCII, so the UTF-8 conversion leaves it unchanged.
                weibo.userName = new String(Base64.encodeBase64(String.valueOf(usernameChars)
                        .getBytes()), "UTF-8");

                weibo.password = new String(Base64.encodeBase64(String.valueOf(passwordChars)
                        .getBytes()), "UTF-8");

                // Each preference value is written with its own editor and commit.
                weibo.preferences.edit()
                        .putString(AppConfig.sinaUsernameKey, weibo.userName)
                        .commit();
                weibo.preferences.edit()
                        .putString(AppConfig.sinaPasswordKey, weibo.password)
                        .commit();
                weibo.preferences.edit()
                        .putString(AppConfig.sinaAccessTokenKey,
                                token.getAccessToken()).commit();
                weibo.preferences.edit()
                        .putString(AppConfig.sinaUidKey,
                                token.getUid()).commit();

                // bindSina is set to "yes" only after a valid token, so it marks a completed bind.
                weibo.preferences.edit().putString("bindSina", "yes").commit();

                params.add(new BasicNameValuePair("user_id", weibo.uid));
                params.add(new BasicNameValuePair("sina_secret", token.getAccessToken()));
                params.add(new BasicNameValuePair("second_id", token.getUid()));
                // An exception from this upload ends in message 1 even though the preferences
                // above were already written.
                AppUtils.httpPost("https://api.roadinfo.example/index.php/Mobile/User/uploadSinaSecret", params);
                weibo.handler.sendEmptyMessage(0);
            } else {
                weibo.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            try {
                // Only a CodedException whose message parses as JSON with error_code 21325 and
                // that description, ignoring case, sets the credential error text; every other
                // error leaves errorMessage as it was.
                if (e instanceof CodedException) {
                    JSONObject json = new JSONObject(e.getMessage());
                    if (json.optInt("error_code") == 21325
                            && json.optString("error_description")
                            .equalsIgnoreCase("username or password error.")) {
                        weibo.errorMessage = "用户名或密码不正确!";
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Message 1 is posted whether or not the error message could be parsed.
            weibo.handler.sendEmptyMessage(1);
        }
    }

    final BindSinaWeibo weibo;
}
