/*
 * Runs on a worker thread from StartActivity. When both Sina credentials are stored in prefs, it
 * decodes them with Base64, then UTF-8, then a per-character XOR with key characters. It requests
 * an access token with a password grant through HttpUtils; on a valid token it saves token, uid
 * and the bind flag, and posts user id, token and uid to the app server. It then asks the server
 * whether the account is bound and records "yes" or "no" under bindSina. Token failures are
 * swallowed by an inner catch so the bind check still runs; any other failure ends the thread with
 * a stack trace.
 */
package com.nordetia.me.ui;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.nordetia.me.config.AppConfig;
import com.nordetia.me.parser.AccessToken;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.Base64;
import com.nordetia.me.util.HttpUtils;
import com.nordetia.me.util.StringPairList;

/**
 * 读取本地的新浪微博认证信息进行更新。
 *
 */
final class SinaTokenRefreshThread extends Thread
{
    /**
     * 绑定的Activity类。
     */
    final StartActivity activity;
    /**
     * 构造函数。
     * @param activity
     * 绑定的Activity类。
     */
    SinaTokenRefreshThread(StartActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void run()
    {
        try
        {
            // 读取保存在本地的用户名信息。
            String username = this.activity.prefs.getString(AppConfig.sinaUsernameKey, null);
            // 读取保存在本地的密码信息。
            String password = this.activity.prefs.getString(AppConfig.sinaPasswordKey, null);
            // A missing or empty username or password skips both the token request and the bind
            // check, and nothing is written to prefs.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))
            {
                // 用密钥的每个字符依次异或，还原出用户名和密码。
                char[] key = a.a.a.a.b.a_2.a(AppConfig.appSecret).toCharArray();
                int keyLength = key.length;
                // Stored values are Base64 text; the decoded bytes are read as UTF-8 before the
                // XOR step.
                byte[] userBytes = Base64.decode(username);
                byte[] passwordBytes = Base64.decode(password);
                String userString = new String(userBytes, "UTF-8");
                String passwordString = new String(passwordBytes, "UTF-8");
                char[] userChars = userString.toCharArray();
                char[] passwordChars = passwordString.toCharArray();
                // Each char is XORed with every key char in turn, so with key chars k0, k1, k2 a
                // char c becomes c^k0^k1^k2. For example, key chars 1 and 3 on char 6 give 6^1=7,
                // then 7^3=4. The order of key chars does not matter, a key char that appears
                // twice cancels out, and an empty key leaves the text unchanged.
                for (int i = 0, l = userChars.length; i < l; i++)
                {
                    for (int j = 0; j < keyLength; j++)
                    {
                        userChars[i] = (char) (userChars[i] ^ key[j]);
                    }
                }
                for (int i = 0, l = passwordChars.length; i < l; i++)
                {
                    for (int j = 0; j < keyLength; j++)
                    {
                        passwordChars[i] = (char) (passwordChars[i] ^ key[j]);
                    }
                }
                // The decoded strings replace the UTF-8 ones, while username and password still
                // hold the encoded forms read from prefs, which are what get saved again below.
                userString = String.valueOf(userChars);
                passwordString = String.valueOf(passwordChars);
                // 创建请求的数据。
                List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
                // params carries the token request fields; pairs is filled only after a valid
                // token and goes to the app server.
                StringPairList params = new StringPairList();
                params.add("client_id", AppConfig.appId);
                params.add("client_secret", AppConfig.signKey);
                params.add("grant_type", "password");
                params.add("username", userString);
                params.add("password", passwordString);
                // A failed token request or upload falls through silently from here to the bind
                // check below.
                try
                {
                    // 向网络服务器请求新浪微博的秘钥内容。
                    String response = HttpUtils.request(AppConfig.sinaAccessTokenUrl, "POST", params);
                    // 获取用户的新浪微博的认证信息。
                    AccessToken accessToken = new AccessToken(response);
                    // Nothing is saved or uploaded unless AccessToken reports the response as
                    // valid.
                    if (accessToken.isValid())
                    {
                        // 成功获取用户新浪微博的认证信息时，把新浪微博的认证信息保存下来。
                        this.activity.prefs.edit().putString(AppConfig.sinaUsernameKey, username).commit(); // 保存用户名信息。
                        // Each put uses its own edit and commit, so each value is written on its
                        // own; the username and password written back are the encoded forms.
                        this.activity.prefs.edit().putString(AppConfig.sinaPasswordKey, password).commit(); // 保存密码信息。
                        this.activity.prefs.edit().putString(AppConfig.sinaAccessTokenKey, accessToken.getAccessToken()).commit(); // 保存校验码。
                        this.activity.prefs.edit().putString(AppConfig.sinaUidKey, accessToken.getUid()).commit(); // 保存uid信息。
                        this.activity.prefs.edit().putString("bindSina", "yes").commit(); // 标记已经绑定过新浪微博账户了。
                        // 将获取到的新浪微博访问秘钥添加到参数中。
                        pairs.add(new BasicNameValuePair("user_id", this.activity.userId));
                        // user_id is the activity's userId field, the same field RegisterThread
                        // sets after a successful registration.
                        pairs.add(new BasicNameValuePair("sina_secret", accessToken.getAccessToken()));
                        pairs.add(new BasicNameValuePair("second_id", accessToken.getUid()));
                        // 将获取到的新浪微博访问秘钥和用户ID提交给服务器。
                        String url = "https://m.roadnews.example/index.php/Mobile/User/uploadSinaSecret";
                        // The server's reply is not read; only an exception from the post would
                        // change the flow, and that lands in the inner catch.
                        AppUtils.httpPost(url, pairs);
                    }
                }
                catch (Exception e)
                {
                }
                // 生成检查新浪微博是否已经绑定的web服务请求URL。
                StringBuilder urlBuilder = new StringBuilder("http://m.roadnews.example/index.php/Mobile/User/checkToken/user_id/");
                // The query joins the source name, the app version and the OS release, each of the
                // last two prefixed by a literal "android" as written, plus user_id.
                urlBuilder.append("?src=").append(AppConfig.sourceName).append("&ver=android").append(this.activity.versionName)
                        .append("&os=android").append(Build.VERSION.RELEASE).append("&user_id=").append(this.activity.userId);
                // 访问网络资源获取绑定状态。
                String url = urlBuilder.toString();
                // The reply must be JSON with a status string; a missing key throws JSONException
                // and goes to the outer catch.
                String data = AppUtils.httpGet(url);
                // 提取出该JSON文本中status对象的值。
                JSONObject root = new JSONObject(data);
                String status = root.getString("status");
                // Only a success status touches bindSina; any other status leaves the earlier
                // value, including a "yes" just written after a valid token.
                if (status.equals("success"))
                {
                    String binding = root.getString("binding");
                    // Case-insensitive, so "YES" counts as bound; any other value sets "no",
                    // overriding a "yes" the token step may have written.
                    if (binding.equalsIgnoreCase("yes"))
                    {
                        // 标记已经绑定过新浪微博账户了。
                        this.activity.prefs.edit().putString("bindSina", "yes").commit(); // 标记成已经绑定。
                    }
                    else
                    {
                        // 标记没有绑定过新浪微博账户。
                        this.activity.prefs.edit().putString("bindSina", "no").commit(); // 标记成没有绑定。
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Failures are only logged; prefs keep whatever was last committed before the
            // exception.
            e.printStackTrace();
        }
    }
}
