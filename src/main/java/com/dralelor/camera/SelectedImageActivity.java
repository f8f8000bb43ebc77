/*
 * Edits a picture-in-picture image: a blurred copy of the global current bitmap is cut by a frame
 * mask, overlaid with the frame, and shown beside a draggable view of the global background
 * bitmap, with optional draggable text. applyFrame builds the composite, first with frame index 0
 * in onCreate and again whenever GridActivity returns an index for request 111. Bitmaps and text
 * settings pass through the Global application object. The finished layout can be saved as a PNG
 * to external storage and shared, or rendered and handed to ResultActivity. An interstitial ad is
 * loaded on create and shown as soon as it arrives.
 */
package com.dralelor.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.myandroid.views.TouchHandler;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.rmobile.camera.pip.R;
import com.dralelor.camera.chiralcode.colorpicker.ColorPickerDialog;

import image.effect.blur.BlurUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

public class SelectedImageActivity extends BaseActivity implements UnifiedInterstitialADListener {

ImageButton colorButton;
FrameLayout textFrame;
AutoResizeTextView autoTextView;
ImageView imageView,movView;
Global globalApp;
Bitmap sourceBitmap, resultBitmap, blurredBitmap, maskBitmap;
/**
 * Global's font index reads this array, and with a single entry only index 0 is valid.
 */
String fonts[] = {"8.ttf"};
Integer[] thumbnailIds = { R.drawable.i1, R.drawable.i2,
R.drawable.i3, R.drawable.i4,
R.drawable.i5, R.drawable.i6,
R.drawable.i7, R.drawable.i8,
R.drawable.i9,R.drawable.i10};
/**
 * frameIds and frameMaskIds are read with the same index, so both must keep the same order and
 * length, 13 each; the 10 thumbnailIds are used only by FrameGalleryAdapter.
 */
Integer[] frameIds = {R.drawable.f1, R.drawable.f2,
R.drawable.f3, R.drawable.f4,
R.drawable.f5, R.drawable.f6,R.drawable.f7, R.drawable.f8,
R.drawable.f9,R.drawable.f10,R.drawable.f11,R.drawable.f12,R.drawable.f13};
Integer[] frameMaskIds = {R.drawable.f1m, R.drawable.f2m,
R.drawable.f3m, R.drawable.f4m,
R.drawable.f5m, R.drawable.f6m,R.drawable.f7m, R.drawable.f8m,
R.drawable.f9m,R.drawable.f10m,R.drawable.f11m,R.drawable.f12m,R.drawable.f13m};

/**
 * Radius passed to BlurUtil.blur for every composite.
 */
int blurRadius = 25;
EditText textInput;
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_selected_image);
new FrameGalleryAdapter(this);
autoTextView = new AutoResizeTextView(getApplicationContext());

textFrame=findViewById(R.id.frame_txt);
textFrame.addView(autoTextView);
imageView = findViewById(R.id.imageview_id);
movView = findViewById(R.id.iv_mov);
globalApp = (Global)getApplication();
// The background is shown before applyFrame runs; applyFrame then swaps the global background for
// a screen-sized copy, but this view keeps the bitmap set here.
movView.setImageBitmap(globalApp.getBackgroundBitmap());
// Builds the first composite with frame 0 before the user picks a frame.
applyFrame(imageView,frameMaskIds[0],frameIds[0]);
	movView.setOnTouchListener(new TouchHandler());
// A fresh ad is created and its load started; onADReceive shows it when it arrives.
loadInterstitial().loadAD();
}
private UnifiedInterstitialAD interstitialAd;
private UnifiedInterstitialAD loadInterstitial() {
	// An earlier ad is closed and destroyed first, so the field that the listener callbacks read
	// holds at most one ad.
	if (interstitialAd != null) {
		interstitialAd.close();
		interstitialAd.destroy();
		interstitialAd = null;
	}
	//初始化插屏广告对象
	interstitialAd = new UnifiedInterstitialAD(this, "YOUR_APP_ID", "YOUR_POS_ID", this);
	return interstitialAd;
}

/**
 * The color picker writes to Global at once, so a color chosen and then cancelled is still applied
 * the next time OK is pressed.
 */
