/*
 * Shows a list of image paths in a full-screen paging gallery with a horizontal thumbnail strip,
 * and keeps the two in step. Picking a thumbnail moves the gallery, and a gallery selection
 * scrolls and highlights the thumbnail. A blurred background is built once on a worker thread from
 * a bundled mask image, then handed to the UI thread, and is recycled on destroy or back. Delete
 * and save work on the list that was passed to both adapters, notify both, and return that list to
 * the caller as the result.
 */
package com.qualeria.culturalChangNing.customView.GigPicView;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.customView.Dialog.CustomDialog;
import com.qualeria.culturalChangNing.mvc.view.Comment.ReleaseCommentActivity;
import com.qualeria.culturalChangNing.util.BitmapUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Full-screen viewer for the image paths passed as "ImgList". When isFromComment is 1 it can also
 * delete images and hands the edited list back with ReleaseCommentActivity.RESULTCODE.
 */
public class PictureViewFraAc extends AppCompatActivity implements View.OnClickListener {
    private GalleryAdapter mAdapter;
    private GalleryRVAdapter mRVAdapter;
    private PicGallery gallery;
    private RecyclerView rvGallery;
    private CustomRippleView customBack;
    private TextView mToolbar, mRightText;
    private View mBackImg, mRightParent;
    private ImageView mFlViewBg;
    private View mFlview;
    /**
     * Static, so each viewer that is created overwrites them with its own window size in onCreate.
     */
    public static int screenWidth, screenHeight;
    private static final String TAG = "PictureViewFra";
    /**
     * Replaced in onCreate by the "ImgList" extra; this empty list only holds until then.
     */
    ArrayList<String> list = new ArrayList<String>();
    private File blurPicfile;
    private Bitmap mBitmap;
    private View mFlDelete;
    /**
     * Starting index in the list, read from the "position" extra.
     */
    int position = 0;

    public GalleryAdapter getAdapter() {
        return mAdapter;
    }

