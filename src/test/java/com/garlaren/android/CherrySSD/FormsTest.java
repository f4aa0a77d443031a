package com.garlaren.android.CherrySSD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public class FormsTest extends AppTest {
    private static final File PHOTO = new File("stubs/content/uploads/attorney.png");

    private Uri takePhoto(int slot) {
        device.click(slot);
        device.dialog("Take Photo");
        Uri photo = started().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        device.takePhoto(device.lastOutside(), PHOTO);
        return photo;
    }

    @Test
    public void accidentFormMailsItsAnswersPhotosAndRecordingAndBackKeepsOrDiscards() throws Exception {
        launch();
        device.click(R.id.accident);
        type(R.id.personal_name, "John Doe");
        type(R.id.notes, "Back pain");
        device.click(R.id.drug_working);
        device.click(R.id.photos);
        Uri first = takePhoto(R.id.add1);
        device.click(R.id.add2);
        device.dialog("Choose Existing");
        device.choose(device.lastOutside(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO);
        Uri third = takePhoto(R.id.add3);
        device.click(R.id.remove2);
        device.click(R.id.done);
        assertEquals("2 Photos", text(R.id.photos));
        device.click(R.id.recordings);
        assertEquals("android.provider.MediaStore.RECORD_SOUND", started().getAction());
        Uri recording = device.choose(device.lastOutside(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, folder.newFile("voice.3gp"));
        assertEquals("1 Recording", text(R.id.recordings));
        device.click(R.id.submit);
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[] { "accidents@garlaren.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Name: John Doe") && body.contains("Currently Working? : Yes") && body.contains("Notes : Back pain"));
        assertEquals(Arrays.asList(first, third, recording), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        device.back();
        assertEquals("Do you want to keep data?", dialog().getMessage());
        device.dialog("Yes");
        assertTrue(device.screen() instanceof HomeActivity);
        device.click(R.id.accident);
        assertEquals("John Doe", text(R.id.personal_name));
        assertEquals("2 Photos", text(R.id.photos));
        assertEquals("1 Recording", text(R.id.recordings));
        device.click(R.id.photos);
        assertTrue(((ImageView) device.screen().findViewById(R.id.img2)).getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.photo_empty,
                shadowOf(((ImageView) device.screen().findViewById(R.id.img3)).getDrawable()).getCreatedFromResId());
        device.click(R.id.done);
        device.back();
        device.dialog("No");
        device.click(R.id.accident);
        assertEquals("", text(R.id.personal_name));
        assertEquals("0 Photos", text(R.id.photos));
        assertEquals("Record Audio", text(R.id.recordings));
    }

    @Test
    public void caseEvaluationNeedsNameAndPhoneThenMailsEveryAddress() {
        launch();
        device.click(R.id.evaluation);
        type(R.id.name, "Jane Roe");
        device.click(R.id.submit);
        assertEquals("Please enter your information.", toast());
        assertEquals(0, device.outside.size());
        type(R.id.phone, "5550100");
        type(R.id.question, "Can I appeal?");
        device.click(R.id.submit);
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] { "intake@garlaren.example", "evaluation@garlaren.example" },
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Contact Information\nName: Jane Roe\nPhone: 5550100\nEmail: \nQuestion: Can I appeal?",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void insuranceCardPhotoIsShownKeptAcrossRestartsAndRemoved() {
        launch();
        device.click(R.id.insurance);
        assertTrue(dialog().getMessage().toString().startsWith("Use this to store a photo of your health insurance."));
        device.dialog("Close");
        device.click(R.id.addphotoButton);
        device.dialog("Choose Existing");
        device.choose(device.lastOutside(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO);
        assertEquals("Remove", text(R.id.addphotoButton));
        device.back();
        device.click(R.id.insurance);
        ImageView photo = (ImageView) device.screen().findViewById(R.id.photoImageView);
        assertEquals(80, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        device.click(R.id.addphotoButton);
        assertEquals("Add Photo", text(R.id.addphotoButton));
        assertNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertEquals("", app.getSharedPreferences("swpi", 0).getString("PHOTO_PATH", null));
    }

    @Test
    public void aRecordingTheMediaStoreLostOrThatCameBackWithoutAudioCanBeRecordedAgain() {
        app.getSharedPreferences("AccidentData", 0).edit().putString("audio", "content://media/external/audio/media/9").commit();
        launch();
        device.click(R.id.accident);
        assertEquals("1 Recording", text(R.id.recordings));
        device.click(R.id.recordings);
        device.dialog("Ok");
        assertEquals("android.provider.MediaStore.RECORD_SOUND", started().getAction());
        device.answer(device.lastOutside(), Activity.RESULT_OK, new Intent());
        assertEquals("Error recording Audio", toast());
        device.click(R.id.recordings);
        assertEquals(2, device.outside.size());
    }

    @Test
    public void aPhotoIsFiledWithItsTimeAndKeepsItsSlotWhenTheScreenIsRecreatedMeanwhile() {
        Intent intent = new Intent(app, PhotoTake.class).putParcelableArrayListExtra("uris", new ArrayList<Uri>());
        ActivityController<PhotoTake> photos = Robolectric.buildActivity(PhotoTake.class, intent).setup();
        photos.get().findViewById(R.id.add1).performClick();
        device.dialog("Take Photo");
        Uri photo = shadowOf(photos.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (Cursor row = app.getContentResolver().query(photo, new String[] { "date_added" }, null, null, null)) {
            row.moveToFirst();
            assertEquals(new Date().getTime() / 1000, row.getLong(0), 60);
        }
        photos.recreate();
        photos.get().onActivityResult(100, Activity.RESULT_OK, new Intent());
        photos.get().findViewById(R.id.done).performClick();
        assertEquals(Collections.singletonList(photo), shadowOf(photos.get()).getResultIntent().getParcelableArrayListExtra("paths"));
    }
}
