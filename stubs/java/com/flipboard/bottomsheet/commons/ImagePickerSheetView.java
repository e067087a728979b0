// Stand-in for the Flipboard bottomsheet commons ImagePickerSheetView (not served here).
package com.flipboard.bottomsheet.commons;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Flipboard bottomsheet commons image picker sheet (not served here): a title
 * over a grid of a camera tile, a picker tile (when shown) and the device's most recent images
 * from MediaStore (at most maxItems), each image drawn by the ImageProvider. A tap hands the
 * tile to the OnTileSelectedListener. Camera and picker tiles show a word, as there is no art.
 */
public class ImagePickerSheetView extends LinearLayout {

    public interface ImageProvider {
        void onProvideImage(ImageView imageView, Uri imageUri, int size);
    }

    public interface OnTileSelectedListener {
        void onTileSelected(ImagePickerTile selectedTile);
    }

    public static class ImagePickerTile {

        private static final int IMAGE = 1;
        private static final int CAMERA = 2;
        private static final int PICKER = 3;

        private final Uri imageUri;
        private final int tileType;

        ImagePickerTile(Uri imageUri, int tileType) {
            this.imageUri = imageUri;
            this.tileType = tileType;
        }

        public Uri getImageUri() {
            return imageUri;
        }

        public boolean isImageTile() {
            return tileType == IMAGE;
        }

        public boolean isCameraTile() {
            return tileType == CAMERA;
        }

        public boolean isPickerTile() {
            return tileType == PICKER;
        }
    }

    public static class Builder {

        private final Context context;
        private int maxItems = 25;
        private boolean showPickerOption = true;
        private ImageProvider imageProvider;
        private OnTileSelectedListener onTileSelectedListener;
        private String title;

        public Builder(Context context) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException("Missing permission READ_EXTERNAL_STORAGE");
            }
            this.context = context;
        }

        public Builder setMaxItems(int maxItems) {
            this.maxItems = maxItems;
            return this;
        }

        public Builder setShowPickerOption(boolean showPickerOption) {
            this.showPickerOption = showPickerOption;
            return this;
        }

        public Builder setImageProvider(ImageProvider imageProvider) {
            this.imageProvider = imageProvider;
            return this;
        }

        public Builder setOnTileSelectedListener(OnTileSelectedListener onTileSelectedListener) {
            this.onTileSelectedListener = onTileSelectedListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ImagePickerSheetView create() {
            return new ImagePickerSheetView(this);
        }
    }

    private static final int COLUMNS = 3;

    private final OnTileSelectedListener onTileSelectedListener;

    protected ImagePickerSheetView(Builder builder) {
        super(builder.context);
        onTileSelectedListener = builder.onTileSelectedListener;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(16);

        TextView titleView = new TextView(getContext());
        titleView.setText(builder.title);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        List<ImagePickerTile> tiles = new ArrayList<>();
        // Always added, as there is no setShowCameraOption, which the library's Builder has for
        // hiding it.
        tiles.add(new ImagePickerTile(null, ImagePickerTile.CAMERA));
        if (builder.showPickerOption) {
            tiles.add(new ImagePickerTile(null, ImagePickerTile.PICKER));
        }
        for (Uri uri : queryRecentImages(builder.context, builder.maxItems)) {
            tiles.add(new ImagePickerTile(uri, ImagePickerTile.IMAGE));
        }

        int spacing = dp(2);
        int tileSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < tiles.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, tileSize));
            }
            View tileView = createTileView(tiles.get(i), builder.imageProvider, tileSize);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(spacing, spacing, spacing, spacing);
            row.addView(tileView, params);
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(grid);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private View createTileView(final ImagePickerTile tile, ImageProvider imageProvider, int tileSize) {
        View tileView;
        if (tile.isImageTile()) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Called for every image while the sheet is built; the library calls it from its grid
            // adapter as each cell is shown.
            imageProvider.onProvideImage(imageView, tile.getImageUri(), tileSize);
            tileView = imageView;
        } else {
            TextView label = new TextView(getContext());
            label.setText(tile.isCameraTile() ? "Camera" : "Pick");
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.DKGRAY);
            label.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
            tileView = label;
        }
        tileView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTileSelectedListener != null) {
                    onTileSelectedListener.onTileSelected(tile);
                }
            }
        });
        return tileView;
    }

    /** The newest images first (by date taken), at most maxItems of them. */
    private static List<Uri> queryRecentImages(Context context, int maxItems) {
        List<Uri> uris = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return uris;
        }
        try {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            while (uris.size() < maxItems && cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn)));
            }
        } finally {
            cursor.close();
        }
        return uris;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