    private boolean mTweetShow = false;
    /**
     * 1 shows the save text and keeps the delete button; the default 0 is used when the extra is
     * missing.
     */
    private int mIsFromComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applayout_bigpicture_view_ac);
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Pixel size of the default display, read through the deprecated getWidth/getHeight.
        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // The intent must carry extras, and "position" must hold an Integer, because the cast
        // unboxes it.
        list = (ArrayList<String>) getIntent().getExtras().get("ImgList");
        position = (int) getIntent().getExtras().get("position");
        mIsFromComment = getIntent().getIntExtra("isFromComment", 0);
        // setViews must run first, since setListeners uses the views it looks up.
        setViews();
        setListeners();
    }

    private void setListeners() {
        mFlDelete.setOnClickListener(this);
        mToolbar.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        customBack.setOnClickListener(this);
    }

    @SuppressLint("WrongViewCast")
    private void setViews() {
        rvGallery = findViewById(R.id.rv_gallery);
        gallery = findViewById(R.id.pic_gallery);
        mRightParent = findViewById(R.id.toolbar_commit_rv);
        mRightText = findViewById(R.id.toolbar_commit_tv);
        mToolbar = findViewById(R.id.toolbar_title_tv);
        mBackImg = findViewById(R.id.toolbar_back_iv);
        mFlViewBg = findViewById(R.id.rootLayout_bg);
        mFlview = findViewById(R.id.rootLayout);
        customBack = findViewById(R.id.toolbar_back_rv);
        mFlDelete = findViewById(R.id.fl_delete);

        mBackImg.setVisibility(View.VISIBLE);
        mToolbar.setText("图片预览");
        // Outside comment mode the delete button is hidden; the save text keeps whatever state the
        // layout gives it.
        if (mIsFromComment == 1) {
            mRightParent.setVisibility(View.VISIBLE);
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText("保存");
        } else mFlDelete.setVisibility(View.GONE);

        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);

        // The gallery passes its touches to this detector, which is how double-tap zoom reaches
        // MySimpleGesture.
        gallery.setDetector(new GestureDetector(this, new MySimpleGesture()));

        mAdapter = new GalleryAdapter(this, list);
        mRVAdapter = new GalleryRVAdapter(this, list, 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvGallery.setLayoutManager(layoutManager);

        rvGallery.setAdapter(mRVAdapter);

        gallery.setAdapter(mAdapter);
        // The selection is set after the adapter is attached, so position refers to loaded items.
        gallery.setSelection(position);

        showBlurIMG();
        // A thumbnail tap highlights that thumbnail and moves the gallery to the same index.
        mRVAdapter.setOnItemClickListener(new GalleryRVAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, GalleryRVAdapter.MyViewHolder holder) {
                mRVAdapter.notifyData(position);
                gallery.setSelection(position);
            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                // arg2 is the newly selected index; the strip scrolls to it and highlights it.
                rvGallery.scrollToPosition(arg2);
                mRVAdapter.notifyData(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

        //按两下的第二下Touch down时触发
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            View v = gallery.getSelectedView();
            if (v instanceof MyImageView) {
                MyImageView imageView = (MyImageView) v;
                // Toggles zoom: any scale above the minimum goes back to the minimum, otherwise it
                // zooms to the maximum; for example, at scale 1.0 with minimum 1.0 it zooms to the
                // maximum.
                if (imageView.getScale() > imageView.getMiniZoom()) {
                    imageView.zoomTo(imageView.getMiniZoom());
                }else{
                    imageView.zoomTo(imageView.getMaxZoom());
                }
            }
            // The tap is reported as consumed even when the selected view is not a MyImageView.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps are consumed and nothing else happens.
            return true;
        }
    }

    /**
     * The first call starts the decode-and-blur thread; later calls reuse the stored mBitmap, and
     * any exception is only printed.
     */
    public void showBlurIMG() {
        try {
            if (mBitmap == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // If decoding fails, the background is left as it is. The thread works on
                        // its own bitmap; mBitmap takes it on the UI thread, unless the screen is
                        // gone by then.
                        Bitmap bitmap;
                        if ((bitmap = getBitmap()) == null) return;
                        // The decoded mask is shrunk to 200 by 200 before it is blurred.
                        bitmap = BitmapUtils.ResizeBitmap(bitmap, 200, 200);
                        final Bitmap blurred = BitmapUtils.createBlurBitmap(bitmap, 50);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed()) {
                                    blurred.recycle();
                                    return;
                                }
                                mBitmap = blurred;
                                mFlViewBg.setImageBitmap(mBitmap);
                            }
                        });
                    }
                }).start();
            } else {
                mFlViewBg.setImageBitmap(mBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the bundled mask at 2 bytes per pixel (ARGB_4444) and returns null when decoding
     * yields nothing or any exception is thrown.
     */
    private Bitmap getBitmap() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            options.inPurgeable = true;// 同时设置才会有效
            options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
            // try-with-resources closes the raw resource stream even when decoding throws.
            try (InputStream in = getResources().openRawResource(R.mipmap.icon_bg_mask)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gcBitmap();
    }

    /**
     * Calling it a second time does nothing, because mBitmap is null after the first call.
     */
    private void gcBitmap() {
        if (mBitmap != null) {
            // The background lets go of the bitmap first, so nothing draws it once recycled.
            mFlViewBg.setImageDrawable(null);
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_delete:
                new CustomDialog.Builder(this).setTitle("是否删除？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the item at the gallery's current selection. For
                                // example, with 3 items and index 2 selected, 2 items remain and
                                // the viewer stays open; the edited list is then returned only by
                                // save. When the last item is removed, the empty list is returned
                                // at once and the screen closes.
                                if (list.size() > 0) {
                                    int pos = gallery.getSelectedItemPosition();
                                    list.remove(pos);
                                    mRVAdapter.notifyDataSetChanged();
                                    mAdapter.notifyDataSetChanged();
                                    if (list.size() <= 0) {
                                        Intent it = new Intent();
                                        it.putStringArrayListExtra("imgList", list);
                                        setResult(ReleaseCommentActivity.RESULTCODE, it);
                                        finish();
                                    }
                                }
                                // The dialog is dismissed after a confirmed delete, whether or not
                                // anything was removed.
                                dialog.dismiss();
                            }

                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.toolbar_commit_tv:
                // Save returns the current list, including deletions, under RESULTCODE.
                Intent it = new Intent();
                it.putStringArrayListExtra("imgList", list);
                setResult(ReleaseCommentActivity.RESULTCODE, it);
                finish();
                // finish() only schedules the close, so the toast still appears.
                Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
                break;
            // Back frees the background and closes without setResult, so the caller gets
            // RESULT_CANCELED and no list.
            case R.id.toolbar_back_rv:
                gcBitmap();
                finish();
                break;
        }
    }

}