public void addtxt(View v) {
final Dialog dialog = new Dialog(this);
dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
dialog.setContentView(R.layout.text_custom_dialog);
dialog.setCancelable(false);
textInput = dialog.findViewById(R.id.et_view);
// Prefilled with the current overlay text, trimmed.
textInput.setText(autoTextView.getText().toString().trim());

dialog.setTitle("Text Appearance");

dialog.show();
	colorButton = dialog.findViewById(R.id.ibtn_color_text);
	// The button background mirrors the stored text color, and showColorPicker keeps the two in
	// step.
	colorButton.setBackgroundColor(globalApp.getTextColor());
	colorButton.setOnClickListener(new View.OnClickListener() {         // Start color picker dialog
		@Override
		public void onClick(View view) {
			showColorPicker();
		}
	});

	Button cancel = dialog.findViewById(com.jph.takephoto.R.id.btn_cancel);
	cancel.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			dialog.dismiss();
		}
	});
	Button ok = dialog.findViewById(R.id.btn_ok);
	ok.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			autoTextView.setTextColor(globalApp.getTextColor());

			// The typeface is reloaded from assets on each OK.
			Typeface myTypeface = Typeface.createFromAsset(getAssets(), fonts[globalApp.getFontIndex()]);
			autoTextView.setTypeface(myTypeface);
			String newText = textInput.getText().toString().trim();
			autoTextView.setText(newText);
			dialog.dismiss();
}
	});

	// Size and touch handling are reset each time the dialog opens, whether or not OK is pressed.
	autoTextView.setTextSize(58);
	autoTextView.setOnTouchListener(new TouchHandler());

}
public void back(View v){
	onBackPressed();
}


@Override
protected void onDestroy() {
// The views drop their bitmaps before recycling, so neither draws a recycled bitmap.
imageView.setImageBitmap(null);
movView.setImageBitmap(null);

thumbnailIds=null;
frameIds=null;
frameMaskIds=null;
	// The try keeps teardown going if recycling the background throws, for example when it is
	// null.
	try
	{
		globalApp.getBackgroundBitmap().recycle();
		globalApp.setSelectedImage(null);
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}

System.gc();
super.onDestroy();
}


@Override
public void onBackPressed() {

// Back goes to MainActivity explicitly and finishes this activity.
startActivity(new Intent(SelectedImageActivity.this,MainActivity.class));
finish();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
super.onActivityResult(requestCode, resultCode, data);
// 111 matches selectframe; the chosen index arrives in the "maskId" extra and defaults to 0, the
// first frame.
if (requestCode == 111 && resultCode == RESULT_OK) {
	int index = data.getIntExtra("maskId", 0);

	applyFrame(imageView,frameMaskIds[index],frameIds[index]);

}
}
/**
 * Each axis is scaled on its own, so the aspect ratio is not kept: a 1000x500 background on a
 * 1080x1920 screen scales by 1.08 and 3.72 to 1080x1860. The result replaces the global
 * background.
 */
void scaleBackground() {

	Bitmap oldBg = globalApp.getBackgroundBitmap();
int newHeight = getScreenHeight(SelectedImageActivity.this)-60;
int newWidth = getScreenWidth(SelectedImageActivity.this);



	Matrix m = new Matrix();

	float scaleWidth = ((float) newWidth / oldBg.getWidth());
	float scaleHeight = ((float) newHeight / oldBg.getHeight());
	m.postScale(scaleWidth, scaleHeight);

	Bitmap newBackground = Bitmap.createBitmap(oldBg, 0, 0, oldBg.getWidth(), oldBg.getHeight(), m, true);
	globalApp.setBackgroundBitmap(newBackground);

}

public static int getScreenWidth(Context c) {

	WindowManager wm = (WindowManager) c
		.getSystemService(Context.WINDOW_SERVICE);
Display d = wm.getDefaultDisplay();
// Pixel size of the default display.
return d.getWidth();
}

public static int getScreenHeight(Context c) {

WindowManager wm = (WindowManager) c
.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		return d.getHeight();
}

public void applyFrame(ImageView v,int maskid,int frameid) {

try {
// The previous composite and mask are recycled before new ones are made; a failing recycle is
// printed and does not stop the rebuild.
if (resultBitmap != null) {
	resultBitmap.recycle();
	resultBitmap = null;
}
if (maskBitmap != null) {
	maskBitmap.recycle();
	maskBitmap = null;
}
} catch (Exception e) {
e.printStackTrace();
}

// The global background is resized on every frame change.
scaleBackground();

// Frame and mask go through the same scaleBitmap call, so they keep matching sizes and line up.
Bitmap frameBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), frameid),getScreenWidth(SelectedImageActivity.this),getScreenHeight(SelectedImageActivity.this));

maskBitmap = BitmapFactory.decodeResource(getResources(), maskid);
maskBitmap = scaleBitmap(maskBitmap,getScreenWidth(SelectedImageActivity.this),getScreenHeight(SelectedImageActivity.this));

