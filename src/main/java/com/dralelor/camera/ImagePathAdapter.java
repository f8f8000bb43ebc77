/*
 * Shows a list of file path strings as thumbnails, one per path, each loaded with Glide. Tapping a
 * thumbnail opens ResultActivity with that item's path in the "data" extra. The constructor's list
 * is kept as given, so its size drives getItemCount.
 */
package com.dralelor.camera;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rmobile.camera.pip.R;

import java.util.List;

public class ImagePathAdapter extends RecyclerView.Adapter<ImagePathAdapter.ImageViewHolder> {
    private Context context;
    //路径数据
    private List<String> paths;

    //定义构造函数
    public ImagePathAdapter(Context context, List<String> paths) {
        this.paths = paths;
        this.context = context;
    }

    //定义总共需要用到多少个Item
    @Override
    public int getItemCount() {
        return paths.size();
    }

    //定义Item的操作
    @Override

    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // Glide takes the path string directly, and the click listener reads the path by the
        // position given at bind time.
        Glide.with(context).load(paths.get(position)).into(holder.thumbnail);
        //设置按钮点击事件
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ResultActivity.class);
                intent.putExtra("data", paths.get(position));
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent supplies only layout parameters; RecyclerView attaches the row itself, hence
        // false.
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_image, viewGroup, false));
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding skips repeated findViewById calls.
            thumbnail = itemView.findViewById(R.id.iv_icon);
        }
    }
}
