/*
 * Builds a three-column grid of the frame drawables in code. A tap returns the cell's zero-based
 * position as "maskId" with RESULT_OK. Leaving with back sets no result, so the caller gets
 * RESULT_CANCELED.
 */
package com.dralelor.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Shows the frames f1 to f13 in a grid. A tap returns that frame's index as "maskId".
 */
public class GridActivity extends BaseActivity {
    static final int FRAME_COUNT = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return FRAME_COUNT;
            }

            public Object getItem(int position) {
                // Cells are built from the position alone, so no item object is needed.
                return null;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid passes one in.
                ImageView frame = convertView == null ? new ImageView(GridActivity.this) : (ImageView) convertView;
                // Every cell is 240 pixels tall and as wide as its column.
                frame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 240));
                // Looks the drawable up by name, so position 0 shows f1 and position 12 shows f13.
                frame.setImageResource(getResources().getIdentifier("f" + (position + 1), "drawable", getPackageName()));
                return frame;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("maskId", position));
                finish();
            }
        });
        setContentView(grid);
    }
}
