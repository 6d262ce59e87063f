package com.nordetia.me.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *认证成功后返回的 access token 信息
 */
public final class AccessToken {

    /**Access Token*/
    private String accessToken = "";
    
    /**Access Token失效的时间*/
    private long expiresAt = 0;
    
    /**用户ID**/
    private String uid = "";

    public AccessToken() {
    	
    }

    /**
     * 根据用户认证成功返回的 access_token token, expires_in, uid 实例化该类
     * @param response 服务器的返回结果
     */
    public AccessToken(String response) {
        // Input without a "{" is ignored, and the token stays empty and invalid.
        if (response != null && response.indexOf("{") >= 0) {
            try {
                JSONObject json = new JSONObject(response);
                this.accessToken = json.optString("access_token");
                final String expiresIn = json.optString("expires_in");
                // A value of "0" or a missing expires_in leaves expiresAt at 0, which isValid
                // treats as never expiring. A non-numeric value throws NumberFormatException,
                // which is not caught here.
                if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
                	// expires_in is in seconds, for example "3600" gives the current time plus
                	// 3600000 ms.
                	this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
                }
                this.uid = json.optString("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断用户是否已经认证成功 得到 Access Token
     * @return Access Token 可以访问
     */
    public final boolean isValid() {
        // Valid when a token exists and either it has no expiry or the expiry time has not yet
        // passed.
        return !TextUtils.isEmpty(this.accessToken) && 
               (this.expiresAt == 0 || System.currentTimeMillis() < this.expiresAt);
    }
    
    /**
     * Access Token 字符串
     * @return the token
     */
    public final String getAccessToken() {
        return accessToken;
    }
    
    /**
     * 返回对应用户的 uid
     * @return the uid
     */
    public final String getUid() {
        return uid;
    }

}
