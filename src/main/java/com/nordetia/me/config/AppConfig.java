package com.nordetia.me.config;

/**
 * Keys, names and URLs the app reads. Keys and secrets are placeholders to be filled in for a
 * real build.
 */
public final class AppConfig {
	/** Sina Weibo OAuth client_id. */
	public static final String appId = "YOUR_SINA_APP_KEY";
	/** Sina Weibo OAuth client_secret. */
	public static final String signKey = "YOUR_SINA_APP_SECRET";
	/** Key material for the stored Weibo credentials. */
	public static final String appSecret = "YOUR_APP_SECRET";
	/** Sent as the User-Agent of every request. */
	public static final String userAgent = "YOUR_USER_AGENT";
	/** The src parameter of every request. */
	public static final String sourceName = "YOUR_SOURCE_NAME";

	/** Intent extra holding the ConditionInfo for the report screen. */
	public static final String roadConditionKey = "roadCondition";

	public static final String sinaAccessTokenUrl = "https://api.weibo.example/oauth2/access_token";

	/** Preference keys of the bound Sina Weibo account. */
	public static final String sinaUsernameKey = "sinaUsername";
	public static final String sinaPasswordKey = "sinaPassword";
	public static final String sinaAccessTokenKey = "sinaAccessToken";
	public static final String sinaUidKey = "sinaUid";
}
