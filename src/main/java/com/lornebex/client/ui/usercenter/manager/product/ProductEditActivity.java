/*
 * Edits an existing product or creates a new one for the business in the "bui_id" extra; the
 * "isModify" extra picks the mode, and in edit mode the "item" extra supplies the product.
 * Category chips come from an "item_class_manage" request, and new categories can be added inline
 * through a CaptchaDialog. A picture taken with the camera or picked from the gallery goes to a
 * crop activity that writes a 640x640 PNG into cropFile, and onActivityResult decodes that file
 * into bitmap. Saving posts a multipart form with FinalHttp and attaches bitmap when present.
 * Deleting goes through requestData("item_buser_del") and hands the item's list position back to
 * the caller.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.TakeoutTypeBean;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.FileUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.InputLimitWatcher;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.CaptchaDialog;
import com.lornebex.client.widget.HorizontalListView;
import com.lornebex.client.widget.OperationResultListener;
import com.lornebex.client.widget.filter.ImageSelectPopup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/************************************** 商品编辑 *********************************************/
public class ProductEditActivity extends BaseActivity implements
		View.OnClickListener, OperationResultListener {

	// 相机和相册
	private static final int REQUEST_PICK = 0;

	/**
	 * Request codes that onActivityResult uses to chain the steps: camera or gallery result, then
	 * crop, then decode.
	 */
	private static final int REQUEST_CAMERA = 1;

	private static final int REQUEST_CROP = 2;

	/**
	 * Crop output size in pixels. applyCropExtras divides both sides by 64, giving an aspect of
	 * 10:10, which is a square.
	 */
	private static final int OUTPUT_WIDTH = 640;

	private static final int OUTPUT_HEIGHT = 640;

	private Activity activity;

	/**
	 * Folder for the camera capture and the crop output; setupKindList creates it with mkdir,
	 * which makes only the last level.
	 */
	private final String imageDirPath = FileUtil.getStorageRoot() + "/img/";

	/**
	 * Full-size camera capture; after the camera returns, onActivityResult crops from this file.
	 */
	private File bigImageFile;

	private File imageDir;

	private EditText nameEdit = null;// 商品名称

	private EditText priceEdit = null;// 商品价格

	private Button deleteButton = null;// 删除

	Button saveButton = null;// 保存

	private ImageView productImage = null;

	private HorizontalListView kindList = null;

	BaseAdapter kindAdapter;

	private View pauseView;

	private CheckBox pauseCheckBox;

	/**
	 * Set from the edited item only to check the box; saveProduct sends the checkbox state, not
	 * this field.
	 */
	private boolean isPause = false;

	private boolean isModify = false;

	private View popBgView;

	private ImageSelectPopup photoPopup;// 图片选择

	private CaptchaDialog inputDialog;

	List<TakeoutTypeBean> typeList = new ArrayList<TakeoutTypeBean>();

	private final String addAction = "item_class_add";

	private TakeoutItemBean editItem;

	private String busId;

	/**
	 * -1 means no category is chosen, and validateInput rejects that. In edit mode it starts as
	 * the item's bic_id.
	 */
	int categoryId = -1;

	/**
	 * Stays null until a crop is decoded, and an image is attached to the save request only when
	 * it is non-null.
	 */
	private Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_edit);
		activity = this;
		isModify = getIntent().getBooleanExtra("isModify", false);
		busId = getIntent().getStringExtra("bui_id");
		if (isModify) {
			setTitle(R.string.mer_prodouct_manager);
			editItem = (TakeoutItemBean) getIntent().getSerializableExtra(
					"item");
			categoryId = editItem.getBic_id();
		} else {
			setTitle(R.string.mer_prodouct_manager);
		}

		initViews();
		setupKindList();

	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.edt_product_name);
		new InputLimitWatcher(nameEdit, 20, true);
		priceEdit = (EditText) findViewById(R.id.edt_product_price);
		priceEdit.addTextChangedListener(new PriceInputWatcher(this));
		deleteButton = (Button) findViewById(R.id.btn_product_delete);
		deleteButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.btn_product_save);
		saveButton.setOnClickListener(this);
		productImage = (ImageView) findViewById(R.id.iv_product);
		productImage.setOnClickListener(this);
		kindList = (HorizontalListView) findViewById(R.id.lv_product);
		pauseView = findViewById(R.id.is_pause);

		pauseCheckBox = (CheckBox) findViewById(R.id.cb_ispause);

		if (isModify) {
			pauseView.setVisibility(View.VISIBLE);
			nameEdit.setText(editItem.getBit_name());
			// Locale.US keeps a dot as the decimal separator, so 12.5 shows as "12.50" and still
			// parses with Double.parseDouble on save.
			priceEdit.setText(String.format(Locale.US, "%.2f", editItem.getBit_price()));
			deleteButton.setVisibility(View.VISIBLE);
			isPause = editItem.getIsPause();
			pauseCheckBox.setChecked(isPause);
			ImageUtil.setImage(productImage, editItem.getBit_dimg(),
					R.drawable.default_pic_136);
		} else {
			pauseView.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}

		// 图像框
		popBgView = findViewById(R.id.pop_bg);
		inputDialog = new CaptchaDialog(activity, this);
	}

	/**
	 * Target file for the crop activity's output; applyCropExtras recreates it empty before each
	 * crop.
	 */
	private File cropFile = null;;

	/**
	 * Clears whatever sits at the product_img path first. A directory there has its direct files
	 * deleted and is then removed. An empty file is created and passed as EXTRA_OUTPUT, so the
	 * cropper writes its PNG where the REQUEST_CROP branch reads it.
	 */
	private Intent applyCropExtras(Intent it) {
		it.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例，这里设置的是正方形
		it.putExtra("scale", true);
		it.putExtra("scaleUpIfNeeded", true);
		it.putExtra("aspectX", OUTPUT_WIDTH / 64);
		it.putExtra("aspectY", OUTPUT_HEIGHT / 64);
		it.putExtra("outputX", OUTPUT_WIDTH);
		it.putExtra("outputY", OUTPUT_HEIGHT);

		cropFile = new File(imageDirPath + File.separator + "product_img");
		if (cropFile.isDirectory()) {
			File[] files = cropFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
			cropFile.delete();
		} else if (cropFile.exists()) {
			cropFile.delete();
		}
		try {
			cropFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		it.putExtra("outputFormat", "PNG");

		return it;
	}

	/**
	 * The three crop intents differ only in the target component. onActivityResult tries the
	 * camera app's cropper first, then the gallery3d cropper, and falls back to this unqualified
	 * intent when both fail to launch.
	 */
	private Intent cropWithDefault(Uri uri) {
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setDataAndType(uri, "image/*");
		return applyCropExtras(it);
	}

	private Intent cropWithGalleryApp(Uri uri) {
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setClassName("com.google.android.gallery3d",
				"com.android.gallery3d.app.CropImage");
		it.setDataAndType(uri, "image/*");
		return applyCropExtras(it);
	}

	private Intent cropWithSystemCropper(Uri uri) {
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setClassName("com.android.camera", "com.android.camera.CropImage");
		it.setDataAndType(uri, "image/*");
		return applyCropExtras(it);
	}

	/**
	 * 加载分类列表
	 */
	private void setupKindList() {
		imageDir = new File(imageDirPath);
		if (!imageDir.exists()) {// ImageDir does not exist
			imageDir.mkdir();
		}
		// The chip adapter and click listener are set before requestKinds, so the list response
		// has an adapter to notify.
		kindAdapter = new EditTypeChipAdapter(this);
		kindList.setAdapter(kindAdapter);
		kindList.setOnItemClickListener(new EditTypeClickListener(this));
		requestKinds();
	}

	/**
	 * 处理分类列表返回结果
	 * 
	 * @param response
	 */
	private void handleKindListResponse(String response) {
		try {
			JSONObject o = new JSONObject(response);
			// Replaces typeList with the parsed categories, the same parsing the category manager
			// uses.
			typeList = (List<TakeoutTypeBean>) JsonUtil.fromJson(o.getString("item_class_manage"),
					new EditTypeListToken(this).getType());
			kindAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			LogUtil.logException(e);
			e.printStackTrace();
		}
	}

	/**
	 * 请求分类列表
	 */
	private void requestKinds() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", busId);
		requestData("item_class_manage", params);
	}

	/**
	 * 处理删除请求返回结果
	 * 
	 * @param response
	 */
	private void handleDeleteResponse(String response) {
		// The button is re-enabled before parsing, so it works again whatever the response says.
		deleteButton.setEnabled(true);
		try {
			JSONObject o = new JSONObject(response);
			JSONObject deleteResult = o.getJSONObject("item_buser_del");
			// The status is read as a string, and only "1" counts as deleted; a missing field
			// defaults to "0".
			final String ret = deleteResult.optString("status", "0");
			if (ret.equals("1")) {
				ToastUtil.show(this, R.string.delete_product_success);
				Intent intent = new Intent();
				// The item's list position is returned with RESULT_OK, so the caller knows which
				// row was removed.
				intent.putExtra("position", editItem.getListPosition());
				setResult(RESULT_OK, intent);
				finish();
			}
		} catch (JSONException e) {
			LogUtil.logError("ProductListActivity", e);
			e.printStackTrace();
		}
	}

	/**
	 * 请求保存修改
	 */
	private void saveProduct() {
		if (!validateInput()) {
			// onClick disabled the save button before calling here, so a failed check must enable
			// it again.
			saveButton.setEnabled(true);
			return;
		} else {
			String url = ServerConfig.getServerUrl();
			AjaxParams params = new AjaxParams();
			params.put("bui_id", busId);
			params.put("bit_name", nameEdit.getText().toString().trim());
			params.put("bit_price", priceEdit.getText().toString().trim());
			params.put("bic_id", "" + categoryId);
			// This request bypasses requestData, so the platform, the API level, both login tokens
			// and the app version are added here as form fields.
			params.put("T", "ANDROID");
			params.put("V", "30");
			params.put("U", LoginInfoBean.getInstance(this).getToken());
			params.put("B", LoginInfoBean.getInstance(this).getBtoken());
			params.put("version", "" + AppVersionUtil.getVersionCode(this));

			// An update also sends the item id and the pause state as "1" or "0"; an add names its
			// action in a form field as well as in the query string.
			if (isModify) {
				params.put("bit_id", "" + editItem.getBit_id());
				params.put("bit_pause", pauseCheckBox.isChecked() ? "1" : "0");
				url += "?A=item_buser_update";
			} else {
				params.put("A", "item_buser_add");
				url += "?A=item_buser_add";
			}

			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				ByteArrayInputStream in = new ByteArrayInputStream(
						baos.toByteArray());
				params.put("uploadfile", in, "fileName.png");
			}
			// 参数中含有登录令牌，不写入日志
			LogUtil.logInfo("HttpRequest", "post url: " + url);
			FinalHttp httpUtil = new FinalHttp();
			// ProductSaveCallback receives the server's answer to this post.
			httpUtil.post(url, params, new ProductSaveCallback(this));
		}
	}

	/**
	 * 处理分类新增的返回
	 * 
	 * @param response
	 */
	private void handleKindAddResponse(String response) {
		try {
			JSONObject result = new JSONObject(response);
			JSONObject temp = result.getJSONObject(addAction);
			// A missing "bic_id" gives -1, and then no chip is added. The name comes from the
			// dialog's input.
			int id = temp.optInt("bic_id", -1);
			if (id != -1) {
				TakeoutTypeBean t = new TakeoutTypeBean();
				t.setBic_id(id);
				t.setBic_name(inputDialog.getInputText());
				typeList.add(t);
				kindAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			LogUtil.logError("ProductEditActivity", e);
			e.printStackTrace();
		}
	}

	/**************************************** Actions *****************************************/

	/**
	 * 验证输入是否合法
	 * 
	 * @return
	 */
	private boolean validateInput() {
		// Checks run in order: category, then name, then price. A price whose decimal form has
		// more than two places fails; for example, "12.345" has scale 3, while "12.50" becomes
		// 12.5 with scale 1 and passes.
		if (categoryId == -1) {
			ToastUtil.show(this, R.string.select_product_category);
			return false;
		}
		if (nameEdit.getText().toString().trim().isEmpty()) {
			ToastUtil.show(this, R.string.select_product_name);
			return false;
		} else if (priceEdit.getText().toString().trim().isEmpty()) {
			ToastUtil.show(this, R.string.select_product_price);
			return false;
		} else if (BigDecimal.valueOf(
				Double.parseDouble(priceEdit.getText().toString().trim()))
				.scale() > 2) {
			ToastUtil.show(this, R.string.price_two_decimals);
			return false;
		}
		return true;
	}

	/**
	 * The output file is recreated empty, and the camera writes the full image into it. If no
	 * activity takes ACTION_IMAGE_CAPTURE, takePhotoFallback tries the still-image camera intent
	 * with the same file.
	 */
	private void takePhotoWithCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		bigImageFile = new File(imageDirPath, "saved_big_img");
		if (bigImageFile.exists()) {
			bigImageFile.delete();
		}
		try {
			bigImageFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(bigImageFile));
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();

			takePhotoFallback();
		}
	}

	private void takePhotoFallback() {
		Intent intentFromStillCapture = new Intent(
				MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);

		bigImageFile = new File(imageDirPath, "saved_big_img");
		if (bigImageFile.exists()) {
			bigImageFile.delete();
		}
		try {
			bigImageFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		intentFromStillCapture.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(bigImageFile));
		startActivityForResult(intentFromStillCapture, REQUEST_CAMERA);
	}

	private void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		try {
			startActivityForResult(intent, REQUEST_PICK);
		} catch (Throwable e) {
			e.printStackTrace();
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			try {
				startActivityForResult(pickIntent, REQUEST_PICK);
			} catch (Exception e2) {
				e2.printStackTrace();
				pickIntent = new Intent(Intent.ACTION_PICK);
				pickIntent.setType("image/*");
				startActivityForResult(pickIntent, REQUEST_PICK);
			}
		}
	}

	/**
	 * Same add-category request as in the category manager; its result returns through
	 * onOperationSucceed to handleKindAddResponse.
	 */
	private void showAddKindDialog() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", busId);

		inputDialog.setDialogTitle(activity.getResources().getString(
				R.string.product_add_kind));
		inputDialog.setInputText("", activity.getResources().getString(
				R.string.product_rename_hint));

		inputDialog.setAction(addAction);

		inputDialog.setButtonText(activity.getResources().getString(R.string.product_save));
		inputDialog.setParamKey("bic_name");
		inputDialog.setRequestParams(params);

		inputDialog.showDialog();
	}

	@Override
	public void onRequestSuccess(String apiName, String response) {
		// Category list and delete results arrive here; the save result goes to
		// ProductSaveCallback instead.
		if (apiName.equals("item_class_manage")) {
			handleKindListResponse(response);
		} else if ("item_buser_del".equals(apiName)) {
			handleDeleteResponse(response);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> apiNames) {
	}

	@Override
	public void onOperationSucceed(String response) {// 分类处的添加成功
		if (inputDialog.getAction().equals(addAction)) {
			handleKindAddResponse(response);
		}
	}

	@Override
	public void onOperationFailed(String message) {
		ToastUtil.show(this, message);
	}

	@Override
	public void onRequestFailed(String dataVersion, String errorMsg) {
		// Any failed request re-enables the delete button, since a failed delete would otherwise
		// leave it disabled.
		loadingHelper.dismiss();
		ToastUtil.show(this, errorMsg);
		deleteButton.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled camera, pick or crop leaves bitmap as it was.
		if (resultCode == RESULT_OK) {
			if (REQUEST_CAMERA == requestCode) {
				if (bigImageFile != null) {
					try {
						startActivityForResult(
								cropWithSystemCropper(Uri.fromFile(bigImageFile)),
								REQUEST_CROP);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							startActivityForResult(
									cropWithGalleryApp(Uri
											.fromFile(bigImageFile)),
									REQUEST_CROP);
						} catch (Exception e1) {
							e1.printStackTrace();
							startActivityForResult(
									cropWithDefault(Uri.fromFile(bigImageFile)),
									REQUEST_CROP);
						}

					}
				}
			} else if (REQUEST_CROP == requestCode) {
				FileInputStream fis = null;
				try {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// RGB_565 takes 2 bytes per pixel, so a 640x640 crop needs 819,200 bytes
					// instead of 1,638,400 with ARGB_8888.
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					fis = new FileInputStream(cropFile);
					// decodeStream returns null for data it cannot decode. That also clears an
					// earlier bitmap, so no image is uploaded and the view keeps its old picture.
					bitmap = BitmapFactory.decodeStream(fis, null, opt);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (bitmap != null) {
					productImage.setImageBitmap(bitmap);
				}
			} else if (requestCode == REQUEST_PICK) {
				// The picked image's URI goes through the same three-step cropper fallback as the
				// camera file.
				Uri uri = data.getData();
				if (uri != null) {
					// 进入剪切页面
					try {
						startActivityForResult(cropWithSystemCropper(uri),
								REQUEST_CROP);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							startActivityForResult(cropWithGalleryApp(uri),
									REQUEST_CROP);
						} catch (Exception e1) {
							e1.printStackTrace();
							startActivityForResult(cropWithDefault(uri),
									REQUEST_CROP);
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_kind:
			showAddKindDialog();
			break;
		case R.id.iv_product:
			// The popup is built on first use; its camera, album and cancel buttons report back to
			// onClick.
			if (photoPopup == null) {
				photoPopup = new ImageSelectPopup(this, popBgView);
			}
			photoPopup.show();
			break;
		case R.id.btn_product_delete:
			// The button stays disabled until the delete response or a request failure re-enables
			// it, which blocks duplicate deletes.
			deleteButton.setEnabled(false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("bui_id", busId);
			params.put("bit_id", "" + editItem.getBit_id());
			requestData("item_buser_del", params, false);
			break;
		case R.id.btn_product_save:
			// The save button is disabled to stop double submits; saveProduct re-enables it when
			// validation fails.
			saveButton.setEnabled(false);
			saveProduct();
			break;
		case R.id.btn_userinfo_camera:
			takePhotoWithCamera();
			// The capture intent is started before the popup is dismissed.
			photoPopup.dismiss();
			break;
		case R.id.btn_userinfo_photo_album:
			pickFromGallery();
			photoPopup.dismiss();
			break;
		case R.id.btn_userinfo_photo_cancel:
			photoPopup.dismiss();
			break;
		default:
			break;
		}
	}

	
}
