/*
 * Profile editing screen that fills a form from the UserInfoBean passed in the intent and posts
 * the changed values to the server. An avatar change runs through activity results: a camera or
 * gallery pick, then a crop that writes a 100×100 PNG to croppedFile, which is decoded into
 * avatarBitmap. UpdateInfoCallBack drives the loading dialog and hands the reply to
 * handleUpdateResponse, which returns the updated bean with RESULT_OK.
 */
package com.lornebex.client.ui.usercenter.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.dbbean.UserInfoBean;
import com.lornebex.client.ui.usercenter.UserActivity;
import com.lornebex.client.ui.usercenter.member.BirthdayPickerPopup;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.FileUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.RoundedImageView;
import com.lornebex.client.widget.filter.ImageSelectPopup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUpdateActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private EditText nicknameEdit;
	private RadioGroup genderGroup;
	private RadioButton menRadio;
	private RadioButton womenRadio;
	private ImageButton titleLeftButton;
	private TextView titleRightText;
	private LinearLayout birthdayLayout;
	private TextView birthdayText;
	private RoundedImageView headImage;

	private int sex; // 性别（1，男；2，女）

	private View bgView;// 背景透明View

	private BirthdayPickerPopup birthdayPopup;
	private ImageSelectPopup photoSelectPopup;// 相机选择popup

	private final int requestGallery = 0;// 打开图库请求
	private final int requestCamera = 1;// 打开照相请求
	private final int requestCrop = 2;// 裁切图片请求

	/**
	 * Crop output width and height in pixels; it is used for both outputX and outputY.
	 */
	private final int imageSize = 100;

	/**
	 * Fixed file that receives the camera's full-size photo; it is recreated empty before each
	 * capture and then fed to the crop step.
	 */
	private File bigImageFile;
	private File croppedFile = null;
	private File imageDir = null;
	private final String logTag = "UserInfoUpdateActivity";
	private final String imageDirPath = FileUtil.getStorageRoot() + "/img/";
	// 是否更换了头像
	private boolean imageChanged = false;

	private AlertDialog loadingDialog;// 显示菊花等待用户处理信息
	private Window loadingWindow;// 显示菊花等待用户处理信息
	private LoginInfoBean loginInfo;// 用户登录信息
	/**
	 * Set only when a crop result decodes. When it is non-null it is uploaded on save and, after a
	 * successful update, handed to UserActivity.headBitmap.
	 */
	private Bitmap avatarBitmap;// 头像

	/**
	 * Comes from the intent's "userinfo" extra; without that extra, initViews never runs.
	 */
	private UserInfoBean userInfo;// 用户修改信息

	/**
	 * Adds the crop settings shared by all three crop intents: a 1:1 aspect ratio, 100×100 output,
	 * and PNG output written to a freshly recreated croppedFile.
	 */
	private Intent putCropExtras(Intent intent) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", imageSize);
		intent.putExtra("outputY", imageSize);
		// A directory left at this path has its direct children deleted first so that delete() on
		// it can succeed.
		croppedFile = new File(imageDirPath + File.separator + "product_img");
		if (croppedFile.isDirectory()) {
			File[] files = croppedFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
			croppedFile.delete();
		} else if (croppedFile.exists()) {
			croppedFile.delete();
		}
		// If createNewFile throws, the intent is returned without EXTRA_OUTPUT or the format
		// extra.
		try {
			croppedFile.createNewFile();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(croppedFile));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return intent;
	}

	/**
	 * Last-resort crop intent: the bare CROP action with no component pinned, so the system picks
	 * any handler.
	 */
	private Intent buildCropIntent(Uri uri) {
		final Intent crop = new Intent("com.android.camera.action.CROP");
		crop.setDataAndType(uri, "image/*");

		return putCropExtras(crop);
	}

	/**
	 * Makes bgView visible, which onBackPressed treats as the picker being open. It creates the
	 * popup lazily, hides the keyboard and anchors the popup to the bottom of the root view.
	 */
	private void showBirthdayPicker(View view) {
		bgView.setVisibility(View.VISIBLE);
		if (birthdayPopup == null) {
			birthdayPopup = new BirthdayPickerPopup(this, birthdayText, bgView);
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		birthdayPopup.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0,
				0);
	}

	/**
	 * First-choice crop intent, pinned to the camera package's CropImage activity; if that
	 * component is missing, starting it throws and onActivityResult falls back.
	 */
	private Intent cropWithCropImageApp(Uri picUri) {
		final Intent crop = new Intent("com.android.camera.action.CROP");
		crop.setClassName("com.android.camera", "com.android.camera.CropImage");
		crop.setDataAndType(picUri, "image/*");

		return putCropExtras(crop);
	}

	/**
	 * "R" equal to "1" copies the fields under D.update_user_info into userInfo and returns it to
	 * the caller. "0" shows the server's "M" text, and any other value shows a generic failure
	 * toast. Both "R" and "M" must be present; otherwise the JSONException is only printed and the
	 * screen stays as it was.
	 */
	void handleUpdateResponse(String result) {
		try {
			JSONObject response = new JSONObject(result);
			String data = response.getString("R");
			String msg = response.getString("M");
			if (data != null && data.equals("1")) {
				JSONObject user = response.getJSONObject("D").getJSONObject(
						"update_user_info");
				userInfo.setRname(user.getString("pus_rname"));
				String imgUrl = user.getString("pus_img");
				// The result reuses the launching intent, so it keeps the original extras. The old
				// and new image URLs are added only when pus_img is non-empty.
				Intent intent = getIntent();
				if (imgUrl != null && !imgUrl.equals("")) {
					intent.putExtra("oldUrl", userInfo.getImg());
					intent.putExtra("img", imgUrl);
					userInfo.setImg(imgUrl);
					UserActivity.headBitmap = avatarBitmap;
				}
				// The birthday is taken from the form, while the name and sex come from the server
				// reply.
				userInfo.setbirthday(birthdayText.getText().toString());
				userInfo.setSex(user.getInt("pus_sex"));

				ToastUtil.show(UserInfoUpdateActivity.this, R.string.operation_succeed);

				intent.putExtra("userinfo", userInfo);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (data.equals("0")) {
				ToastUtil.show(UserInfoUpdateActivity.this, msg);
			} else {
				ToastUtil.show(UserInfoUpdateActivity.this, R.string.operation_fail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Second-choice crop intent, pinned to the gallery package's CropImage activity.
	 */
	private Intent cropWithGalleryApp(Uri picUri) {
		final Intent crop = new Intent("com.android.camera.action.CROP");
		crop.setClassName("com.google.android.gallery3d",
				"com.android.gallery3d.app.CropImage");
		crop.setDataAndType(picUri, "image/*");

		return putCropExtras(crop);
	}

	private void initViews() {
		bgView = findViewById(R.id.view_bg);

		nicknameEdit = (EditText) findViewById(R.id.edt_userinfo_nickname);
		genderGroup = (RadioGroup) findViewById(R.id.rg_userinfo_group);
		menRadio = (RadioButton) findViewById(R.id.rbtn_userinfo_men);
		womenRadio = (RadioButton) findViewById(R.id.rbtn_userinfo_women);
		titleLeftButton = (ImageButton) findViewById(R.id.ibtn_title_left);
		birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
		birthdayText = (TextView) findViewById(R.id.edit_mermber_birthday);
		titleRightText = (TextView) findViewById(R.id.tv_title_right);
		titleRightText.setText(R.string.product_save);
		titleRightText.setVisibility(View.VISIBLE);
		headImage = (RoundedImageView) findViewById(R.id.rv_head);
		photoSelectPopup = new ImageSelectPopup(this, bgView);

		loginInfo = LoginInfoBean.getInstance(this);
		titleLeftButton.setOnClickListener(this);
		titleRightText.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		genderGroup.setOnCheckedChangeListener(this);
		headImage.setOnClickListener(this);
		// Listeners are attached first, so setChecked also updates sex through onCheckedChanged.
		// Any stored value other than 1, such as 0, selects women and sets sex to 2, so saving
		// such an untouched form counts as a change.
		if (userInfo.getSex() == 1) {
			menRadio.setChecked(true);
			sex = userInfo.getSex();
		} else {
			womenRadio.setChecked(true);
			sex = 2;
		}

		// A null image URL is passed as "" so the head_icon placeholder shows; the same icon is
		// used when loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_icon)
				.showImageOnFail(R.drawable.head_icon).cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(
				userInfo.getImg() == null ? "" : userInfo.getImg(), headImage,
				options);
		nicknameEdit.setText(userInfo.getRname());
		birthdayText.setText(userInfo.getBirthday());
		// mkdir creates only the last path segment, so this needs the storage root to exist
		// already.
		imageDir = new File(imageDirPath);
		if (!imageDir.exists()) {
			imageDir.mkdir();
		}
	}

	/**
	 * Camera and gallery results start a crop aimed at croppedFile, and a crop result decodes that
	 * file into the avatar. Results that are not RESULT_OK are ignored for every request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCamera == requestCode && resultCode == RESULT_OK) {
			if (bigImageFile != null) {
				try {
					// Crop attempts run in order: the camera package's CropImage, then the gallery
					// CropImage, then the unpinned CROP action. Each attempt runs only if the
					// previous one threw, and each rebuilds croppedFile through putCropExtras.
					startActivityForResult(
							cropWithCropImageApp(Uri.fromFile(bigImageFile)),
							requestCrop);
				} catch (Exception e) {
					e.printStackTrace();
					// 执行到这里是常见的 com.android.camera.action.CROP Activity not found错误
					// 没有CropImage 这个activity导致的
					try {
						startActivityForResult(
								cropWithGalleryApp(Uri.fromFile(bigImageFile)),
								requestCrop);
					} catch (Exception e1) {
						e1.printStackTrace();
						startActivityForResult(
								buildCropIntent(Uri.fromFile(bigImageFile)),
								requestCrop);
					}
				}
			}
		} else if (requestCrop == requestCode && resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			FileInputStream imgFile = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				imgFile = new FileInputStream(croppedFile);
				bitmap = BitmapFactory.decodeStream(imgFile, null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
				LogUtil.logVerbose(getClass().getSimpleName(), "imgFile == null 可能保存目录有问题");
			} finally {
				if (imgFile != null) {
					try {
						imgFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// A failed decode leaves the old avatar and imageChanged untouched, so save sees no
			// image change.
			if (bitmap != null) {
				avatarBitmap = bitmap;
				headImage.setImageBitmap(bitmap);
				imageChanged = true;
			}
		} else if (requestCode == requestGallery && resultCode == RESULT_OK) {
			// data is dereferenced directly, so a gallery result must carry an intent; the picked
			// URI then goes through the same three crop attempts.
			Uri uri = data.getData();

			if (uri != null) {
				try {
					startActivityForResult(cropWithCropImageApp(uri),
							requestCrop);// 部分手机无法识别外部裁切对比，导致崩溃
				} catch (Exception e) {
					e.printStackTrace();
					// 执行到这里是常见的 com.android.camera.action.CROP Activity not found错误
					// 没有CropImage 这个activity导致的
					try {
						startActivityForResult(cropWithGalleryApp(uri),
								requestCrop);
					} catch (Exception e1) {
						e1.printStackTrace();
						startActivityForResult(buildCropIntent(uri), requestCrop);
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		if (null != bgView && bgView.getVisibility() == View.VISIBLE) {
			bgView.setVisibility(View.GONE);
			if (null != birthdayPopup) {
				birthdayPopup.dismiss();
			}
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		if (checkId == R.id.rbtn_userinfo_men) {
			sex = 1;
		} else if (checkId == R.id.rbtn_userinfo_women) {
			sex = 2;
		}
	}

	@Override
	public void onRetryRequests(Collection<String> collection) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_userinfo_camera:
			openCamera();
			photoSelectPopup.dismiss();
			break;
		case R.id.btn_userinfo_photo_album:
			pickFromGallery();
			photoSelectPopup.dismiss();
			break;
		case R.id.btn_userinfo_photo_cancel:
			photoSelectPopup.dismiss();
			break;
		case R.id.ibtn_title_left:
			onBackPressed();
			break;
		case R.id.tv_title_right:// 点击保存按钮
			// A "no change" toast appears only when sex, the untrimmed nickname and the birthday
			// all equal userInfo and no avatar was cropped. Adding trailing spaces therefore
			// counts as a change, and a nickname that is blank after trimming is rejected next.
			if (sex == userInfo.getSex()
					&& nicknameEdit.getText().toString()
							.equals(userInfo.getRname())
					&& birthdayText.getText().toString()
							.equals(userInfo.getbirthday()) && !imageChanged) {
				ToastUtil.show(UserInfoUpdateActivity.this,
						R.string.my_info_no_change);
			} else if (nicknameEdit.getText().toString() == null
					|| nicknameEdit.getText().toString().trim().equals("")) {
				ToastUtil.show(UserInfoUpdateActivity.this,
						R.string.my_info_change_fail);
			} else {
				submitUserInfo();
			}
			break;
		case R.id.rv_head:// 点击头像进行更换
			photoSelectPopup.show();
			break;
		case R.id.ll_birthday:
			showBirthdayPicker(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_update);
		setTitle(R.string.my_info);
		if (getIntent() != null && getIntent().hasExtra("userinfo")) {
			userInfo = (UserInfoBean) getIntent()
					.getSerializableExtra("userinfo");
			initViews();
		}
	}

	@Override
	public void onRequestFailed(String dataTag, String message) {
		loadingHelper.dismiss();
		ToastUtil.show(UserInfoUpdateActivity.this, message);
	}

	/**
	 * Builds a non-cancelable, untitled dialog with a transparent background and the updateloading
	 * layout; while one exists, further calls do nothing.
	 */
	public void showLoading() {// 菊花等待框
		if (loadingDialog == null) {
			loadingDialog = new AlertDialog.Builder(this).create();
			loadingDialog.setCancelable(false);
			loadingWindow = loadingDialog.getWindow();
			loadingWindow.setBackgroundDrawableResource(android.R.color.transparent);
			loadingWindow.setBackgroundDrawable(new BitmapDrawable());
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.show();
			View view = LayoutInflater.from(this).inflate(
					R.layout.updateloading, null);
			loadingWindow.setContentView(view);
		}

	}

	/**
	 * Clearing the field lets the next showLoading build a fresh dialog. Any exception is ignored,
	 * so calling this when no dialog exists has no effect.
	 */
	public void hideLoading() {
		try {
			loadingDialog.dismiss();
			loadingDialog = null;
			loadingWindow.closeAllPanels();
		} catch (Exception e) {
		}

	}

	@Override
	public void onRequestSuccess(String errorMsg, String hint) {

	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		// Requests a full-size capture into an emptied saved_big_img file; if no activity handles
		// the action, openStillCamera retries with the still-image camera action.
		final Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		bigImageFile = new File(imageDirPath, "saved_big_img");
		if (bigImageFile.exists()) {
			bigImageFile.delete();
		}
		try {
			bigImageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(bigImageFile));
		try {
			startActivityForResult(it, requestCamera);
		} catch (Exception e) {
			e.printStackTrace();
			// 执行到这里是获取不到这个Activity，所要要去采用另一个ACTION
			openStillCamera();
		}
	}

	/**
	 * 打开摄像头
	 */
	private void openStillCamera() {
		final Intent it = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		bigImageFile = new File(imageDirPath, "saved_big_img");
		if (bigImageFile.exists()) {
			bigImageFile.delete();
		}
		try {
			bigImageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(bigImageFile));
		startActivityForResult(it, requestCamera);
	}

	/**
	 * 打开相册
	 */
	private void pickFromGallery() {
		final Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			startActivityForResult(photoIntent, requestGallery);
		} catch (Throwable t) {
			t.printStackTrace();
			final Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			try {
				startActivityForResult(intent, requestGallery);
			} catch (Exception e) {
				e.printStackTrace();
				final Intent getContentIntent = new Intent(Intent.ACTION_PICK);
				getContentIntent.setType("image/*");

				startActivityForResult(getContentIntent, requestGallery);
			}
		}
	}

	/**
	 * Posts the login token, trimmed nickname, sex code, trimmed birthday and app version code
	 * asynchronously; UpdateInfoCallBack handles the reply.
	 */
	private void submitUserInfo() {
		AjaxParams params = new AjaxParams();
		params.put("T", "ANDROID");
		params.put("V", "30");
		params.put("U", loginInfo.getToken());
		params.put("pus_rname", nicknameEdit.getText().toString().trim());
		params.put("pus_sex", "" + sex);
		params.put("pus_birthday", birthdayText.getText().toString().trim());
		params.put("version", "" + AppVersionUtil.getVersionCode(this));
		LogUtil.logInfo(logTag,
				getResources().getString(R.string.has_img_or_not)
						+ (avatarBitmap != null));
		// The avatar is attached only after a successful crop. It is recompressed to PNG, where
		// the quality value has no effect, and sent from memory as uploadfile.
		if (null != avatarBitmap) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			LogUtil.logInfo(logTag, getResources().getString(R.string.img_size) + baos.toByteArray().length);
			ByteArrayInputStream bais = new ByteArrayInputStream(
					baos.toByteArray());
			params.put("uploadfile", bais, "fileName.png");
		}

		FinalHttp fh = new FinalHttp();
		String url = ServerConfig.getServerUrl() + "?A=update_user_info";
		// 参数中含有用户令牌，不写入日志
		LogUtil.logInfo(logTag, "修改用户资料：" + url);
		fh.post(url, params, new UpdateInfoCallBack(this));
	}
}
