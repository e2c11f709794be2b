/*
 * Stand-in for the image editor library's EditImageActivity (not served on Maven Central): it
 * writes the picked image as PNG to the output path and returns RESULT_OK with "image_is_edit" and
 * "extra_output". The editing tools themselves are not reproduced.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class EditImageActivity extends Activity {
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String IMAGE_IS_EDIT = "image_is_edit";

    public static void start(Activity context, String editImagePath, String outputPath, int requestCode, int mode) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String output = getIntent().getStringExtra(EXTRA_OUTPUT);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(FILE_PATH));
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
        } else {
            try (FileOutputStream out = new FileOutputStream(output)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                setResult(RESULT_OK, new Intent().putExtra(IMAGE_IS_EDIT, true).putExtra(EXTRA_OUTPUT, output));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
