/*
 * Collects a username, UUID, tenant code and server host, requests an access token through
 * WebUserApi, and on success saves the values and opens SPhoneLauncher. onCreate points the SDK at
 * the application base URL, registers this activity as the token listener and fills the fields.
 * onClick checks the input, stores it in the fields and sends the request. onPostAccessToken then
 * saves those same fields, so it relies on onClick having run first.
 */
package com.ixnera.sphonedemo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;
import com.sipphone.sdk.access.WebApiConstants;
import com.sipphone.sdk.access.WebReponse;
import com.sipphone.sdk.access.WebUserApi;

public class LoginActivity extends Activity implements View.OnClickListener, WebUserApi.onAccessTokenListener {
	private static final String DEBUG_TAG = LoginActivity.class.getSimpleName();
	private EditText mUsernamEditText, mUUIDEditText, mTenantCodeText, mServerText;
	private Button mLoginbButton;
	private String mUsername, mUUID, mTenantCode, mHttpServer;
	private static final String UUID = "YOUR_UUID";
	private SharedPreferences mPreferences;
	WebUserApi mWebUserApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		 // Keys read here must match the keys written in onPostAccessToken; a missing key yields
		 // an empty string.
		 mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
         mUsername = mPreferences.getString("UserName", "");
         mUUID = mPreferences.getString("UUID", "");
         mTenantCode = mPreferences.getString("TenantCode", "");
         mHttpServer = mPreferences.getString("HttpServer", "");
         // Sets a server before any request, so a login with an empty server field still has a
         // host.
         WebApiConstants.setHttpServer(BaseApplication.getBaseUrl());
         
         mWebUserApi = new WebUserApi(this);
         // Without this registration the result of accessToken would not reach onPostAccessToken.
         mWebUserApi.setOnAccessTokenListener(this);
         
		mUsernamEditText = (EditText) findViewById(R.id.login_username);
		mUsernamEditText.setText(mUsername);
		
		mUUIDEditText = (EditText) findViewById(R.id.login_uuid);
		mUUIDEditText.setText(mUUID);
		
		mTenantCodeText = (EditText) findViewById(R.id.login_tenantcode);
		mTenantCodeText.setText(mTenantCode);
		
		mServerText = (EditText) findViewById(R.id.login_http_server);
		// These calls overwrite the saved values just set, so the fields open with these fixed
		// values.
		mUsernamEditText.setText("demo_user");
		mUUIDEditText.setText("YOUR_UUID");
		mTenantCodeText.setText("T0001");
		mServerText.setText(BaseApplication.getBaseUrl().replaceFirst("^https?://", ""));
		mLoginbButton = (Button) findViewById(R.id.login_apply);
		mLoginbButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.login_apply){
			// The server field is not checked; leaving it empty keeps the server chosen in
			// onCreate.
			if (mUsernamEditText.getText() == null || mUsernamEditText.length() == 0) {
				Toast.makeText(this, getString(R.string.account_login_no_username), Toast.LENGTH_LONG).show();		
				return;
			} 
			if (mUUIDEditText.getText() == null || mUUIDEditText.length() == 0) {
				Toast.makeText(this, getString(R.string.account_login_no_uuid), Toast.LENGTH_LONG).show();		
				return;
			} 
			if (mTenantCodeText.getText() == null || mTenantCodeText.length() == 0) {
				Toast.makeText(this, getString(R.string.account_login_no_tenantcode), Toast.LENGTH_LONG).show();		
				return;
			} 
			mUsername = mUsernamEditText.getText().toString();
			mUUID = mUUIDEditText.getText().toString();
			mTenantCode = mTenantCodeText.getText().toString();
			mHttpServer = mServerText.getText().toString();
			BitLogUtil.e(DEBUG_TAG, "username = " + mUsername + " tenantCode = " + mTenantCode + " Http server = " + mHttpServer);
			if (mHttpServer != null && mHttpServer.length() > 0) {
				WebApiConstants.setHttpServer((BaseApplication.getBaseUrl().startsWith("https://") ? "https://" : "http://") + mHttpServer);
			}
			// The outcome is delivered to onPostAccessToken.
			mWebUserApi.accessToken(mUUID, mUsername);
		}
	}

	@Override
	public void onPreAccessToken() {
	}

	@Override
	public void onPostAccessToken(WebReponse response) {
		// Only status 200 counts as success; a null response or any other status shows a toast and
		// stays on this screen.
		if (response != null && response.getStatusCode() == 200) {
			SharedPreferences.Editor editor = mPreferences.edit();
       		editor.putString("UserName", mUsername);
       		editor.putString("UUID", mUUID);
       		editor.putString("TenantCode", mTenantCode);
       		editor.putString("HttpServer", mHttpServer);
       		// commit writes synchronously, so the values are stored before the next screen starts;
       		// finish drops this screen from the back stack.
       		editor.commit();
       		startActivity(new Intent(this, SPhoneLauncher.class));
       		finish();
		} else {
			Toast.makeText(this, getString(R.string.account_login_failed), Toast.LENGTH_LONG).show();	
		}
	}
}