sourceBitmap = globalApp.getCurrentBitmap();

// The composite takes the source's size, not the screen's.
resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

blurredBitmap = BlurUtil.blur(sourceBitmap, blurRadius);
Canvas canvas = new Canvas(resultBitmap);
Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
// DST_OUT keeps the destination only where the drawn source is transparent, so the mask clears the
// blurred image in its opaque areas, in proportion to its alpha.
paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
canvas.drawBitmap(blurredBitmap, 0, 0, null);
// Centres the mask on the blurred image using integer arithmetic before conversion, so an odd
// difference drops half a pixel: widths 1080 and 959 give 60. The offset is negative when the mask
// is larger.
float left = (blurredBitmap.getWidth() - maskBitmap.getWidth()) / 2;
float top = (blurredBitmap.getHeight() - maskBitmap.getHeight()) / 2;
canvas.drawBitmap(maskBitmap, left, top, paint);
// The frame uses the same offset, so it covers the cut-out edge.
canvas.drawBitmap(frameBitmap, left, top, null);

paint.setXfermode(null);

// The view keeps resultBitmap until the next applyFrame recycles it; only the temporaries are
// freed below.
imageView.setImageBitmap(resultBitmap);
try {
maskBitmap.recycle();
maskBitmap = null;
} catch (Exception e) {
e.printStackTrace();
}

try {
// The source is recycled only when it is not the same object as the global background.
if (sourceBitmap != globalApp.getBackgroundBitmap()) {
	sourceBitmap.recycle();
	sourceBitmap = null;
}
} catch (Exception e) {
e.printStackTrace();
}

try {
blurredBitmap.recycle();
blurredBitmap = null;
} catch (Exception e) {
e.printStackTrace();
}
}

/**
 * A tall image is fitted to the target height, anything else to the target width. A 500x1000
 * image on 1080x1920 scales by 1.92 to 960x1920. A 1000x500 image scales by 1.08 to 1080x540.
 */
private Bitmap scaleBitmap(Bitmap bitmap,int width,int height) {

BitmapFactory.Options opt = new BitmapFactory.Options();
opt.inPreferredConfig = Bitmap.Config.ARGB_8888;


int bitmapHeight = bitmap.getHeight();
int bitmapWidth = bitmap.getWidth();

float scale = 1;
if (bitmapHeight > bitmapWidth)
scale = (height * 1.0f) / (bitmapHeight * 1.0f);
else
scale = (width * 1.0f) / (bitmapWidth * 1.0f);

// A target width or height of 0 gives scale 0, and the bitmap comes back unscaled; a square bitmap
// takes the width branch.
if (scale > 0) {
Matrix matrix = new Matrix();
matrix.postScale(scale, scale);

bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
}
return bitmap;
}

/**
 * Gallery adapter for frame thumbnails, one item per thumbnailIds entry.
 */
public class FrameGalleryAdapter extends BaseAdapter {

private ImageView imageView;
private Activity activity;
private GalleryHolder holder;
int galleryBackground;


public FrameGalleryAdapter(Activity a) {
activity = a;

TypedArray ta = obtainStyledAttributes(R.styleable.Gallery1);
// Reads galleryItemBackground from the theme through the Gallery1 styleable, with 1 as the
// fallback id when the attribute is absent.
galleryBackground = ta.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 1);
ta.recycle();
}

public int getCount() {
return thumbnailIds.length;
}

public Object getItem(int position) {
return null;
}

public long getItemId(int position) {
return 0;
}

public View getView(int position, View convertView, ViewGroup parent) {
// A new view stores its holder as its tag, so a recycled view hands the same holder back.
if (convertView == null) {
holder = new GalleryHolder();
ImageView thumbnail = imageView = new ImageView(activity);
thumbnail.setPadding(3, 3, 3, 3);

holder.thumbnail = thumbnail;
thumbnail.setTag(holder);
} else {
holder = (GalleryHolder) convertView.getTag();
}
Glide.with(activity).load(thumbnailIds[position]).into(holder.thumbnail);
holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
// Each thumbnail is fixed at 200 by 200 pixels and stretched with FIT_XY.
Gallery.LayoutParams params=new Gallery.LayoutParams(200, 200);
holder.thumbnail.setLayoutParams(params);
holder.thumbnail.setBackgroundResource(galleryBackground);

return imageView;
}
private class GalleryHolder {
ImageView thumbnail;
}
}

