/*
 * Lists the files of one directory as a two-column grid of ImagePathAdapter thumbnails. Once
 * write-storage permission is granted, it takes the directory from the "path" extra or, by
 * default, PIPIMAGE on external storage, where SelectedImageActivity saves. Without the permission
 * it shows a hint and goes back.
 */
package com.dralelor.camera;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.rmobile.camera.pip.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowAllImage extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_image);
        recyclerView = findViewById(R.id.rv_content);


        //获取读写内存卡内容的权限
         RxPermissions permissions = new RxPermissions(this);
        // The grid is filled only inside the permission callback, so nothing shows until the
        // request resolves.
        permissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    String showPath;
                    //默认获取SD卡读取文件
                   String  path =getIntent().getStringExtra("path");
                    // A null or empty extra both fall back to the default directory.
                    if (TextUtils.isEmpty(path)) {
                        showPath = Environment.getExternalStorageDirectory() + "/PIPIMAGE/";
                    } else {
                        showPath = path;
                    }
                    // listFiles returns null when the path is not a readable directory, and that
                    // case becomes an empty list below.
                    File[] files = new File(showPath).listFiles();
                    recyclerView.setLayoutManager(new GridLayoutManager(ShowAllImage.this, 2));

                    //找到path 路径下的文件，讲path下的文件路径加入到集合中
                    if (files == null) {
                        recyclerView.setAdapter(new ImagePathAdapter(ShowAllImage.this, new ArrayList<String>()));
                    } else {
                        List<String> paths = new ArrayList<>();
                        for (File file : files) {
                            // Subdirectories are skipped; every other entry is listed whatever its
                            // type, in the order listFiles returns.
                            if (!file.isDirectory() && file.exists()) {
                                paths.add(file.getAbsolutePath());
                            }
                        }
                        recyclerView.setAdapter(new ImagePathAdapter(ShowAllImage.this, paths));
                    }
                } else {
                    //获取权限失败
                    PermissionHint.show(getApplicationContext());
                   // Leaves the screen after showing the hint.
                   onBackPressed();
                }
            }
        });
    }
}
