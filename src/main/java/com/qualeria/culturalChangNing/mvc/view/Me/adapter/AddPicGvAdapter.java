/*
 * Drives a grid for composing a comment, with one recorded audio clip plus up to nine pictures.
 * Grid position 0 is the audio slot, positions 1 to list.size() show pictures from the list, and
 * while there are fewer than nine pictures one more trailing cell shows the add-picture button.
 * The recording lives in the shared MyApplication.staticBean.recordAudioBean. The recorder
 * listener sets it, the delete popup clears it, and each getView reads it to choose between the
 * record button and the playback strip. Deletion and upload are handed back to the owning
 * ReleaseCommentActivity.
 */
package com.qualeria.culturalChangNing.mvc.view.Me.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.application.StaticBean;
import com.qualeria.culturalChangNing.entity.PicBean;
import com.qualeria.culturalChangNing.entity.RecordAuidoBean;
import com.qualeria.culturalChangNing.mvc.view.Comment.ReleaseCommentActivity;
import com.qualeria.culturalChangNing.theThird.Auido.AudioRecorderButton;
import com.qualeria.culturalChangNing.theThird.Auido.MediaManager;
import com.qualeria.culturalChangNing.theThird.Glide.GlideUtil;
import com.qualeria.culturalChangNing.util.BitmapUtils;
import com.qualeria.culturalChangNing.util.DisplayUtil;
import com.qualeria.culturalChangNing.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AddPicGvAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context mContext;

    /**
     * Receives picture delete requests through showDelDialog and recorded files through uploadOss.
     */
    ReleaseCommentActivity mActivity;

    /**
     * Scratch slot rewritten by every getView call with the picture for that position, or null for
     * the audio and add cells.
     */
    private PicBean bean;

    ArrayList<PicBean> list = new ArrayList<>();


    private GifImageView mLoadingImageView;

    private Bitmap bitmap;

    private Bitmap bm;

    private TextView mSecondTv;

    private RelativeLayout mainRl;

    private ImageView main_iv;

    private ImageView del_iv;

    private ViewGroup.LayoutParams lp;

    /**
     * One popup built in the constructor and shared by every playback strip; tapping its view
     * deletes the current recording.
     */
    private final PopupWindow delPopWin;
    private final View delPopView;
    public AudioRecorderButton soundBt;


    /**
     * A null list is swapped for an empty one, because getCount and getItem read the list's size
     * with no null check.
     */
    public AddPicGvAdapter(Context context, ReleaseCommentActivity activity, ArrayList<PicBean> list, GridView gridView) {
        this.mContext = context;
        this.mActivity = activity;
        inflater = LayoutInflater.from(context);
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<PicBean>();
        }
        //删除相关
        delPopView = inflater.inflate(R.layout.popwin_audio_delete, null);

        delPopWin = new PopupWindow(delPopView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        delPopWin.setBackgroundDrawable(new ColorDrawable());
        delPopWin.setOutsideTouchable(true);
        delPopWin.setFocusable(true);
        delPopWin.setAnimationStyle(R.style.popwin_anim_style2);


        // Clearing the shared recording and refreshing makes position 0 rebind with the record
        // button instead of the playback strip.
        delPopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.staticBean.recordAudioBean = null;
                MediaManager.destory();
                notifyDataSetChanged();
                delPopWin.dismiss();
            }
        });
    }

    /**
     * Adds one cell for audio, plus one add cell only below nine pictures. For example, 3 pictures
     * give 5 cells (0 audio, 1–3 pictures, 4 add), and 9 pictures give 10 cells with no add cell.
     */
    @Override
    public int getCount() {
        if (list.size() < 9) {
            return list.size() + 2;
        } else {
            return list.size() + 1;
        }
    }

    /**
     * Maps grid positions to list indices with the same layout as getCount. The audio cell and the
     * add cell return null, and any other position returns list entry position - 1.
     */
    @Override
    public PicBean getItem(int position) {

        if (position == 0) {
            return null;
        } else if (list.size() < 9) {
            if (position == list.size() + 1) {
                return null;
            } else {
                return list.get(position - 1);
            }
        } else {
            return list.get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new cell on every call, without reusing convertView, and then configures it as a
     * picture, the audio slot or the add button. Listeners capture finalView and local finals, so
     * they stay tied to this cell even though the shared view fields are overwritten on the next
     * call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (position == 0) {
            bean = null;
        } else if (list.size() < 9) {
            if (position == list.size() + 1) {
                bean = null;
            } else {
                bean = list.get(position - 1);
            }
        } else {
            bean = list.get(position - 1);
        }

        final View finalView = inflater.inflate(R.layout.item_gv_addpic, null);

        main_iv = finalView.findViewById(R.id.main_iv);
        del_iv = finalView.findViewById(R.id.del_iv);
        mainRl = finalView.findViewById(R.id.add_item_rl);

        final RelativeLayout mAudioPlayRl = finalView.findViewById(R.id.audio_play_rl);
        mLoadingImageView = (GifImageView) finalView.findViewById(R.id.loadingImageView);
        mSecondTv = (TextView) finalView.findViewById(R.id.second_tv);
        soundBt = (AudioRecorderButton) finalView.findViewById(R.id.sound_bt);
        // Both audio controls start hidden, so picture and add cells never show them; only
        // position 0 turns one of them back on below.
        soundBt.setVisibility(View.GONE);
        mAudioPlayRl.setVisibility(View.GONE);
        if (bean != null) {
            del_iv.setVisibility(View.GONE);

            if (bean.getBm() != null) {
                main_iv.setImageBitmap(bean.getBm());
            } else {
                String url = bean.getPictureUrl();
                GlideUtil.loadImage(mContext, main_iv, url, 154, 154);
            }

            // Passes the grid position, which is one more than the picture's list index.
            del_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.showDelDialog(position);
                }
            });
        } else {
            if (position == 0) {
                // With no recording the slot offers the record button; otherwise it shows the
                // playback strip with the clip's length.
                if (MyApplication.staticBean.recordAudioBean == null) {
                    soundBt.setVisibility(View.VISIBLE);
                    mAudioPlayRl.setVisibility(View.GONE);
                } else {
                    soundBt.setVisibility(View.GONE);
                    mAudioPlayRl.setVisibility(View.VISIBLE);

                    // The stored seconds string is parsed as a double and truncated, so "12.7"
                    // becomes 12. Only values above 60 switch to a minutes form: 75 gives 1'15″,
                    // while 60 stays 60″.
                    int second = (int) Double.parseDouble(StaticBean.recordAudioBean.getSeconds());
                    String time = second + "″";
                    if (second > 60) {
                        int minute = second / 60;
                        int remainingSeconds = second % 60;
                        time = minute + "'" + remainingSeconds + "″";
                    }
                    mSecondTv.setText(time);
                    GifDrawable gifDrawable = null;
                    // The animation is loaded and stopped at once, so it shows its first frame
                    // until playback starts.
                    try {
                        gifDrawable = new GifDrawable(MyApplication.getContext().getResources(), R.drawable.gif_audio_player);
                        mLoadingImageView.setImageDrawable(gifDrawable);
                        gifDrawable.setLoopCount(999);
                        gifDrawable.stop();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // Shows the delete popup shifted upward by the strip's height plus 40dp so it
                    // sits above the item. Returning false leaves the long press unconsumed.
                    mAudioPlayRl.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            //在指定item位置弹出
                            delPopWin.showAsDropDown(mAudioPlayRl, 0, -((mAudioPlayRl.getHeight() + DisplayUtil.dip2px(mContext, 40))), Gravity.LEFT);

                            return false;
                        }
                    });
                    GifDrawable finalGifDrawable = gifDrawable;
                    // A tap while the player is playing releases it and rewinds the GIF, acting as
                    // stop. Otherwise the tap starts the GIF and the sound, and the completion
                    // callback rewinds the GIF when the clip ends.
                    mAudioPlayRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.staticBean.recordAudioBean == null) {
                                return;//判断是否有录音
                            }

                            if (MediaManager.mMediaPlayer != null && MediaManager.mMediaPlayer.isPlaying()) {
                                MediaManager.release();
                                if (finalGifDrawable != null) {
                                    finalGifDrawable.stop();
                                    finalGifDrawable.seekTo(0);
                                }

                                return;
                            }
                            if (finalGifDrawable != null) {
                                finalGifDrawable.start();
                            }


                            MediaManager.playSound(StaticBean.recordAudioBean.getFilePath(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if (finalGifDrawable != null) {
                                        finalGifDrawable.stop();
                                        finalGifDrawable.seekTo(0);
                                    }
                                }
                            });
                        }
                    });
                }
            } else {
                // The trailing add cell only shows the add-picture icon here; it gets no click
                // listener in this method.
                main_iv.setImageResource(R.mipmap.btn_pic);
            }


            del_iv.setVisibility(View.GONE);
        }


        // Sizes each cell as a square quarter of the saved window width less 50dp, falling back to
        // 1080 pixels. For example, at a 3x density, (1080 - 150) / 4 = 232 pixels per side.
        lp = mainRl.getLayoutParams();
        lp.width = (MyApplication.sharepref.getInt("windowWidth", 1080) - BitmapUtils.dip2px(mContext, 50)) / 4;
        lp.height = lp.width;
        mainRl.setLayoutParams(lp);


        // Attached to every cell's button, though only position 0 ever shows it. On finish it
        // stores the truncated length, path and cell view as the shared recording, and it sends
        // the file to the activity for upload.
        soundBt.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                LogUtil.makeLog("录音时长：" + seconds, "录音路径:" + filePath);
                MyApplication.staticBean.recordAudioBean = new RecordAuidoBean();
                MyApplication.staticBean.recordAudioBean.setSeconds((int) seconds + "");
                MyApplication.staticBean.recordAudioBean.setFilePath(filePath);
                MyApplication.staticBean.recordAudioBean.setView(finalView);

                ArrayList<File> fileArrayList = new ArrayList<>();
                fileArrayList.add(new File(filePath));
                mActivity.uploadOss(fileArrayList);
            }
        });

        return finalView;
    }


    /**
     * Replaces the list reference without copying it. The argument must not be null, because
     * getCount reads its size on the next layout.
     */
    public void notifyDateChange(ArrayList<PicBean> list) {

        this.list = list;

        notifyDataSetChanged();
    }


    /**
     * Ignores null observers and passes every other observer to BaseAdapter.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }

    }
}
