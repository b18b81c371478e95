/*
 * Screen for writing a comment on an item, made of text, a one-to-five star rating, pictures and
 * an optional voice note, which are then posted together. setupViews reads the item's "type" and
 * "id" from the intent and wires the photo popup and the star views, and setListeners attaches
 * every gesture. Each picked picture is resized, cached and uploaded as its own request. On
 * success its returned URL is appended to mainUrlsList, and hideProgress counts readyUploadNum
 * down so the loading indicator hides only after the last upload ends. The voice note lives on the
 * app-wide MyApplication.staticBean.recordAudioBean: it is cleared on setup and destroy, given its
 * URL by uploadOss and read by the commit button when posting.
 */
package com.qualeria.culturalChangNing.mvc.view.Comment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.andexert.library.RippleView;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.application.StaticBean;
import com.qualeria.culturalChangNing.base.BaseMvpTakePhotoActivity;
import com.qualeria.culturalChangNing.customView.CustomRippleView;
import com.qualeria.culturalChangNing.customView.Dialog.CustomDialog;
import com.qualeria.culturalChangNing.customView.GigPicView.PictureViewFraAc;
import com.qualeria.culturalChangNing.entity.PicBean;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.mvc.model.User.ReleaseCommentModel;
import com.qualeria.culturalChangNing.mvc.model.User.UploadImgModel;
import com.qualeria.culturalChangNing.mvc.view.Me.adapter.AddPicGvAdapter;
import com.qualeria.culturalChangNing.network.UploadOssUtil;
import com.qualeria.culturalChangNing.theThird.Auido.AudioRecorderButton;
import com.qualeria.culturalChangNing.theThird.Auido.MediaManager;
import com.qualeria.culturalChangNing.util.BitmapUtils;
import com.qualeria.culturalChangNing.util.DataCleanManager;
import com.qualeria.culturalChangNing.util.DisplayUtil;
import com.qualeria.culturalChangNing.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

public class ReleaseCommentActivity extends BaseMvpTakePhotoActivity {

    private EditText et;
    private CustomRippleView photoRv, cameraRv, cancelRv;
    /**
     * Uploaded picture URLs, in grid order. The adapter is built over this same list, so every
     * change here is followed by notifyDateChange, and grid cell n shows entry n - 1.
     */
    public ArrayList<PicBean> mainUrlsList = new ArrayList<PicBean>();
    /**
     * Scratch list rebuilt on each picture tap and handed to the full-screen viewer as "ImgList".
     */
    private ArrayList<String> bigIvList = new ArrayList<String>();
    private GridView gv;
    private AddPicGvAdapter adapter;
    private LayoutInflater inflater;
    private View popView;
    private PopupWindow popwin;
    /**
     * Number of image uploads still outstanding in the current batch. It is set by takeSuccess and
     * counted down by hideProgress, by loadDataError and by pictures that fail before sending.
     */
    int readyUploadNum = 0;


    private RelativeLayout mainRl;

    private ReleaseCommentModel releaseCommentModel;
    private UploadImgModel uploadImgModel;

    private String fid;
    private int type;

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    /**
     * Request and result codes paired with the picture viewer; onActivityResult acts only when
     * both match.
     */
    public final static int COMMENTCODE = 1992;
    public final static int RESULTCODE = 1993;


    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_releasecomment;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setToolBarImageBack("发表评论");
        // The recording bean is shared app-wide, so a note left from an earlier screen is dropped
        // before this one starts.
        MyApplication.staticBean.recordAudioBean = null;
        // The intent must carry extras, or getExtras() returns null here. "type" is sent with the
        // post and "id" names the item being commented on and the owner of uploaded pictures.
        type = getIntent().getExtras().getInt("type");
        fid = getIntent().getExtras().getString("id");
        backIv.setImageResource(R.mipmap.close);
        commitRv.setVisibility(View.VISIBLE);
        commitTv.setVisibility(View.VISIBLE);
        commitTv.setText("发布");
        et = (EditText) findViewById(R.id.comment_et);
        gv = (GridView) findViewById(R.id.relase_comment_grid);
        adapter = new AddPicGvAdapter(this, this, mainUrlsList, gv);

