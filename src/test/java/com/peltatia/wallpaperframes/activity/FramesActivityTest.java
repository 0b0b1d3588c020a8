/*
 * Checks the photo-frames screen built from stored frame content: a pager of frames, then Add
 * photo, which asks for storage before its pick dialog, puts a gallery or camera photo under the
 * current frame. Results come back through receiveResult on the started intent, and Robolectric's
 * bitmap decoder is told each photo's size beforehand, so the scaled bitmap in the current
 * PagerFragment can be checked. Save writes the framed layout as an image in the app's external
 * Frames folder and Send shares it; a last test feeds broken content.
 */
package com.peltatia.wallpaperframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.peltatia.wallpaperframes.R;
import com.peltatia.wallpaperframes.fragments.PagerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class FramesActivityTest extends SectionTestSupport {

    /**
     * Stores three frames for theme 7 and opens the frames screen for that id.
     */
    private static FramesActivity openFrames() {
        store(7, String.format("{\"frame\":[{\"imageurl\":\"%s\"},{\"imageurl\":\"%s\"},{\"imageurl\":\"%s\"}]}",
                img("frame_gold.png"), img("frame_pink.png"), img("frame_teal.png")));
        return open(FramesActivity.class, R.id.newYearFrame, 7);
    }

    /**
     * ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which here
     * equals the position, so the page on 1 is found as "f1".
     */
    private static PagerFragment current(FramesActivity frames) {
        int position = frames.<ViewPager2>findViewById(R.id.myviewpager).getCurrentItem();
        return (PagerFragment) frames.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /** Taps "Add photo" with storage granted and returns the started pick dialog. */
    private static Dialog pickDialog(FramesActivity frames) {
        // Granted first, so the tap opens the dialog instead of asking for the permission.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        frames.findViewById(R.id.addPhoto).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Frames pager; Add photo asks for storage, then a gallery photo goes under the frame; Save and Send the framed photo. */
    @Test
    public void galleryPhotoIsFramedSavedAndSent() {
        FramesActivity frames = openFrames();
        ViewPager2 pager = frames.findViewById(R.id.myviewpager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        // Without the grant the tap only requests storage and no dialog shows.
        frames.findViewById(R.id.addPhoto).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(frames).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());

        Dialog dialog = pickDialog(frames);
        dialog.findViewById(R.id.galary).performClick();
        assertFalse(dialog.isShowing());
        Intent gallery = nextStarted(frames);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Uri photo = Uri.parse("content://media/external/images/media/12");
        // No real file sits at this Uri; the hint makes Robolectric decode it as 1000 by 2000.
        ShadowBitmapFactory.provideWidthAndHeightHints(photo, 1000, 2000);
        shadowOf(frames).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        Bitmap shown = ((BitmapDrawable) current(frames).img.getDrawable()).getBitmap();
        // The photo's 1:2 shape is kept: 280 by 560.
        assertEquals(280, shown.getWidth());
        assertEquals(560, shown.getHeight());

        frames.findViewById(R.id.save).performClick();
        assertEquals("Frame Saved", ShadowToast.getTextOfLatestToast());
        // Exactly one file lands in the Frames folder of the app's external files dir.
        File[] saved = new File(app().getExternalFilesDir(null), "Frames").listFiles();
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved image is as wide as the fragment's linearLay, so the framed layout is what
        // gets saved; width > 0 keeps the check from passing on an unmeasured view.
        int width = current(frames).linearLay.getWidth();
        assertTrue(width > 0);
        assertEquals(width, image.getWidth());

        frames.findViewById(R.id.send).performClick();
        // Send shares a bitmap of that same width.
        assertEquals(width, sharedImage(frames).getWidth());
    }

    /** The camera option writes to a provider Uri; its photo is shown with the longer side 700 px. */
    @Test
    public void cameraPhotoIsShownUnderTheFrame() {
        FramesActivity frames = openFrames();
        // A made-up camera app whose filter has IMAGE_CAPTURE and DEFAULT, the category an
        // implicit intent needs to resolve; the dialog's album option then reads "Camera".
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, filter);

        Dialog dialog = pickDialog(frames);
        TextView album = dialog.findViewById(R.id.album);
        assertEquals("Camera", album.getText().toString());
        album.performClick();
        Intent capture = nextStarted(frames);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write to a content Uri of the app's own provider.
        assertEquals("com.peltatia.wallpaperframes.provider", output.getAuthority());
        // 1400 by 1000 becomes 700 by 500: the longer side goes to 700 and the shape is kept.
        ShadowBitmapFactory.provideWidthAndHeightHints(output, 1400, 1000);
        // The camera answers with null data, as the photo sits at the output Uri.
        shadowOf(frames).receiveResult(capture, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) current(frames).img.getDrawable()).getBitmap();
        assertEquals(700, shown.getWidth());
        assertEquals(500, shown.getHeight());
    }

    /** A frame without "imageurl" ends the frames read so far; bad JSON leaves none with a notice. */
    @Test
    public void brokenContentKeepsWhatWasReadBefore() {
        // The second frame has "url" instead of "imageurl": reading stops there, so the pink frame
        // after it is never read and one frame shows.
        store(7, "{\"frame\":[{\"imageurl\":\"" + img("frame_gold.png") + "\"},{\"url\":\"x\"},{\"imageurl\":\"" + img("frame_pink.png") + "\"}]}");
        // Cut off mid-object, so parsing fails and no frame shows.
        store(8, "{\"frame\":[{\"imageurl\":");
        assertEquals(1, open(FramesActivity.class, R.id.newYearFrame, 7).<ViewPager2>findViewById(R.id.myviewpager).getAdapter().getItemCount());
        FramesActivity empty = open(FramesActivity.class, R.id.newYearFrame, 8);
        assertEquals(0, empty.<ViewPager2>findViewById(R.id.myviewpager).getAdapter().getItemCount());
        assertEquals("Please check your internet connection and restart application", ShadowToast.getTextOfLatestToast());
        tapAll(empty, R.id.addPhoto, R.id.save, R.id.send);
    }
}
