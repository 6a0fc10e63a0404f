package com.obvivia.tv.italy;

/**
 * The privacy policy page: the same work as WebViewActivity, with the same extras.
 */
public class PrivacyPolicyActivity extends WebViewActivity {
}