        gv.setAdapter(adapter);
        inflater = LayoutInflater.from(ReleaseCommentActivity.this);
        popView = inflater.inflate(R.layout.popwin_upload_iv, null);
        // A full-screen popup for the camera, album and cancel choices. Setting a background
        // drawable together with outside-touchable lets a tap outside it close it.
        popwin = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popwin.setBackgroundDrawable(new ColorDrawable());
        popwin.setOutsideTouchable(true);
        popwin.setFocusable(true);
        popwin.setAnimationStyle(R.style.popwin_anim_style_bottom);
        cameraRv = (CustomRippleView) popView.findViewById(R.id.camera_rl);
        photoRv = (CustomRippleView) popView.findViewById(R.id.photo_rl);
        cancelRv = (CustomRippleView) popView.findViewById(R.id.cancel_rl);

        mStarTv = (TextView) findViewById(R.id.star_tv);
        mStarIv1 = (ImageView) findViewById(R.id.star_iv1);
        mStarIv2 = (ImageView) findViewById(R.id.star_iv2);
        mStarIv3 = (ImageView) findViewById(R.id.star_iv3);
        mStarIv4 = (ImageView) findViewById(R.id.star_iv4);
        mStarIv5 = (ImageView) findViewById(R.id.star_iv5);

        mainRl = (RelativeLayout) findViewById(R.id.main_rl);

