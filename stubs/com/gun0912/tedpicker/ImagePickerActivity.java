// Replacement for the image picker library's screen (outside code): it hands the picking to the
// system's picker, keeps at most the selection limit, asks again below the selection minimum, and
// returns the picked Uris as the parcelable array list extra "image_uris".
package com.gun0912.tedpicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    private static final int PICK = 1;
    private static Config config = new Config();

    public static void setConfig(Config c) {
        config = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pick();
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.size() < config.selectionMin) {
            Toast.makeText(this, "Select at least " + config.selectionMin + " images",
                    Toast.LENGTH_SHORT).show();
            pick();
            return;
        }
        while (uris.size() > config.selectionLimit) {
            uris.remove(uris.size() - 1);
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", uris));
        finish();
    }
}
