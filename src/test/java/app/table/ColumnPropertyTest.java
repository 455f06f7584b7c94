package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import org.junit.jupiter.api.Test;

/** A column description written to a stream and read back. */
class ColumnPropertyTest {

    @Test
    void aStoredColumnCarriesThePinnedVersionSoALaterClassStillReadsIt() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ColumnProperty("name", "Title", String.class));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            ColumnProperty back = (ColumnProperty) in.readObject();
            assertEquals("Title", back.getTitle());
        }

        // The stream records this version; a stream written before a change to the class reads
        // back only while the version stays the pinned one.
        assertEquals(1227671004369027801L, ObjectStreamClass.lookup(ColumnProperty.class).getSerialVersionUID());
    }
}
