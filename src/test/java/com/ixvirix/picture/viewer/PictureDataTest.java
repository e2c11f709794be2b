/*
 * Tests MediaStoreHelper directly, with no screen involved. savePictureExif and saveLocation
 * return an int code for the write's outcome, and getPictureInfo reads the saved values back.
 * removePicture returns an Object array whose first slot is a list and whose second slot is the
 * picture's album, or null once that album is empty.
 */
package com.ixvirix.picture.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvirix.picture.viewer.entity.Album;
import com.ixvirix.picture.viewer.entity.Picture;
import com.ixvirix.picture.viewer.util.MediaStoreHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the picture screens rest on: EXIF write results and album bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class PictureDataTest {

    @Test
    public void savingExifAnswersNotFoundUnwritableOrSaved() throws IOException {
        File photo = Device.jpeg("photo.jpg", "2020:05:01 10:20:30", "Canon", "EOS", null);
        File broken = new File(Device.picturesDir(), "broken.jpg");
        // A file holding plain text gives the not-an-image case.
        Files.write(broken.toPath(), "not an image".getBytes());
        // Codes: 0 for a path with no file, 1 for a file that is not a readable image, 2 for a
        // successful write.
        assertEquals(0, MediaStoreHelper.savePictureExif(Device.app(), new Picture("gone.jpg", "/nowhere/gone.jpg")));
        assertEquals(1, MediaStoreHelper.savePictureExif(Device.app(), new Picture("broken.jpg", broken.getPath())));
        Picture picture = new Picture("photo.jpg", photo.getPath());
        picture.setLatitude("22.5");
        picture.setLongitude("113.9");
        assertEquals(2, MediaStoreHelper.saveLocation(Device.app(), picture));
        Picture read = MediaStoreHelper.getPictureInfo(new Picture("photo.jpg", photo.getPath())).picture;
        // Coordinates are stored as EXIF rationals, so the read value is compared within 1e-4
        // instead of exactly.
        assertEquals(22.5, Double.parseDouble(read.getLatitude()), 1e-4);
        // Writing the location kept the maker tag.
        assertEquals("Canon", read.getMake());
    }

    @Test
    public void removingAPictureAnswersItsAlbumUntilTheAlbumIsEmpty() throws IOException {
        File first = Device.jpeg("a.jpg", null, null, null, null);
        File second = Device.jpeg("b.jpg", null, null, null, null);
        Device.withPictures();
        Device.loadAlbums();

        // Removing a.jpg leaves its album holding only b.jpg. Removing b.jpg empties it: then no
        // album is returned and the list in slot 0 is empty.
        Object[] result = MediaStoreHelper.removePicture(new Picture("a.jpg", first.getPath()));
        assertEquals(1, ((Album) result[1]).getPictures().size());
        result = MediaStoreHelper.removePicture(new Picture("b.jpg", second.getPath()));
        assertNull(result[1]);
        assertTrue(((ArrayList<?>) result[0]).isEmpty());
    }
}