        et.setHint("您的评论...");
        uploadImgModel = new UploadImgModel();
        releaseCommentModel = new ReleaseCommentModel();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView v) {
                finishHasAnim();

            }
        });

        photoRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView v) {
                // The choice runs 100 ms later through a main-thread Handler, after which the
                // popup is closed before the picker opens.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        popwin.dismiss();
                        // The picker is capped at the free slots: with 3 pictures already added,
                        // at most 6 more can be chosen.
                        getTakePhoto().onPickMultiple(9 - mainUrlsList.size());
                    }
                }, 100);
            }
        });

        cancelRv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        popwin.dismiss();

                    }
                }, 100);
            }
        });

        cameraRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView v) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        popwin.dismiss();

                        // The capture is written to a new file named by the current time under the
                        // external cache's temp folder. Its parent folder is created first so the
                        // camera has somewhere to write.
                        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        Uri imageUri = Uri.fromFile(file);
                        getTakePhoto().onPickFromCapture(imageUri);
                    }
                }, 100);
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private PicBean picBean;


            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Cell 0 is not a picture; its touches are handled by the grid's touch listener
                // for voice recording.
                if (position == 0) {
                    return;
                }
                // A null item marks the add cell, which opens the popup; any other item opens the
                // viewer over all current URLs.
                picBean = adapter.getItem((int) id);
                if (picBean == null) {
                    if (!popwin.isShowing()) {
                        popwin.showAtLocation((View) findViewById(R.id.main_rl),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    if (mainUrlsList.size() == 0) {
                        return;
                    }
                    bigIvList.clear();
                    for (PicBean urlStr : mainUrlsList) {
                        bigIvList.add(urlStr.getPictureUrl());
                    }


                    Intent intent = new Intent(ReleaseCommentActivity.this, PictureViewFraAc.class);
                    intent.putExtra("ImgList", bigIvList);
                    // Shifted by one because cell 0 is not part of mainUrlsList, so tapping cell 2
                    // opens the viewer at list entry 1.
                    intent.putExtra("position", position - 1);
                    intent.putExtra("isFromComment", 1);
                    startActivityForResult(intent, COMMENTCODE);


                }
            }

        });
        commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                // Posting needs non-empty text. Picture URLs are joined with ';' and the trailing
                // separator is cut, so URLs a and b become "a;b", and no pictures give "".
                String userId = MyApplication.getUserinfo().getUserId();
                String content = et.getText().toString();
                if (content != null && content.length() != 0) {
                    StringBuffer urls = new StringBuffer();
                    for (int i = 0; i < mainUrlsList.size(); i++) {
                        urls.append(mainUrlsList.get(i).getPictureUrl());
                        urls.append(";");
                    }
                    String url = "";
                    if (urls.length() > 0) {
                        url = urls.substring(0, urls.length() - 1);
                    }
                    String recordUrl = "";
                    String fileSize = "";
                    String seconds = "";
                    // With no recording, the three voice fields are posted as empty strings. If
                    // reading the file size throws, only fileSize stays empty and the post still
                    // goes out.
                    if (MyApplication.staticBean.recordAudioBean != null) {
                        recordUrl = recordUrl + MyApplication.staticBean.recordAudioBean.getRecordUrl();
                        try {
                            String path = MyApplication.staticBean.recordAudioBean.getFilePath();
                            fileSize = fileSize + DataCleanManager.getFileSize(new File(path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        seconds = seconds + MyApplication.staticBean.recordAudioBean.getSeconds();
                    }
                    // The rating is sent as startNum, which is 5 until a star is tapped.
                    requestNetWorkData(releaseCommentModel.post(userId, type + "", fid, content, url, startNum + "", recordUrl, seconds, fileSize), releaseCommentModel.TAG);
                } else {
                    LogUtil.makeToast(ReleaseCommentActivity.this, "内容不能为空");
                }
            }
        });
        setStarListener(mStarIv1, 0);
        setStarListener(mStarIv2, 1);
        setStarListener(mStarIv3, 2);
        setStarListener(mStarIv4, 3);
        setStarListener(mStarIv5, 4);

        // Drives voice recording from the grid's first cell. A press inside the left 1/4.5 of the
        // grid width and the top 76 dp starts recording, but only when no note exists yet. On a
        // 450 px wide grid that means x below 100. Moving above the grid switches to the cancel
        // state and moving back resumes. Lifting either rejects a take under one second, hands a
        // finished take to the button's listener with its length and file path, or discards a
        // cancelled one.
        gv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {

                    int action = event.getAction();
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:


                            if (x < (gv.getWidth() / 4.5)) {
                                if (y < DisplayUtil.dip2px(ReleaseCommentActivity.this, 76)) {
                                    // Only one voice note per comment: once the shared bean holds
                                    // a recording, presses here do nothing.
                                    if (MyApplication.staticBean.recordAudioBean == null) {
                                        adapter.soundBt.isRecording = true;
                                        adapter.soundBt.changeState(2);
                                        LogUtil.makeLog("录音手势", "按下");
                                        MyApplication.staticBean.recordAudioBean = null;
                                        adapter.soundBt.mReady = true;
                                        adapter.soundBt.mAudioManager.prepareAudio();
                                    }
                                }
                            }
                            LogUtil.makeLog("按下", "x：" + x + "  y:" + y);
                            LogUtil.makeLog("宽高", "宽：" + gv.getWidth() + "  高:" + gv.getHeight());
                            LogUtil.makeLog("坐标", "x：" + gv.getX() + "  y:" + gv.getY());


                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (adapter.soundBt.isRecording) {
                                if (wantToCancel(x, y)) {
                                    adapter.soundBt.changeState(3);
                                } else {
                                    adapter.soundBt.changeState(2);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            LogUtil.makeLog("录音手势", "抬起");
                            // A lift without a prepared recorder, such as a press outside the
                            // record cell, only resets the button.
                            if (!adapter.soundBt.mReady) {
                                adapter.soundBt.reset();
                                return false;
                            }
                            // A take shorter than 1.0 second is discarded. The "too short" dialog
                            // stays up for 1300 ms before the button's handler closes it.
                            if (!adapter.soundBt.isRecording || adapter.soundBt.mTime < 1.0f) {
                                adapter.soundBt.mDialogManager.tooShort();
                                adapter.soundBt.mAudioManager.cancel();
                                adapter.soundBt.mHandler.sendEmptyMessageDelayed(AudioRecorderButton.MSG_DIALOG_DIMISS, 1300);
                            } else if (adapter.soundBt.mCurState == AudioRecorderButton.STATE_RECORDING) {
                                adapter.soundBt.mDialogManager.dimissDialog();
                                adapter.soundBt.mAudioManager.release();

                                if (adapter.soundBt.mListener != null) {
                                    adapter.soundBt.mListener.onFinish(adapter.soundBt.mTime, adapter.soundBt.mAudioManager.getCurrentFilePath());
                                }
                            } else if (adapter.soundBt.mCurState == AudioRecorderButton.STATE_RECORDING) {
                                adapter.soundBt.mDialogManager.dimissDialog();
                            } else if (adapter.soundBt.mCurState == AudioRecorderButton.STATE_WANT_TO_CANCEL) {
                                adapter.soundBt.mDialogManager.dimissDialog();
                                adapter.soundBt.mAudioManager.cancel();
                            }
                            // Every lift ends with a reset, whatever branch ran, so the next press
                            // starts from the idle state.
                            adapter.soundBt.reset();
                            break;
                        // A cancelled gesture, such as the parent taking over the touch, throws
                        // away any take in progress.
                        case MotionEvent.ACTION_CANCEL:
                            LogUtil.makeLog("录音手势", "移出");
                            adapter.soundBt.mDialogManager.dimissDialog();
                            adapter.soundBt.mAudioManager.cancel();
                            adapter.soundBt.reset();
                            break;
                        default:

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    LogUtil.makeToast(MyApplication.getContext(), "初始化失败，请稍后重试");
                    return false;
                }

                // The event is never consumed, so the grid still receives it and item clicks keep
                // working alongside recording.
                return false;
            }
        });

    }

    int touchNum;


    /**
     * Only the vertical position decides cancelling: y is relative to the grid, so any point above
     * its top edge is negative and counts as "cancel". x is ignored.
     */
    public boolean wantToCancel(int x, int y) {

        if (y < 0) {
            return true;
        }
        return false;


    }


    private TextView mStarTv;
    private ImageView mStarIv1, mStarIv2, mStarIv3, mStarIv4, mStarIv5;

    /**
     * Star index 0 to 4 maps to a rating of 1 to 5. Stars two to five are greyed first, then lit
     * up to the tapped one, and the first star is never changed here. For index 3, stars two to
     * four light, star five stays grey, the label reads "满意" and startNum becomes 4. Indexes 0 and
     * 1 leave the label empty.
     */
    public void setStarListener(final ImageView iv, final int index) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStarIv2.setImageResource(R.mipmap.star2);
                mStarIv3.setImageResource(R.mipmap.star2);
                mStarIv4.setImageResource(R.mipmap.star2);
                mStarIv5.setImageResource(R.mipmap.star2);
                mStarTv.setText("");

                if (index > 0) {
                    mStarIv2.setImageResource(R.mipmap.star);
                }
                if (index > 1) {
                    mStarIv3.setImageResource(R.mipmap.star);
                    mStarTv.setText("一般");
                }
                if (index > 2) {
                    mStarIv4.setImageResource(R.mipmap.star);
                    mStarTv.setText("满意");
                }
                if (index > 3) {
                    mStarIv5.setImageResource(R.mipmap.star);
                    mStarTv.setText("非常满意");
                }
                startNum = index + 1;
            }
        });
    }

    /**
     * Rating posted when no star is tapped.
     */
    private int startNum = 5;

    /**
     * Results are told apart by the model's tag, and each endpoint has its own success status:
     * "200" for the comment post, "0" for an image upload.
     */
    @Override
    public void loadDataSuccess(Object data, String tag) {
        if (tag.equals(releaseCommentModel.TAG)) {
            ResultBean bean = (ResultBean) data;
            if ("200".equals(bean.getStatus())) {
                LogUtil.makeToast(this, "提交成功，内容审核过后获得积分");
                // Raises a shared flag so another screen can tell that its comments need
                // reloading.
                StaticBean.isNeedUpdata_comment = true;
                finishHasAnim();
            } else {
                Toast.makeText(ReleaseCommentActivity.this, "" + bean.getErrMsg(),
                        Toast.LENGTH_SHORT).show();
            }
        }
        if (tag.equals(uploadImgModel.TAG)) {
            ResultBean bean = (ResultBean) data;
            if ("0".equals(bean.getStatus())) {
                PicBean picBean = new PicBean();
                // The upload's returned data is taken as the stored picture URL, and the grid
                // height is recomputed because a row may have been added.
                picBean.setPictureUrl(bean.getData().toString());
                mainUrlsList.add(picBean);
                adapter.notifyDateChange(mainUrlsList);
                setGridView();
            }
        }
    }

    @Override
    public void loadDataError(Throwable ex, String tag) {
        super.loadDataError(ex, tag);
        // A failed upload also counts down, so one error still lets the batch reach zero.
        if (tag.equals(uploadImgModel.TAG)) {
            readyUploadNum--;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> images = result.getImages();
        File cacheFile;
        File filePic;
        // The counter is set to the number of images picked, one network request each; a picture
        // that can't be loaded or saved counts down at once, as it sends none.
        readyUploadNum = images.size();
        for (int i = 0; i < images.size(); i++) {
            TImage tImage = images.get(i);
            cacheFile = new File(getCacheDir(), "cacheImg");
            if (!cacheFile.exists()) {
                cacheFile.mkdir();
            }
            // Files are named by their index in this batch, so the third image becomes file2.jpg,
            // and each batch reuses the same names.
            filePic = new File(cacheFile, "file" + i + ".jpg");
            LogUtil.makeLog(getLocalClassName() + " 图片返回", tImage.getCompressPath());
            LogUtil.makeLog(getLocalClassName() + " 保存地址", filePic.getAbsolutePath());

            try {
                Bitmap cameraPhotoBitmap = BitmapUtils.loadLocationBitmap(tImage.getCompressPath());
                Bitmap bitmap = BitmapUtils.ResizeBitmap(cameraPhotoBitmap, 500, 500);
                BitmapUtils.save(bitmap, filePic);
                LogUtil.makeLog(getLocalClassName() + " 文件大小", "" + DataCleanManager.getFileSize(filePic));
                String userId = MyApplication.getUserinfo().getUserId();
                if (type == 2) {
                    requestNetWorkData(uploadImgModel.post(userId, fid, "1", "3", filePic), uploadImgModel.TAG);
                } else {
                    requestNetWorkData(uploadImgModel.post(userId, fid, "1", "3", filePic), uploadImgModel.TAG);
                }
            } catch (IOException e) {
                e.printStackTrace();
                readyUploadNum--;
            } catch (Exception e) {
                e.printStackTrace();
                readyUploadNum--;
            }
        }
    }

    /**
     * The position is an index into mainUrlsList, not a grid position. After removal the adapter
     * is refreshed and the grid height recomputed.
     */
    public void showDelDialog(final int position) {
        new CustomDialog.Builder(ReleaseCommentActivity.this)
                .setTitle("提示")
                .setMessage("是否删除图片?")
                .setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {


                                mainUrlsList.remove(position);

                                adapter.notifyDateChange(mainUrlsList);
                                setGridView();
                                dialog.dismiss();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }


    // Height of one item per row of three, plus spacing
    private void setGridView() {
        // Each cell is built by the adapter and measured without constraints. Only the first cell
        // of each row of three adds its height plus 10 dp. With 5 cells, rows start at i = 0 and i
        // = 3, so two row heights are summed, and that total becomes the grid's fixed height.
        int totalHeight = 0;
        View listItem;
        for (int i = 0; i < adapter.getCount(); i++) {
            listItem = adapter.getView(i, null, gv);
            listItem.measure(0, 0);
            if (i % 3 == 0) {
                LogUtil.makeLog("item高度", listItem.getMeasuredHeight() + "");
                totalHeight += listItem.getMeasuredHeight() + BitmapUtils.dip2px(this, 10);
            }
        }
        LogUtil.makeLog("gridview高度", totalHeight + "");
        ViewGroup.LayoutParams params = gv.getLayoutParams();
        params.height = totalHeight;
        gv.setLayoutParams(params);
    }

    @Override
    public void hideProgress(String tag) {
        // Upload progress hides only when the last outstanding upload ends. With 3 pictures, the
        // count goes 3, 2, 1, 0 and the indicator hides at 0; every other request hides it at
        // once.
        if (tag.equals(uploadImgModel.TAG)) {
            readyUploadNum--;
            if (readyUploadNum == 0) {
                super.hideProgress(tag);
            }
        } else {
            super.hideProgress(tag);
        }

    }


    /**
     * Uploads the voice file and stores its URL on the shared recording bean, which the post reads
     * later; a failed upload drops the recording.
     */
    public void uploadOss(ArrayList<File> photoList) {
        UploadOssUtil.getInstance(this).uploadImgs(photoList, ".mp3", new UploadOssUtil.UploadCallBackContent() {
            @Override
            public void uploadSuccessObject(String url) {
                // The URL is stored only if the recording still exists when the upload finishes.
                // The adapter refresh is posted with runOnUiThread so the grid is redrawn on the
                // main thread.
                if (MyApplication.staticBean.recordAudioBean != null) {
                    MyApplication.staticBean.recordAudioBean.setRecordUrl(url);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void uploadFailureObject(PutObjectRequest request) {
                // Without its URL the note can't be posted, so it is dropped and the record
                // button shows again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.staticBean.recordAudioBean = null;
                        adapter.notifyDataSetChanged();
                        LogUtil.makeToast(ReleaseCommentActivity.this, "录音上传失败");
                    }
                });
            }

            @Override
            public void uploadProgressObject(long currentSize, long totalSize) {

            }
        });
    }

    @Override
    protected void onPause() {
        // MediaManager.destory is called each time the screen is paused.
        super.onPause();
        MediaManager.destory();
    }

    @Override
    public void onDestroy() {
        // Clearing the shared bean keeps this recording from reaching the next comment screen.
        super.onDestroy();
        MyApplication.staticBean.recordAudioBean = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULTCODE && requestCode == COMMENTCODE) {


            if (data != null) {
                ArrayList<String> sList = data.getStringArrayListExtra("imgList");
                if (sList != null && sList.size() > 0) {
                    for (int i = 0; i < mainUrlsList.size(); i++) {
                        if (!sList.contains(mainUrlsList.get(i).getPictureUrl())) {
                            mainUrlsList.remove(i);
                            i--;
                        }
                    }
                    adapter.notifyDateChange(mainUrlsList);
                } else if(sList!=null){
                    mainUrlsList.clear();
                    adapter.notifyDateChange(mainUrlsList);
                }


            }
        }
    }


}
