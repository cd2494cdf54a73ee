/*
 * Shows an incoming SIP call over the lock screen and lets the user answer or decline it; once the
 * call is streaming, the same accept button opens a door through a web API. onCreate builds the
 * UI. It uses plain clicks when the screen was interactive at creation and swipe gestures when it
 * was not, and it creates a call-state listener. onResume registers that listener, picks the
 * incoming call into mCall and reads its device-number header; onPause unregisters the listener. A
 * static instance is set in onCreate and onResume and cleared in onDestroy.
 */
package com.ixnera.sphonedemo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipCorePreferences;
import com.sipphone.sdk.SipCoreUtils;
import com.sipphone.sdk.access.KeyInfo;
import com.sipphone.sdk.access.WebKeyCaseApi;
import com.sipphone.sdk.access.WebReponse;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCall.State;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListenerBase;

public class CallStreamActivity extends Activity{
	private static final String DEBUG_TAG = "SIPTJ_CallStreamActivity";
	private static final String TAG = "tijun";
	private static final String SIP_TAG = "SIPTJ_CallStreamActivity";
	private String deviceNumber;
	private String DeviceCode;

	private TextView name, number;
	private ImageView contactPicture;
	/**
	 * Lets other code reach the showing activity; isInstanciated reports whether it is set between
	 * onCreate and onDestroy.
	 */
	private static CallStreamActivity instance;
	private LinphoneCall mCall;
	private LinphoneCoreListenerBase mListener;
	/**
	 * Computed once in onCreate and never refreshed, so the click-or-swipe mode chosen then lasts
	 * for the activity's lifetime.
	 */
	private boolean isActive;
	private LinearLayout acceptUnlock, declineUnlock;
	/**
	 * Last touch x of each gesture, kept so every ACTION_MOVE scrolls only by the distance since
	 * the previous event.
	 */
	private float answerX, declineX;
	/**
	 * Stops one swipe from calling answer() on every later move event; reset on ACTION_DOWN.
	 */
	private boolean answerSwiped;
	private TextView accept,decline;


	public static CallStreamActivity instance()
	{
		return instance;
	}

