/*
 * Shows a result image and lets the user save it, set it as wallpaper, pick a saved image, or
 * share it. The image comes from Global's shared bitmap, or from a file when the intent carries a
 * "data" path, and currentBitmap always holds the one acted on. Bitmaps decoded here are recycled
 * when they are replaced or when the activity ends, while Global's bitmap never is. Saving writes
 * a PNG to IMAGE_DIR once per activity and refreshes savedFiles, whose indices onActivityResult
 * uses to load the image picked in ShowAllImage.
 */
package com.dralelor.camera;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rmobile.camera.pip.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public class ResultActivity extends BaseActivity {

    TextView saveView;
    TextView wallpaperView;
    TextView albumView;
    ImageView imageView;

    File savedFile;

    /**
     * The Global application object owns the shared result bitmap; its identity is compared to
     * decide whether currentBitmap may be recycled.
     */
    Global app;
    Bitmap currentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        imageView = findViewById(R.id.iv_img);
        saveView = findViewById(R.id.tv_save);
        wallpaperView = findViewById(R.id.tv_wallpager);
        albumView = findViewById(R.id.tv_tuku);
        app = (Global) getApplication();
        currentBitmap = app.getResultBitmap();
        // The shared bitmap is shown first; a "data" path then replaces both the view's image and
        // currentBitmap.
        imageView.setImageBitmap(currentBitmap);

        if (getIntent().getStringExtra("data") != null) {
            // Glide loads into the view asynchronously, while decodeFile below runs on the main
            // thread.
            Glide.with(ResultActivity.this).load(getIntent().getStringExtra("data")).into(imageView);
            // When a "data" path is given, currentBitmap is decoded from that file, not taken
            // from Global.
            currentBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("data"));
        }
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });

        wallpaperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyWallpaper(currentBitmap);
            }
        });

        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });
        // savedFiles is a snapshot of the directory; it is refreshed only here and after
        // saveImage.
        savedFiles = listImages(IMAGE_DIR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared by reference: only a bitmap decoded in this activity is recycled, never the
        // shared one.
        if (currentBitmap != app.getResultBitmap()) {
            currentBitmap.recycle();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below read the new intent's "data" extra, not the
        // launching one.
        setIntent(intent);
        imageView.setImageBitmap(app.getResultBitmap());
        currentBitmap = app.getResultBitmap();
        if (getIntent().getStringExtra("data") != null) {
            Glide.with(ResultActivity.this).load(getIntent().getStringExtra("data")).into(imageView);
            currentBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("data"));
        }
    }

    /**
     * Saves at most once per activity. Later calls return the same file even if currentBitmap has
     * changed since. Names take the form "image" + epoch millis + ".png". Returns null when the
     * write fails; nothing is kept then.
     */
    synchronized private File saveBitmapToFile() {
        if (savedFile != null) {
            return savedFile;
        }
        Calendar calendar = Calendar.getInstance();
        // The mkdirs result is ignored; if the directory is missing, the stream constructor throws
        // and the method returns null.
        File file = new File(IMAGE_DIR);
        file.mkdirs();
        String fileName = "image" + calendar.getTimeInMillis() + ".png";
        File myFile = new File(file, fileName);
        // try-with-resources closes the stream both on success and on failure.
        try (OutputStream os = new FileOutputStream(myFile)) {
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The file is cached only after a successful write, so a failed save can be retried.
        savedFile = myFile;
        // The media scan lets gallery apps find the new file; its completion callback does
        // nothing.
        MediaScannerConnection.scanFile(this, new String[]{myFile.getPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                    }
                });
        return myFile;
    }

    /**
     * Returns false only on IOException; it returns true both when the bitmap is set and when
     * getInstance gives null. The toast appears before the attempt.
     */
    public boolean applyWallpaper(Bitmap newImage) {
        Toast.makeText(ResultActivity.this, "Success to set wallPaper", Toast.LENGTH_SHORT).show();
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            if (wallpaperManager != null) {
                wallpaperManager.setBitmap(newImage);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void saveImage() {
        if (saveBitmapToFile() != null) {
            Toast.makeText(ResultActivity.this, "Success to save", Toast.LENGTH_SHORT).show();
        }
        // The listing is refreshed even when the save fails.
        savedFiles = listImages(IMAGE_DIR);
    }

    public void openGallery() {
        Intent intent = new Intent(this, ShowAllImage.class);
        intent.putExtra("path", IMAGE_DIR);
        // Request code 1111 is the one onActivityResult checks for.
        startActivityForResult(intent, 1111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            // The index addresses savedFiles as last listed; a missing extra gives 0, and an index
            // beyond its length throws ArrayIndexOutOfBoundsException.
            int pathIndex = data.getIntExtra("imagePathId", 0);
            // As in onDestroy, the bitmap from Global is shared and is not recycled.
            if (currentBitmap != app.getResultBitmap()) {
                currentBitmap.recycle();
            }
            currentBitmap = BitmapFactory.decodeFile(savedFiles[pathIndex].getAbsolutePath());
            imageView.setImageBitmap(currentBitmap);
        }
    }

    private File[] savedFiles;

    private File[] listImages(String path) {
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            // Returns the directory's entries as listed, which may include non-image files.
            return dir.listFiles();
        }
        return new File[0];
    }

    /**
     * The View parameter is not read; the call only starts the save-and-share flow.
     */
    public void share(View view) {
        generateUri();
    }

    /**
     * 保存图片并分享
     */
    private void generateUri(){
        // Reuses the cached file if one exists; otherwise it saves now, and a failed save aborts
        // sharing.
        File file = saveBitmapToFile();
        if (file == null) {
            return;
        }
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);  //设置分享行为
        // getUriForFile throws IllegalArgumentException if this authority does not match a
        // configured provider whose paths cover the file.
        Uri contentUri = FileProvider.getUriForFile(this, "com.dralelor.camera.fileprovider", file);
        //设置分享内容的类型
        share_intent.setType("image/*");

        share_intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            //创建分享的Dialog
        share_intent = Intent.createChooser(share_intent, "分享到");
        startActivity(share_intent);
    }
    /**
     * Built from the external storage root with a trailing slash; saving, listing and the gallery
     * all use this directory.
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/PIPIMAGE/";

}
