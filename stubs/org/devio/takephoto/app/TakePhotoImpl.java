/* Stand-in for TakePhoto's TakePhotoImpl (org.devio.takephoto; the library is not served). */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Picks images through the system's ACTION_GET_CONTENT and captures through ACTION_IMAGE_CAPTURE
 * (the photo is written to the EXTRA_OUTPUT Uri). Each returned image is decoded, centre-cropped
 * when CropOptions were given, compressed per the CompressConfig and written as a JPEG copy into
 * the activity's cache dir ("takephoto"); the copies go to takeSuccess.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK = 3001;
    private static final int REQUEST_CAPTURE = 3002;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri outPutUri;
    private int limit;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("takephoto_outPutUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto_cropOptions");
            limit = savedInstanceState.getInt("takephoto_limit");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_outPutUri", outPutUri);
        outState.putSerializable("takephoto_cropOptions", cropOptions);
        outState.putInt("takephoto_limit", limit);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub, so no dialog shows while images are
        // compressed, unlike TakePhoto, which shows a progress dialog during compression when it
        // is true.
        this.compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        // Given here, so the platform does not scan a file: Uri through MediaStore (targetSdk < 30).
        intent.setClipData(ClipData.newRawUri("", outPutUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickMultiple(int limit) {
        onPickMultipleWithCrop(limit, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.limit = limit;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // For a multiple pick this stub asks the system chooser to allow several files, unlike
        // TakePhoto, which opens its own album screen for picking several images.
        if (limit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (requestCode == REQUEST_CAPTURE) {
            if (outPutUri != null) {
                uris.add(outPutUri);
            }
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && (limit <= 0 || uris.size() < limit); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<TImage> images = new ArrayList<>();
        if (uris.isEmpty()) {
            listener.takeFail(new TResult(images), "no image returned");
            return;
        }
        try {
            for (int i = 0; i < uris.size(); i++) {
                images.add(new TImage(compress(uris.get(i), i)));
            }
        } catch (IOException e) {
            listener.takeFail(new TResult(images), e.getMessage());
            return;
        }
        if (requestCode == REQUEST_CAPTURE && compressConfig != null && !compressConfig.isEnableReserveRaw()
                && "file".equals(outPutUri.getScheme())) {
            new File(outPutUri.getPath()).delete();
        }
        listener.takeSuccess(new TResult(images));
    }

    /**
     * Decodes the image behind uri, crops and shrinks it, and writes the JPEG copy. Returns its
     * path.
     */
    private String compress(Uri uri, int index) throws IOException {
        byte[] bytes = read(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample = 1;
        if (compressConfig != null && compressConfig.isEnablePixelCompress()) {
            int longest = Math.max(options.outWidth, options.outHeight);
            while (longest / (sample * 2) >= compressConfig.getMaxPixel()) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        if (cropOptions != null) {
            // No crop screen is shown here: the area is always the centre, unlike TakePhoto, where
            // the user chooses the crop area on a crop screen.
            bitmap = crop(bitmap, cropOptions);
        }
        if (compressConfig != null && compressConfig.isEnablePixelCompress()) {
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            int maxPixel = compressConfig.getMaxPixel();
            if (longest > maxPixel) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * maxPixel / longest),
                        Math.max(1, bitmap.getHeight() * maxPixel / longest), true);
            }
        }
        int quality = 90;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
        if (compressConfig != null && compressConfig.isEnableQualityCompress()) {
            while (jpeg.size() > compressConfig.getMaxSize() * 1024 && quality > 10) {
                quality -= 10;
                jpeg.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
            }
        }
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            jpeg.writeTo(out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    private byte[] read(Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Centre crop to the aspect ratio, then scale to the output size.
     */
    private static Bitmap crop(Bitmap bitmap, CropOptions op) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (op.getAspectX() > 0 && op.getAspectY() > 0) {
            int cropWidth = width;
            int cropHeight = (int) ((long) width * op.getAspectY() / op.getAspectX());
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = (int) ((long) height * op.getAspectX() / op.getAspectY());
            }
            cropWidth = Math.max(1, cropWidth);
            cropHeight = Math.max(1, cropHeight);
            bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        }
        if (op.getOutputX() > 0 && op.getOutputY() > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, op.getOutputX(), op.getOutputY(), true);
        }
        return bitmap;
    }
}
