/*
 * Shows one pass as a QR code built from the pass bean's id, along with its validity window, and
 * lets the user save or share a screenshot of the scroll view. onCreate reads the "bean" and
 * "type" extras, calls showQR only when a bean is present, sets result 100 and prepares
 * mShareAction through initShare. The toolbar's right button opens that share board, and the
 * commit button saves through saveImage. Saving and sharing both capture scrollview's current
 * drawing with ScreenShot.getBitmapByView, so they show what showQR rendered. The sharing SDK
 * receives activity results in onActivityResult and is released in onDestroy.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.request.PassCodeBean;
import com.bit.communityOwner.util.ScannerUtils;
import com.bit.communityOwner.util.ScreenShot;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityViaRecordDetailBinding;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ViaRecordDetailActivity extends BaseActivity {

	private ActivityViaRecordDetailBinding mBinding;

	private TextView tv_name;
	private PassCodeBean bean;
	private ScrollView scrollview;
	private ShareAction mShareAction;
	/**
	 * Read from the "type" extra, default 0; showQR switches on it and then sets it to 1 or 2.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar();
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_via_record_detail);
		mBinding.toolbar.rlTitleBack.setVisibility(View.VISIBLE);
		mBinding.toolbar.actionBarTitle.setText("放行条详情");
		mBinding.toolbar.rlTitleBack.setVisibility(View.VISIBLE);

		scrollview = findViewById(R.id.scrollview);
		mBinding.toolbar.rlTitleRight.setVisibility(View.VISIBLE);
		mBinding.toolbar.ivRightActionBar.setBackgroundResource(R.mipmap.ic_fx);
		((TextView) findViewById(R.id.tv_right_action_bar)).setText("分享");

		// The right-hand icon is resized to a 20dp square; the cast assumes a RelativeLayout
		// parent.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBinding.toolbar.ivRightActionBar.getLayoutParams();
		layoutParams.width = AppUtil.dp2px(this, 20);
		layoutParams.height = AppUtil.dp2px(this, 20);
		mBinding.toolbar.ivRightActionBar.setLayoutParams(layoutParams);
		mBinding.toolbar.ivRightActionBar.requestLayout();

		// If the extra is missing, bean is null, and no QR code, time or save action is set up.
		bean = (PassCodeBean) getIntent().getSerializableExtra("bean");
		type = getIntent().getIntExtra("type",0);

		tv_name = findViewById(R.id.tv_name);
		// getSelectCommunityInfo must return a non-null community here, or this line throws.
		tv_name.setText(BaseApplication.getSelectCommunityInfo().getName()+"放行条");

		mBinding.toolbar.rlTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBinding.toolbar.rlTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareImageNet();
			}
		});

		if(bean != null){
			showQR(bean);
		}
		// The result is set to 100 before any user action, so a caller sees 100 whenever this
		// screen finishes.
		setResult(100);
		initShare();




	}

	/**
	 * Writes a JPEG screenshot of scrollview to a fixed folder and name, replacing any earlier
	 * file, then copies it into the gallery and requests a media scan. Errors are only printed,
	 * and the file is returned either way.
	 */
	private File getImageFile() {
		//保存到sd卡
		File file = new File(Environment.getExternalStorageDirectory(), "临时通行二维码");
		if (!file.exists()) {
			// mkdir creates only the last directory level, and its result is not checked.
			file.mkdir();
		}
		File imgFile = new File(file, "示例社区放行条.jpg");
		// The old file is deleted so that each capture reuses the same name.
		if(imgFile.exists()){
			imgFile.delete();
		}

		try {
			FileOutputStream outputStream = new FileOutputStream(imgFile);
			Bitmap bitmap = ScreenShot.getBitmapByView(scrollview);
			// JPEG quality 100 gives the highest quality and the largest file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			outputStream.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//保存图片到系统相册
		try {
			MediaStore.Images.Media.insertImage(getContentResolver(),imgFile.getAbsolutePath(),"示例社区放行条.jpg", "PayCode");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		//最后通知图库更新
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
		return imgFile;
	}

	/**
	 * 生成放行二维码并显示有效期
	 */
	private void showQR(PassCodeBean bean) {
		// The scanned payload is a fixed string with the bean's id appended.
		String QRInfo = "http://qr.example?v=1&client=1000&auth=no&biz=2&id="+bean.getId();

		int mWidth = AppUtil.getScreen(this).widthPixels;
		int mHeight = AppUtil.getScreen(this).heightPixels;
		// The QR side is the screen width minus 10dp; for example, a width of 1080px at density 3
		// gives 1080 - 30 = 1050px for both sides.
		int mOutShadowWidth = (int) (mWidth - 10 * AppUtil.getScreen(this).density);
		// The launcher icon is passed to createQRImage as an extra bitmap argument.
		Bitmap qrBitmap = ScannerUtils.createQRImage(QRInfo, mOutShadowWidth, mOutShadowWidth, BitmapFactory.decodeResource(this.getResources(),
				R.mipmap.ic_launcher));
		mBinding.ivCode.setImageBitmap(qrBitmap);

		// Each of the three branches formats getBeginAt and getEndAt as epoch milliseconds in
		// "MM/dd HH:mm", joined by " 至 ". A type outside 0–2 leaves tvTime untouched.
		switch (type){
			case 0:
				//时间转换 "MM/dd HH:mm"
				Date beginDate = new Date(bean.getBeginAt());
				Date endDate = new Date(bean.getEndAt());
				SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd HH:mm");
				mBinding.tvTime.setText(("" + newFormat.format(beginDate) +" 至 " + newFormat.format(endDate)));
				type = 1;
				break;
			case 1:
				//时间转换 "MM/dd HH:mm"
				Date beginDate1 = new Date(bean.getBeginAt());
				Date endDate1 = new Date(bean.getEndAt());
				SimpleDateFormat newFormat1 = new SimpleDateFormat("MM/dd HH:mm");
				mBinding.tvTime.setText(("" + newFormat1.format(beginDate1) +" 至 " + newFormat1.format(endDate1)));
				type = 1;
				break;
			case 2:
				//时间转换 "MM/dd HH:mm"
				Date beginDate2 = new Date(bean.getBeginAt());
				Date endDate2 = new Date(bean.getEndAt());
				SimpleDateFormat newFormat2 = new SimpleDateFormat("MM/dd HH:mm");
				mBinding.tvTime.setText(("" + newFormat2.format(beginDate2) +" 至 " + newFormat2.format(endDate2)));
				type = 2;
				break;
		}

		// The save listener is attached only here, so the button does nothing when no bean was
		// passed.
		mBinding.btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImage();
			}
		});

	}

	/**
	 * Uses the same steps as getImageFile but a different folder and name, shows a toast on
	 * success or failure, and returns before the gallery step if writing fails.
	 */
	private void saveImage() {
		//保存到sd卡
		File file = new File(Environment.getExternalStorageDirectory(), "放行条二维码");
		if (!file.exists()) {
			file.mkdir();
		}
		File imgFile = new File(file, "放行条二维码.jpg");
		if(imgFile.exists()){
			imgFile.delete();
		}

		try {
			FileOutputStream outputStream = new FileOutputStream(imgFile);
			Bitmap bitmap = ScreenShot.getBitmapByView(scrollview);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
			// The toast appears only after the file is written. On an IOException a failure
			// toast is shown and the gallery insert below is skipped.
			runOnUiThread(new Runnable() {
				public void run() {
					ToastUtils.showShort("二维码已保存到手机相册");
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ToastUtils.showShort("保存失败");
			return;
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.showShort("保存失败");
			return;
		}
		//保存图片到系统相册
		try {
			// A failure to insert into the gallery is only printed; the scan broadcast is still
			// sent.
			MediaStore.Images.Media.insertImage(getContentResolver(),imgFile.getAbsolutePath(),"放行条二维码.jpg", "PayCode");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		//最后通知图库更新
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
	}

	/**
	 * Maps a 0–255 level to the window's 0.0–1.0 brightness; for example, 255 gives 1.0 and 128
	 * gives about 0.502.
	 */
	private void setLight(Activity act,int light) {
		WindowManager.LayoutParams layoutParams = act.getWindow().getAttributes();
		layoutParams.screenBrightness = Float.valueOf(light)*(1f/255f);
		act.getWindow().setAttributes(layoutParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so the SDK can finish share flows that return from
		// another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the board built in initShare at the bottom of the screen with a cancel button, so
	 * initShare must already have run in onCreate.
	 */
	public void shareImageNet() {
		//---------开始分享------
		ShareBoardConfig config = new ShareBoardConfig();
		config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);

		config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
		config.setCancelButtonVisibility(true);
		mShareAction.open(config);
	}


	/**
	 * Holds the activity only through a WeakReference, so a pending share callback does not keep a
	 * finished activity alive. All four callbacks are empty, so share outcomes are not reported to
	 * the user.
	 */
	private static class CustomShareListener implements UMShareListener {
		private WeakReference<ViaRecordDetailActivity> mActivity;

		private CustomShareListener(ViaRecordDetailActivity activity) {
			mActivity = new WeakReference(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	}

	private void initShare(){//初始化ShareAction
		CustomShareListener mShareListener = new CustomShareListener(ViaRecordDetailActivity.this);
		// The board lists only WeChat and QQ.
		mShareAction = new ShareAction(this).setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

						// When a platform is picked, two fresh screenshots are taken at click
						// time, one for the image and one for its thumbnail. Both are then shared
						// with fixed text and title to that platform.
						UMImage image = new UMImage(ViaRecordDetailActivity.this, ScreenShot.getBitmapByView(scrollview));
						image.setDescription("加入示例社区，开启智慧社区新生活！");
						image.setTitle("示例APP下载");
						image.setThumb(new UMImage(ViaRecordDetailActivity.this,ScreenShot.getBitmapByView(scrollview)));
						new ShareAction(ViaRecordDetailActivity.this).withText("加入示例社区，开启智慧社区新生活！")
								.withSubject("示例APP下载").withMedia(image)
								.setPlatform(share_media).setCallback(mShareListener)
								.share();

					}
				});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Closes the share board when the configuration changes.
		mShareAction.close();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sharing SDK's resources for this activity.
		UMShareAPI.get(this).release() ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the soft keyboard, using tv_name as the view, on every resume.
		AppUtil.forceHideKeyboard(this,tv_name);
	}
}