	public static boolean isInstanciated() {
		return instance != null;
	}
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BitLogUtil.e("", "SIPTJ_CallStreamActivityCallcomingActivity onCreate called.");
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.call_resume);

		getWindow()
		.addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
						WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		name = (TextView) findViewById(R.id.contact_name);
		number = (TextView) findViewById(R.id.contact_number);
		contactPicture = (ImageView) findViewById(R.id.contact_picture);

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// 是否锁屏
		isActive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH?pm.isInteractive(): pm.isScreenOn();
		DisplayMetrics outMetrics = getResources().getDisplayMetrics();
		final int screenWidth = outMetrics.widthPixels;

		acceptUnlock = (LinearLayout) findViewById(R.id.acceptUnlock);
		declineUnlock = (LinearLayout) findViewById(R.id.declineUnlock);
		accept = (TextView) findViewById(R.id.accept);
		decline = (TextView) findViewById(R.id.decline);
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With the screen interactive a tap answers at once; otherwise the tap only shows
				// the unlock hint.
				if (isActive) {
					BitLogUtil.d(TAG,"onClick: " + mCall.getState());
					answer();
				} else {
					decline.setVisibility(View.GONE);
					acceptUnlock.setVisibility(View.VISIBLE);
				}

			}
		});

		// 锁屏时滑动接听
		if (!isActive) {
			accept.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							acceptUnlock.setVisibility(View.VISIBLE);
							decline.setVisibility(View.GONE);
							answerX = event.getX();
							answerSwiped = false;
							break;
						case MotionEvent.ACTION_UP:
							// Snaps the button back to its start position when the finger lifts.
							v.scrollTo(0,v.getScrollY());
							decline.setVisibility(View.VISIBLE);
							acceptUnlock.setVisibility(View.GONE);
							break;
						case MotionEvent.ACTION_MOVE:
							float x = event.getX();
							// Only leftward motion scrolls: from answerX 300 to x 280 the view
							// scrolls by 20, while rightward motion is ignored.
							if (answerX -x >=0 ) {
								v.scrollBy((int) (answerX - x), v.getScrollY());
							}
							answerX = x;
							// Answers once the finger is left of a quarter of the screen, for
							// example below x 270 on a 1080-pixel-wide display.
							if (x < screenWidth/4 && !answerSwiped) {
								answerSwiped = true;
								answer();
							}
							break;
					}

					return true;
				}
			});
		}
		if (!isActive) {
			decline.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:

							declineUnlock.setVisibility(View.VISIBLE);
							accept.setVisibility(View.GONE);
							declineX = event.getX();
							break;
						case MotionEvent.ACTION_UP:
							v.scrollTo(0,v.getScrollY());
							accept.setVisibility(View.VISIBLE);
							declineUnlock.setVisibility(View.GONE);
							break;

						case MotionEvent.ACTION_MOVE:
							//滑动

							float x = event.getX();
							// Unlike the accept swipe, this scrolls in both directions.
							v.scrollBy((int) (declineX - x), v.getScrollY());
							declineX = x;
							BitLogUtil.w("",x+"");
							// Declines once the finger passes half the screen width, for example x
							// 540 on a 1080-pixel display.
							if (x > screenWidth/2) {
							decline();
							}
							break;
					}

					return true;
				}
			});
		}
		decline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isActive) {
					decline();
				} else {
					accept.setVisibility(View.GONE);
					acceptUnlock.setVisibility(View.VISIBLE);
				}

			}
		});

		mListener = new LinphoneCoreListenerBase() {
			@Override
			public void callState(LinphoneCore core, final LinphoneCall call, final LinphoneCall.State state, String message) {
				
				BitLogUtil.e("", "CallIncomingActivity state "+state);
				
				// Closes the screen as soon as the core reports no calls at all, whichever call
				// changed state.
				if (SipCoreManager.getLc().getCallsNb() == 0) {
					finish();
					return;
				}

				// Also closes when the call this screen shows has ended, even if other calls
				// remain.
				if (call == mCall && State.CallEnd == state) {
					finish();
				}

				if (state == State.StreamsRunning) {
					// Re-applies the core's current speaker setting once media starts flowing.
					SipCoreManager.getLc().enableSpeaker(SipCoreManager.getLc().isSpeakerEnabled());
				}
			}
		};

		
		instance = this;
	}

	protected void onResume() {
		super.onResume();
		
		BitLogUtil.e("", "SIPTJ_CallStreamActivityCallcomingActivity onResume called.");

		instance = this;

		LinphoneCore lcIfManagerNotDestroyedOrNull = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if(lcIfManagerNotDestroyedOrNull!=null){
			// Added here and removed in onPause, so call-state events only reach this screen while
			// it is in the foreground.
			lcIfManagerNotDestroyedOrNull.addListener(mListener);
		}
		
		if(SipCoreManager.getLcIfManagerNotDestroyedOrNull()!=null){
			// Takes the first call in IncomingReceived state. mCall is a field, so a call found on
			// an earlier resume stays set when none is incoming now.
			for (LinphoneCall call : SipCoreUtils.getLinphoneCalls(SipCoreManager.getLc())) {			
				if (State.IncomingReceived == call.getState()) {
					mCall = call;
					break;
				}
			}
		}


		// Without a call there is nothing to show or answer, so the screen closes before the
		// remote address is read.
		if (mCall == null) {
			BitLogUtil.e("", "Couldn't find incoming call");
			finish();
			return;
		}

		LinphoneAddress address = mCall.getRemoteAddress();

		name.setText(SipCoreUtils.getAddressDisplayName(address));

		BitLogUtil.d(SIP_TAG, "getUserName: "+address.getUserName());
		BitLogUtil.d(SIP_TAG, "CallPicture: "+mCall.getRemoteParams().getCustomHeader("X-CallPicture"));
		BitLogUtil.d(SIP_TAG, "DeviceNumber: "+mCall.getRemoteParams().getCustomHeader("X-DeviceNumber"));
		// The device number from the remote SIP header is later passed to openDoor to name the
		// door to unlock.
		deviceNumber = mCall.getRemoteParams().getCustomHeader("X-DeviceNumber");

	}

	@Override
	protected void onPause() {
		BitLogUtil.e("", "SIPTJ_CallStreamActivity CallcomingActivity onPause called.");
		
		LinphoneCore lcIfManagerNotDestroyedOrNull = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
		if(lcIfManagerNotDestroyedOrNull!=null){
			lcIfManagerNotDestroyedOrNull.removeListener(mListener);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		BitLogUtil.e("", "SIPTJ_CallStreamActivity onCreate called.");
		super.onDestroy();
		
		instance = null;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes every key through to the default handling unchanged.
		return super.onKeyDown(keyCode, event);
	}

	private void decline() {
		// Ends only the call this screen shows, then closes it.
		SipCoreManager.getLc().terminateCall(mCall);
		finish();
	}

	private void answer() {
		// Requests RECORD_AUDIO on every press, then acts by call state. IncomingReceived accepts
		// the call, and StreamsRunning opens the door instead, so the accept button serves both
		// purposes.
		new RxPermissions(this)
				.request(Manifest.permission.RECORD_AUDIO)
				.subscribe(granted -> {
					if (granted) { // Always true pre-M
						LinphoneCallParams params = SipCoreManager.getLc().createCallParams(mCall);

						if (mCall.getState() == LinphoneCall.State.IncomingReceived) {
							if (!SipCoreManager.getInstance().acceptCallWithParams(mCall, params)) {
								Toast.makeText(this, R.string.couldnt_accept_call, Toast.LENGTH_LONG).show();
							}else{
								LinphoneCallParams remoteParams = mCall.getRemoteParams();
								// Video starts only when the remote side offers it and the
								// preference auto-accepts video. The buttons are then relabelled
								// to open the door and hang up.
								if(remoteParams!=null && remoteParams.getVideoEnabled()&& SipCorePreferences.instance().shouldAutomaticallyAcceptVideoRequests()){
									startVideoActivity();
									accept.setText("开门");
									decline.setText("挂断");
								}
							}
						}else if(mCall.getState() == State.StreamsRunning){
							BitLogUtil.d(TAG,"answer: ");
							openTheDoor();
						}
					} else { // Oups, permission denied
						BitLogUtil.d(TAG,"showOpenFragment: Denied permission without ask never again" + "拒绝至少一个");

					}
				});

	}
	/**
	 * 开门
	 */
	private void openTheDoor(){
		// Door opening is asynchronous. When the unlock response is missing or not HTTP 200,
		// onPostUnlock sends a '#' DTMF tone over the active call instead of showing success.
		final WebKeyCaseApi webKeyCaseApi = new WebKeyCaseApi(this);
		webKeyCaseApi.setOnKeyCaseListener(new WebKeyCaseApi.onKeyCaseListener() {
			@Override
			public void onPreUnlock() {
			}

			@Override
			public void onKeyCaseFinish(List<KeyInfo> keyInfos) {

			}

			@Override
			public void onPreKeyCase() {
			}
			@Override
			public void onPostKeyCase(WebReponse reponse) {

			}

			@Override
			public void onPostUnlock(WebReponse reponse) {
				if(reponse == null || reponse.getStatusCode() != 200){
					SipCoreManager.getLc().sendDtmf('#');
				}else{
					ToastUtils.showShort("开锁成功");
				}

			}
		});
		// Credentials come from default shared preferences; a missing key yields an empty string
		// rather than null.
		SharedPreferences preferencesSettings = PreferenceManager.getDefaultSharedPreferences(this);
		String userName = preferencesSettings.getString("UserName", "");
		String uuid = preferencesSettings.getString("UUID", "");
		String tenantCode = preferencesSettings.getString("TenantCode", "");
		// getKeyCase is called and its result ignored by the empty listener callbacks; openDoor
		// then runs with the same credentials plus deviceNumber.
		webKeyCaseApi.getKeyCase(tenantCode, uuid, userName);
		webKeyCaseApi.openDoor(tenantCode, uuid,userName,deviceNumber);
	}
	private void startVideoActivity() {
		startVidoFragment();
	}

	private void startVidoFragment() {
		// Adds the video fragment only if the core's current call already has video enabled in its
		// current parameters.
		if(isVideoEnabled(SipCoreManager.getLc().getCurrentCall())){
			Fragment fragment = new CallVideoFragment();
			// Hands the fragment the extras of the intent that started this activity.
			fragment.setArguments(getIntent().getExtras());
			// commitAllowingStateLoss lets the transaction commit even after the activity state
			// has been saved, which plain commit would reject with an exception.
			getFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
		}
	}

	private boolean isVideoEnabled(LinphoneCall currentCall) {
		return currentCall != null && currentCall.getCurrentParamsCopy().getVideoEnabled();
	}
	/**
	 * Ends the current call if there is one, otherwise a running conference, otherwise every call.
	 */
	private void hangUp() {

		LinphoneCore lc = SipCoreManager.getLc();

		LinphoneCall currentCall = lc.getCurrentCall();

		if (currentCall != null) {
			lc.terminateCall(currentCall);
		} else if (lc.isInConference()) {
			lc.terminateConference();
		} else {
			lc.terminateAllCalls();
		}
	}
	/**
	 * Accepts the core's current call rather than mCall; a LinphoneCoreException is only printed,
	 * so failure leaves the call ringing.
	 */
	private void accept() {
		LinphoneCore lc = SipCoreManager.getLc();

		LinphoneCall currentCall = lc.getCurrentCall();

		if (currentCall != null) {
			try {
				lc.acceptCall(currentCall);
			} catch (LinphoneCoreException e) {

				e.printStackTrace();
			}
		}
	}
}