public void share(View v) {
// Sharing works from a saved file, so nothing is shared when saving fails.
File imagePath = saveImage();
if (imagePath == null) {
return;
}
Intent share = new Intent(Intent.ACTION_SEND);
// The stream extra carries a file URI of the saved PNG.
Uri uri = Uri.fromFile(imagePath);
share.setType("image/*");
share.putExtra(Intent.EXTRA_STREAM, uri);
startActivity(Intent.createChooser(share, "Share image using"));
}

public void save(View v) {
saveToResult();
}

public void selectframe(View v) {

// 111 is the request code that onActivityResult checks.
startActivityForResult(new Intent(this, GridActivity.class), 111);

}
/**
 * Renders the layout rl at its current size and writes it as a PNG into PIPIMAGE on external
 * storage, the directory ShowAllImage lists by default. The layout must already have a non-zero
 * size, since createBitmap throws for zero dimensions.
 */
private File saveImage() {
Calendar c = Calendar.getInstance();
RelativeLayout drawingLayout = findViewById(R.id.rl);
Bitmap bmp = Bitmap.createBitmap(drawingLayout.getWidth(), drawingLayout.getHeight(), Bitmap.Config.ARGB_8888);

Canvas c1 = new Canvas(bmp);
drawingLayout.draw(c1);
File pictureFile;
File df = Environment.getExternalStorageDirectory();
File createbulk = new File(df.getAbsolutePath() + "/PIPIMAGE/");
createbulk.mkdirs();

// Milliseconds since the epoch keep names distinct for saves at least a millisecond apart.
String imageName = "image" + c.getTimeInMillis() + ".png";

pictureFile = new File(createbulk, imageName);

// On a write failure the exception is printed and null is returned.
try {

OutputStream fout = new FileOutputStream(pictureFile);
// The quality value has no effect on lossless PNG.
bmp.compress(Bitmap.CompressFormat.PNG, 100, fout);
fout.flush();
fout.close();


} catch (Exception e) {
e.printStackTrace();
return null;
}

// The media scan makes the file visible to gallery apps; the completion callback does nothing.
MediaScannerConnection.scanFile(this, new String[]{pictureFile.getPath()}, null,
new MediaScannerConnection.OnScanCompletedListener() {
	@Override
	public void onScanCompleted(String path, Uri uri) {

	}
});

Toast.makeText(SelectedImageActivity.this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();

return pictureFile;
}
private void  saveToResult() {

RelativeLayout drawingLayout = findViewById(R.id.rl);
// RGB_565 drops alpha and uses two bytes per pixel, half of ARGB_8888.
Bitmap bmp = Bitmap.createBitmap(drawingLayout.getWidth(), drawingLayout.getHeight(), Bitmap.Config.RGB_565);

Canvas c1 = new Canvas(bmp);
drawingLayout.draw(c1);
// The render goes to Global rather than into an intent extra, and ResultActivity is started
// without extras.
globalApp.setCurrentBitmap(bmp);
startActivity(new Intent(this, ResultActivity.class));

}


public void showColorPicker() {
	// The picker starts from the stored color, and each change updates both the button and Global.
	int k = globalApp.getTextColor();

	ColorPickerDialog dialog = new ColorPickerDialog(this, k, new ColorPickerDialog.ColorChangeListener() {
		@Override
		public void onColorChanged(int color) {
			colorButton.setBackgroundColor(color);
			globalApp.setTextColor(color);

		}
	});
	dialog.show();
}

@Override
public void onADReceive() {
	// The ad is shown as soon as it loads; the eCPM values are only logged.
	interstitialAd.getAdPatternType();
	interstitialAd.show();
	Log.d("SelectedImageActivity", "eCPM = " + interstitialAd.getECPM() + " , eCPMLevel = " + interstitialAd.getECPMLevel());

}


@Override
public void onVideoCached() {

	Log.i("SelectedImageActivity", "onVideoCached");
}


@Override
public void onNoAD(AdError error) {
	String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
		error.getErrorCode(), error.getErrorMsg());

}

@Override
public void onADClicked() {
	// Logs the click URL when the ad's extras map exists, otherwise an empty string.
	Log.i("SelectedImageActivity", "onADClicked : " + (interstitialAd.getExt() != null ? interstitialAd.getExt().get("clickUrl") : ""));
}

@Override
public void onADOpened() {
	Log.i("SelectedImageActivity", "onADOpened");
}

@Override
public void onADExposure() {
	Log.i("SelectedImageActivity", "onADExposure");
}

@Override
public void onADLeftApplication() {
	Log.i("SelectedImageActivity", "onADLeftApplication");
}

@Override
public void onADClosed() {
	Log.i("SelectedImageActivity", "onADClosed");
}
}
