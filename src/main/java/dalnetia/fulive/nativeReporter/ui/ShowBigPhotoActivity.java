/*
 * Activity that shows a Gallery of photo URLs taken from its intent, opens at the tapped index,
 * and finishes when any photo is tapped. It publishes itself as the static instance that
 * PhotoClickListener uses to close it.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Gallery;

import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.adapter.ShowBigImageAdapter;

import java.util.ArrayList;

public class ShowBigPhotoActivity extends Activity {

    private Gallery gallery;

    public static ShowBigPhotoActivity instance = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_big_photo_activity);

        gallery = (Gallery) findViewById(R.id.reporter_show_big_photo_galley);
        // The starting index is 0 when the intent has no "hitImagePostion" extra.
        int position = getIntent().getIntExtra("hitImagePostion",0);

        ArrayList<String> imageList = this.getIntent().getStringArrayListExtra("bigphotourls");
        ShowBigImageAdapter adapter = new ShowBigImageAdapter(this,imageList);
        gallery.setAdapter(adapter);
        instance = this;
        gallery.setSelection(position,true);
        gallery.setOnItemClickListener(new PhotoClickListener(this));

    }

    @Override
    protected void onDestroy() {
        // Clears instance only if it still points here, so a newer activity's reference is kept.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

}
